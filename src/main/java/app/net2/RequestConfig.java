/*
 * Holds the per-request settings that RequestPayload reads when building a request: URL, token,
 * session and trade ids, business type, app key and user agent. setUrl passes the URL through
 * normalizeUrl. When the client info marks the connection secure, normalizeUrl inserts a decoded
 * marker before a decoded search string, unless the marker is already there.
 */
package app.net2;

import app.device.AppContext;

import app.payment.net.Logger;

import text.codec.StringDecoder;

public class RequestConfig
{
	private String url;

	private String token;

	private String sessionId;

	private String tradeId;
	private String bizType;

	private String appKey;

    /**
     * The default comes from the environment info when each config is created, so AppContext must
     * be ready first.
     */
    private String userAgent = AppContext.getInstance().getEnvInfo().getUserAgent();

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		// The stored value is the normalized one, so getUrl may differ from the argument.
		this.url = normalizeUrl(url);
	}

	public String getAppKey()
	{
		return appKey;
	}

	public void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	@Override
	public String toString()
	{
		// Only the URL, app key, token and session id appear; trade id, business type and user
		// agent are left out.
		return StringDecoder.decode("") + url + StringDecoder.decode("") + appKey + StringDecoder.decode("") + token + StringDecoder.decode("") + sessionId;
	}
	
	/***
	 * 按客户端配置调整url
	 */
	private String normalizeUrl(String url)
	{
		// A null url throws NullPointerException here only when secure mode is on.
		String normalUrl = url;
		boolean isSecure = AppContext.getInstance().getClientInfo().isSecure();
		
		Logger.debug(StringDecoder.decode("") + isSecure);
		
		if(isSecure)
		{
			int index = normalUrl.indexOf(StringDecoder.decode(""));
			// index > 0 skips both a missing search string (-1) and one at position 0, where
			// nothing comes before it.
			if(index > 0)
			{
				String temp = normalUrl.substring(0, index);
				// Insertion is skipped when the text before the match already ends with the
				// marker, so normalizing twice gives the same URL.
				if(!temp.endsWith(StringDecoder.decode("")))
				{
					normalUrl = temp + StringDecoder.decode("") + normalUrl.substring(index); 
				}
			}
			
		}
		
		return normalUrl;
	}
	
}
