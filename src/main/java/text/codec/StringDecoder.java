package text.codec;

/**
 * The one helper behind the code's hidden strings: the literals were blanked, and this hands each
 * argument back as it is. Nothing is decoded.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String text) {
        return text;
    }
}
