/*
 * Parses an image media element into an ImageMediaExtensionElement from its width and height
 * attributes and its text URI. It returns null when any of the three is missing.
 */
package com.netease.pigeon.media.provider;

import com.netease.pigeon.media.extensionelement.ImageMediaExtensionElement;

import java.io.IOException;

import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImageMediaProvider extends ExtensionElementProvider<ImageMediaExtensionElement> {

  @Override
  public ImageMediaExtensionElement parse(XmlPullParser p, int d) throws IOException, XmlPullParserException {
    ImageMediaExtensionElement element = null;
    String width = p.getAttributeValue("", "width");
    String height = p.getAttributeValue("", "height");
    String content = null;
    // Only the event right after the start tag is checked. An empty image element yields END_TAG,
    // so content stays null and the method returns null.
    if (p.next() == XmlPullParser.TEXT) {
      content = p.getText();
    }
    if (width != null && height != null && content != null) {
      // The string constructor parses width and height with Integer.valueOf, so non-numeric
      // attributes throw NumberFormatException here.
      element = new ImageMediaExtensionElement(width, height, content);
    }
    return element;
  }
}
