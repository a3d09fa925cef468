/*
 * Shared pieces of the channel: the protocol version sent with each call, signature derivation,
 * and a blank-string test.
 */
package im.yixin.sdk.channel;

import app.crypto.Digests;

import text.codec.StringDecoder;

public final class ChannelUtils {

    public static final long PROTO_CALL_VER = 10002L;

    private ChannelUtils() {
    }

    public static byte[] buildSignature(String content, String key) {
        StringBuffer sb = new StringBuffer(50);
        if (content != null) {
            sb.append(content);
        }

        // Example: content "abc" and key "pkg" build "abc10000pkg..." and substring(1, 9) keeps
        // "bc10000p", so only those eight characters are digested; the hex digest's bytes are
        // returned.
        return Digests.digestHex(sb.append(10000L).append(key).append(StringDecoder.decode("")).toString().substring(1, 9).getBytes()).getBytes();
    }

    public static boolean isBlank(String str) {
        return (str == null) || (str.trim().length() < 1);
    }
}
