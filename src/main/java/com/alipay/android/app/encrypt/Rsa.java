package com.alipay.android.app.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** RSA signatures of pay results: SHA1 with RSA, keys and signatures in Base64. */
public final class Rsa {

    private Rsa() {
    }

    /** Whether the sign is the signature of the content under the public key. */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
