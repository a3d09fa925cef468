package packet;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Stanza;

import text.codec.StringDecoder;

/**
 * A sync request carrying a version and, optionally, a list of stanzas.
 *
 */
public class SyncRequest extends IQ {

    /**
     * iq namespace.
     */
    public static final String NAMESPACE = "";

    public static final String ELEMENT = "";

    private static final String EMPTY_VALUE = "";

    private List<Stanza> stanzas;

    private final String version;

    /**
     * Creates a get request for the given version.
     *
     */
    public SyncRequest(String version) {
        super(StringDecoder.decode(""), StringDecoder.decode(""));
        this.setType(Type.get);
        this.version = version;
    }

    /**
     * Creates a request holding the given stanzas and version.
     *
     */
    public SyncRequest(List<Stanza> stanzas, String version) {
        super(StringDecoder.decode(""), StringDecoder.decode(""));
        this.stanzas = stanzas;
        this.version = version;
    }

    public List<Stanza> getStanzas() {
        return stanzas;
    }

    public String getVersion() {
        return version;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        xml.attribute(StringDecoder.decode(""), version);
        xml.setEmptyElement();
        return xml;
    }

}
