package com.alipay.android.app.encrypt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cashier accepts a pay result only with the pay server's signature over it. */
@RunWith(RobolectricTestRunner.class)
public class RsaTest {

    private static String sign(String content, KeyPair keys) throws Exception {
        Signature signature = Signature.getInstance("SHA1WithRSA");
        signature.initSign(keys.getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    @Test
    public void signedResultPassesAndAChangedOneDoesNot() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair server = generator.generateKeyPair();
        KeyPair other = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(server.getPublic().getEncoded(), Base64.NO_WRAP);
        String result = "out_trade_no=201612160001&total_fee=6.00";
        String sign = sign(result, server);

        assertTrue(Rsa.doCheck(result, sign, publicKey));
        assertFalse(Rsa.doCheck(result.replace("6.00", "0.01"), sign, publicKey));
        assertFalse(Rsa.doCheck(result, sign(result, other), publicKey));
        assertFalse(Rsa.doCheck(result, "not a signature", publicKey));
    }
}
