/*
 * Models a MUC admin IQ as an ordered list of user items. Callers add Item objects, and when the
 * IQ is sent Smack calls getIQChildElementBuilder, which asks each item for its own empty element
 * through toXml. AdminIqProvider fills the same list when reading, and uses markPresent for a flag
 * that toXml never writes.
 */
package muc.admin;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.muc.MUCAffiliation;
import org.jivesoftware.smackx.muc.MUCRole;

import text.codec.StringDecoder;

/**
 * A MUC admin iq holding a list of items.
 */
public class AdminIq extends IQ {

    public static final String NAMESPACE =   "";
    public static final String ELEMENT =  "";

    /**
     * Keeps insertion order, which is the order items are written and read back.
     */
    private final List<Item> items = new LinkedList<Item>();

    public AdminIq() {
        // Passes the decoded child element name and namespace to IQ, which uses them to open the
        // child element.
        super(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Add an item to the list of items in this iq.
     * @param item the new item
     */
    public void addItem(Item item) {
        items.add(item);
    }

    /**
     * Return the list of added items in here.
     * @return the list of items
     */
    public List<Item> getItems() {
        // Read-only view of the live list: later addItem calls show through it, but callers cannot
        // add or remove through it.
        return Collections.unmodifiableList(items);
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
                    IQChildElementXmlStringBuilder iqBuilder) {
        // Closes the child element's start tag so the items can follow as nested elements; IQ adds
        // the closing tag after this returns.
        iqBuilder.rightAngleBracket();

        for (Item item : items) {
            iqBuilder.append(item.toXml());
        }

        return iqBuilder;
    }

    /**
     * Item inside an admin iq describing a user.
     */
    public static class Item {
        private String nick;
        private MUCAffiliation affiliation;
        private MUCRole role;

        private final String jid;
        /**
         * Starts false; only markPresent changes it, and nothing resets it.
         */
        private boolean present;

        public Item(String jid) {
            this.jid = jid;
            this.present = false;
        }

        public String getJid() {
            return jid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public MUCAffiliation getAffiliation() {
            return affiliation;
        }

        public void setAffiliation(MUCAffiliation affiliation) {
            this.affiliation = affiliation;
        }

        public MUCRole getRole() {
            return role;
        }

        public void setRole(MUCRole role) {
            this.role = role;
        }

        public boolean isPresent() {
            return present;
        }

        public void markPresent() {
            this.present = true;
        }

        public XmlStringBuilder toXml() {
            XmlStringBuilder builder = new XmlStringBuilder();
            builder.halfOpenElement(StringDecoder.decode("")).attribute(StringDecoder.decode(""), jid);
            // optAttribute leaves an attribute out when its value is null, so an item with only a
            // jid produces a single-attribute empty element.
            builder.optAttribute(StringDecoder.decode(""), nick);
            builder.optAttribute(StringDecoder.decode(""), getAffiliation());
            builder.optAttribute(StringDecoder.decode(""), getRole());
            builder.closeEmptyElement();
            return builder;
        }
    }
}
