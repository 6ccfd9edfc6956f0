package unnamed;

/**
 * File name helpers.
 */
public class FileNameUtils {
    /** The text after the last dot, e.g. "jpg" for "a.b.jpg"; "" when the name has no dot. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        if (dot < 0 || dot < slash) {
            return "";
        }
        return fileName.substring(dot + 1);
    }
}
