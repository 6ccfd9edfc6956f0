/*
 * Runs a single pipeline that copies queued local files to a WebDAV share on a NAS, one item at a
 * time. upload checks the settings and the network, sets state 2 and starts a chain of
 * asynchronous requests. Each callback calls back into this class for the next step: the share
 * (created over XMPP if missing), the share subfolder, the device folder, the month folder, the
 * duplicate-name check and the transfer, after which processNextQueue takes the next item. The
 * callbacks share the state, destination, errorCount and queueId fields. Failures go through
 * onUploadError, which posts an event and stops.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class NasUploadManager {
    final static String TAG = NasUploadManager.class.getSimpleName();

    /**
     * Created lazily by the synchronized getInstance and shared by every caller.
     */
    private static NasUploadManager instance;

    /**
     * Always the application context, even when getInstance receives another Context.
     */
    final Context appContext;
    private final TaskExecutor transferManager;
    private final LocalDatabase accountManager;
    final UploadQueueManager jobStore;
    private final UserSession userManager;
    /**
     * Turns each item's date into a four-digit year, a hyphen and a two-digit month, which becomes
     * the month folder name. It is used only from processNextQueue.
     */
    private final SimpleDateFormat monthFormat = new SimpleDateFormat(
            "yyyy-MM");

    /**
     * Holds the server and folder names. setDestination replaces it while stopped,
     * PhoneFolderCallback replaces it once the device folder exists, and callbacks read it
     * directly.
     */
    WebDavFileLocation destination;
    /**
     * Set when processNextQueue takes an item. setState clears it after posting IdleEvent, so that
     * event is posted once each time a non-empty queue drains.
     */
    private boolean hasJob;
    /**
     * 0 at first and after stopUpload, 1 when the queue is empty, 2 while running. enqueueTask
     * only sends requests in state 2.
     */
    private int state = 0;
    /**
     * Together with lastException this keeps the last error from onUploadError. upload clears both
     * when it starts a new run.
     */
    private int errorCode = 0;
    private Exception lastException;
    private boolean autoStart;
    /**
     * False while the photo filter is on; the scanner then queues photos only.
     */
    private boolean uploadAllFiles;
    private final long emptyQueueId = -1;
    /**
     * Id of the last enqueued transfer task, which is what stopUpload cancels. It stays -1 until a
     * task is enqueued.
     */
    private long queueId = emptyQueueId;
    /**
     * Failures since the last reset. countError throws on the third one.
     */
    private int errorCount = 0;
    private MediaScanner scanner;
    final EventBus eventBus;

    private NasUploadManager(Context context) {
        this.hasJob = false;
        this.eventBus = EventBus.getDefault();
        this.appContext = context.getApplicationContext();
        this.jobStore = UploadQueueManager.getInstance(context);
        this.transferManager = TaskExecutor.getInstance(context);
        this.accountManager = LocalDatabase.getInstance(context);
        this.userManager = UserSession.getInstance(context);
        // The photo-filter preference is read only here. Later changes arrive through
        // setUploadAllFiles.
        this.uploadAllFiles = !MiscPreferences.isPhotoFilterEnabled(appContext);
    }

    /**
     * Only the first call's context matters, because later calls return the existing instance.
     */
    public synchronized static NasUploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new NasUploadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * For example, "share" becomes "/webdav/share/".
     */
    private String getFolderPath(String targetFolderName) {
        return String.format("%s%s/", "/webdav/", targetFolderName);
    }

    /**
     * For example, ("share", "sub", "dev") becomes "/webdav/share/sub/dev/". processNextQueue uses
     * this for the device folder.
     */
    private String getMonthFolderPath(String targetFolderName, String yearFolderName,
                                      String monthFolderName) {
        return String.format("%s%s/%s/%s/", "/webdav/", targetFolderName, yearFolderName, monthFolderName);
    }

    /**
     * IntField is posted only when the value actually changes. Reaching 1 after an item was taken
     * also posts IdleEvent and clears hasJob.
     */
    private void setState(int state) {
        final boolean changed = this.state != state;
        LogUtil.logDebug("state " + (changed ? "changed" : "not changed") + " and state =" + state);
        this.state = state;
        if (changed) {
            eventBus.post(new IntField(state));
        }
        if (1 == state && hasJob) {
            eventBus.post(new IdleEvent());
            hasJob = false;
        }
    }

    /**
     * Reports an error that belongs to no queue item, so an IntKey event is posted.
     */
    void onError(int errorCode, Exception e) {
        onUploadError(errorCode, e, null);
    }

    /**
     * Saves the code and the exception, posts an IntKey event (no item) or a LongIntPair event
     * (item id and code), then stops. The stop cancels queueId and sets state 0, which ends every
     * pending step.
     */
    void onUploadError(int errorCode, Exception e, UploadQueueItem failedQueueItem) {
        this.errorCode = errorCode;
        this.lastException = e;
        e.printStackTrace();
        if (failedQueueItem == null) {
            eventBus.post(new IntKey(errorCode));
        } else {
            eventBus.post(
                    new LongIntPair(failedQueueItem.getId(), errorCode));
        }
        stopUpload();
    }

    /**
     * Writes a failure status for the item and counts the error. Exceptions map as follows:
     * IOException gives the upload-failed status, NotFolderException gives the month folder
     * creation status, and anything else gives the connect-failed status.
     */
    void countError(long queueId, Exception e) throws UploadException {
        LogUtil.logDebug("errorCount + 1 = " + (errorCount + 1));
        int uploadResultCode = UploadResultCode.CONNECTION_FAILED_TO_CONNECT_TO_NAS.code;
        if (e instanceof IOException) {
            uploadResultCode = UploadResultCode.CONNECTION_UPLOAD_TO_NAS_FAILED.code;
        } else if (e instanceof NotFolderException) {
            uploadResultCode = UploadResultCode.CONNECTION_NAS_FOLDER_YYYY_MM_CREATION_FAILED.code;
        }
        // The status is written before the limit check, so the call that throws has also recorded
        // it.
        jobStore.updateStatus(queueId, uploadResultCode);
        // Because of the pre-increment, counts 1 and 2 return normally and 3 throws. Any later
        // call also throws until resetErrorCount runs.
        if (3 <= ++errorCount) {
            throw new UploadException("Queue " + queueId
                    + " fail exceed limit.");
        }
    }

    /**
     * Sends a UrlParams request for folderPath. CreateMonthFolderCallback handles the reply.
     */
    void createFolder(UploadQueueItem queueItem, String folderPath) {
        LogUtil.logDebug("create folder " + folderPath);
        try {
            queryFolder(folderPath,
                    new CreateMonthFolderCallback(this, queueItem, folderPath));
        } catch (ZdriveException e) {
            onError(-3, e);
        }
    }

    /**
     * The parent folder is listed, not the month folder itself. For example, "/webdav/s/m/d/" with
     * month "YYYY-MM" gives a monthFolderPath of "/webdav/s/m/d/YYYY-MM/", which
     * FolderExistCallback looks for in the listing.
     */
    void checkMonthFolder(UploadQueueItem queueItem, String destinationFolderPath, String yearToCreate) {
        final String monthFolderPath = String.format("%s%s/", destinationFolderPath, yearToCreate);
        LogUtil.logDebug("check folder " + yearToCreate + " is exist in " + destinationFolderPath);
        LogUtil.logDebug("monthFolderPath" + monthFolderPath);
        try {
            queryResource(destinationFolderPath,
                    new FolderExistCallback(this, monthFolderPath, queueItem, destinationFolderPath));
        } catch (ZdriveException e) {
            onError(-3, e);
        }
    }

    // Requests are only enqueued while the upload is running (state 2)
    private void enqueueTask(TransferArgs args,
                             RequestCallback callback) throws ZdriveException {
        // In any other state nothing is sent, the callback never runs and queueId keeps its old
        // value, so a stop ends the chain at its next step.
        if (2 == this.state) {
            queueId = transferManager.enqueueInstantUpload(args, callback);
        }
    }

    /**
     * Sends a UrlParams request for a path on the current server.
     */
    private void queryFolder(String path,
                             RequestCallback callback) throws ZdriveException {
        final WebDavLocation serverDevice = new WebDavLocation(
                destination.serverUrl, path);
        enqueueTask(new UrlParams(serverDevice), callback);
    }

    /**
     * destinationFolderPath must end with a slash. For example, ("/webdav/s/m/", "dev") requests
     * "/webdav/s/m/dev/".
     */
    void createPhoneFolder(String destinationFolderPath, String phoneFolderName) {
        LogUtil.logDebug("phone folder " + phoneFolderName);
        String nasFolderPath = String.format("%s%s/", destinationFolderPath, phoneFolderName);
        LogUtil.logDebug("create folder " + nasFolderPath);
        try {
            queryFolder(nasFolderPath,
                    new PhoneFolderCallback(this, phoneFolderName));
        } catch (ZdriveException e) {
            onError(-3, e);
        }
    }

    /**
     * For example, "/sdcard/DCIM/a.jpg" gives "a.jpg". With no slash, lastIndexOf returns -1, so
     * the whole string is returned.
     */
    private String getFileName(String fullPath) {
        return fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.length());
    }

    /**
     * Lists the month folder and does not query the file. filePath is the folder path, which
     * already ends with a slash, followed by the local file name.
     */
    void checkRemoteFile(UploadQueueItem queueItem, String destinationFolderPath) {
        final String filePath =
                String.format("%s%s", destinationFolderPath, getFileName(queueItem.getPath()));
        LogUtil.logDebug("check file " + filePath + " is exist in "
                + destinationFolderPath);
        try {
            queryResource(destinationFolderPath,
                    new FileExistCallback(this, filePath, queueItem));
        } catch (ZdriveException e) {
            onError(-3, e);
        }
    }

    /**
     * Sends a ListRequest. The callbacks given here treat a List result as the folder entries.
     */
    private void queryResource(String path,
                               RequestCallback callback) throws ZdriveException {
        final WebDavLocation serverDevice = new WebDavLocation(
                destination.serverUrl, path);
        enqueueTask(new ListRequest(serverDevice), callback);
    }

    /**
     * Registers the listener before sending the request, so the reply cannot arrive unheard. A new
     * session id from IdGenerator ties the reply to this request, and the folder is sent as
     * "volume/year". Any exception, including one from the user or device lookups, stops with -3.
     */
    void createSharePoint(String volumeName, String yearToCreate) {
        LogUtil.logDebug("createPhotoBackupSharePoint");
        try {
            final String uid = userManager.fetchUserIdIfNeeded();
            final String clientName = userManager.getUserInfo().getNickname();
            final XmppUpdater xmppMessager = XmppUpdater
                    .getInstance(appContext);
            final Device serverDevice = accountManager
                    .getNasByDeviceId(destination.serverUrl);
            final String sessionid = String.valueOf(IdGenerator.nextId());
            final NasSession deviceInfo = new NasSession(
                    new NasJabberId(serverDevice.getXmppAccount()), sessionid);
            final String forder = String.format("%s/%s",
                    volumeName, yearToCreate);
            xmppMessager
                    .registerListener(
                            "app_create_new_share",
                            new SharePointCreateCallback(this, sessionid,
                                    deviceInfo, xmppMessager, volumeName));
            xmppMessager.requestCreateShare(deviceInfo, uid, clientName,
                    yearToCreate, forder);
        } catch (Exception e) {
            onError(-3, e);
        }
    }

    /**
     * For example, ("share", "sub") becomes "/webdav/share/sub/".
     */
    private String getSharePointPath(String targetFolderName, String yearFolderName) {
        return String.format("%s%s/%s/", "/webdav/",
                targetFolderName, yearFolderName);
    }

    /**
     * Transfers the local file at the item's path to destinationPath, the name chosen by
     * FileExistCallback. UploadCallback handles the result.
     */
    void uploadFile(UploadQueueItem queueItem, String destinationPath) {
        final Uri fileUri = Uri.fromFile(new File(queueItem.getPath()));
        final LocalUri localFile = new LocalUri(fileUri);
        final WebDavLocation serverDevice = new WebDavLocation(
                destination.serverUrl, destinationPath);
        final UploadArgs args = new UploadArgs(localFile, serverDevice);
        LogUtil.logDebug("upload file from " + queueItem.getPath() + " to "
                + destinationPath);
        try {
            enqueueTask(args, new UploadCallback(this, queueItem));
            // The status is set to PROCESSING only after enqueueTask returns. A ZdriveException
            // skips this and stops the upload.
            jobStore.updateStatus(queueItem.getId(),
                    UploadResultCode.PROCESSING.code);
        } catch (ZdriveException e) {
            onError(-3, e);
        }
    }

    /**
     * Runs three checks in order: settings (server, year and the instant-upload switch), then
     * whether any network is connected, then the Wi-Fi-only rule.
     */
    private void checkEnvironment() throws ServerException,
            AuthException, NetworkException {
        final String server = destination.serverUrl;
        final String folderName = destination.year;
        if (StringUtils.isEmpty(server) || StringUtils.isEmpty(folderName)
                || !MiscPreferences
                .isInstantUploadEnabled(appContext)) {
            throw new AuthException("Instant Upload is not enabled.");
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        if (null == ni || !ni.isConnected()) {
            throw new ServerException(
                    "No active network is not enabled.");
        }
        final boolean wifiOnly = MiscPreferences
                .isInstantUploadWifiOnly(appContext);
        // Cellular and other non-Wi-Fi networks are refused only when the Wi-Fi-only preference is
        // on.
        if (ConnectivityManager.TYPE_WIFI != ni.getType() && wifiOnly) {
            throw new NetworkException(
                    "User not permit to use cellular network.");
        }

    }

    private void beginUpload() {
        checkSharePoint();
    }

    final void createShareFolder() {
        final String sharePoint = getSharePointPath(destination.year, destination.month);
        LogUtil.logDebug("create folder " + sharePoint);
        try {
            queryFolder(sharePoint, new CreateShareFolderCallback(this));
        } catch (ZdriveException e) {
            onError(-3, e);
        }
    }

    /**
     * Sends an ExistenceRequest for "/webdav/<year>/". ShareExistCallback reads its result as a
     * Boolean.
     */
    private void checkSharePoint() {
        String folderPath = getFolderPath(destination.year);
        WebDavLocation webDavLocation = new WebDavLocation(
                destination.serverUrl, folderPath);
        ExistenceRequest existenceRequest = new ExistenceRequest(webDavLocation);
        try {
            enqueueTask(existenceRequest, new ShareExistCallback(this));
        } catch (ZdriveException e) {
            onError(-3, e);
        }
    }

    /**
     * Asks the NAS for its volumes before a share can be created. UploadDeviceCapacityCallback then
     * calls createSharePoint.
     */
    final void prepareSharePointInfo() {
        LogUtil.logDebug("prepareCreateSharePointInfo");
        try {
            final String uid = userManager.fetchUserIdIfNeeded();
            final String clientName = userManager.getUserInfo().getNickname();
            final XmppUpdater xmppMessager = XmppUpdater
                    .getInstance(appContext);
            final Device serverDevice = accountManager
                    .getNasByDeviceId(destination.serverUrl);
            final String sessionid = String.valueOf(IdGenerator.nextId());
            LogUtil.logDebug("session id:" + sessionid);
            final NasSession deviceInfo = new NasSession(
                    new NasJabberId(serverDevice.getXmppAccount()), sessionid);
            // The listener is registered before requestDeviceCapacity is called, and the sessionid
            // it receives lets it ignore other replies.
            xmppMessager.registerListener("app_get_device_capacity",
                    new UploadDeviceCapacityCallback(this, sessionid, xmppMessager));
            xmppMessager.requestDeviceCapacity(deviceInfo, uid, clientName);
        } catch (Exception e) {
            onError(-3, e);
        }
    }

    /**
     * Lists the share root and lets FolderCheckCallback look for "/webdav/<year>/<month>/" in it.
     */
    final void checkShareFolder() {
        final String rootPath = getFolderPath(destination.year);
        final String sameFolderPath = getSharePointPath(destination.year, destination.month);
        LogUtil.logDebug("check folder " + sameFolderPath + " is exist in " + rootPath);
        try {
            queryResource(rootPath, new FolderCheckCallback(this, sameFolderPath));
        } catch (ZdriveException e) {
            onError(-3, e);
        }
    }

    /**
     * When no device folder name is saved, PhoneFolderNameCallback receives the share subfolder
     * listing and picks a new name. Otherwise NasFolderCallback receives it, together with the
     * saved name. Both callbacks are built, but only the chosen one is used.
     */
    final void checkPhoneFolder() {
        final String preFolder = MiscPreferences.getInstantUploadDeviceName(appContext);
        final String currentFolderName;
        LogUtil.logDebug("prev folder:" + preFolder);
        boolean preFolderEmpty = StringUtils.isEmpty(preFolder);
        if (preFolderEmpty) {
            currentFolderName = DeviceName.getDeviceName();
        }else{
            currentFolderName = preFolder;
        }
        final String destinationFolderPath = getMonthFolderPath(destination.year, destination.month, currentFolderName);
        final String sourceFolderPath = getSharePointPath(destination.year, destination.month);
        LogUtil.logDebug("check folder " + destinationFolderPath + " is exist in " + sourceFolderPath);
        final RequestCallback newUploadCallback = new PhoneFolderNameCallback(
                this, destinationFolderPath, sourceFolderPath);
        final RequestCallback normalUploadCallback = new NasFolderCallback(this,
                destinationFolderPath, currentFolderName, sourceFolderPath);

        RequestCallback callback = preFolderEmpty ? newUploadCallback : normalUploadCallback;

        try {
            queryResource(sourceFolderPath, callback);
        } catch (ZdriveException e) {
            onError(-3, e);
        }
    }

    /**
     * Takes the next item whose file still exists, or sets state 1 when none is left. Otherwise it
     * sets state 2 and checks that item's month folder, which starts the per-item chain of
     * callbacks.
     */
    final void processNextQueue() {
        LogUtil.logDebug("total job count:" + jobStore.countAll());
        LogUtil.logDebug("unprocessed job count:" + jobStore.countSuccess());
        final UploadQueueItem queueItem = getNextAvailableQueue();
        if (null == queueItem) {
            setState(1);
            LogUtil.logDebug("no job return");
        } else {
            hasJob = true;
            LogUtil.logDebug("queue id:" + queueItem.getId());
            setState(2);
            final Date fileDate = queueItem.getDate();
            final String fileMonth = monthFormat.format(fileDate);
            // The third segment is destination.fileName, which PhoneFolderCallback sets to the
            // device folder name.
            final String destinationFolderPath = getMonthFolderPath(destination.year, destination.month, destination.fileName);
            checkMonthFolder(queueItem, destinationFolderPath, fileMonth);
        }
    }

    /**
     * Called by upload and after each successful file, so the limit counts failures since the last
     * success.
     */
    final void resetErrorCount() {
        LogUtil.logDebug("reset error count");
        errorCount = 0;
    }

    /**
     * An item whose local file no longer exists is deleted from the store and the method calls
     * itself again. Each missing file adds one level of recursion before a usable item or null is
     * returned.
     */
    private UploadQueueItem getNextAvailableQueue() {
        LogUtil.logDebug("getNextAvailableQueue");
        final UploadQueueItem item = jobStore.getNextReadyItem();
        if (null == item) {
            return null;
        }
        String filePath = item.getPath();
        LogUtil.logDebug("getNextAvailableQueue: " + filePath);
        final File file = new File(filePath);
        if (!file.exists()) {
            LogUtil.logDebug("not exist");
            jobStore.deleteItem(item.getId());
            return getNextAvailableQueue();
        }
        return item;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * While the state is 0 the destination is replaced. In any other state only serverUrl and year
     * are compared: a match keeps the current destination unchanged, and a mismatch throws.
     */
    public NasUploadManager setDestination(WebDavFileLocation destination) {
        if (null == destination) {
            throw new NullPointerException("Destination cannot be null.");
        }
        if (0 == state) {
            this.destination = destination;
        } else if (!this.destination.serverUrl.equals(destination.serverUrl) || !this.destination.year.equals(destination.year)) {
            throw new IllegalStateException(
                    "Should call ZIUManager.stopUpload() first.");
        }
        return this;
    }

    /**
     * Exceptions from upload are only printed. The method returns this for chaining.
     */
    public NasUploadManager start(boolean autoStart) {
        this.autoStart = autoStart;
        try {
            upload(destination);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public WebDavFileLocation getDestination() {
        return destination;
    }

    /**
     * Begin upload to NAS. If already running, do nothing.
     *
     * @throws ServerException
     * @throws AuthException
     * @throws NetworkException
     */
    public synchronized void upload(WebDavFileLocation target)
            throws ServerException, AuthException, NetworkException {
        // The count is reset even when the run turns out to be already active.
        resetErrorCount();
        LogUtil.logDebug("start upload to NAS: " + target.serverUrl
                + " Share:" + target.year);
        // This may throw IllegalStateException, which is not caught here and leaves the state as
        // it was.
        setDestination(target);
        LogUtil.logDebug("destination saved");
        // Each failure is reported through onError, which stops the upload, and is then rethrown.
        // Network problems give -2, a missing connection gives -4, and AuthException and
        // everything else give -3.
        try {
            checkEnvironment();
            LogUtil.logDebug("check env ok");
        } catch (NetworkException e) {
            onError(-2, e);
            throw e;
        } catch (ServerException e) {
            onError(-4, e);
            throw e;
        } catch (Exception e) {
            onError(-3, e);
            throw e;
        }
        // A run already in state 2 is not restarted. Its destination and chain stay as they are.
        if (2 == this.state) {
            LogUtil.logDebug("already running");
            return;
        }
        // Interrupted items are reset before state 2 is set, and state 2 has to be set before
        // beginUpload, because enqueueTask sends nothing in any other state.
        jobStore.resetInterruptedItems();
        lastException = null;
        errorCode = 0;
        setState(2);
        LogUtil.logDebug("change to running");
        beginUpload();
    }

    public void stopUpload() {
        LogUtil.logDebug("stop upload");
        // Cancels only the last enqueued task. The state change then makes enqueueTask refuse
        // further requests.
        transferManager.cancel(queueId);
        setState(0);
    }

    /**
     * Each scan gets a new RescanListener and uses the current uploadAllFiles value, so images
     * only is set while the photo filter is on.
     */
    public void startScanner() {
        LogUtil.logDebug("start scanner");
        scanner = MediaScanner.getInstance(appContext);
        scanner.setListener(new RescanListener(this));
        scanner.setImagesOnly(!uploadAllFiles);
        scanner.startScan();
    }

    public int getState() {
        return state;
    }

    /**
     * Returns jobStore.countSuccess(), the same count that processNextQueue logs as unprocessed.
     */
    public long getUnprocessedJobCount() {
        return jobStore.countSuccess();
    }

    public void clearJobs() {
        jobStore.resetAllToReady();
    }

    /**
     * Takes effect from the next scan: false queues photos only, true every media type.
     */
    public void setUploadAllFiles(boolean uploadAllFiles) {
        this.uploadAllFiles = uploadAllFiles;
    }

}
