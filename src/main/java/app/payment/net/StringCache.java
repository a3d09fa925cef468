/*
 * A fixed 512-slot table maps a hash of a char range to the last String built for that slot.
 * intern returns the stored String when its characters match the range, and otherwise builds a new
 * one and stores it there.
 */
package app.payment.net;

// Reuses String instances for char ranges whose content matches the entry in their hashed slot.
public final class StringCache {

    /**
     * The length must stay a power of two, because intern picks a slot by masking the hash with
     * length minus one.
     */
    private final String[] cache = new String[512];

    private static boolean matchesChars(String str, char[] chars, int offset, int length) {
        boolean result = false;
        if (str.length() == length) {
            result = true;
            for (int i = 0; i < length; i++) {
                if (chars[offset + i] != str.charAt(i)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public String intern(char[] chars, int offset, int length) {
        int hash = 0;
        for (int i = offset; i < offset + length; i++) {
            hash = hash * 31 + chars[i];
        }
        // The mask keeps only the low nine bits, so high bits are mixed down first. For example,
        // "ab" hashes to 97*31+98 = 3105; mixing gives 3105^218 = 3323, and 3323 & 511 = 251.
        hash ^= (hash >>> 20) ^ (hash >>> 12);
        hash ^= (hash >>> 7) ^ (hash >>> 4);
        int slot = hash & (cache.length - 1);
        String result = cache[slot];
        // A collision overwrites the slot, so two strings sharing a slot and used alternately each
        // get a new String every time. Results always match in content, not always in identity.
        if (result == null || !matchesChars(result, chars, offset, length)) {
            result = new String(chars, offset, length);
            cache[slot] = result;
        }
        return result;
    }

}
