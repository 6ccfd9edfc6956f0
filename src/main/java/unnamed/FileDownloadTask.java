/*
 * Starts the transfer of one queued file. It picks a free name in the downloads folder, creates an
 * empty file there, records its path on the task, and enqueues a WebDAV transfer whose callback
 * reports back to the manager. Any exception stops the current task.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

class FileDownloadTask implements Runnable {
    @Override
    public void run() {
        String path = task.getDownloadLink();
        String fileName = task.getFileName();
        try {
            String filePath = downloadDir + fileName;
            targetFile = new File(filePath);

            // Check existence and rename target
            int copyNo = 1;
            String extension = FileNameUtils.getExtension(fileName);
            // Without an extension, the whole path is the base name, so notes becomes notes(1);
            // with one, photo.jpg becomes photo(1).jpg, then photo(2).jpg while those exist.
            String baseName = extension.equals("") ? filePath : filePath.substring(0, filePath.lastIndexOf("."));
            while (targetFile.exists()) {
                if(extension.equals("")) {
                    filePath = baseName + "(" + copyNo + ")";
                }
                else{
                    filePath = baseName + "(" + copyNo + ")" + "." + extension;
                }
                targetFile = new File(filePath);
                copyNo++;
            }

            targetFile.createNewFile();
            // A failed or cancelled download then deletes this file, not an earlier one of the
            // first name.
            task.getValues().put("downloadFilePath", filePath);
            DownloadQueueManager.scanMediaFile(filePath, this.manager.appContext);

            // Only the name after the last slash, such as photo(1).jpg, is passed on as the
            // finished file name.
            String downloadFile = filePath.substring(filePath.lastIndexOf("/") + 1);

            String deviceId = this.manager.taskDao.getDeviceIdByXmppAccount(task.getXmppAccount());
            WebDavLocation location = new WebDavLocation(deviceId, path);
            LocalUri localUri = new LocalUri(Uri.fromFile(new File((filePath))));

            TransferRequest request = new TransferRequest(location, localUri);
            // The returned request id is kept on the manager so cancelTask and removeTask can
            // cancel this transfer.
            this.manager.currentTaskId = this.manager.executor.enqueueManualDownload(request, new FileDownloadCallback(this, downloadFile));
        } catch (Exception e) {
            e.printStackTrace();
            this.manager.stopCurrentTask(false);
        }
    }

    /**
     * Instantiates a new file download task and creates the download directory if needed.
     *
     */
    public FileDownloadTask(DownloadQueueManager manager, DownloadTask task) {
        this.manager = manager;
        this.showDialog = true;
        // The downloads folder under the storage path is created here if it does not exist yet.
        this.downloadDir = AppConfig.storagePath + "downloads/";
        this.task = task;
        File fileDir = new File(this.downloadDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
    }

    /**
     * Starts true; cleared when the task is removed or cancelled so its failure callback stays
     * silent.
     */
    boolean showDialog;
    final DownloadQueueManager manager;
    final DownloadTask task;
    final String downloadDir;

    private File targetFile;
}
