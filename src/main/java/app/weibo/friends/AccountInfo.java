/*
 * Account record that round-trips through a single string. encode puts every field into a map of
 * strings, storing type as decimal text and autoLogin as one of two decoded markers, then
 * serializes the map, encrypts it with the context and hex-encodes the result. decode undoes those
 * steps in reverse order. decode returns null for null input or when the decrypted object is not a
 * HashMap.
 */
package app.weibo.friends;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.SerializationUtil;
import com.netease.mpay.widget.CommonUtils;

import java.util.HashMap;

import text.codec.StringDecoder;

public class AccountInfo {
    public String userId;
    public int type;
    public String accessToken;
    public String avatar;
    public String nickname;
    public boolean autoLogin = false;

    /**
     * Catches only ClassCastException; a missing or non-numeric type makes Integer.valueOf throw
     * NumberFormatException, which propagates, as do failures in hex decoding or decryption.
     */
    public static AccountInfo decode(String value, Context context) {
        AccountInfo info = null;
        HashMap<String, String> map = null;
        if (value == null) {
            return info;
        }
        try {
            byte[] bytes = CommonUtils.hexToBytes(value);
            byte[] objectBytes = SerializationUtil.decrypt(bytes, context);
            Object object = SerializationUtil.deserialize(objectBytes);
            // The HashMap cast throws ClassCastException when the deserialized object is another
            // type, and the catch below turns that into null.
            map = SerializationUtil.castMap((HashMap<?, ?>) object, String.class, String.class);
        } catch (ClassCastException e) {
            return info;
        }

        info = new AccountInfo();
        info.userId = map.remove(StringDecoder.decode(""));
        info.type = Integer.valueOf(map.remove(StringDecoder.decode("")));
        info.accessToken = map.remove(StringDecoder.decode(""));
        info.avatar = map.remove(StringDecoder.decode(""));
        info.nickname = map.remove(StringDecoder.decode(""));
        String autoLogin = map.remove(StringDecoder.decode(""));
        // True only when the stored text equals the decoded true marker; a missing key gives
        // false.
        info.autoLogin = autoLogin != null && autoLogin.equals(StringDecoder.decode(""));
        return info;
    }

    public String encode(Context context) {
        HashMap<String, String> map = new HashMap();
        map.put(StringDecoder.decode(""), userId);
        map.put(StringDecoder.decode(""), String.valueOf(type));
        map.put(StringDecoder.decode(""), accessToken);
        map.put(StringDecoder.decode(""), avatar);
        map.put(StringDecoder.decode(""), nickname);
        // Writes one of two decoded markers, which decode compares against on the way back.
        map.put(StringDecoder.decode(""), (autoLogin) ? StringDecoder.decode("") : StringDecoder.decode(""));

        Object object = map;
        byte[] objectBytes = SerializationUtil.serialize(object);
        byte[] bytes = SerializationUtil.encrypt(objectBytes, context);
        // Hex text keeps the encrypted bytes in a plain string for storage.
        return CommonUtils.bytesToHex(bytes);
    }

    /**
     * True only for a non-null, non-empty token.
     */
    public boolean hasToken() {
        return !TextUtils.isEmpty(this.accessToken);
    }
}
