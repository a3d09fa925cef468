/*
 * Wraps the platform's default X509 trust manager and adds a name check on the server's first
 * certificate. Client checks and accepted issuers pass straight through to the default manager. A
 * server chain must first pass the default validation and then match both the issuer and the
 * subject name from HttpNative.getCertificateInfo().
 */
package com.unionpay.mobile.android.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import text.codec.StringDecoder;

public final class PinningTrustManager
  implements X509TrustManager
{
  private X509TrustManager delegate = null;

  public PinningTrustManager()
    throws NoSuchAlgorithmException, KeyStoreException
  {
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // Initializing with a null KeyStore makes the factory use the system default trust store; the
    // first manager it returns is then cast to X509TrustManager and used as the delegate.
    factory.init((KeyStore)null);
    TrustManager[] trustManagers = factory.getTrustManagers();
    if (trustManagers.length == 0) {
      throw new NoSuchAlgorithmException(StringDecoder.decode(""));
    }
    this.delegate = ((X509TrustManager)trustManagers[0]);
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    this.delegate.checkClientTrusted(chain, authType);
  }

  // After the default checks, the server certificate's issuer and subject must also match the expected ones.
  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    // The default validation runs first, and its CertificateException propagates with its original
    // message.
    this.delegate.checkServerTrusted(chain, authType);
    try
    {
      // chain[0] is the server's own certificate; getName() gives the RFC 2253 form, and the
      // comparison is exact string equality.
      if (!chain[0].getIssuerX500Principal().getName().equals(HttpNative.getCertificateInfo().getIssuer())){
          throw new CertificateException();
      }
      if (!chain[0].getSubjectX500Principal().getName().equals(HttpNative.getCertificateInfo().getSubject())){
          throw new CertificateException();
      }
    }
    catch (Exception e)
    {
      // Every exception in the block becomes a CertificateException with no message, including the
      // two mismatch exceptions, an empty chain and a null certificate info.
      throw new CertificateException();
    }
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers()
  {
    return this.delegate.getAcceptedIssuers();
  }
}
