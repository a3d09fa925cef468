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
    TrustManagerFactory localTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    localTrustManagerFactory.init((KeyStore)null);
    TrustManager[] arrayOfTrustManager = localTrustManagerFactory.getTrustManagers();
    if (arrayOfTrustManager.length == 0) {
      throw new NoSuchAlgorithmException(StringDecoder.decode(""));
    }
    this.delegate = ((X509TrustManager)arrayOfTrustManager[0]);
  }

  @Override
  public final void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
    throws CertificateException
  {
    this.delegate.checkClientTrusted(paramArrayOfX509Certificate, paramString);
  }

  // After the default checks, the server certificate's issuer and subject must also match the expected ones.
  @Override
  public final void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
    throws CertificateException
  {
    this.delegate.checkServerTrusted(paramArrayOfX509Certificate, paramString);
    try
    {
      if (!paramArrayOfX509Certificate[0].getIssuerX500Principal().getName().equals(HttpNative.getCertificateInfo().getIssuer())){
          throw new CertificateException();
      }
      if (!paramArrayOfX509Certificate[0].getSubjectX500Principal().getName().equals(HttpNative.getCertificateInfo().getSubject())){
          throw new CertificateException();
      }
    }
    catch (Exception localException)
    {
      throw new CertificateException();
    }
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers()
  {
    return this.delegate.getAcceptedIssuers();
  }
}
