package com.unionpay.mobile.android.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import text.codec.StringDecoder;

public class PinnedSSLSocketFactory
  implements LayeredSocketFactory, SocketFactory
{
  private SSLContext sslContext = null;

  private static SSLContext createSslContext()
    throws IOException
  {
    try
    {
      SSLContext localSSLContext = SSLContext.getInstance(StringDecoder.decode(""));
      TrustManager[] arrayOfTrustManager = { new PinningTrustManager() };
      localSSLContext.init(null, arrayOfTrustManager, null);
      return localSSLContext;
    }
    catch (Exception localException)
    {
      throw new IOException(localException.getMessage());
    }
  }

  private SSLContext getSslContext()
    throws IOException
  {
    if (this.sslContext == null)
      this.sslContext = createSslContext();
    return this.sslContext;
  }

  @Override
  public Socket connectSocket(Socket paramSocket, String paramString, int paramInt1, InetAddress paramInetAddress, int paramInt2, HttpParams paramHttpParams)
    throws IOException, UnknownHostException, ConnectTimeoutException
  {
    int i = HttpConnectionParams.getConnectionTimeout(paramHttpParams);
    int j = HttpConnectionParams.getSoTimeout(paramHttpParams);
    InetSocketAddress localInetSocketAddress = new InetSocketAddress(paramString, paramInt1);
    SSLSocket localSSLSocket = (SSLSocket)((paramSocket != null) ? paramSocket : createSocket());
    if ((paramInetAddress != null) || (paramInt2 > 0))
    {
      if (paramInt2 < 0)
        paramInt2 = 0;
      localSSLSocket.bind(new InetSocketAddress(paramInetAddress, paramInt2));
    }
    localSSLSocket.connect(localInetSocketAddress, i);
    localSSLSocket.setSoTimeout(j);
    return localSSLSocket;
  }

  @Override
  public Socket createSocket()
    throws IOException
  {
    return getSslContext().getSocketFactory().createSocket();
  }

  @Override
  public Socket createSocket(Socket paramSocket, String paramString, int paramInt, boolean paramBoolean)
    throws IOException, UnknownHostException
  {
    return getSslContext().getSocketFactory().createSocket(paramSocket, paramString, paramInt, paramBoolean);
  }

  @Override
  public boolean equals(Object paramObject)
  {
    return (paramObject != null) && (paramObject.getClass().equals(PinnedSSLSocketFactory.class));
  }

  @Override
  public int hashCode()
  {
    return PinnedSSLSocketFactory.class.hashCode();
  }

  @Override
  public boolean isSecure(Socket paramSocket)
    throws IllegalArgumentException
  {
    return true;
  }
}
