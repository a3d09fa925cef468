/*
 * Turns an extension element whose body is plain text into a DefaultExtensionElement named version
 * in the msgver namespace, storing that text under the key version. parse delegates straight to
 * parseVersion.
 */
package com.netease.pigeon.version.query;

import java.io.IOException;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.netease.pigeon.version.iq.MessageVersionQuery;

public class MessageVersionExtensionProvider extends ExtensionElementProvider {

    /**
     * Reads exactly one event after the start tag. If that event is not text, for example on an
     * empty element, null is returned. On success the parser stops just after the text, before the
     * end tag.
     */
    public DefaultExtensionElement parseVersion(XmlPullParser parser, int initialDepth) throws IOException, XmlPullParserException {
        DefaultExtensionElement element = null;
        if (parser.next() == XmlPullParser.TEXT) {
            String version = parser.getText();
            element = new DefaultExtensionElement("version", MessageVersionQuery.NAMESPACE);
            element.setValue("version", version);
        }
        return element;
    }

    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws IOException, XmlPullParserException {
        return parseVersion(parser, initialDepth);
    }
}
