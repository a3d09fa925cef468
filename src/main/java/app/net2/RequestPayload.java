/*
 * Wraps a RequestConfig, a JSON body and optional extra fields, and turns them into the JSON
 * object sent to the server. buildPayload has two layouts. For ONLINE it nests an encrypted copy
 * of the body merged with extra, plus app key, token and session id. Otherwise it merges extra
 * into the sdk object, adds token parts and the report flag to the body, and adds the body
 * encrypted or plain. The callback is held through a weak reference, so getCallback can return
 * null once nothing else holds it.
 */
package app.net2;

import app.http.ErrorCodes;

import android.os.Build;
import android.text.TextUtils;

import app.payment.net.JsonCrypto;
import app.payment.net.Logger;

import app.pay.Environment;

import text.codec.StringDecoder;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 *
 * 请求通信模块的Payload
 *
 * 负责包装通信payload
 *
 */
public class RequestPayload
{
	private RequestConfig config;

	private JSONObject body;

	private JSONObject extra;

	private long timestamp;

	private WeakReference callbackRef = null;

	/**
	 * Defaults to true; only the non-ONLINE path reads it, and the ONLINE path always encrypts.
	 */
	private boolean encrypt = true;

    private Environment type;

    /**
     * Defaults to true and is written into the body on the non-ONLINE path.
     */
    private boolean reportFlag = true;


	public RequestPayload(RequestConfig config, JSONObject body, JSONObject extra, ErrorCodes callback, Environment type)
	{
		this.config = config;
		this.body = body;
		this.extra = extra;
		// A null callback is allowed; the weak reference then simply returns null.
		this.callbackRef = new WeakReference(callback);
		this.type = type;
	}

	public void setReportFlag(boolean reportFlag) {
		this.reportFlag = reportFlag;
	}

	public boolean getReportFlag() {
		return this.reportFlag;
	}

	public RequestPayload(RequestConfig config, JSONObject body, ErrorCodes callback, Environment type)
    {
        this(config, body, null, callback, type);
    } // end RequestPayload.

	public String getUrl()
	{
		return this.config.getUrl();
	}

	public void setEncrypt(boolean encrypt)
	{
		this.encrypt = encrypt;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long t)
	{
		this.timestamp = t;
	}

	public ErrorCodes getCallback()
	{
		return (ErrorCodes) callbackRef.get();
	}

	public void setCallback(ErrorCodes callback)
	{
		this.callbackRef = new WeakReference(callback);
	}

	public void setExtra(JSONObject extra)
	{
		this.extra = extra;
	}

	/**
	 * 构造请求json
	 */
	public JSONObject buildPayload(String key)
	{
		JSONObject payload = new JSONObject();
		
		try
		{
            JSONObject sdk = new JSONObject();
			sdk.put(StringDecoder.decode(""), Build.MODEL);

			if(this.type == Environment.ONLINE)  // Online
			{
				JSONObject data = new JSONObject();
				sdk.put(StringDecoder.decode(""), data);
				sdk.put(StringDecoder.decode(""), this.config.getAppKey());
				sdk.put(StringDecoder.decode(""), this.config.getToken());
				sdk.put(StringDecoder.decode(""), this.config.getSessionId());
				
				// buildPayload replaces this object's body with the merged result, so a second
				// call works on the already-changed body.
				this.body = JsonCrypto.mergeJson(this.body, this.extra);
				data.put(StringDecoder.decode(""), JsonCrypto.encryptPayload(key, this.body.toString()));
			}
			else
			{
				JSONObject data = new JSONObject();
	            sdk = JsonCrypto.mergeJson(sdk, this.extra);
				
				sdk.put(StringDecoder.decode(""), this.config.getAppKey());
				sdk.put(StringDecoder.decode(""), this.config.getUserAgent());
				sdk.put(StringDecoder.decode(""), this.config.getSessionId());
				
				// A null body is replaced by an empty object so fields can be added to it.
				if (this.body == null) this.body = new JSONObject();
				// data goes into the body before it is filled, which still works because the body
				// holds the same object and reads it when toString runs.
				this.body.put(StringDecoder.decode(""), data);

				
				String token = this.config.getToken();
				if(!TextUtils.isEmpty(token))
				{
					// The token is split on a decoded separator: a three-part token fills both
					// data fields, a two-part token only the first, a single part neither.
					String[] temp = token.split(StringDecoder.decode(""));
					if(temp.length > 1)
					{
						data.put(StringDecoder.decode(""), temp[1]);
					}
					
					if(temp.length > 2)
					{
						data.put(StringDecoder.decode(""), temp[2]);
					}
				} // end if.
				
				
				// The report flag is added before encryption, so it sits inside the encrypted
				// text.
				this.body.put(StringDecoder.decode(""), reportFlag);
				if(encrypt)
				{
					JSONObject bodyEncrypt = new JSONObject();
					bodyEncrypt.put(StringDecoder.decode(""), JsonCrypto.encryptPayload(key, this.body.toString()));
					sdk.put(StringDecoder.decode(""), bodyEncrypt);
				}
				else
				{
					sdk.put(StringDecoder.decode(""), this.body);
				} // end if.
			}
			
			payload.put(StringDecoder.decode(""), sdk);
			
		}
		catch (Exception e)
		{
			// Any JSON or encryption error is only logged, and the payload is returned as far as
			// it was filled, possibly empty.
			Logger.printException(e);
		}

		return payload;
	}

	public boolean getEncrypt() {
		return encrypt;
	}

	@Override
	public String toString()
	{
		// Joins the config text, the body merged with extra, and the timestamp with decoded
		// separators.
		return this.config.toString() + StringDecoder.decode("") + JsonCrypto.mergeJson(this.body, this.extra) + StringDecoder.decode("") + this.timestamp;
	}

	// getter
	public Environment getType() { return type; }
	public RequestConfig getConfig() { return config; }

}
