/*
 * Immutable key and label paired with a token string that is kept whole and split only when read.
 */
package model;

import text.codec.StringDecoder;

public class NamedTokens {

    private final String key;
    private final String tokens;
    private final String label;

    public NamedTokens(String key, String tokens, String label) {
        this.key = key;
        this.tokens = tokens;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public String[] getTokens() {
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty parts; a new array is built on every call.
        return tokens.split(StringDecoder.decode(""));
    }

    public String getLabel() {
        return label;
    }
}
