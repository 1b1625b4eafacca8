/*
 * Runs one JSON POST per task off the UI thread and hands the parsed reply back on it. Subclasses
 * supply the resource appended to a configurable base URL, the string parameters sent as a JSON
 * object body, and the callback for the result. doInBackground returns the first JSON value of the
 * reply, or null when sending, reading or parsing fails, and onPostExecute passes that value to
 * requestFinished. Static and instance helpers give Base64 text and SHA-256 hex digests.
 */
package com.bramerel.kanjia.http;

import android.os.AsyncTask;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class KanJiaMBRequest extends AsyncTask<Void, Void, Object> {
	
	/**
	 * Captured once at class load, before doInBackground replaces the default, so the wrapper
	 * delegates to the earlier verifier instead of calling itself.
	 */
	private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	
	@Override
	protected Object doInBackground(Void... params) {
		// Use the platform certificate and host name checks for HTTPS connections
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			try {
				// Null key managers, trust managers and random source make the context use the
				// installed defaults.
				sslContext.init(null, null, null);
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
			// These defaults are process-wide and are set again on every execution, so they apply
			// to every HttpsURLConnection opened afterwards.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			    public boolean verify(String hostname, SSLSession session) {
			        return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
			    }
			    
			    
			});
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// The system property "kanjia.server" overrides the base, and a resource such as
		// "authentication/upload" is appended directly, so the base must end with a slash.
		String strurl = System.getProperty("kanjia.server", "https://api.service.example:8443/kanjia/") + getHttpResource();
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.connection.timeout", 20000);
		
		HttpPost httpPost = new HttpPost(strurl);
		httpClient.getParams().setParameter("http.connection.timeout", 20000);
		httpPost.setHeader("Content-Type", "application/json");
		httpPost.addHeader("charset", HTTP.UTF_8);
		HashMap<String, String> parameters = getParameters();
		JSONObject json = new JSONObject();
		// With null parameters no entity is set and the POST goes out without a body.
		if (parameters!= null) {
			Iterator<String> iterator = parameters.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = parameters.get(key);
				try {
					
						// Map order is unspecified, so JSON key order can vary; a null value
						// removes the key, so {"phone_number": null} sends no phone_number field.
						json.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			StringEntity entity = null;
			
				try {
					
					entity = new StringEntity(json.toString(), HTTP.UTF_8); 
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
		
			httpPost.setEntity(entity);
		}
	 
		HttpResponse response = null;
		try {
			// Network or protocol failures end the task with null, which subclasses treat as a
			// failed request.
			response = httpClient.execute(httpPost);
		} catch (ClientProtocolException e2) {
			e2.printStackTrace();
			return null;
		} catch (IOException e2) {
			e2.printStackTrace();
			return null;
		}
		
		
		String resultstr = null;
		try {
			// The body is read whatever the HTTP status, so an error reply is parsed as well.
			resultstr = EntityUtils.toString(response.getEntity());
		} catch (ParseException e1) {
			e1.printStackTrace();
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		
		Object answer = null;
		
		try {
			
			// nextValue yields a JSONObject for "{...}", a JSONArray for "[...]" or a plain value
			// for other text; an empty body throws, giving null.
			answer = new JSONTokener(resultstr).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		 
		
		return answer;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread; a JSONException from the subclass callback is only logged.
		try {
			requestFinished(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	protected abstract String getHttpResource();
	
	protected abstract HashMap<String, String> getParameters();
	
	/**
	 * Receives whatever doInBackground returned, including null for any failure.
	 */
	protected abstract void requestFinished(Object result) throws JSONException;
	
	
	/**
     * Encodes the byte array into Base64 string
     *
     * @param binaryData - Array containing binaryData
     * @return String containing Base64 encoded data
     */
    public static String encode(byte[] binaryData) {
        return new String(Base64.encodeBase64(binaryData));
    }
	
	/**
	 * Returns 64 lowercase hex characters, or null for null or empty text.
	 */
	public String SHA256(String strText) {
        return SHA(strText, "SHA-256");
    }
     
    private String SHA(String strText, String strType) {
        String strResult = null;
        if (strText != null && strText.length() > 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(strType);
                // getBytes() uses the platform default charset, so the digest of non-ASCII text
                // depends on it.
                messageDigest.update(strText.getBytes());
                byte byteBuffer[] = messageDigest.digest();
                StringBuffer strHexString = new StringBuffer();
                for (int i = 0; i < byteBuffer.length; i++) {
                    // Masking with 0xff maps the signed byte to 0..255, so byte -1 becomes "ff"; a
                    // single digit such as "a" for byte 10 is padded to "0a".
                    String hex = Integer.toHexString(0xff & byteBuffer[i]);
                    if (hex.length() == 1) {
                        strHexString.append('0');
                    }
                    strHexString.append(hex);
                }
                strResult = strHexString.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return strResult;
    }
    
  //创建X509TrustManager类；
	private static class TrustAllManager implements X509TrustManager{

		@Override
		public void checkClientTrusted(X509Certificate[] arg0, String arg1)
				throws CertificateException {
			
		}

		@Override
		public void checkServerTrusted(X509Certificate[] arg0, String arg1)
				throws CertificateException {
			
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}
	
}
