/*
 * Merges JSON objects, rewrites strings with a decoded pattern and builds an encrypted envelope.
 * In the envelope, a triple-DES key is RSA-encrypted with the client's public key and the plain
 * text is triple-DES-encrypted with that same key. JSON failures during a merge are reported
 * through Logger.printException.
 */
package app.payment.net;

import com.alipay.android.app.encrypt.Rsa;
import com.alipay.android.app.encrypt.TriDes;

import app.device.AppContext;
import text.codec.StringDecoder;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCrypto {

    public static JSONObject mergeJson(JSONObject base, JSONObject override) {
        JSONObject merged = new JSONObject();
        try {
            // Base is copied first and override second, so a key in both ends with override's
            // value. For example, base {a:1,b:2} and override {b:3} give {a:1,b:3}. A null
            // argument is skipped, and two nulls give an empty object. A JSONException stops
            // copying and returns what was merged so far.
            JSONObject[] candidates = new JSONObject[2];
            candidates[0] = base;
            candidates[1] = override;
            for (JSONObject obj : candidates) {
                if (obj == null) {
                    continue;
                }
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    merged.put(key, obj.get(key));
                }
            }
        } catch (JSONException e) {
            Logger.printException(e);
        }
        return merged;
    }

    public static String normalize(String input) {
        return input.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public static String encryptPayload(String tdesKey, String plainText) {
        String rsaCiphertext = Rsa.encrypt(tdesKey, AppContext.getInstance().getClientInfo().getPublicKey());
        String tdesCiphertext = TriDes.encrypt(plainText, tdesKey);

        // Arguments reach the decoded format string in the order RSA length, RSA text, triple-DES
        // length, triple-DES text. Both ciphertexts must be non-null for length() to work.
        return String.format(Locale.getDefault(), StringDecoder.decode(""), rsaCiphertext.length(), rsaCiphertext, tdesCiphertext.length(), tdesCiphertext);
    }
}
