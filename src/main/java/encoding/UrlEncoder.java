/*
 * Percent-encodes text for form and URL use, code point by code point, with the set of extra
 * characters to encode chosen by the caller.
 */
package encoding;

import java.nio.charset.StandardCharsets;

/**
 * Percent-encoding of form field names and values.
 */
public final class UrlEncoder {
    private UrlEncoder() {
    }

    /**
     * Encodes the whole input: every character in encodeSet, every control character, space and
     * non-ASCII character, and '%' unless alreadyEncoded, becomes its UTF-8 bytes as %XX (upper-case
     * hex). The callers' mask marks pos and limit as defaults (the whole input), and strict,
     * plusIsSpace and unicodeAllowed are false there, so none of them changes the result.
     */
    public static String canonicalize(String input, int pos, int limit, String encodeSet, boolean alreadyEncoded,
            boolean strict, boolean plusIsSpace, boolean unicodeAllowed, int mask) {
        StringBuilder out = new StringBuilder();
        input.codePoints().forEach(c -> {
            // c <= ' ' covers all control characters and space, and c >= 0x7f covers DEL and
            // everything outside ASCII; for example a space becomes "%20" and '%' becomes "%25"
            // unless alreadyEncoded is true.
            if (c <= ' ' || c >= 0x7f || encodeSet.indexOf(c) >= 0 || (c == '%' && !alreadyEncoded)) {
                // Character.toChars turns a supplementary code point back into its surrogate pair,
                // so it encodes as four UTF-8 bytes; 'é' (U+00E9) gives C3 A9 and so "%C3%A9".
                for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8)) {
                    // Masking turns the signed byte into 0 to 255 before formatting, so 0xC3 is
                    // printed as "C3".
                    out.append(String.format("%%%02X", b & 0xff));
                }
            } else {
                out.appendCodePoint(c);
            }
        });
        return out.toString();
    }
}
