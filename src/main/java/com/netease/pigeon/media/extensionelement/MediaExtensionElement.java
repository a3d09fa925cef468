/*
 * Base for media extension elements in the urn:ntes:pigeon namespace, storing a numeric media
 * type, an attribute string and the content URI. Subclasses supply the element name and XML.
 */
package com.netease.pigeon.media.extensionelement;

import org.jivesoftware.smack.packet.ExtensionElement;

public abstract class MediaExtensionElement implements ExtensionElement {
  public static final String NAMESPACE = "urn:ntes:pigeon";
  private int mType;
  private String mAttr;
  protected String mContent;

  public MediaExtensionElement(int type, String attr, String uri) {
    this.mType = type;
    this.mAttr = attr;
    this.mContent = uri;
  }

  public String getAttr() {
    return this.mAttr;
  }

  public String getContent() {
    return this.mContent;
  }

  public String getNamespace() {
    return NAMESPACE;
  }

  public int getType() {
    return this.mType;
  }

  /**
   * Media type codes. ChatMessage maps EMPTY to having no media element and IMAGE to an
   * ImageMediaExtensionElement.
   */
  public static interface Type {
    public static final int EMPTY = 0;
    public static final int IMAGE = 1;
  }
}
