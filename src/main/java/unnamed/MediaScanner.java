/*
 * Finds media files under a DCIM folder and adds each one not yet known to the upload queue.
 * startScan sets a rescan flag and, when idle, starts a ScanRunnable thread that calls runScan,
 * which walks the media provider's audio, image and video tables in turn. Each file's creation
 * time comes from its EXIF date or, failing that, its modification time, and time, size and path
 * decide whether it is already queued. State changes and new queue rows are posted on the default
 * EventBus, and new rows also go to the optional listener.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class MediaScanner {
    private static MediaScanner instance;
    private final Context context;
    private final EventBus eventBus;
    boolean rescanRequested;
    // 0: idle, 1: starting, 2: scanning, 3: finished
    private int state;

    private boolean scanning;

    private ScanListener listener;
    /**
     * Set from the photo filter: only the image table is scanned.
     */
    private boolean imagesOnly;
    private Thread scanThread;



    private MediaScanner(Context ctx) {
        this.state = 0;
        this.scanning = false;
        this.rescanRequested = false;
        this.eventBus = EventBus.getDefault();
        this.context = ctx;
    }

    /**
     * The first caller's context is swapped for its application context; later calls ignore their
     * argument and return the same instance.
     */
    static synchronized MediaScanner getInstance(Context ctx) {
        if (instance == null) {
            instance = new MediaScanner(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Throws when the DateTime tag is missing or empty, so scanCursor falls back to the file's
     * modification time.
     */
    private String readCreationDate(ExifInterface exif) throws Exception {

        String timeString = readExifAttribute(exif, ExifInterface.TAG_DATETIME);

        if (timeString.isEmpty()) {
            throw new Exception("No creation date!");
        }

        return timeString;
    }

    private String readExifAttribute(ExifInterface exif, String tag) {

        String attr = exif.getAttribute(tag);

        /**
         * The attributes in some images are null
         */
        if (null == attr) {
            attr = "";
        }

        return attr;
    }


    private void setState(int newState) {
        // Events are posted only on a real change; setting 2 while already at 2 posts nothing.
        boolean notify = state != newState;
        state = newState;
        if (notify) {
            eventBus.post(new IntValue(state));
        }
    }

    private void notifyProgress(long pendingTaskNumber) {
        eventBus.post(new LongKey(pendingTaskNumber));
        if (null != listener) {
            listener.onScanProgress(pendingTaskNumber);
        }
    }

    private void scanCursor(MediaType type, Cursor cursor) {

        // The resolver gives null when the media provider can't be reached.
        if (null == cursor) {
            return;
        }
        cursor.moveToFirst();

        switch (type) {
            case AUDIO:
            case IMAGE:
            case VIDEO:
                int fileIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                // The loop runs only while the state is 1 or 2, so a state of 0 or 3 ends the walk
                // early; rows come in the order of the query's sort column.
                for (int i = 0; i < cursor.getCount() && state != 3 && state != 0; ++i) {
                    Date createdTime;
                    File file = new File(cursor.getString(fileIndex));
                    String path = file.getPath();

                    if (!isInDcimFolder(path)) {
                        cursor.moveToNext();
                        continue;
                    }

                    try {
                        // Any failure in reading or parsing the EXIF date falls back to the file's
                        // last-modified time in milliseconds.
                        createdTime = new Date(readExifDate(file));
                    } catch (Exception e) {
                        e.printStackTrace();
                        createdTime = new Date(file.lastModified());
                    }

                    long fileSize = cursor.getLong(sizeIndex);

                    UploadQueueManager uploadQueueManager = UploadQueueManager.getInstance(context);

                    // findItem returns a blank item with a null id when no row matches, which is
                    // what the check below relies on.
                    UploadQueueItem item = uploadQueueManager.findItem(createdTime, fileSize, path);

                    if (null == item.getId()) {

                        // Reports the value addItem returns, which is the new row's key, or -1
                        // when the insert failed.
                        notifyProgress(uploadQueueManager.addItem(createdTime, path, fileSize, type.getValue()));
                    }

                    cursor.moveToNext();
                }
                break;
            default:
                break;
        }
    }

    static void updateState(MediaScanner scanner, int newState) {
        scanner.setState(newState);
    }

    private void startScanThread() {

        setState(1);

        // An earlier scan thread is interrupted before the new one starts; startScan only gets
        // here when the state is 0.
        if (null != scanThread && !scanThread.isInterrupted()) {
            try {
                scanThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        scanThread = new Thread(new ScanRunnable(this));
        scanThread.start();

    }

    /**
     * Needs an exact "DCIM" segment: "/storage/emulated/0/DCIM/Camera/a.jpg" passes, while
     * "/sdcard/OldDCIM/a.jpg" contains the text but has no such segment and fails.
     */
    private boolean isInDcimFolder(String path) {

        boolean isDCIM = false;

        if (path.contains("DCIM")) {

            String[] pathSegments = path.split("/");

            for (String segment : pathSegments) {
                if (segment.equals("DCIM")) {
                    isDCIM = true;
                }
            }
        }

        return isDCIM;
    }

    /**
     * Image rows are always scanned; audio and video rows only when imagesOnly is false. The state
     * goes to 2 before the tables and to 3 after them.
     */
    final void runScan() {

        setState(2);

        if (!imagesOnly) {
            scanAudio();
        }

        LogUtil.logDebug("getAllAudioFile finish");
        scanImages();

        LogUtil.logDebug("getAllImageFile finish");
        if (!imagesOnly) {
            scanVideos();
        }

        LogUtil.logDebug("getAllVideoFile finish");
        setState(3);
    }

    private void scanAudio() {
        // A null projection asks for all columns; the sort column sets the order in which this
        // type's rows are queued.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        try {
            scanCursor(MediaType.AUDIO, cursor);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    private void scanImages() {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        try {
            scanCursor(MediaType.IMAGE, cursor);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    private void scanVideos() {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);
        try {
            scanCursor(MediaType.VIDEO, cursor);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }


    /**
     * Each of the three steps logs its failure and rethrows it as a plain Exception with the same
     * message.
     */
    long readExifDate(File file) throws Exception {

        ExifInterface exif;
        String createDate;

        try {
            exif = new ExifInterface(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }

        try {
            createDate = readCreationDate(exif);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }

        try {
            return parseDate(createDate);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }

    }

    long parseDate(String date) throws Exception {

        // Uses the EXIF DateTime form, with colons between the date parts, and parses it in the
        // device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

        try {
            return formatter.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            throw new Exception("Convert creation date to long failed!");
        }

    }

    void startScan() {
        LogUtil.logDebug("scanner start");

        rescanRequested = true;

        // When a scan is already running or finishing, only the flag is set, and ScanRunnable's
        // loop then performs another full pass.
        if (state == 0) {
            startScanThread();
        }
    }

    protected void setListener(ScanListener listener) {
        this.listener = listener;
    }

    void setImagesOnly(boolean imagesOnly) {
        this.imagesOnly = imagesOnly;
    }
}
