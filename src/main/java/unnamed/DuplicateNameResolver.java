/*
 * Picks a free name for a new folder or file from the entries already in a listing. Both methods
 * collect the serials used by entries named like the base name or the base name plus "(n)",
 * counting the bare name as serial 0. They then take the lowest serial missing from the run that
 * starts at 0. The result carries that serial as "(n)", or is the bare name when serial 0 is free.
 */
package unnamed;

import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DuplicateNameResolver {


    /**
     * folderPath must end with a trailing separator, which is dropped; items that are not
     * ComponentResponse are ignored. Returns only the folder name, not the full path.
     */
    public static String resolveFolderName(List<?> folderList, String folderPath) {


        LogUtil.logDebug("folder path:" + folderPath);
        Pattern postfixPattern = Pattern.compile("^(\\((\\d+)\\))?$");
        String folderPathWithoutTrailingSlash = folderPath.substring(0, folderPath.length() - 1);
        LogUtil.logDebug("folderPathWithoutTrailingSlash:" + folderPathWithoutTrailingSlash);
        String folderName = folderPathWithoutTrailingSlash.substring(folderPathWithoutTrailingSlash.lastIndexOf("/") + 1,
                folderPathWithoutTrailingSlash.length());

        LogUtil.logDebug("folder name:" + folderName);

        TreeSet<Integer> serialSet = new TreeSet<Integer>();
        for (Object childObject : folderList) {
            if (childObject instanceof ComponentResponse) {
                ComponentResponse child = (ComponentResponse) childObject;
                String tempPath = child.getPath();
                LogUtil.logDebug("test path: " + tempPath);
                if (tempPath.startsWith(folderPathWithoutTrailingSlash)) {
                    LogUtil.logDebug("start with path: " + tempPath);
                    // Each child path is expected to end with "/" as well; the prefix and that
                    // last character are removed. Against "/a/New", "/a/New(3)/" leaves "(3)",
                    // while "/a/Newer/" leaves "er", which the pattern rejects.
                    String postfix = tempPath.substring(folderPathWithoutTrailingSlash.length(), tempPath.length() - 1);
                    LogUtil.logDebug("postfix path: " + postfix);
                    Matcher matcher = postfixPattern.matcher(postfix);

                    if (matcher.find()) {
                        LogUtil.logDebug("matched path: " + tempPath);
                        String serialText = matcher.group(2);
                        LogUtil.logDebug("matched serial: " + serialText);
                        // An explicit "(0)" is ignored; a bare match with no "(n)" adds serial 0.
                        if (!("0".equals(serialText))) {
                            serialSet.add(serialText == null ? 0 : Integer.parseInt(serialText));
                        }
                    }
                }
            }
        }

        // Walks the sorted serials while each is exactly one above the previous. With {0, 1, 3}, 0
        // and 1 continue the run and 3 breaks it, so the serial is 2 and the name is "New(2)". An
        // empty set leaves -1, which gives serial 0 and the bare name.
        int prevSerial = -1;
        for (Integer serial : serialSet) {
            LogUtil.logDebug("see serial: " + serial + " prev:" + prevSerial);
            if (1 != (serial - prevSerial)) {
                break;
            }
            prevSerial = serial;
        }

        int returnSerial = prevSerial + 1;

        LogUtil.logDebug("return folder name:" + (returnSerial == 0 ? folderName : String.format("%s(%d)", folderName, returnSerial)));
        return returnSerial == 0 ? folderName : String.format("%s(%d)", folderName, returnSerial);
    }

    /**
     * Splits at the last dot in the final path segment; the extension keeps its dot and must come
     * right after any "(n)". Unlike the folder variant this returns a full path: with "/d/pic.jpg"
     * and "/d/pic(1).jpg" present, the serials are {0, 1} and the result is "/d/pic(2).jpg".
     */
    public static String resolveFileName(List<?> componentList, String originalFilePath) {
        LogUtil.logDebug("originalFilePath: " + originalFilePath);
        int lastDotIndex = originalFilePath.lastIndexOf(".");
        // No dot in the file name: the whole path is the stem, and the extension is "".
        if (-1 == lastDotIndex || lastDotIndex < originalFilePath.lastIndexOf("/")) {
            lastDotIndex = originalFilePath.length();
        }
        String filePathWithoutExtension = originalFilePath.substring(0, lastDotIndex);
        LogUtil.logDebug("filePathWithoutExtension: " + filePathWithoutExtension);

        String extension = originalFilePath.substring(lastDotIndex, originalFilePath.length());

        LogUtil.logDebug("extension:" + extension);
        // Only the leading dot of the extension is escaped. With no extension, the pattern accepts
        // just an empty postfix or "(n)".
        String regex = String.format("^(\\((\\d+)\\))?%s$", extension.startsWith(".") ? "\\" + extension : "");
        LogUtil.logDebug("regex:" + regex);
        Pattern postfixPattern = Pattern.compile(regex);

        TreeSet<Integer> serialSet = new TreeSet<Integer>();
        for (Object childObject : componentList) {
            if (childObject instanceof ComponentResponse) {
                ComponentResponse child = (ComponentResponse) childObject;
                String tempPath = child.getPath();
                LogUtil.logDebug("path:" + tempPath);
                if (tempPath.startsWith(filePathWithoutExtension)) {
                    String postFix = tempPath.substring(filePathWithoutExtension.length(), tempPath.length());
                    LogUtil.logDebug("postFix:" + postFix);
                    Matcher matcher = postfixPattern.matcher(postFix);
                    if (matcher.find()) {
                        String serialText = matcher.group(2);
                        LogUtil.logDebug("match:" + originalFilePath + " serial:" + serialText);
                        if (!("0".equals(serialText))) {
                            serialSet.add(serialText == null ? 0 : Integer.parseInt(serialText));
                        }
                    }
                }
            }
        }

        int prevSerial = -1;
        for (Integer serial : serialSet) {
            if (1 != (serial - prevSerial)) {
                break;
            }
            prevSerial = serial;
        }
        int returnSerial = prevSerial + 1;
        LogUtil.logDebug("return folder name:" + (returnSerial == 0 ? originalFilePath : String.format("%s(%d)%s", filePathWithoutExtension, returnSerial, extension)));
        return returnSerial == 0 ? originalFilePath : String.format("%s(%d)%s", filePathWithoutExtension, returnSerial, extension);
    }

}
