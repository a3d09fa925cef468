/*
 * Sends a string payload to one URL through the shared HttpClientManager client and returns the
 * raw response. executeRequest refuses to run when the device reports no network, then sets or
 * clears a proxy on the shared client params. It builds a GET for an empty payload or a POST whose
 * body comes from buildEntity, adds fixed and caller-supplied headers, and sends. The proxy comes
 * from system properties on Honeycomb and later, or from the default mobile proxy on older
 * releases. Failures leave executeRequest as NetErrorException, and a connect timeout also shuts
 * the shared client down.
 */
package app.net2;

import app.http.ErrorCodes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import app.device.AppContext;
import app.device.DeviceInfo;
import device.NetworkType;

import app.payment.net.Logger;

import com.alipay.android.app.exception.NetErrorException;

import app.report.ErrorReporter;

import text.codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;

/**
 * 直连模块，通过HTTP直连将数据传输到服务端并接受响应
 */
public class HttpTransport
{
    
    /** url */
    private String url;
    
    /**
     * Used for the network type check and for looking up the connectivity service.
     */
    private Context context;

    public HttpTransport(Context context)
    {
        // Chains with a null URL, so setUrl must be called before any request is sent.
        this(context, null);
    } // end HttpTransport.
    
    public HttpTransport(Context context, String url)
    {
        this.context = context;
        this.url = url;
    }
    
    /**
     * Setter
     * 
     * @param url
     */
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    public String getUrl()
    {
    	return this.url;
    }
    
    /**
     * 根据url创建{@link URL}对象
     */
    public URL buildUrl()
    {
    	// Returns null when the URL is null or malformed; the exception is only logged, and
    	// getSystemProxy then sets no proxy.
    	URL uri = null;
    	try
    	{
	    	Logger.debug(StringDecoder.decode("") + this.url);
	    	uri = new URL(url);
    	}
    	catch (Exception e)
    	{
    		Logger.printException(e);
    	} // end try.
    	return uri;
    }
    
    /**
     * 创建实体
     * 
     * @param payload
     *            报文
     * @return {@link ByteArrayEntity}
     */
    private static ByteArrayEntity buildEntity(ErrorCodes errCodes, String payload, boolean zip)
		    throws IOException
    {
        byte[] data = null;
        String charset = null;
        String contentType = null;
        
        // The error codes object is optional; without it no prefix is added and the default
        // content type is used.
        if (errCodes != null)
        {
            contentType = errCodes.getContentType();
            
            // 有前缀时加在payload前
            if (!TextUtils.isEmpty(errCodes.getPrefix()))
            {
                payload = errCodes.getPrefix() + StringDecoder.decode("") + payload;
            } // end if.
        } // end if.
        
        // A null or empty content type from the error codes falls back to a decoded default.
        if (TextUtils.isEmpty(contentType))
            contentType = StringDecoder.decode("");
        
        charset = StringDecoder.decode("");
        
        // An unknown charset name throws UnsupportedEncodingException, an IOException, which
        // reaches the caller; executeRequest only gets here with a non-empty payload.
        data = payload.getBytes(charset);
        
        ByteArrayEntity entity = null;
        if (zip)
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzipOut = new GZIPOutputStream(bos);
            gzipOut.write(data);
            // close must come before reading the buffer, because it writes the GZIP trailer;
            // reading earlier would give a truncated stream.
            gzipOut.close();
            data = bos.toByteArray();
            
            entity = new ByteArrayEntity(bos.toByteArray());
            entity.setContentType(contentType);
            // The compressed body is labelled with a decoded content-encoding value.
            entity.setContentEncoding(StringDecoder.decode(""));
        }
        else
        {
            entity = new ByteArrayEntity(data);
            entity.setContentType(contentType);
        } // end if.
        
        return entity;
    } // end buildEntity.
    
    /**
     * 发送请求
     * 
     * @param payload
     *            请求报文
     * @return 返回Http请求 {@link HttpResponse}
     * @throws NetErrorException
     */
    public HttpResponse sendRequest(String payload)
		    throws NetErrorException
    {
        // Same as executeRequest with no error codes, so the default content type is used and no
        // extra headers are added.
        return executeRequest(payload, null);
    } // end sendRequest.
    
    /**
     * 按http协议发送请求
     * @throws NetErrorException
     */
    public HttpResponse executeRequest(String payload, ErrorCodes resPackage1) throws NetErrorException
    {
    	// Fails fast with no network, before the shared client is built or touched.
    	if(DeviceInfo.getNetworkType(context) == NetworkType.NONE)
		{
			throw new NetErrorException();
		}
        HttpResponse res = null;
        HttpUriRequest req = null;
        // Gets or builds the shared client; every transport writes into the same params object.
        HttpClientManager httpClient = HttpClientManager.getInstance();
        try
        {
	        HttpParams httpParams = httpClient.getParams();
	        
	        // 检查代理
	        HttpHost httpHost = getProxyHost();
	        
	        // Because the params are shared, the proxy parameter is removed when none is found;
	        // otherwise a proxy set by an earlier request would stay in force.
	        if (httpHost != null)
	        {
	            httpParams.setParameter(StringDecoder.decode(""), httpHost);
	        }
	        else
	        {
	            httpParams.removeParameter(StringDecoder.decode(""));
	        } // end if.
	        
            Logger.error(StringDecoder.decode("") + this.url);
            Logger.info(StringDecoder.decode("") + payload);
            
	        // A null or empty payload gives a GET with no body; any other payload is POSTed with
	        // four fixed decoded headers.
	        if (TextUtils.isEmpty(payload))
	        {
		        req = new HttpGet(this.url);
	        }
	        else
	        {
		        req = new HttpPost(this.url);
		        // The body is built uncompressed; an encoding error here is caught below as a
		        // general Exception.
		        ByteArrayEntity entity = buildEntity(resPackage1, payload, false);
		        ((HttpPost) req).setEntity(entity);
		        req.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
		        req.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
		        req.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
		        req.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
	        }
	        
	        // Caller headers are added after the fixed ones, and addHeader appends, so a repeated
	        // name ends up with two values.
	        if (resPackage1 != null)
	        {
		        ArrayList<BasicHeader> hs = resPackage1.getHeaders();
		        if (hs != null)
		        {
			        for (BasicHeader h : hs)
			        {
				        req.addHeader(h);
			        }
		        }
	        }
	        
	        if (AppContext.getInstance().isLoggable())
	        {
		        // This extra decoded header is sent only when logging is enabled.
		        req.addHeader(StringDecoder.decode(""), StringDecoder.decode(""));
	        }
	        
	        // I/O failures from execute arrive already wrapped as NetErrorException and pass
	        // through the first catch unchanged.
	        res = httpClient.execute(req);
	        
	        // Logs the first value of two decoded response headers when present, for debugging
	        // only.
	        Header[] hs = res.getHeaders(StringDecoder.decode(""));
	        if (hs != null && hs.length > 0 && hs[0] != null)
	        {
		        Logger.debug((res.getHeaders(StringDecoder.decode("")))[0].toString());
	        }
	        hs = res.getHeaders(StringDecoder.decode(""));
	        if (hs != null && hs.length > 0 && hs[0] != null)
	        {
		        Logger.debug((res.getHeaders(StringDecoder.decode("")))[0].toString());
	        }
        }
        catch(NetErrorException e)
		{
			throw e;
		}
		catch (ConnectTimeoutException e)
		{
			// A connect timeout shuts down the shared pool and clears the singleton, so the next
			// request rebuilds the client with fresh connections.
			if(httpClient != null)
			{
				httpClient.shutdown();
			}
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			Logger.printException(e);
			throw new NetErrorException();
		}
		catch (SocketException e)
		{
		    // Each remaining failure is reported under its own decoded tag and rethrown as a
		    // NetErrorException without a cause.
		    ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
            Logger.printException(e);
            throw new NetErrorException();
		} // end catch.
		catch (SocketTimeoutException e)
		{
		    ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
            Logger.printException(e);
            throw new NetErrorException();
		} // end catch.
		catch (Exception e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			Logger.printException(e);
			throw new NetErrorException();
		} // end catch.
        
        // The caller owns the response and must consume its entity so the pooled connection is
        // released.
        return res;
    }
    
    /**
     * 获得代理
     * 
     * @return {@link HttpHost}
     */
    public HttpHost getProxyHost()
    {
        // Honeycomb and later read the proxy from JVM system properties; older releases use the
        // default mobile proxy.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? getSystemProxy() : getDefaultProxy();
    } // end getProxyHost.
    
    /**
     * 获取默认代理
     * 
     * @return {@link HttpHost}
     */
    public HttpHost getDefaultProxy()
    {
        HttpHost proxy = null;
        NetworkInfo network = getActiveNetworkInfo();
        // A proxy is used only on an available mobile connection whose default proxy host is set;
        // any other network type, or none, gives null.
        if (network != null && network.isAvailable())
        {
            if (ConnectivityManager.TYPE_MOBILE == network.getType())
            {
                String host = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                if (host != null)
                {
                    proxy = new HttpHost(host, port);
                } // end if.
            } // end if.
        } // end if.
        return proxy;
    }
    
    private HttpHost getSystemProxy()
    {
        HttpHost proxy = null;
        URL url = buildUrl();
        if (url != null)
        {
            String protocol = url.getProtocol();
            String host = null;
	        String port = null;
	        // The protocol, compared case-insensitively with a decoded name, picks which pair of
	        // system properties is read; a URL that failed to parse gives no proxy.
	        if (StringDecoder.decode("").equalsIgnoreCase(protocol))
	        {
		        host = System.getProperty(StringDecoder.decode(""));
		        port = System.getProperty(StringDecoder.decode(""));
	        }
	        else
	        {
		        host = System.getProperty(StringDecoder.decode(""));
		        port = System.getProperty(StringDecoder.decode(""));
	        }
	        
	        if (!TextUtils.isEmpty(host))
	        {
		        // The port is parsed only when the host is non-empty; a non-numeric port throws
		        // NumberFormatException, which executeRequest turns into NetErrorException.
		        proxy = new HttpHost(host, Integer.parseInt(port));
	        } // end if.
        } // end if.
        
        return proxy;
    } // end getSystemProxy.
    
    private NetworkInfo getActiveNetworkInfo()
    {
        NetworkInfo ni = null;
        try
        {
	        ConnectivityManager cm = (ConnectivityManager) context
			        .getSystemService(StringDecoder.decode(""));
	        // Any failure getting the service is printed and yields null, which getDefaultProxy
	        // treats as no proxy.
	        ni = cm.getActiveNetworkInfo();
        }
        catch (Exception e)
        {
	        e.printStackTrace();
        }
        return ni;
    } // getActiveNetworkInfo.
    
} // end class.
