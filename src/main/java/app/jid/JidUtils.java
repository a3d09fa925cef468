/*
 * Splits, builds, escapes and unescapes JID strings of the form local@domain/resource using plain
 * index arithmetic on the first '@' and first '/', without validating the input. The part getters
 * feed isFullJid and isBareJid, and buildJid joins the parts back together for well-formed input.
 * escapeNode and unescapeNode translate node characters to and from escape sequences. Each keeps
 * its results in its own static 100-entry LRU cache keyed by the input string, so a repeated
 * string skips the character scan.
 */
package app.jid;

import org.jxmpp.util.cache.LruCache;

import text.codec.StringDecoder;

public class JidUtils {

    private static final LruCache<String, String> escapeCache = new LruCache<>(100);
    private static final LruCache<String, String> unescapeCache = new LruCache<>(100);

    /**
     * Returns the text before the first '@' (char 64) only when '@' is not at index 0 and no '/'
     * (char 47) comes before it; otherwise it returns "". Example: "user@host/res" gives "user",
     * while "host/a@b" gives "" because the slash at 4 precedes the '@' at 6.
     */
    public static String getLocalPart(String jid) {
        String localPart = "";
        int atIndex = jid.indexOf(64);
        if (atIndex > 0) {
            int slashIndex = jid.indexOf(47);
            if (slashIndex < 0 || slashIndex >= atIndex) {
                localPart = jid.substring(0, atIndex);
            }
        }

        return localPart;
    }

    /**
     * With a slash after '@', the domain lies between the two. With a slash but no '@' (atIndex
     * -1), or with '@' only after the slash, it is everything before the slash. With no slash it
     * is everything after '@', or the whole string when there is no '@'. Examples: "user@host/res"
     * and "host/res" both give "host", and "user@host" gives "host".
     */
    public static String getDomainPart(String jid) {
        String domainPart = "";
        int atIndex = jid.indexOf(64);
        if (atIndex + 1 > jid.length()) {
            return "";
        } else {
            int slashIndex = jid.indexOf(47);
            if (slashIndex > 0) {
                if (slashIndex > atIndex) {
                    domainPart = jid.substring(atIndex + 1, slashIndex);
                } else {
                    domainPart = jid.substring(0, slashIndex);
                }
            } else {
                domainPart = jid.substring(atIndex + 1);
            }

            return domainPart;
        }
    }

    /**
     * Returns everything after the first '/', so "a@b/c/d" gives "c/d"; without a slash the result
     * is "".
     */
    public static String getResourcePart(String jid) {
        String resourcePart = "";
        int slashIndex = jid.indexOf(47);
        if (slashIndex + 1 <= jid.length() && slashIndex >= 0) {
            resourcePart = jid.substring(slashIndex + 1);
        }

        return resourcePart;
    }

    /**
     * Use {@link #getBareJidPart(String)} instead.
     */
    @Deprecated
    public static String getBareJid(String jid) {
        return getBareJidPart(jid);
    }

    /**
     * Cuts at the first '/', so "user@host/res" gives "user@host". A string without a slash is
     * returned as the same instance, and a leading slash yields "".
     */
    public static String getBareJidPart(String jid) {
        String bareJid = jid;
        int slashIndex = jid.indexOf(47);
        if (slashIndex >= 0) {
            if (slashIndex == 0) {
                bareJid = "";
            } else {
                bareJid = jid.substring(0, slashIndex);
            }
        }

        return bareJid;
    }

    /**
     * Both checks need a non-empty local part and domain part, so a domain-only string such as
     * "host" counts as neither full nor bare.
     */
    public static boolean isFullJid(String jid) {
        return getLocalPart(jid).length() > 0 && getDomainPart(jid).length() > 0 && getResourcePart(jid).length() > 0;
    }

    public static boolean isBareJid(String jid) {
        return getLocalPart(jid).length() > 0 && getDomainPart(jid).length() > 0 && getResourcePart(jid).length() == 0;
    }

    /**
     * Returns null for null. Otherwise each character listed in the switch, and every whitespace
     * character, is replaced by its escape sequence; all other characters are copied, and the
     * result is cached under the original string.
     */
    public static String escapeNode(String node) {
        if (node == null) {
            return null;
        } else {
            String escaped = escapeCache.get(node);
            if (escaped == null) {
                // The extra 8 is only a starting capacity; the builder grows when many characters
                // need escaping.
                StringBuilder builder = new StringBuilder(node.length() + 8);
                int length = node.length();

                for (int i = 0; i < length; ++i) {
                    char c = node.charAt(i);
                    switch (c) {
                    case '\"':
                        builder.append(StringDecoder.decode(""));
                        break;
                    case '&':
                        builder.append(StringDecoder.decode(""));
                        break;
                    case '\'':
                        builder.append(StringDecoder.decode(""));
                        break;
                    case '/':
                        builder.append(StringDecoder.decode(""));
                        break;
                    case ':':
                        builder.append(StringDecoder.decode(""));
                        break;
                    case '<':
                        builder.append(StringDecoder.decode(""));
                        break;
                    case '>':
                        builder.append(StringDecoder.decode(""));
                        break;
                    case '@':
                        builder.append(StringDecoder.decode(""));
                        break;
                    case '\\':
                        builder.append(StringDecoder.decode(""));
                        break;
                    default:
                        if (Character.isWhitespace(c)) {
                            builder.append(StringDecoder.decode(""));
                        } else {
                            builder.append(c);
                        }
                    }
                }

                escaped = builder.toString();
                escapeCache.put(node, escaped);
            }

            return escaped;
        }
    }

    /**
     * A backslash (char 92) followed by two recognised characters is replaced by a single
     * character and both are skipped. Any other backslash, including one with fewer than two
     * characters after it, is copied as it is. Only lowercase hex letters match, so "john\20doe"
     * becomes "john doe" but "a\2Fb" stays unchanged.
     */
    public static String unescapeNode(String node) {
        if (node == null) {
            return null;
        } else {
            String unescaped = unescapeCache.get(node);
            if (unescaped == null) {
                char[] chars = node.toCharArray();
                StringBuilder builder = new StringBuilder(chars.length);
                int length = chars.length;

                for (int i = 0; i < length; ++i) {
                    char c = node.charAt(i);
                    if (c == 92 && i + 2 < length) {
                        char first = chars[i + 1];
                        char second = chars[i + 2];
                        switch (first) {
                        case '2':
                            switch (second) {
                            case '0':
                                builder.append(' ');
                                i += 2;
                                continue;
                            case '2':
                                builder.append('\"');
                                i += 2;
                                continue;
                            case '6':
                                builder.append('&');
                                i += 2;
                                continue;
                            case '7':
                                builder.append('\'');
                                i += 2;
                                continue;
                            case 'f':
                                builder.append('/');
                                i += 2;
                                continue;
                            }
                            // Reached when the second character is not recognised: the outer
                            // switch ends and the backslash is appended literally below, whereas
                            // each matched case uses continue to skip that append.
                            break;
                        case '3':
                            switch (second) {
                            case 'a':
                                builder.append(':');
                                i += 2;
                                continue;
                            case 'c':
                                builder.append('<');
                                i += 2;
                                continue;
                            case 'e':
                                builder.append('>');
                                i += 2;
                                continue;
                            }
                            break;
                        case '4':
                            // 48 is '0' and 99 on the later branch is 'c', so these branches match
                            // the pairs "40" and "5c".
                            if (second == 48) {
                                builder.append(StringDecoder.decode(""));
                                i += 2;
                                continue;
                            }
                            break;
                        case '5':
                            if (second == 99) {
                                builder.append(StringDecoder.decode(""));
                                i += 2;
                                continue;
                            }
                            break;
                        }
                    }

                    builder.append(c);
                }

                unescaped = builder.toString();
                unescapeCache.put(node, unescaped);
            }

            return unescaped;
        }
    }


    public static String buildJid(CharSequence localPart, CharSequence domain) {
        // A null domain fails at toString() with a NullPointerException here, so the
        // IllegalArgumentException check is reached only through the String overloads.
        return buildJid(localPart != null ? localPart.toString() : null, domain.toString());
    }

    public static String buildJid(String localPart, String domain) {
        return buildJid(localPart, domain, null);
    }

    public static String buildJid(CharSequence localPart, CharSequence domain, CharSequence resource) {
        return buildJid(localPart != null ? localPart.toString() : null, domain.toString(),
                        resource != null ? resource.toString() : null);
    }

    /**
     * A null or empty local part drops the '@', and a null or empty resource drops the '/'. So
     * ("user","host","res") gives "user@host/res" and (null,"host","") gives "host". The +2
     * capacity covers the two separators.
     */
    public static String buildJid(String localPart, String domain, String resource) {
        if (domain == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else {
            int localLength = localPart != null ? localPart.length() : 0;
            int domainLength = domain.length();
            int resourceLength = resource != null ? resource.length() : 0;
            StringBuilder builder = new StringBuilder(domainLength + localLength + resourceLength + 2);
            if (localLength > 0) {
                builder.append(localPart).append('@');
            }

            builder.append(domain);
            if (resourceLength > 0) {
                builder.append('/').append(resource);
            }

            return builder.toString();
        }
    }

    /**
     * Joins the two strings with one tab between them; a null argument appears as "null" through
     * string concatenation.
     */
    public static String joinTabbed(String first, String second) {
        return first + "\t" + second;
    }
}
