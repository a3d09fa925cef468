/*
 * Performs one blocking HTTP GET or POST per call through Apache HttpClient and returns status,
 * body and headers as an HttpResult. requestWithParams turns name/value pairs into a form-encoded
 * POST body or a query string appended to the URL, then hands off to requestWithBody.
 * requestWithBody builds the request, applies headers and timeouts, executes it and reads the
 * whole response. requestText sits on top and returns the body as a String only for status 200.
 * Failures surface as CodedException with a numeric code, rethrown through sneakyThrow so the
 * first two methods need no throws clause.
 */
package com.netease.mkeylibcore.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import text.codec.StringDecoder;
import com.netease.mkeylibcore.core.CodedException;

public class HttpHelper {
	// action: 1 为 POST，0 为 GET
	public static HttpResult requestWithParams(int action, String url,
			HashMap<String, String> headers, ArrayList<NameValuePair> params,
			int connTimeout, int soTimeout) {
		try {
			// Stays null for GET and for a POST without params, in which case requestWithBody
			// sends no entity.
			byte[] postBody = null;
			String realUrl = url;
			if (action == 1) {
				if (params != null && params.size() != 0) {
					try {
						// Form-encodes the pairs with the charset named by the decoded string and
						// reads the entity back into bytes, so requestWithBody can send them as a
						// plain byte body. UnsupportedEncodingException extends IOException, so it
						// is caught first to keep its own code 1 rather than 6.
						UrlEncodedFormEntity ent = new UrlEncodedFormEntity(
								params, StringDecoder.decode(""));
						postBody = CryptoUtils.readAllBytes(ent.getContent());
					} catch (UnsupportedEncodingException e) {
						Logger.logException(e);
						throw new CodedException(1, e.getMessage());
					} catch (IOException e) {
						Logger.logException(e);
						throw new CodedException(6, e.getMessage());
					}
				}
			} else if (action == 0) {
				if (params != null && params.size() != 0) {
					// append params to url
					if (url.contains(StringDecoder.decode(""))) {
						// A URL that already contains the decoded string is rejected with code 5
						// instead of having parameters appended.
						throw new CodedException(5,
								StringDecoder.decode(""));
					}
					// For GET the parameters go only into the URL and postBody stays null.
					realUrl = url + StringDecoder.decode("") + buildQueryString(params);
				}
			} else {
				// Any action other than 0 or 1 fails here with code 7, before any network work is
				// done.
				throw new CodedException(7, action + StringDecoder.decode(""));
			}
			return requestWithBody(action, realUrl, headers, postBody, connTimeout,
					soTimeout);
		} catch (Throwable t) {
			// Every Throwable, including the CodedExceptions thrown above, is rethrown unchanged
			// rather than wrapped.
			throw sneakyThrow(t);
		}
	}
	   
    public static HttpResult requestWithBody(int action, String url, HashMap<String, String> headers, byte[] postBody, int connTimeout, int soTimeout) {
    	try {
	    	HttpParams httpParams = new BasicHttpParams();  
	    	HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);  
	    	HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
	    	// A new client with its own parameters is built on every call, so both timeouts apply
	    	// only to this request; they are in milliseconds, and 0 means no limit.
	    	HttpClient client = new DefaultHttpClient(httpParams);
	        HttpUriRequest request;
	        if (action == 1) {
	        	HttpPost post = new HttpPost(url);
	            // A null or empty body produces a POST with no entity.
	            if (postBody != null && postBody.length != 0) {
	            	ByteArrayEntity ent = new ByteArrayEntity(postBody);
	                post.setEntity(ent);
	            }
	            request = post;
	        } else if (action == 0) {
	            request = new HttpGet(url);
	        } else {
	        	throw new CodedException(7, action + StringDecoder.decode(""));
	        }
	        // setHeader replaces any earlier header of the same name, so each map key yields one
	        // request header.
	        if (headers != null && headers.size() > 0) {
	            for (Map.Entry<String, String> iter : headers.entrySet()) {
	                request.setHeader(iter.getKey(), iter.getValue());
	            }
	        }
	        try {
	            HttpResponse response = client.execute(request);
	            int code = response.getStatusLine().getStatusCode();
	            
	            // A response without an entity leaves body null; otherwise the whole stream is
	            // read into memory.
	            InputStream input = response.getEntity() == null ? null : response.getEntity().getContent();
	            byte[] body = null;
	            if (input != null) {
	            	body = CryptoUtils.readAllBytes(input);
	            }
	            HttpResult ret = new HttpResult();
	            ret.statusCode = code;
	            ret.body = body;
	            ret.headers = new HashMap<String, String>();
	            // Headers are copied into a HashMap keyed by name, so when a name repeats only the
	            // last value is kept.
	            for (Header iter : response.getAllHeaders()) {
	                ret.headers.put(iter.getName(), iter.getValue());
	            }
	            return ret;
	        } catch (SSLPeerUnverifiedException e) {
	        	Logger.logException(e);
	            throw new CodedException(4, e.getMessage());
	        } catch (ClientProtocolException e) {
	        	Logger.logException(e);
	            throw new CodedException(5, e.getMessage());
	    	} catch (IOException e) {
	        	Logger.logException(e);
	            throw new CodedException(3, e.getMessage());
	    	} catch (SecurityException e) {
	    		Logger.logException(e);
	            throw new CodedException(3, e.getMessage());
	    	} catch (IllegalStateException e) {
	    		Logger.logException(e);
	            throw new CodedException(8, e.getMessage());
	    	}
    	} catch (Throwable t) {
    		throw sneakyThrow(t);
    	}
    }

    /**
     * Joins the pairs in list order as encoded name, decoded separator, then encoded value, with a
     * decoded delimiter between pairs. It returns an empty string for an empty list, and null as
     * soon as the encoding name is unsupported.
     */
    public static  String buildQueryString(ArrayList<NameValuePair> params) {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < params.size(); ++i) {
            NameValuePair pair = params.get(i);
            if (i != 0) {
                content.append(StringDecoder.decode(""));
            }
            try {
				content.append(URLEncoder.encode(pair.getName(), StringDecoder.decode("")));
	            content.append(StringDecoder.decode(""));
	            content.append(URLEncoder.encode(pair.getValue(), StringDecoder.decode("")));
			} catch (UnsupportedEncodingException e) {
				Logger.logException(e);
				return null;
			}
        }
        return content.toString(); 
    }

	// 发起请求并以文本返回响应，状态码不为 200 时抛出异常
	public static String requestText(int action, String url,
			HashMap<String, String> headers, ArrayList<NameValuePair> params,
			int connTimeout, int soTimeout) throws CodedException {
		HttpResult result = HttpHelper.requestWithParams(action, url,
				headers, params, connTimeout, soTimeout);
		// Any status other than 200, including other 2xx codes, fails with code 2 and the status
		// appended to the message.
		if (result.statusCode != 200) {
			throw new CodedException(2, StringDecoder.decode("")
					+ result.statusCode);
		} else {
			// Decodes the body with the platform default charset.
			return new String(result.body);
		}
	}

	// 在不声明受检异常的方法中原样抛出异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the compiler accepts rethrowing
		// a checked exception without a throws clause. The erased cast does nothing at run time,
		// and the original Throwable is thrown. The RuntimeException return type only lets callers
		// write throw sneakyThrow(t); the method never returns.
		throw (T) thrown;
	}

}
