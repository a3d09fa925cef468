/*
 * Talks to an account server with form-encoded HTTP posts. register sends device credentials and
 * gets back a token and a secret key. login sends an AES-encrypted email and password payload next
 * to a token, then decrypts the reply into a user name and email. Both calls trim the response,
 * split it into lines, read an integer status from the first line and parse the last line as
 * URL-encoded pairs through parseResponseParams. login's token and secretKey parameters match the
 * fields RegisterResult carries, and failures surface as ApiException.
 */
package com.netease.mkeylibcore.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import com.netease.mkeylibcore.util.CryptoUtils;
import com.netease.mkeylibcore.util.HttpHelper;

import lombok.SneakyThrows;
import com.netease.nieapp.R;
import text.codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccountClient {
    /**
     * Set once in the constructor and sent as the client-key form field on each register call.
     */
    private String clientKey;
    /**
     * Used only by login, to resolve localized messages for recognised failure statuses.
     */
    private Resources resources;

    public AccountClient(Context ctx) {
        this.clientKey = StringDecoder.decode("");
        this.resources = ctx.getResources();
    }

    
    /**
     * Splits the text into pairs on one decoded delimiter, then splits each pair on another. Key
     * and value are both URL-decoded with a decoded charset name.
     */
    private HashMap<String, String> parseResponseParams(String str) throws ApiException {
        String[] pairs = str.split(StringDecoder.decode(""));
        HashMap<String, String> map = new HashMap<String, String>();
        for (String pair : pairs) {
            String[] parts = pair.split(StringDecoder.decode(""));
            // String.split drops trailing empty strings, so a pair with an empty value yields one
            // part and aborts the whole parse here.
            if (parts.length != 2) {
                throw new ApiException(StringDecoder.decode(""));
            }

            try {
                // A repeated key keeps its last value, because HashMap.put overwrites.
                map.put(URLDecoder.decode(parts[0], StringDecoder.decode("")), URLDecoder.decode(parts[1], StringDecoder.decode("")));
            } catch (UnsupportedEncodingException e) {
                throw new ApiException(StringDecoder.decode(""));
            }
        }
        return map;
    }

    
    /**
     * Encrypts with a cipher initialised from the key alone. If getting, initialising or running
     * the cipher throws any of the caught exceptions, the exception is swallowed and the method
     * returns null.
     */
    @SuppressLint("TrulyRandom")
    private static byte[] encryptAes(byte[] cnr, byte[] key) {
        SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decode(""));
        Cipher cipher;
        byte[] crypted = null;
        try {
            cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            crypted = cipher.doFinal(cnr);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException e) {
        }

        return crypted;
    }

    /**
     * Appends the decoded suffix only when it does not already occur anywhere in src, so applying
     * this twice gives the same result as once. src must be non-null.
     */
    private static final String ensureSuffix(String src) {
        if (!src.contains(StringDecoder.decode(""))) {
            src += StringDecoder.decode("");
        }
        return src;
    }

    /**
     * The inverse of encryptAes. It returns null instead of throwing when the cipher cannot be set
     * up or doFinal fails, for example on bad padding.
     */
    private static byte[] decryptAes(byte[] data, byte[] key) {
        SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decode(""));
        // Instantiate the cipher
        Cipher cipher;
        byte[] output = null;
        try {
            cipher = Cipher.getInstance(StringDecoder.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            output = cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException e) {
        }
        return output;
    }

    /**
     * Succeeds only when the first line is status 201 and the last line parses into pairs holding
     * both ResponseKeys names. Transport failures arrive as CodedException and are rethrown as
     * ApiException with CryptoUtils.toMessage text. The token and the hex-encoded secret key are
     * read by decoded key names, and the key is converted to raw bytes.
     */
    @SneakyThrows
    public RegisterResult register(int type, String deviceName, String devicePassword, int flags, String extra) {
        ArrayList<NameValuePair> formParams = new ArrayList<NameValuePair>();
        formParams.add(new BasicNameValuePair(AccountParamNames.getClientKeyParam(), clientKey));
        // type and flags travel as decimal strings.
        formParams.add(new BasicNameValuePair(AccountParamNames.getTypeParam(), "" + type));
        formParams.add(new BasicNameValuePair(AccountParamNames.getUserParam(), deviceName));
        formParams.add(new BasicNameValuePair(AccountParamNames.getSecretParam(), devicePassword));
        formParams.add(new BasicNameValuePair(AccountParamNames.getEmptyParam(), StringDecoder.decode("")));
        formParams.add(new BasicNameValuePair(AccountParamNames.getFlagParam(), "" + flags));
        formParams.add(new BasicNameValuePair(AccountParamNames.getExtraParam(), extra));

        String strResp;
        try {
            strResp = HttpHelper.requestText(0, AccountUrls.getRegisterUrl(), null, formParams, 12000,
                    7000);
        } catch (CodedException e) {
            throw new ApiException(CryptoUtils.toMessage(e));
        }

        // Trimming keeps surrounding whitespace from reaching lines[0], which Integer.parseInt
        // must read as a bare number.
        strResp = strResp.trim();
        String[] lines = strResp.split(StringDecoder.decode(""));
        int status;
        try {
            status = Integer.parseInt(lines[0]);
        } catch (NumberFormatException e) {
            throw new ApiException(StringDecoder.decode(""));
        }

        if (status != 201) {
            throw new ApiException(StringDecoder.decode(""));
        }

        // With a one-line response, lines.length - 1 is 0, so the status line itself is parsed as
        // pairs and fails the pair check.
        HashMap<String, String> paramsMap = parseResponseParams(lines[lines.length - 1]);
        if (!paramsMap.containsKey(ResponseKeys.getSecretKeyName())||  !paramsMap.containsKey(ResponseKeys.getTokenName())) {
            throw new ApiException(StringDecoder.decode(""));
        }

        RegisterResult result = new RegisterResult();
        result.token = paramsMap.get(StringDecoder.decode(""));
        result.secretKey = CryptoUtils.fromHex(paramsMap.get(StringDecoder.decode("")));
        return result;
    }

    
    /**
     * The inner query string of email and password is AES-encrypted with secretKey and hex-encoded
     * so it can travel as a form value. On status 201 the last line is split once, and the part
     * after the delimiter is hex-decoded and decrypted with the same key. The plaintext is parsed
     * as pairs that must hold a non-empty user name and email.
     */
    @SneakyThrows
    public LoginResult login(String token, byte[] secretKey, String password, String email) {
        ArrayList<NameValuePair> innerParams = new ArrayList<NameValuePair>();
        innerParams.add(new BasicNameValuePair(AccountParamNames.getEmailParam(), email));
        innerParams.add(new BasicNameValuePair(AccountParamNames.getPasswordParam(), password));
        String data = HttpHelper.buildQueryString(innerParams);
        data = CryptoUtils.toHex(encryptAes(data.getBytes(),secretKey));

        ArrayList<NameValuePair> outerParams = new ArrayList<NameValuePair>();
        outerParams.add(new BasicNameValuePair(AccountParamNames.getAccountParam(), token));
        outerParams.add(new BasicNameValuePair(AccountParamNames.getDataParam(), data));

        String strResp;
        try {
            strResp = HttpHelper.requestText(0, AccountUrls.getLoginUrl(), null, outerParams, 12000,
                    7000);
        } catch (CodedException e) {
            throw new ApiException(CryptoUtils.toMessage(e));
        }

        strResp = strResp.trim();
        String[] lines = strResp.split(StringDecoder.decode(""));
        int status;
        try {
            status = Integer.parseInt(lines[0]);
        } catch (NumberFormatException e) {
            throw new ApiException(StringDecoder.decode(""));
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ApiException(StringDecoder.decode(""));
        }

        // Recognised failure statuses map to localized messages. For 412 and 460, a sub-code read
        // from the last line can refine the message.
        if (status != 201) {
            if (status == 412) {
                int message = R.string.mkeylib__urs_login_failed_login_too_frequently;
                Integer security = null;
                try {
                    // If the body is only the status line, the sub-code is read from that same
                    // line. A one-line "412" reads 412 again and keeps the default message.
                    security = Integer.parseInt(lines[lines.length - 1]);
                } catch (NumberFormatException e) {
                } catch (ArrayIndexOutOfBoundsException e) {
                }
                if (security != null) {
                    if (security == 414) {
                        message = R.string.mkeylib__urs_login_failed_login_too_frequently;
                    } else if (security == 415) {
                        message = R.string.mkeylib__urs_login_failed_login_too_frequently_today;
                    }
                }
                throw new ApiException(resources.getString(message));
            } else if (status == 420) {
                throw new ApiException(resources.getString(R.string.mkeylib__urs_login_failed_urs_not_found));
            } else if (status == 422 || status == 423) {
                throw new ApiException(resources.getString(R.string.mkeylib__urs_login_failed_urs_locked));
            } else if (status == 460) {
                int message = R.string.mkeylib__urs_login_failed_password_error;
                Integer security = null;
                try {
                    security = Integer.parseInt(lines[lines.length - 1]);
                } catch (NumberFormatException e) {
                } catch (ArrayIndexOutOfBoundsException e) {
                }
                if (security != null) {
                    // For 460, sub-codes 416 and 419 switch to the too-frequent message and 417
                    // and 418 to the too-frequent-today message. Anything else keeps the password
                    // error.
                    if (security == 416 || security == 419) {
                        message = R.string.mkeylib__urs_login_failed_login_too_frequently;
                    } else if (security == 417 || security == 418) {
                        message = R.string.mkeylib__urs_login_failed_login_too_frequently_today;
                    }
                }
                throw new ApiException(resources.getString(message));
            } else {
                // Any other non-201 status gets a generic decoded message.
                throw new ApiException(StringDecoder.decode(""));
            }
        }

        String str = lines[lines.length - 1];
        // The limit of 2 keeps everything after the first delimiter in seg[1], even if the
        // delimiter appears again in the ciphertext part.
        String[] seg = str.split(StringDecoder.decode(""), 2);
        byte[] encrypted = CryptoUtils.fromHex(seg[1]);
        // new String decodes the plaintext with the platform default charset.
        str = new String(decryptAes(encrypted, secretKey));
        HashMap<String, String> paramsMap = parseResponseParams(str);

        LoginResult lr = new LoginResult();
        lr.userName = paramsMap.get(ResponseKeys.getUserNameKey());
        lr.email = paramsMap.get(ResponseKeys.getEmailKey());

        // A missing or empty user name or email rejects the login even though the status was 201.
        if (lr.userName == null || lr.userName.equals("") || lr.email == null
                || lr.email.equals("")) {
            throw new ApiException(StringDecoder.decode(""));
        }

        // The email is guaranteed non-null here, which ensureSuffix requires.
        lr.email = ensureSuffix(lr.email);
        return lr;
    }

}
