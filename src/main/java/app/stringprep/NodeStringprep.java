/*
 * Registers itself through XmppStringPrepUtil as the jxmpp stringprep implementation. Local and
 * domain parts are lower-cased with Locale.US, and resources pass through unchanged. The single
 * instance is created lazily on first use.
 */
package app.stringprep;

import java.util.Locale;

import org.jxmpp.stringprep.XmppStringPrepUtil;
import org.jxmpp.stringprep.XmppStringprep;
import org.jxmpp.stringprep.XmppStringprepException;

import text.codec.StringDecoder;

public class NodeStringprep implements XmppStringprep {

    private static NodeStringprep instance;

    private static final char[] prohibitedChars = new char[] {};

    public static void install() {
        XmppStringPrepUtil.setXmppStringprep(getInstance());
    }

    public static NodeStringprep getInstance() {
        if (instance == null) {
            instance = new NodeStringprep();
        }

        return instance;
    }

    private NodeStringprep() {
    }

    @Override
    public String localprep(String input) throws XmppStringprepException {
        // Locale.US keeps lowercasing independent of the device locale; in Turkish, for example,
        // 'I' would otherwise not map to 'i'.
        String prepared = toLowerCase(input);
        char[] chars = prepared.toCharArray();
        char[] charsToCheck = chars;
        int charCount = chars.length;

        for (int i = 0; i < charCount; ++i) {
            char current = charsToCheck[i];
            char[] prohibited = prohibitedChars;
            int prohibitedCount = prohibitedChars.length;

            // Every character is compared with each entry of prohibitedChars, and the first match
            // throws with the prepared string.
            for (int j = 0; j < prohibitedCount; ++j) {
                char prohibitedChar = prohibited[j];
                if (current == prohibitedChar) {
                    throw new XmppStringprepException(prepared,
                                                      StringDecoder.decode("") + prohibitedChar + StringDecoder.decode(""));
                }
            }
        }

        return prepared;
    }

    @Override
    public String domainprep(String input) throws XmppStringprepException {
        return toLowerCase(input);
    }

    @Override
    public String resourceprep(String input) throws XmppStringprepException {
        // Resources keep their case and content.
        return input;
    }

    private static String toLowerCase(String input) {
        return input.toLowerCase(Locale.US);
    }
}
