/*
 * Supplies TLS sockets to the Apache HTTP client, all created from one SSLContext whose only trust
 * manager is PinningTrustManager. The context is built on the first socket request and reused
 * afterwards. connectSocket takes the given socket or creates one, binds it locally if asked,
 * connects with the client's connect timeout and then sets its read timeout.
 */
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
  /**
   * Null until getSslContext first runs, then cached for every later socket.
   */
  private SSLContext sslContext = null;

  private static SSLContext createSslContext()
    throws IOException
  {
    try
    {
      // Any failure here, including an exception from the PinningTrustManager constructor, is
      // rethrown as an IOException carrying only the message, so HttpTransport.execute returns 1
      // for it.
      SSLContext context = SSLContext.getInstance(StringDecoder.decode(""));
      TrustManager[] trustManagers = { new PinningTrustManager() };
      // Null key managers mean no client certificate is offered; a null random source selects the
      // default.
      context.init(null, trustManagers, null);
      return context;
    }
    catch (Exception e)
    {
      throw new IOException(e.getMessage());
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
  public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort, HttpParams params)
    throws IOException, UnknownHostException, ConnectTimeoutException
  {
    int connectTimeout = HttpConnectionParams.getConnectionTimeout(params);
    int soTimeout = HttpConnectionParams.getSoTimeout(params);
    InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
    // A socket passed in must already be an SSLSocket, or this cast throws ClassCastException.
    SSLSocket sslSocket = (SSLSocket)((socket != null) ? socket : createSocket());
    if ((localAddress != null) || (localPort > 0))
    {
      // A local bind happens when either an address or a port is given; a negative port becomes 0,
      // so the system picks a free one.
      if (localPort < 0)
        localPort = 0;
      sslSocket.bind(new InetSocketAddress(localAddress, localPort));
    }
    sslSocket.connect(remoteAddress, connectTimeout);
    sslSocket.setSoTimeout(soTimeout);
    return sslSocket;
  }

  @Override
  public Socket createSocket()
    throws IOException
  {
    return getSslContext().getSocketFactory().createSocket();
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException, UnknownHostException
  {
    return getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
  }

  @Override
  public boolean equals(Object other)
  {
    // Every instance equals every other, and hashCode returns the class hash to stay consistent
    // with that.
    return (other != null) && (other.getClass().equals(PinnedSSLSocketFactory.class));
  }

  @Override
  public int hashCode()
  {
    return PinnedSSLSocketFactory.class.hashCode();
  }

  @Override
  public boolean isSecure(Socket socket)
    throws IllegalArgumentException
  {
    return true;
  }
}
