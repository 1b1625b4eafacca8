package com.bramerel.kanjia.tool;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts values (order ids) for the billing service with its RSA public key, so that only the
 * service, which holds the private half, can read them.
 */
public class RSAUtils {

    /** X.509 (DER, Base64) public key of the billing service's 2048-bit key pair. */
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkjBDOPb5ffEfDQnOWYdMDwi8QiPfOxORAN8h3fCILWigCohqOsroCXUizusb9IPy03JwlMOZy+w3vvPYLAC9K18tHnTWYe3VYo0ELdsxPgOJFjiYN0UEYzToPmuC6fNcT9m+7f2w/DvBeoYNVOk9n1vJzcqlCBhvDgBe27fsysio1LALLwCswr83Vrp/pjpY2+/9wQtTWoDynnM2BlEhPRdpyjpbAt8D3DvZahkUQ2dPzM3Gl9+i6TmAvRqdEUh0AHYcehu63dDj3UQMVeeXXHY2PsODsly1nQydMxrs+dRBTpWlFCArRZuecwEkY9KuqAOA0D5UwNBYdD1RxspKUQIDAQAB";

    /**
     * "jiami" = encrypt: RSA/ECB/PKCS1Padding over the UTF-8 text, returned as Base64 without line
     * breaks. The context is the caller's screen; the key needs nothing from it.
     */
    public static String jiami(Context context, String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
