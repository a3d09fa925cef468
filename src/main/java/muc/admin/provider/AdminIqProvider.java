/*
 * Rebuilds an AdminIq from an incoming XML stream by pulling events until a closing tag ends the
 * loop. Attributes are captured when an item start tag is seen, and they become an Item only at
 * the matching end tag. Between those two events the values live in local variables.
 */
package muc.admin.provider;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.muc.MUCAffiliation;
import org.jivesoftware.smackx.muc.MUCRole;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import text.codec.StringDecoder;
import muc.admin.AdminIq;

/**
 * Extracts an AdminIq out of an xml stream.
 */
public class AdminIqProvider extends IQProvider {

    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parseAdminIq(parser, initialDepth);
    }

    /**
     * Parses the next admin iq from the parser's stream.
     * @param parser the parser
     * @param initialDepth the initial depth
     * @return an admin iq holding the found items
     * @throws XmlPullParserException thrown if parser encountered trouble
     * @throws IOException thrown on io errors
     */
    public AdminIq parseAdminIq(XmlPullParser parser, int initialDepth)
                    throws XmlPullParserException, IOException {
        AdminIq adminIq = new AdminIq();

        boolean done = false;

        String jid = "";
        String nick = "";
        String affiliation = "";
        String role = "";
        // Each matching start tag overwrites all five values, so the attributes of one item never
        // carry into the next.
        String presentAttr = "";

        while (!done) {
            int eventType = parser.next();

            if (eventType == XmlPullParser.START_TAG
                            && StringDecoder.decode("").equals(parser.getName())) {
                // getAttributeValue returns null for an absent attribute, so each of these may end
                // up null.
                jid = parser.getAttributeValue("", StringDecoder.decode(""));
                nick = parser.getAttributeValue("", StringDecoder.decode(""));
                affiliation = parser.getAttributeValue("", StringDecoder.decode(""));
                role = parser.getAttributeValue("", StringDecoder.decode(""));
                presentAttr = parser.getAttributeValue("", StringDecoder.decode(""));
            }
            else if (eventType == XmlPullParser.END_TAG
                            && StringDecoder.decode("").equals(parser.getName())) {
                AdminIq.Item item = new AdminIq.Item(jid);
                // nick is set even when null; toXml then omits it.
                item.setNick(nick);

                // An absent affiliation or role leaves the item's field null rather than calling
                // fromString.
                if (affiliation != null) {
                    item.setAffiliation(MUCAffiliation.fromString(affiliation));
                }

                if (role != null) {
                    item.setRole(MUCRole.fromString(role));
                }

                // Only the attribute's presence counts: any value, even an empty one, marks the
                // item present.
                if (presentAttr != null) {
                    item.markPresent();
                }

                adminIq.addItem(item);

            } else if (eventType == XmlPullParser.END_TAG
                            && StringDecoder.decode("").equals(parser.getName())) {
                // Setting done is the loop's only exit, and the item branch above is tested first
                // for end tags.
                done = true;
            }
        }

        return adminIq;
    }

}
