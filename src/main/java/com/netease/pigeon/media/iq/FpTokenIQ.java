/*
 * IQ for the "fp_token" exchange. The no-argument constructor makes the outgoing get request with
 * no values. The three-argument one makes a result object that holds the token, product and dev
 * flag read from a reply.
 */
package com.netease.pigeon.media.iq;

import org.jivesoftware.smack.packet.IQ;

public class FpTokenIQ extends IQ {
  private boolean dev;
  private String product;
  private String token;

  public FpTokenIQ() {
    super("fp_token", "urn:ntes:pigeon");
    setType(IQ.Type.get);
    token = null;
    product = null;
    dev = false;
  }

  public FpTokenIQ(String token, String product, boolean isDev) {
    super("fp_token", "urn:ntes:pigeon");
    setType(Type.result);
    this.token = token;
    this.product = product;
    this.dev = isDev;
  }

  public boolean isDev() {
    return dev;
  }

  public String getProduct() {
    return product;
  }

  public String getToken() {
    return token;
  }

  /**
   * The child element is always written empty, so token, product and dev never appear in the
   * serialized XML.
   */
  @Override
  protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder b) {
    b.setEmptyElement();
    return b;
  }
}
