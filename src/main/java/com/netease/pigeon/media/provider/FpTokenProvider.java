/*
 * Turns an fp_token reply into an FpTokenIQ result. It walks parser events, reading the token
 * element's attributes and text. It builds the IQ when the element it started in closes.
 */
package com.netease.pigeon.media.provider;

import java.io.IOException;

import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.netease.pigeon.media.iq.FpTokenIQ;

public class FpTokenProvider extends IQProvider<FpTokenIQ> {

  @Override
  public FpTokenIQ parse(XmlPullParser p, int d) throws IOException, XmlPullParserException {
    FpTokenIQ iq = null;
    String token = null;
    String product = null;
    boolean isDev = false;
    while (true) {
      switch (p.next()) {
        case XmlPullParser.START_TAG:
          // Case-insensitive, so "TOKEN" also matches. Only is_dev equal to "1" sets the dev flag;
          // a missing or other value leaves it false.
          if ("token".equalsIgnoreCase(p.getName())) {
            product = p.getAttributeValue("", "product");
            String dev = p.getAttributeValue("", "is_dev");
            if ("1".equalsIgnoreCase(dev)) {
              isDev = true;
            } else {
              isDev = false;
            }
            // This advances the parser one event. If the token element is empty, the next event is
            // its end tag and token stays null.
            if (p.next() == XmlPullParser.TEXT) {
              token = p.getText();
            }
          }
          break;
        case XmlPullParser.END_TAG:
          // Closing tags of nested elements are deeper than d and are skipped. Only the end at
          // depth d creates the result and ends the loop.
          if (p.getDepth() == d) {
            iq = new FpTokenIQ(token, product, isDev);
          }
          break;
        default:
          break;
      }
      if (iq != null) {
        break;
      }
    }
    return iq;
  }
}
