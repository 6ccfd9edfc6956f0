/*
 * Kinds of file told apart by the activity; DownloadCallback renders previews for PDF and TXT.
 */
package unnamed;

public enum FileType {
    IMAGE,
    VIDEO,
    AUDIO,
    PDF,
    TXT,
    OTHER
}
