/*
 * Parses the payload of a msgver query IQ into a MessageVersionQuery. The result holds the query's
 * version attribute and every message and presence child stanza, in document order. parse
 * delegates to parseQuery, which starts with the parser on the query's start tag and reads events
 * until the end tag at initialDepth.
 */
package com.netease.pigeon.version.query;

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

import com.netease.pigeon.version.iq.MessageVersionQuery;

public class MessageVersionQueryProvider extends IQProvider {

    public MessageVersionQuery parseQuery(XmlPullParser parser, int initialDepth) throws IOException, SmackException, XmlPullParserException {
        List<Stanza> stanzas = new ArrayList<Stanza>();
        // Read before the parser advances, while it still sits on the query start tag.
        // XmlPullParser gives null when the attribute is absent.
        String version = parser.getAttributeValue("", "version");

        while (true) {
            // Start tags other than message or presence are stepped over without being parsed.
            // Text and other event types fall through without effect.
            switch (parser.next()) {
                case XmlPullParser.START_TAG:
                    switch (parser.getName()) {
                        case "message":
                            // PacketParserUtils consumes the whole message element, so the loop
                            // resumes after its end tag and the stanza's inner tags never reach
                            // this switch.
                            Message message = PacketParserUtils.parseMessage(parser);
                            stanzas.add(message);
                            break;
                        case "presence":
                            Presence presence = PacketParserUtils.parsePresence(parser);
                            stanzas.add(presence);
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // End tags of nested elements sit deeper than initialDepth and are passed
                    // over. Only the query's own end tag ends the loop.
                    if (parser.getDepth() == initialDepth) {
                        return new MessageVersionQuery(stanzas, version);
                    }
                    break;
            }
        }
    }

    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws IOException, SmackException, XmlPullParserException {
        return parseQuery(parser, initialDepth);
    }
}
