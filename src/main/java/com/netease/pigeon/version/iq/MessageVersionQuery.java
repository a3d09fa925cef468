/*
 * An IQ in the urn:ntes:msgver namespace whose child is an empty query element carrying the
 * version as its ver attribute. The one-argument constructor builds an outgoing get request.
 * MessageVersionQueryProvider uses the two-argument constructor to wrap the message and presence
 * stanzas parsed from an incoming query, together with its version.
 */
package com.netease.pigeon.version.iq;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

public class MessageVersionQuery extends IQ {

    public static final String NAMESPACE = "urn:ntes:msgver";
    private final String version;
    private List<Stanza> stanzas;

    public MessageVersionQuery(String version) {
        super("query", NAMESPACE);
        setType(Type.get);
        this.version = version;
    }

    /**
     * Leaves the type as the IQ base class sets it. Instances built by the other constructor keep
     * stanzas null.
     */
    public MessageVersionQuery(List<Stanza> stanzas, String version) {
        super("query", NAMESPACE);
        this.stanzas = stanzas;
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public List<Stanza> getStanzas() {
        return stanzas;
    }

    /**
     * Only the version is written; the stanzas list is never serialized, so it only carries parsed
     * data.
     */
    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute("ver", version);
        xml.setEmptyElement();
        return xml;
    }
}
