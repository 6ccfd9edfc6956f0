/*
 * Receives the outcome of a queued preview download and shows the result on the UI thread. A
 * success posts show(), which hides the loading status, renders the local file in the PDF viewer
 * or, for text, as escaped HTML in a web view, and then hides the fallback layout. A failure turns
 * the exception text into an ErrorCode through the activity and posts PreviewDownloadErrorRunnable
 * to report it. The task supplies the activity, and the file is the local target the transfer
 * wrote.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.telvetor.zdrive.NASFileInfoActivity;

import java.io.File;
import java.io.IOException;

class DownloadCallback implements RequestCallback {
    final PdfDownloadTask task;
    final File file;

    DownloadCallback(PdfDownloadTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void onProgress(long requestId, long sent, long total) {
    }

    @Override
    public void onFailure(long requestId, Exception ex) {
        // Whatever the exception type, the same steps run: print it, map its text to an ErrorCode,
        // and report that code on the UI thread.
        if (ex instanceof IOException) {
            ex.printStackTrace();
            ErrorCode errorCode = task.activity.parseWebdavError(ex.toString());
            task.activity.runOnUiThread(new PreviewDownloadErrorRunnable(this, errorCode));
        } else {
            ex.printStackTrace();
            ErrorCode errorCode = task.activity.parseWebdavError(ex.toString());
            task.activity.runOnUiThread(new PreviewDownloadErrorRunnable(this, errorCode));
        }
    }

    @Override
    public void onSuccess(long requestId, Object result) {
        // Called on the job's thread: the viewers are views, fed on the UI thread.
        task.activity.runOnUiThread(new Runnable() { public void run() { show(); } });
    }

    void show() {
        NASFileInfoActivity.hideLoadingStatic(task.activity);

        // The file type stored on the activity picks the viewer; any type other than PDF or TXT
        // only gets the loading status and the fallback layout hidden.
        if (NASFileInfoActivity.getFileType(task.activity) == FileType.PDF) {
            NASFileInfoActivity.getPdfView(task.activity)
                    .a(new File(this.file.getAbsolutePath()))
                    .b(false)
                    .a(true)
                    .a();
        } else if (NASFileInfoActivity.getFileType(task.activity) == FileType.TXT) {
            final String baseUrl = "file://local" + file.getAbsolutePath();
            // The text is HTML-escaped so markup in the file shows literally, e.g. "<b>" becomes
            // "&lt;b&gt;".
            final String htmlStr = String.format("<html><body>%s</body></html>",
                    TextUtils.htmlEncode(String.valueOf(NASFileInfoActivity.readTextFile(task.activity, file.getAbsolutePath()))));
            NASFileInfoActivity.getWebView(task.activity).loadDataWithBaseURL("", htmlStr, "text/html", "UTF-8", "");
        }

        NASFileInfoActivity.getOtherLayout(task.activity).setVisibility(View.GONE);
    }
}
