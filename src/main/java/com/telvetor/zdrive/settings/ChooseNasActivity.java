/*
 * Lets the user pick which NAS receives instant photo uploads, from a pull-to-refresh list.
 * onCreate sets up the toolbar, list and adapter, then starts LoadNasTask on a background thread.
 * The public static helpers near the end give outside code the private fields and steps: filtering
 * models, converting records, keeping owned devices behind a header, saving, and probing each
 * device. Each probe runs a capability-revision request and a share-list request on two threads
 * that share one NasStatus, and resolveState turns that status plus any error into a
 * ConnectionState ordinal for the listener. Done saves the chosen device to preferences and
 * returns RESULT_OK, while home or back returns RESULT_CANCELED.
 */
package com.telvetor.zdrive.settings;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.db.model.SharePoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import unnamed.AutoRedirectActivity;
import unnamed.DeviceAdapter;
import unnamed.CloudAccountApi;
import unnamed.AppConfig;
import unnamed.LocalDatabase;
import unnamed.Device;
import unnamed.ConnectionState;
import unnamed.NasStatus;
import unnamed.DeviceRecord;
import unnamed.ChooseNasItemListener;
import unnamed.FinishOnClickListener;
import unnamed.RefreshScheduler;
import unnamed.RefreshHandler;
import unnamed.UpdateListRunnable;
import unnamed.NotifyItemRunnable;
import unnamed.ProgressCallback;
import unnamed.ListTaskCallback;
import unnamed.ShareLoadCallback;
import unnamed.ProgressListener;
import unnamed.LoadNasTask;
import unnamed.NasJabberId;
import unnamed.NasSession;
import unnamed.ErrorCode;
import unnamed.MiscPreferences;
import unnamed.CapabilityRevisionRequest;
import unnamed.ShareListRequest;

public class ChooseNasActivity extends AutoRedirectActivity {

    private RecyclerView recyclerView;

    private CloudAccountApi dataManager;

    private LocalDatabase database;

    private MenuItem doneItem;

    private DeviceAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Starts as an empty Device so Done and isSameNasSelected always have an object to read, even
     * before a row is picked; setSelectedNas replaces it.
     */
    private Device selectedNas = new Device();

    /**
     * Created once per activity instance, never reassigned, and handed out through getUiHandler.
     */
    private final Handler uiHandler = new RefreshHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_nas);
        // Order matters: loadNasList finds recyclerView, which initAdapter then uses, and the
        // database and data manager are assigned before the LoadNasTask thread starts, so they are
        // already set when that thread begins.
        loadNasList();
        initRepositories();
        initAdapter();
        new Thread(new LoadNasTask(this, null)).start();
    }

    private void initRepositories() {
        database = LocalDatabase.getInstance(this);
        dataManager = CloudAccountApi.getInstance(this);
    }

    /**
     * Sets up views only: the toolbar with an up arrow whose click listener gets this activity,
     * the list's linear layout, and the pull-to-refresh widget with its listener and colours; no
     * data is read here.
     */
    private void loadNasList() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new FinishOnClickListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.rvNas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srlRefresh);
        refreshLayout.setOnRefreshListener(new RefreshScheduler(this));
        refreshLayout.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
        // A trigger distance of 20 means a short pull is enough to start a refresh through
        // RefreshScheduler.
        refreshLayout.setDistanceToTriggerSync(20);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    }

    private void initAdapter() {
        adapter = new DeviceAdapter(this);
        adapter.setOnDeviceSelectListener(new ChooseNasItemListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_nas, menu);
        doneItem = menu.findItem(R.id.action_done);
        // Done starts disabled each time the menu is built; other code can reach it through
        // getDoneItem to enable it.
        doneItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.action_done:
                // When the chosen NAS name differs from the stored one, the stored instant-upload
                // device name is blanked before the new id and name are written; re-picking the
                // same NAS keeps it.
                if (!isSameNasSelected()) {
                    MiscPreferences.setInstantUploadDeviceName(this, "");
                }
                saveSelectedNas();
                // SettingsActivity launches this screen for a result and, on RESULT_OK, shows the
                // backup rows and starts uploading.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as RESULT_CANCELED just like the home button, and the key event is
        // still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both values come from selectedNas, so if no row was picked the default Device created with
     * the field is what gets stored.
     */
    private void saveSelectedNas() {
        MiscPreferences.setInstantUploadDeviceId(this, selectedNas.getDeviceID());
        MiscPreferences.setInstantUploadNas(this, selectedNas.getNasName());
    }

    /**
     * Compares by name only, not by id, so two devices sharing a name count as the same selection.
     */
    private boolean isSameNasSelected() {
        String previousName = MiscPreferences.getInstantUploadNas(this);
        String currentName = selectedNas.getNasName();
        return previousName.equals(currentName);
    }

    /**
     * Does nothing for a null device. Otherwise seeds a fresh NasStatus from the device's two
     * finished flags and its current status, then starts the revision request and the share-list
     * request on separate threads. Both report into the same NasStatus and progress listener, so
     * their callbacks may run in either order.
     */
    private void loadNasStats(Device nas, ProgressListener progressHandler) {
        if (nas != null) {
            NasStatus nasStatus = new NasStatus();
            nasStatus.setWifiOnly(nas.isCheckingRevisionFinished());
            nasStatus.setChargingOnly(nas.isGettingSharepointFinished());
            nasStatus.setMaxRetry(nas.getNasStatus());
            // Both requests use one session built from the device's XMPP account and a random
            // thread tag.
            NasJabberId nasJabberId = new NasJabberId(nas.getXmppAccount());
            String threadTag = createThreadTag();
            NasSession nasSession = new NasSession(nasJabberId, threadTag);
            CapabilityRevisionRequest shareRequest = new CapabilityRevisionRequest(this, nasSession);
            shareRequest.setCallback(new ListTaskCallback(this, nasStatus, progressHandler));
            ShareListRequest listRequest = new ShareListRequest(this, nasSession, nas.getDeviceID());
            listRequest.setCallback(new ShareLoadCallback(this, nas, nasStatus, progressHandler));

            new Thread(shareRequest).start();
            new Thread(listRequest).start();
        }
    }

    private String createThreadTag() {
        // Math.random() is in [0, 1), so value lies in [1, 100001) and the truncated tag is 1 to
        // 100000; for example 0.5 gives 50001.
        Double value = Math.random() * 100000 + 1;
        int i = value.intValue();
        return String.valueOf(i);
    }

    /**
     * Removes in place every device whose model is not one of the four listed and returns the same
     * list. After a removal the index steps back so the element that slid into that slot is
     * checked: for models [NAS540, X, NAS326], X at index 1 is removed, i returns to 1 and NAS326
     * is checked next.
     */
    private ArrayList<Device> filterSupportedDevices(ArrayList<Device> nasList) {
        String[] uploadableModels = {"NAS540", "NAS542", "NAS326", "NAS520"};
        List<String> models = Arrays.<String>asList(uploadableModels);
        int i = 0;
        while (i < nasList.size()) {
            boolean isUploadableModel = false;
            for (String model : models) {
                // The OR keeps any earlier match; a null model never matches because equals is
                // called on the listed string.
                isUploadableModel |= model.equals(nasList.get(i).getModel());
            }
            if (!isUploadableModel) {
                nasList.remove(i);
                i--; // avoid skipping one
            }
            i++;
        }
        return nasList;
    }

    /**
     * Same in-place filter for raw records. If getModel throws JSONException, that comparison is
     * logged and counts as no match, so a record whose model cannot be read is removed.
     */
    private ArrayList<DeviceRecord> filterSupportedRecords(ArrayList<DeviceRecord> nasList) {
        String[] uploadableModels = {"NAS540", "NAS542", "NAS326", "NAS520"};
        List<String> models = Arrays.<String>asList(uploadableModels);
        int i = 0;
        while (i < nasList.size()) {
            boolean isUploadableModel = false;
            for (String model : models) {
                try {
                    isUploadableModel |= model.equals(nasList.get(i).getModel());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!isUploadableModel) {
                nasList.remove(i);
                i--; // avoid skipping one
            }
            i++;
        }
        return nasList;
    }

    private void showDevices(ArrayList<Device> nasList) {
        runOnUiThread(new UpdateListRunnable(this, nasList));
    }

    /**
     * Expects the header at index 0, as keepConnectedDevices builds it; every later device has
     * both finished flags cleared, is set to Connecting, and gets its own row refresh posted to
     * the UI thread.
     */
    private void markDevicesConnecting(ArrayList<Device> nasList) {
        // index 0 is the header entry
        for (int i = 1 ; i < nasList.size(); i++) {
            Device nas = nasList.get(i);
            nas.setCheckingRevisionFinished(false);
            nas.setGettingSharepointFinished(false);
            nas.setNasStatus(ConnectionState.Connecting.ordinal());
            runOnUiThread(new NotifyItemRunnable(this, i));
        }
    }

    /**
     * Builds one new Device per record, in order, copying name, key, addresses, owner flag, XMPP
     * account, model and firmware, and marks it updated with share fetch and both finished flags
     * cleared. A null record still yields a Device with only connection-fine set. The try wraps
     * the whole loop, so a JSONException from any getter ends conversion and returns just the
     * devices added before it.
     */
    private ArrayList<Device> toNasDevices(ArrayList<DeviceRecord> nasList) {
        ArrayList<Device> list = new ArrayList<>();
        try {
            for (int i = 0; i < nasList.size(); i++) {
                Device nas = new Device();
                DeviceRecord nasRecord = nasList.get(i);
                if (nasRecord != null) {
                    nas.setNasName(nasRecord.getHostName());
                    nas.setDeviceID(nasRecord.getKey());
                    nas.setIpAddress(nasRecord.getWanIp());
                    nas.setMacAddress(nasRecord.getMacAddress());
                    nas.setOwner(nasRecord.isOwner().booleanValue());
                    nas.setXmppAccount(nasRecord.getXmppAccount());
                    nas.setModel(nasRecord.getModel());
                    nas.setFirmwareVer(nasRecord.getFirmwareVersion());
                    nas.setUpdated(true);
                    nas.setSharePointFetched(false);
                    nas.setCheckingRevisionFinished(false);
                    nas.setGettingSharepointFinished(false);
                    // Ordinals start at 0, so -1 matches no ConnectionState and the device begins
                    // with no resolved state.
                    nas.setNasStatus(-1);
                }
                nas.setConnectionFine(true);
                // The time is reparsed from yyyy/MM/dd HH:mm:ss to yyyy-MM-dd HH:mm:ss; if parsing
                // fails the time stays unset but the device is still added.
                if (nasRecord != null && nasRecord.getLastUpdateTime() != null) {
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        Date date = format.parse(nasRecord.getLastUpdateTime());
                        String newDatestring = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                        nas.setLastUpdatedTime(newDatestring);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                list.add(nas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A header row is a Device with only its name set.
     */
    private Device createHeader(String s) {
        Device nas = new Device();
        nas.setNasName(s);
        return nas;
    }

    /**
     * Rebuilds the given list in place with the header first, then only the devices the user owns
     * in their original order.
     */
    private ArrayList<Device> keepConnectedDevices(ArrayList<Device> nasList) {
        // Owned devices are copied out first because the same list object is cleared and refilled
        // below.
        ArrayList<Device> connectedNas = new ArrayList<Device>();
        ArrayList<Device> disconnectNas = new ArrayList<Device>();
        connectedNas.clear();
        disconnectNas.clear();
        for (int i = 0; i < nasList.size(); i++) {
            if (nasList.get(i).isOwner()) {
                connectedNas.add(nasList.get(i));
            }
        }
        nasList.clear();
        // the first entry is a title-only header; DeviceAdapter knows it by this text
        String headerTitle = getResources().getString(R.string.my_device);
        nasList.add(createHeader(headerTitle));
        nasList.addAll(connectedNas);
        return nasList;
    }

    /**
     * Probes every device after the header, giving each a ProgressCallback that carries the device
     * and its list index.
     */
    private void loadAllNasStats(ArrayList<Device> nasList) {
        for (int i = 1; i < nasList.size(); i++) {
            Device nas = nasList.get(i);
            loadNasStats(nas, new ProgressCallback(this, nas, i));
        }
    }

    /**
     * The share list has no header entry, so every share point is saved as updated before the old
     * ones are removed for this device.
     */
    private void saveSharePoints(String deviceId, ArrayList<SharePoint> shareList) {
        for (int i = 0; i < shareList.size(); i++) {
            SharePoint point = shareList.get(i);
            // Every point is marked updated and written before the per-device cleanup runs, so the
            // cleanup calls see the whole new list.
            point.setUpdated(Boolean.valueOf(true));
            database.saveShare(point);
        }
        database.deleteStaleSharePoints(deviceId);
        database.resetSharePointUpdated(deviceId);
    }

    /**
     * Saves every device except the header at index 0, then runs the two database cleanup calls.
     * Synchronizing on the activity keeps two callers from interleaving their saves and cleanups.
     */
    private void saveDevices(ArrayList<Device> list) {
        synchronized(this) {
            int size = list.size();
            for (int i = 1; i < size; i++) {
                final Device nas = list.get(i);
                database.saveNas(nas);
            }
            database.clearUpdatedFlags();
            database.resetNasUpdated();
        }
    }

    /**
     * Same as resolveState with no error, so a status without an app revision ends as
     * Disconnected.
     */
    private void updateState(NasStatus nasDto, ProgressListener listener) {
        resolveState(nasDto, null, listener);
    }

    /**
     * Picks the state in priority order. With a revision (lastStep at least 0): AppNeedUpdate if
     * the platform code is below lastStep, else NasNeedUpdate if the client code is above
     * currentStep, else Disconnected without a share result, else Connected. Without a revision an
     * error decides, and with neither it is Disconnected. The ordinal is stored through
     * setMaxRetry, then passed to the listener. Example: lastStep 3, platform code 5, currentStep
     * 2, client code 4 gives NasNeedUpdate.
     */
    private void resolveState(NasStatus nasDto, ErrorCode error, ProgressListener listener) {
        if (hasAppRevision(nasDto)) {
            if (appNeedsUpdate(nasDto)) {
                nasDto.setMaxRetry(ConnectionState.AppNeedUpdate.ordinal());
            } else if (nasNeedsUpdate(nasDto)) {
                nasDto.setMaxRetry(ConnectionState.NasNeedUpdate.ordinal());
            } else if (!hasShareResult(nasDto)) {
                nasDto.setMaxRetry(ConnectionState.Disconnected.ordinal());
            } else {
                nasDto.setMaxRetry(ConnectionState.Connected.ordinal());
            }
        } else if (error != null) {
            // Operation-not-completed with a share result already present counts as an outdated
            // NAS; without one it goes to toStateOrdinal and becomes Disconnected.
            if (isNasOutdated(nasDto, error)) {
                nasDto.setMaxRetry(ConnectionState.NasNeedUpdate.ordinal());
            } else {
                nasDto.setMaxRetry(toStateOrdinal(error));
            }
        } else {
            nasDto.setMaxRetry(ConnectionState.Disconnected.ordinal());
        }
        listener.onProgress(nasDto.getMaxRetry());
    }

    private boolean hasAppRevision(NasStatus nasDto) {
        return nasDto.getLastStep() >= 0;
    }

    private boolean hasShareResult(NasStatus nasDto) {
        return nasDto.getRetryCount() >= 0;
    }

    private boolean isNasOutdated(NasStatus nasDto, ErrorCode error) {
        return ErrorCode.XMPP_OPERATION_NOT_COMPLETED.equals(error) && hasShareResult(nasDto);
    }

    /**
     * Only reached with a non-null error; operation-not-completed and any unlisted code both map
     * to Disconnected.
     */
    private int toStateOrdinal(ErrorCode error) {
        switch(error) {
            case XMPP_AGENT_UPGRADE_REQUIRED:
                return ConnectionState.AgentNeedUpdate.ordinal();
            case XMPP_FIRMWARE_UPGRADE_REQUIRED:
                return ConnectionState.FirmwareNeedUpdate.ordinal();
            case XMPP_OPERATION_NOT_COMPLETED:
                return ConnectionState.Disconnected.ordinal();
            case XMPP_NO_SUCH_USER:
                return ConnectionState.PermissionDenied.ordinal();
            default:
                return ConnectionState.Disconnected.ordinal();
        }
    }

    private boolean appNeedsUpdate(NasStatus nasDto) {
        return AppConfig.getPlatformCode() < nasDto.getLastStep();
    }

    private boolean nasNeedsUpdate(NasStatus nasDto) {
        return AppConfig.getClientCode() > nasDto.getCurrentStep();
    }

    /**
     * True only when both flags are set; loadNasStats seeds them from the device's
     * revision-finished and share-point-finished flags.
     */
    private boolean isEnabled(NasStatus nasDto) {
        return nasDto.isWifiOnly() && nasDto.isChargingOnly();
    }

    // getter and setter
    public static LocalDatabase getDatabase(ChooseNasActivity activity) {
        return activity.database;
    }

    public static CloudAccountApi getDataManager(ChooseNasActivity activity) {
        return activity.dataManager;
    }

    public static DeviceAdapter getAdapter(ChooseNasActivity activity) {
        return activity.adapter;
    }

    public static MenuItem getDoneItem(ChooseNasActivity activity) {
        return activity.doneItem;
    }

    public static SwipeRefreshLayout getRefreshLayout(ChooseNasActivity activity) {
        return activity.refreshLayout;
    }

    public static Handler getUiHandler(ChooseNasActivity activity) {
        return activity.uiHandler;
    }

    /**
     * Returns the device just assigned, which is what Done later saves.
     */
    public static Device setSelectedNas(ChooseNasActivity activity, Device nas) {
        return activity.selectedNas = nas;
    }

    public static ArrayList<Device> filterSupported(ChooseNasActivity activity, ArrayList<Device> nasList) {
        return activity.filterSupportedDevices(nasList);
    }

    public static ArrayList<DeviceRecord> filterRemote(ChooseNasActivity activity,
                                                       ArrayList<DeviceRecord> nasList) {
        return activity.filterSupportedRecords(nasList);
    }

    public static ArrayList<Device> convertRecordsStatic(ChooseNasActivity activity,
                                                         ArrayList<DeviceRecord> nasList) {
        return activity.toNasDevices(nasList);
    }

    public static ArrayList<Device> keepFlagged(ChooseNasActivity activity, ArrayList<Device> nasList) {
        return activity.keepConnectedDevices(nasList);
    }

    /**
     * Writes to the database, skipping the header.
     */
    public static void persistListStatic(ChooseNasActivity activity, ArrayList<Device> nasList) {
        activity.saveDevices(nasList);
    }

    /**
     * Only runs an UpdateListRunnable for the list on the UI thread; nothing is written to the
     * database here.
     */
    public static void persistList(ChooseNasActivity activity, ArrayList<Device> nasList) {
        activity.showDevices(nasList);
    }

    public static void markConnectingAll(ChooseNasActivity activity, ArrayList<Device> nasList) {
        activity.markDevicesConnecting(nasList);
    }

    public static void connectEachStatic(ChooseNasActivity activity, ArrayList<Device> nasList) {
        // Starts two request threads per non-header device, so a long list starts many threads at
        // once.
        activity.loadAllNasStats(nasList);
    }

    public static boolean checkAvailable(ChooseNasActivity activity, NasStatus nasDto) {
        return activity.isEnabled(nasDto);
    }

    public static void notifyStatus(ChooseNasActivity activity, NasStatus nasDto, ProgressListener listener) {
        activity.updateState(nasDto, listener);
    }

    public static void notifyStatusWithError(ChooseNasActivity activity, NasStatus nasDto, ErrorCode error,
                                             ProgressListener listener) {
        activity.resolveState(nasDto, error, listener);
    }

    /**
     * Forwards to the private instance method of the same name on the given activity.
     */
    public static void saveSharePoints(ChooseNasActivity activity, String deviceId,
                                       ArrayList<SharePoint> shareList) {
        activity.saveSharePoints(deviceId, shareList);
    }
}
