package unnamed;

public class StringUtils {

    /**
     * True for null and for a string of length 0; whitespace counts as content.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
