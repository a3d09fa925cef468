/*
 * Holds one shared Apache DefaultHttpClient for the process and sends requests through it.
 * Connection and I/O failures are reported and rethrown as NetErrorException. getInstance builds
 * the client on its first call. It fills an HttpParams with pool limits, timeouts taken from the
 * client info, and redirect and authentication switches. It then tries to register an HTTPS scheme
 * backed by a keystore from the app assets, alongside plain HTTP, on a pooled thread-safe
 * connection manager. shutdown closes that pool and clears the static instance, so the next
 * getInstance call rebuilds the client.
 */
package app.net2;

import android.os.Build;
import android.util.Log;

import com.alipay.android.app.exception.NetErrorException;

import app.device.AppContext;

import app.payment.net.Logger;

import app.report.ErrorReporter;

import text.codec.StringDecoder;

import java.io.IOException;
import java.net.ConnectException;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 *
 * HTTP请求Client控制器, 包括参数设置
 *
 */
public final class HttpClientManager
{
	public static final String EMPTY = "";

	/**
	 * Every public method delegates to this client; it is final, so the params and connection
	 * manager fixed at construction stay for the life of this instance.
	 */
	private final DefaultHttpClient client;

	/**
	 * Created by getInstance on demand and reset to null by shutdown.
	 */
	private static HttpClientManager instance;

	// Private Constructor
	private HttpClientManager(HttpParams httpParams)
	{
		// Fallback used when the keystore setup fails; no connection manager is passed, so the
		// library picks its own default.
		this.client = new DefaultHttpClient(httpParams);
	}

	private HttpClientManager(ClientConnectionManager connectionManager, HttpParams httpParams)
	{
		// Normal path: the client uses the pooled ThreadSafeClientConnManager and scheme registry
		// built in getInstance.
		this.client = new DefaultHttpClient(connectionManager, httpParams);
	}

	// getInstance
	public static HttpClientManager getInstance()
	{
		// Only the first call, or the first after shutdown, builds the client; later calls return
		// the cached one.
		if (instance == null)
		{
			HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			// Stale checking makes the pool test a reused connection before sending on it, at a
			// small cost per request.
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
			httpParams.setBooleanParameter(StringDecoder.decode(""), false);
			// Pool bounds: up to 50 connections in all and 30 to any one route, and a caller waits
			// at most 1000 ms for a free pooled connection.
			ConnManagerParams.setMaxTotalConnections(httpParams, 50);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(30));
			ConnManagerParams.setTimeout(httpParams, 1000);
			com.alipay.android.app.ClientInfo clientInfo = AppContext.getInstance().getClientInfo();

			// These sizes come from the client info when the singleton is built, so later changes
			// there only take effect after shutdown and a rebuild.
			HttpConnectionParams.setConnectionTimeout(httpParams, clientInfo.getConnectTimeout());
			HttpConnectionParams.setSoTimeout(httpParams, clientInfo.getReadTimeout());
			HttpConnectionParams.setSocketBufferSize(httpParams, clientInfo.getSocketBufferSize());

			// With expect-continue off, a POST body is sent right after the headers instead of
			// waiting for a 100 Continue reply.
			HttpProtocolParams.setUseExpectContinue(httpParams, false);

			HttpClientParams.setRedirecting(httpParams, true); // 支持重定向
			// Automatic authentication is turned off, so auth challenges come back to the caller
			// as plain responses.
			HttpClientParams.setAuthenticating(httpParams, false);
			HttpProtocolParams.setUserAgent(httpParams, StringDecoder.decode(""));

			try
			{

				// The HTTPS trust store is loaded from an asset file with a decoded store type and
				// password; any failure, from a missing asset to a bad password, drops to the
				// catch block.
				KeyStore trustStore = KeyStore.getInstance(StringDecoder.decode(""));
				trustStore.load(AppContext.getInstance().getContext().getAssets()
						.open(StringDecoder.decode("")), StringDecoder.decode("").toCharArray());

				SSLSocketFactory ssl_factory = new SSLSocketFactory(trustStore);
				// Strict verification requires the certificate name to match the host, with a
				// wildcard matching only a single label.
				ssl_factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				// Default ports are 443 for the SSL scheme and 80 for the plain one, each under a
				// decoded scheme name.
				Scheme https = new Scheme(StringDecoder.decode(""), ssl_factory, 443);
				Scheme http = new Scheme(StringDecoder.decode(""), PlainSocketFactory.getSocketFactory(),
						80);
				SchemeRegistry sch = new SchemeRegistry();
				sch.register(https);
				sch.register(http);

				// The pooled manager shares the same params, so the pool limits set above govern
				// it.
				ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParams, sch);
				instance = new HttpClientManager(connectionManager, httpParams);
			}
			catch (Exception e)
			{
				// Any setup failure is reported and logged, and the client is built with the
				// params alone, without the custom keystore and scheme registry.
				ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
				Logger.printException(e);
				Logger.error(StringDecoder.decode(""));
				instance = new HttpClientManager(httpParams);
			}
		}
		return instance;
	}

	// public method start
	public void cleanIdleConnections()
	{
		ClientConnectionManager cm = getConnectionManager();
		if (cm != null)
		{
			// Expired connections are closed first. On Gingerbread and later, connections idle for
			// more than 1800 s (30 minutes) are closed too; older releases close only expired
			// ones.
			cm.closeExpiredConnections();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				cm.closeIdleConnections(1800 /*30*60*/, TimeUnit.SECONDS);
			}
		}
	}

	public void shutdown()
	{
		ClientConnectionManager cm = getConnectionManager();
		if (cm != null)
		{
			// After the pool shuts down this object can no longer send. Clearing the static field
			// makes the next getInstance build a fresh client, but references already held still
			// point at the closed one.
			cm.shutdown();
			instance = null;
		}
	}

	public HttpParams getParams()
	{
		// Returns the client's live params object; HttpTransport writes the proxy setting into it,
		// which affects every later request on the shared client.
		return this.client.getParams();
	}

	public ClientConnectionManager getConnectionManager()
	{
		return this.client.getConnectionManager();
	}

	public HttpResponse execute(HttpUriRequest request) throws NetErrorException
	{
		try
		{
			// When logging is on, each cookie in the client's store is logged by name and value
			// before the request goes out.
			if (AppContext.getInstance().isLoggable())
			{
				List<Cookie> cookies = this.client.getCookieStore().getCookies();
				for (Cookie cookie : cookies)
				{
					Log.i(StringDecoder.decode(""), StringDecoder.decode("") + cookie.getName() + StringDecoder.decode("") + cookie.getValue());
				}
			}

			return this.client.execute(request);
		}
		catch (ConnectException e)
		{
			// ConnectException is an IOException, so both catch blocks act alike: each reports
			// under a decoded tag and wraps the exception as the cause.
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
		catch (IOException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
	}

	public HttpResponse execute(HttpUriRequest request, HttpContext context)
			throws NetErrorException
	{
		try
		{
			// Same wrapping as the one-argument overload, but with the caller's context and
			// without the cookie logging.
			return this.client.execute(request, context);
		}
		catch (ConnectException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
		catch (IOException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
	}

	public HttpResponse execute(HttpHost target, HttpRequest request) throws NetErrorException
	{
		try
		{
			// The target host is given separately, so the request itself may carry only a path.
			return this.client.execute(target, request);
		}
		catch (ConnectException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
		catch (IOException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
	}

	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context)
			throws NetErrorException
	{
		try
		{
			return this.client.execute(target, request, context);
		}
		catch (ConnectException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
		catch (IOException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
	}

	public Object executeWithHandler(HttpUriRequest request, ResponseHandler responseHandler)
			throws NetErrorException
	{
		try
		{
			// The handler turns the response into the returned object. An HttpResponseException
			// thrown by the handler is also an IOException and is wrapped the same way.
			return this.client.execute(request, responseHandler);
		}
		catch (ConnectException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
		catch (IOException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
	}

	public Object executeWithHandler(HttpUriRequest request, ResponseHandler responseHandler,
			HttpContext context) throws NetErrorException
	{
		try
		{
			// Handler form with the caller's context; failures are wrapped as above.
			return this.client.execute(request, responseHandler, context);
		}
		catch (ConnectException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
		catch (IOException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
	}

	public Object executeWithHandler(HttpHost target, HttpRequest request,
			ResponseHandler responseHandler) throws NetErrorException
	{
		try
		{
			// Handler form with an explicit target host.
			return this.client.execute(target, request, responseHandler);
		}
		catch (ConnectException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
		catch (IOException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
	}

	public Object executeWithHandler(HttpHost target, HttpRequest request,
			ResponseHandler responseHandler, HttpContext context) throws NetErrorException
	{
		try
		{
			// Handler form with target host and context together.
			return this.client.execute(target, request, responseHandler, context);
		}
		catch (ConnectException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
		catch (IOException e)
		{
			ErrorReporter.getInstance().report(e, StringDecoder.decode(""));
			throw new NetErrorException(e);
		}
	}
	// end

}
