/*
 * Media element for an image, holding its width, height and a URI as text content. Each
 * constructor also passes the base class the attr string "width;height", so the same values can be
 * rebuilt by the attr-only constructor.
 */
package com.netease.pigeon.media.extensionelement;

import org.jivesoftware.smack.util.XmlStringBuilder;

public class ImageMediaExtensionElement extends MediaExtensionElement {
  public static final String ELEMENT = "image";
  private static final int TYPE = Type.IMAGE;
  private final int mWidth;
  private final int mHeight;

  public ImageMediaExtensionElement(int width, int height, String uri) {
    super(TYPE, width + ";" + height, uri);
    this.mWidth = width;
    this.mHeight = height;
  }

  /**
   * Integer.valueOf throws NumberFormatException if either string is not a decimal integer, such
   * as "" or "12px".
   */
  public ImageMediaExtensionElement(String width, String height, String uri) {
    super(TYPE, width + ";" + height, uri);
    this.mWidth = Integer.valueOf(width);
    this.mHeight = Integer.valueOf(height);
  }

  /**
   * attr must split on ';' into at least two numbers, e.g. "640;480" gives width 640 and height
   * 480. A string without ';' fails on wh[1].
   */
  public ImageMediaExtensionElement(String attr, String uri) {
    super(TYPE, attr, uri);
    String[] wh = attr.split(";");
    this.mWidth = Integer.valueOf(wh[0]);
    this.mHeight = Integer.valueOf(wh[1]);
  }

  @Override
  public String getElementName() {
    return ELEMENT;
  }

  public int getHeight() {
    return this.mHeight;
  }

  public int getWidth() {
    return this.mWidth;
  }

  /**
   * For width 640 and height 480 this writes an image element in the urn:ntes:pigeon namespace
   * with height="480" width="640", containing mContent as its text.
   */
  @Override
  public CharSequence toXML() {
    XmlStringBuilder builder = new XmlStringBuilder();
    builder.halfOpenElement("image").xmlnsAttribute("urn:ntes:pigeon").attribute("height", mHeight)
        .attribute("width", mWidth).rightAngleBracket();
    builder.append(this.mContent);
    builder.closeElement("image");
    return builder;
  }
}
