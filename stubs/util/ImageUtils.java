// Stand-in for Glide's Util: size checks and its hex table.
package util;

public final class ImageUtils {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    /** Both sides > 0, or Integer.MIN_VALUE (the original size). */
    public static boolean isValidSize(int width, int height) {
        return (width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE);
    }
}
