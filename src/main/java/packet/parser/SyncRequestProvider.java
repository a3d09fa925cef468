/*
 * Parses a sync IQ into a SyncRequest. The version attribute is read from the opening element.
 * Message and presence children are then parsed with Smack's parser utilities until the IQ's own
 * end tag, and other children are stepped over.
 */
package packet.parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import text.codec.StringDecoder;
import packet.SyncRequest;

/**
 * A provider for {@link SyncRequest} IQs.
 *
 */
public class SyncRequestProvider extends IQProvider {

    @Override
    public Element parse(XmlPullParser parser, int depth) throws XmlPullParserException, IOException, SmackException {
        return parseSyncRequest(parser, depth);
    }

    public SyncRequest parseSyncRequest(XmlPullParser parser, int depth) throws XmlPullParserException, IOException,
            SmackException {
        List<Stanza> stanzas = new ArrayList<Stanza>();
        // Read before the parser moves on, while it still sits on the IQ's start tag. It is null
        // if the attribute is absent.
        String version = parser.getAttributeValue("", StringDecoder.decode(""));
        while (true) {
            boolean done = false;
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    // Child tags with other names are not parsed. Their events pass through the
                    // loop one at a time.
                    if (tag.equals(StringDecoder.decode(""))) {
                        Message message = PacketParserUtils.parseMessage(parser);
                        stanzas.add(message);
                    } else if (tag.equals(StringDecoder.decode(""))) {
                        Presence presence = PacketParserUtils.parsePresence(parser);
                        stanzas.add(presence);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only an end tag back at the starting depth ends the loop. End tags of nested
                    // elements keep it running.
                    if (parser.getDepth() == depth) {
                        done = true;
                    }
                    break;
            }
            if (done) {
                break;
            }
        }
        // This constructor sets no type, unlike the version-only constructor, which sets get.
        return new SyncRequest(stanzas, version);
    }
}
