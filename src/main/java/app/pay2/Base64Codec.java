package app.pay2;

/** The kinds of answer a pay response gives, by the name it sends. */
public enum Base64Codec {
    SUCCESS, WAITING, PROCESSING, AUTH_EXPIRED, FAILED;

    /** The kind named (case aside); FAILED for a name it does not know. */
    public static Base64Codec fromString(String name) {
        for (Base64Codec code : values()) {
            if (code.name().equalsIgnoreCase(name)) {
                return code;
            }
        }
        return FAILED;
    }
}
