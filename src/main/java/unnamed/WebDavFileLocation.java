/*
 * WebDAV location of a file filed by year and month, with its path built as
 * /webdav/year/month/fileName; equality and hashing use the device id, year, month and file name.
 */
package unnamed;

import java.util.Objects;

public class WebDavFileLocation extends WebDavLocation {
    public final String year;
    public final String month;
    public final String fileName;
    public final String serverUrl;

    public WebDavFileLocation(String deviceId, String year, String month, String fileName) {
        super(deviceId, "/webdav/" + year + "/" + month + "/" + fileName);
        // serverUrl holds the device id passed in, not a URL.
        this.serverUrl = deviceId;
        this.year = year;
        this.month = month;
        this.fileName = fileName;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj instanceof WebDavFileLocation) {
            WebDavFileLocation compare = (WebDavFileLocation) obj;
            // Superclass fields are not compared; hashCode uses the same four values, so equal
            // objects hash alike.
            if (this.serverUrl.equals(compare.serverUrl) &&
                    this.year.equals(compare.year) &&
                    this.month.equals(compare.month) &&
                    this.fileName.equals(compare.fileName)) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(serverUrl, year, month, fileName);
    }
}
