/*
 * Keeps the upload queue in a greenDAO table of UploadQueueItem rows, reached through one shared
 * instance. MediaScanner looks rows up with findItem and adds missing ones with addItem,
 * getNextReadyItem hands out the READY row modified longest ago, and the reset methods return rows
 * to READY. Every write through insertItem or updateItem stamps the modified time, which is the
 * value the ready ordering uses.
 */
package unnamed;

import android.content.Context;

import com.telvetor.zdrive.instantupload.ZIUQueueDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class UploadQueueManager {

    private static UploadQueueManager instance = null;
    private final ZIUDaoSession session;
    private final ZIUQueueDao queueDao;

    private UploadQueueManager(Context ctx) {

        DropOnUpgradeHelper helper = new DropOnUpgradeHelper(ctx, "instantupload-db", null);
        this.session = new ZIUDaoMaster(helper.getWritableDatabase()).newSession();
        this.queueDao = session.getZiuQueueDao();

    }

    /**
     * 單例模組，獲取現有的實例，或創建新的實例
     */
    public synchronized static UploadQueueManager getInstance(Context context) {
        // The first call's context opens the database; later calls ignore their argument.
        if (instance == null) {
            instance = new UploadQueueManager(context);
        }
        return instance;
    }

    /**
     * Moves rows stuck in PROCESSING back to READY in one transaction and returns how many were
     * moved.
     */
    private int resetProcessingItems() {

        QueryBuilder<UploadQueueItem> wrapper = queueDao.queryBuilder();

        wrapper.where(ZIUQueueDao.Properties.jobStatus.eq(UploadResultCode.PROCESSING.code));

        List<UploadQueueItem> items = wrapper.list();

        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).setModifiedTime(currentTime);
            items.get(i).setStatus(UploadResultCode.READY.code);
        }
        queueDao.updateInTx(items);

        return items.size();
    }

    private int resetFinishedItems() {

        QueryBuilder<UploadQueueItem> wrapper = queueDao.queryBuilder();

        // Matches every status other than SUCCESS, READY and PROCESSING, so only rows in those
        // other statuses are reset here.
        wrapper.where(ZIUQueueDao.Properties.jobStatus.notEq(UploadResultCode.SUCCESS.code),
                ZIUQueueDao.Properties.jobStatus.notEq(UploadResultCode.READY.code),
                ZIUQueueDao.Properties.jobStatus.notEq(UploadResultCode.PROCESSING.code));

        List<UploadQueueItem> items = wrapper.list();

        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < items.size(); ++i) {
            items.get(i).setModifiedTime(currentTime);
            items.get(i).setStatus(UploadResultCode.READY.code);
        }
        queueDao.updateInTx(items);

        return items.size();
    }

    /**
     * Returns the new row's key, or -1 if the insert threw; the added and modified times both get
     * the same current time.
     */
    public long insertItem(UploadQueueItem item) {
        long result = -1;

        try {
            long currentTime = System.currentTimeMillis();

            item.setAddedTime(currentTime);
            item.setModifiedTime(currentTime);

            result = queueDao.insert(item);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public long addItem(Date date, String path, long size, int type) {

        UploadQueueItem item = new UploadQueueItem();

        item.setDate(date);
        item.setPath(path);
        item.setSize(size);
        item.setStatus(UploadResultCode.READY.code);
        item.setType(type);

        return insertItem(item);
    }

    /**
     * @return 下一個狀態準備好的上傳項目
     */
    public UploadQueueItem getNextReadyItem() {

        UploadQueueItem item = null;
        QueryBuilder<UploadQueueItem> wrapper = queueDao.queryBuilder();
        wrapper.where(ZIUQueueDao.Properties.jobStatus.eq(UploadResultCode.READY.code));
        // Sorting by lastModifiedDate ascending puts a row that was just updated behind all older
        // ready rows.
        List<UploadQueueItem> itemList = wrapper.orderAsc(ZIUQueueDao.Properties.lastModifiedDate).limit(1).list();

        if (itemList.size() > 0) {
            item = itemList.get(0);
        }

        return item;
    }

    /**
     * Gives a blank item with a null id instead of null when the key is unknown.
     */
    public UploadQueueItem getItem(long id) {

        UploadQueueItem item = queueDao.load(id);

        if (null == item) {
            item = new UploadQueueItem();
        }

        return item;
    }

    public UploadQueueItem findItem(Date date, long size, String path) {

        UploadQueueItem result = null;

        QueryBuilder<UploadQueueItem> wrapper = queueDao.queryBuilder();

        // All three values must match; a file at the same path whose size changed finds no row and
        // gets a fresh blank item.
        wrapper.where(ZIUQueueDao.Properties.fileCreationDate.eq(date),
                ZIUQueueDao.Properties.fileSize.eq(size),
                ZIUQueueDao.Properties.fileLocation.eq(path)).limit(1);

        List<UploadQueueItem> itemList = wrapper.list();

        if (itemList.size() > 0) {
            result = itemList.get(0);
        } else {
            result = new UploadQueueItem();
        }

        return result;
    }

    /**
     * Returns false only if loading or updating throws; the update also refreshes the modified
     * time.
     */
    public boolean updateStatus(long id, int status) {

        boolean result = true;

        try {
            UploadQueueItem item = getItem(id);
            item.setStatus(status);
            updateItem(item);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public long countAll() {

        QueryBuilder<UploadQueueItem> wrapper = queueDao.queryBuilder();
        wrapper.buildCount();

        return wrapper.count();
    }

    public void deleteItem(long id) {
        queueDao.deleteByKey(id);
    }

    void updateItem(UploadQueueItem item) {
        item.setModifiedTime(System.currentTimeMillis());
        queueDao.update(item);
    }

    /**
     * Counts the rows whose status is anything other than SUCCESS.
     */
    public long countSuccess() {

        QueryBuilder<UploadQueueItem> wrapper = queueDao.queryBuilder();
        wrapper.where(ZIUQueueDao.Properties.jobStatus.notEq(UploadResultCode.SUCCESS.code)).buildCount();

        return wrapper.count();
    }

    /**
     * 重置尚未完成的item
     */
    public long resetInterruptedItems() {
        // For example, two PROCESSING rows and three rows in other statuses that are neither
        // SUCCESS nor READY give 5.
        return resetProcessingItems() + resetFinishedItems();
    }

    /**
     * Every row, SUCCESS included, returns to READY through its own update call, so rows updated
     * before an exception stay READY when false is returned.
     */
    public boolean resetAllToReady() {

        boolean result = true;

        try {

            List<UploadQueueItem> items = queueDao.loadAll();

            for (int i = 0; i < items.size(); ++i) {
                UploadQueueItem item = items.get(i);
                item.setStatus(UploadResultCode.READY.code);
                updateItem(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

}
