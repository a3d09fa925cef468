/*
 * Builds request signatures as Base64 HMAC-SHA1 digests keyed by an app key plus a per-request
 * nonce. signWithUser takes credentials from the logged-in user, or empty strings when there is
 * none, and signRequest combines them with method, path, body and device details.
 */
package com.netease.nieapp.util;

import com.netease.nieapp.model.DeviceInfo;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.UrlPaths;

import java.security.SecureRandom;

public class RequestSigner
{
    public static String createNonce()
    {
        // Sixteen random bytes, hex-encoded.
        return CryptoUtils.toHex(randomBytes(16));
    }

    public static String signWithUser(String method, String path, byte[] data, LoginUser user, String nonce)
    {
        // Empty credentials let anonymous requests be signed with the same layout.
        String uid = "";
        String token = "";
        String secret = "";

        if (user != null) {
            uid = user.nieUid;
            token = user.token;
            secret = user.secret;
        }

        return signRequest(method, path, data, uid, token, secret, nonce, UrlPaths.getEndpoint05());
    }

    public static String signRequest(
        String method,
        String path,
        byte[] body,
        String uid,
        String token,
        String secret,
        String nonce,
        String appKey)
    {
        DeviceInfo clientInfo = DeviceInfo.getInstance();
        // The nonce is part of the key, so the same request signed with two nonces gives different
        // signatures.
        String key = appKey + nonce;
        // The order of these parts is part of the signature, so the verifying side must rebuild
        // them in exactly this order. Strings are encoded with the platform default charset.
        byte[][] parts = {
            method.getBytes(),
            path.getBytes(),
            body,
            clientInfo.osName.getBytes(),
            ("" + clientInfo.appVersionCode).getBytes(),
            clientInfo.channel.getBytes(),
            uid.getBytes(),
            token.getBytes(),
            secret.getBytes()
        };
        byte[] sign = CryptoUtils.hmacSha1(key.getBytes(), parts);
        return CryptoUtils.base64Encode(sign);
    }

    public static byte[] randomBytes(int length)
    {
        final SecureRandom secureRandom = new SecureRandom();
        final byte[] bytes = new byte[length];
        secureRandom.nextBytes(bytes);
        return bytes;
    }
}
