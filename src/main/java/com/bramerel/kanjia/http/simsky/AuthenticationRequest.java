/*
 * Uploads an ICCID and phone number to "authentication/upload" through the base class's JSON POST
 * and reports the reply to a listener. The first element of the "data" array is mapped with
 * fastjson to an AuthenticationBean; code 0 calls onSuccess with it, any other code calls onFail
 * with that code and the same bean. A null result, a non-object reply or a mapping error calls
 * onFail(-1, null).
 */
package com.bramerel.kanjia.http.simsky;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.bramerel.kanjia.bean.bwae.AuthenticationBean;
import com.bramerel.kanjia.http.KanJiaMBRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationRequest extends KanJiaMBRequest {
	
	private String iccid;
	private String phone;
	
	/**
	 * Must be set before a non-null result arrives; only the null-result branch checks it.
	 */
	OnGetAuthenticationListener mOnGetAuthenticationListener;

	public AuthenticationRequest(String iccid, String phone) {
		this.iccid = iccid;
		this.phone = phone;
	}
	
	public AuthenticationRequest setOnResponseListener(OnGetAuthenticationListener l){
		this.mOnGetAuthenticationListener = l;
		return this;
	}
	
	@Override
	protected String getHttpResource() {
		return "authentication/upload";
	}

	@Override
	protected HashMap<String, String> getParameters() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("iccids", iccid);
		map.put("phone_number", phone);
		return map;
	}

	@Override
	protected void requestFinished(Object result) throws JSONException {
		if (result!= null) {
			try {
				// A reply that is a JSON array or plain value fails this cast and reaches the
				// catch below.
				JSONObject json = (JSONObject) result;
				
				if (json == null) { //请求错误 请求数据为空
					mOnGetAuthenticationListener.onFail(-1, null);
					return;
				}
				
				JSONArray datas = json.optJSONArray("data");
				AuthenticationBean data = null;
				
				if (datas != null && datas.length() > 0) {
					List<AuthenticationBean> list = JSON.parseArray(datas.toString(), AuthenticationBean.class);
					if (list != null && list.size() > 0) {
						data = list.get(0);
					}
				}
				
				// A missing code reads as 0 and counts as success; {"code":5,"data":[{...}]} calls
				// onFail(5, bean) with the parsed first entry.
				if (json.optInt("code") != 0) { //请求数据错误，返回了错误码
					mOnGetAuthenticationListener.onFail(json.optInt("code"), data);
				}else{
					mOnGetAuthenticationListener.onSuccess(data);
				}
				
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
				mOnGetAuthenticationListener.onFail(-1, null);
			} catch (Exception e) {
				e.printStackTrace();
				mOnGetAuthenticationListener.onFail(-1, null);
			}
		}else if(mOnGetAuthenticationListener != null){
			mOnGetAuthenticationListener.onFail(-1, null);
		}
		return;
	}
	
	public interface OnGetAuthenticationListener{
		void onSuccess(AuthenticationBean data);
		void onFail(int code, AuthenticationBean data);
	}

}
