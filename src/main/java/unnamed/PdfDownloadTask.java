/*
 * Background task that downloads the current file into a local temporary file for preview.
 * onPreExecute shows the loading status. The background step recreates the temp file and queues a
 * WebDAV transfer with a DownloadCallback, which later shows or reports the result. The post step
 * handles only a failure to queue and the cancelled flag.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;

import com.telvetor.zdrive.NASFileInfoActivity;

import java.io.File;

public class PdfDownloadTask extends AsyncTask {
    final NASFileInfoActivity activity;
    final String url;
    final String fileName;
    final String tempFileName;
    final String directory;
    boolean cancelled = false;

    public PdfDownloadTask(NASFileInfoActivity activity, String url) {
        super();
        this.activity = activity;
        this.url = url;
        // Holds the activity's file extension, so for "pdf" tempFileName becomes "temp.pdf".
        this.fileName = NASFileInfoActivity.getFileExtensionStatic(activity);
        this.tempFileName = "temp." + this.fileName;
        this.directory = NASFileInfoActivity.getTempDirectory();

        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    protected Boolean downloadFile(String... args) {
        try {
            // The directory is joined without a separator, so it must end with one; every run
            // reuses the same path and replaces the previous temp file.
            String filePath = this.directory + this.tempFileName;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            WebDavLocation webDavLocation = new WebDavLocation(activity.deviceId, this.url);
            LocalUri localUri = new LocalUri(Uri.fromFile(file));
            TransferRequest request = new TransferRequest(webDavLocation, localUri);
            // The download's outcome arrives later through DownloadCallback, not through this
            // method's return value.
            NASFileInfoActivity.getMediaManager(activity).enqueue(request, new DownloadCallback(this, file));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Returns false when an exception prevented the transfer from being enqueued.
        return true;
    }

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);

        // When the transfer could not be started, this task hides loading itself and reports it.
        if (Boolean.FALSE.equals(result)) {
            NASFileInfoActivity.hideLoadingStatic(activity);
            activity.showErrorMessage(ErrorCode.WEBDAV_UNKNOWN_ERROR);
        }

        // When cancelled, this task hides loading itself and restarts with login.
        if (cancelled) {
            NASFileInfoActivity.hideLoadingStatic(activity);
            activity.restartWithLogin();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Loading is hidden again by DownloadCallback.show, PreviewDownloadErrorRunnable or
        // handleResult.
        NASFileInfoActivity.showLoadingStatic(activity);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return downloadFile((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((Boolean) object);
    }
}
