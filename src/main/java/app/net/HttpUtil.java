/*
 * Blocking HTTP helpers that send a POST with a string body or a GET and return the response as a
 * string or a raw entity. A successful exchange requires status 200. Bodies whose
 * `Content-Encoding` matches a decoded name are gunzipped by `readGzipBytes` and built into a
 * string with a decoded charset. Any other body falls back to `EntityUtils.toString`. Failures are
 * turned into `NetErrorException`, with error code 2 for SSL problems and 1 for everything else.
 */
package app.net;

import com.alipay.android.app.exception.NetErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import text.codec.StringDecoder;

/**
 * http工具类
 */
public class HttpUtil
{
  /**
   * http post string to http server
   * @param url string
   * @param req string
   * @param optionalHeader 为true时附加一个请求头
   * @return string
   * @throws NetErrorException
   */
  public static String postString(String url,String req,boolean optionalHeader)throws NetErrorException
  {
    try
    {
      HttpClient httpClient=new DefaultHttpClient();
      HttpPost httpPost=new HttpPost(url);
      // Three fixed headers go on every POST; `optionalHeader` adds a fourth.
      httpPost.addHeader(StringDecoder.decode(""),StringDecoder.decode(""));
      httpPost.addHeader(StringDecoder.decode(""),StringDecoder.decode(""));
      httpPost.addHeader(StringDecoder.decode(""),StringDecoder.decode(""));
     
      if(optionalHeader)
      {
        httpPost.addHeader(StringDecoder.decode(""),StringDecoder.decode(""));
      }
      httpPost.setEntity(new StringEntity(req));
      HttpResponse response=httpClient.execute(httpPost);
      int statusCode=response.getStatusLine().getStatusCode();
      if(statusCode==HttpStatus.SC_OK)
      {
        String respString;
        // Null means the encoding did not match, so the still-unread entity is converted as plain
        // text instead.
        byte[] bytes=readGzipBytes(response.getEntity());
        if(bytes!=null)
        {
          respString=new String(bytes,StringDecoder.decode(""));
        }
        else
        {
          respString=EntityUtils.toString(response.getEntity());
        }
        
        return respString;
      }
      else
      {
        // The message is decoded text followed by the status code, for example a 404 appends
        // "404".
        NetErrorException ex=new NetErrorException(StringDecoder.decode("")+statusCode);
        ex.setErrorCode(1);
        throw ex;
      }
    }
    catch(SSLException secu)
    {
      // SSL failures get their own code, 2, so callers can tell them apart from other network
      // errors, which get 1.
      NetErrorException ex=new NetErrorException(secu.getClass().getName(),secu);
      ex.setErrorCode(2);
      throw ex;
    }
    catch(Exception e)
    {
      NetErrorException ex=new NetErrorException(e.getClass().getName(),e);
      ex.setErrorCode(1);
      throw ex;
    }
    
  }
  
  /**
   * Fetches `url` through `getEntity`, so non-200 statuses and transport errors surface as
   * `NetErrorException`. It returns null only when the response carried no entity.
   */
  public static String getString(String url,boolean optionalHeader) throws NetErrorException
  {
    String string;
    
    HttpEntity entity=getEntity(url,optionalHeader);
    
    if(entity==null)
    {
      return null;
    }
    
    try
    {
      byte[] resultBytes=readGzipBytes(entity);
      
      if(resultBytes!=null)
      {
        string=new String(resultBytes,StringDecoder.decode(""));
      }
      else
      {
        // Gzip and plain text are alternatives. The entity is consumed by whichever branch runs.
        string=EntityUtils.toString(entity);
      }
    }
    catch(Exception ex)
    {
      NetErrorException exception=new NetErrorException(ex.getClass().getName(),ex);
      exception.setErrorCode(1);
      throw exception;
    }
      
    return string;
  }
  
  /**
   * Returns the unread entity of a 200 response. The caller must consume it before the
   * connection's resources are released.
   */
  public static HttpEntity getEntity(String url,boolean optionalHeader) throws NetErrorException
  {
    try
    {
      HttpGet httpGet=new HttpGet(url);
      HttpClient httpClient=new DefaultHttpClient();
      
      if(optionalHeader)
      {
        httpGet.addHeader(StringDecoder.decode(""),StringDecoder.decode(""));
      }

      HttpResponse response = httpClient.execute(httpGet);
      int statusCode = response.getStatusLine().getStatusCode();

      if (statusCode != HttpStatus.SC_OK)
      {
        NetErrorException ex = new NetErrorException(StringDecoder.decode("") + statusCode);
        ex.setErrorCode(1);
        throw ex;
      }
      
      return response.getEntity();
    }
    catch(SSLException secu)
    {
      NetErrorException ex=new NetErrorException(secu.getClass().getName(),secu);
      ex.setErrorCode(2);
      throw ex;
    }
    catch(Exception e)
    {
      NetErrorException ex=new NetErrorException(e.getClass().getName(),e);
      ex.setErrorCode(1);
      throw ex;
    }
  }
  
  /**
   * Compares the name of each element of the entity's `Content-Encoding` header
   * case-insensitively. For example, elements "x" and "y" with `ceName` "Y" give true. A missing
   * header gives false.
   */
  public static boolean hasContentEncoding(HttpEntity entity,String ceName)
  {
    boolean found=false;
    
    final Header ce=entity.getContentEncoding();
    if(ce!=null)
    {
      final HeaderElement[] codecs=ce.getElements();
      
      for(int i=0;i<codecs.length;i++)
      {
        if(codecs[i].getName().equalsIgnoreCase(ceName))
        {
          found=true;
          break;
        }
      }
    }
    
    return found;
  }
  
  /**
   * Returns null when the entity is not marked with the decoded encoding name. Otherwise it
   * returns the whole decompressed body held in memory.
   */
  private static byte[] readGzipBytes(HttpEntity entity) throws HttpException,IOException 
  {
    ByteArrayOutputStream baos=new ByteArrayOutputStream();
    byte[] bytes=null;

    if(hasContentEncoding(entity,StringDecoder.decode("")))
    {
      InputStream is=entity.getContent();
      
      GZIPInputStream gzipInputStream=new GZIPInputStream(is);
      
      int i;
      byte[] readBuf=new byte[1024];
      
      // Copies in 1024-byte chunks until the gzip stream reports its end with -1.
      while((i=gzipInputStream.read(readBuf,0,readBuf.length))!=-1)
      {
        baos.write(readBuf,0,i);
      }
      
      bytes=baos.toByteArray();
    }
    
    return bytes;
  }
}
