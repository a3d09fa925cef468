/*
 * Parses the message version extension into a DefaultExtensionElement whose single value is the
 * element's text.
 */
package packet.parser;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import text.codec.StringDecoder;

/**
 * A provider for the message version extension element.
 *
 */
public class VersionElementProvider extends ExtensionElementProvider {

    public static final String NAMESPACE = "version";

    public static final String ELEMENT_NAME = "urn:ntes:msgver";

    public static final String VERSION_NAME = "version";

    @Override
    public Element parse(XmlPullParser parser, int depth) throws XmlPullParserException, IOException, SmackException {
        return parseVersion(parser, depth);
    }

    public DefaultExtensionElement parseVersion(XmlPullParser parser, int depth) throws XmlPullParserException,
            IOException, SmackException {
        DefaultExtensionElement version = null;
        // Only the first event after the start tag is checked. If it is not text, for example in
        // an empty element, null is returned.
        int eventType = parser.next();
        if (eventType == XmlPullParser.TEXT) {
            String num = parser.getText();
            version = new DefaultExtensionElement(StringDecoder.decode(""), StringDecoder.decode(""));
            // The text is stored as a plain string, with no numeric parsing.
            version.setValue(StringDecoder.decode(""), num);
        }
        return version;
    }

}
