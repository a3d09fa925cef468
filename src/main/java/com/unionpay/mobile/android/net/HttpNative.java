package com.unionpay.mobile.android.net;

/**
 * The certificate the front server must present, which the plug-in's native library held: a
 * setting here, given by whoever installs the plug-in. Unset, no server is trusted.
 */
public final class HttpNative {

    private static CertificateInfo certificateInfo;

    private HttpNative() {
    }

    public static void setCertificateInfo(String issuer, String subject) {
        certificateInfo = new CertificateInfo(issuer, subject);
    }

    public static CertificateInfo getCertificateInfo() {
        return certificateInfo;
    }

    public static final class CertificateInfo {
        private final String issuer;
        private final String subject;

        CertificateInfo(String issuer, String subject) {
            this.issuer = issuer;
            this.subject = subject;
        }

        public String getIssuer() {
            return this.issuer;
        }

        public String getSubject() {
            return this.subject;
        }
    }
}
