package constant;

import text.codec.StringDecoder;

/** Values the pay window's requests carry. */
public class Constants {

    /** The value a page's home request gives its second default param; hidden like the name it goes under. */
    public static final String DEFAULT_PARAM = StringDecoder.decode("");
}
