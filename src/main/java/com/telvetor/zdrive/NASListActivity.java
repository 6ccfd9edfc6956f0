/*
 * Shows the user's NAS devices as two card lists, owned devices under the volume header and the
 * other devices under the share header, and connects every row in the background to fetch its
 * share points and status. Each onResume starts a NasListLoader thread, then loadItems turns the
 * DeviceRecord list into Device objects and splitVolumes divides them by ownership.
 * buildVolumeRows and buildShareRows then inflate one card per device and call connectItem, which
 * starts worker threads for that row. Results come back through loadVolumeShares or
 * loadShareLists, which parse and store share points, and through applyItemStatus, which passes a
 * finished status code to handleStatus and from there to a UI-thread task. Item, index and
 * share-point lists are parallel, so one row position indexes all of them, and the public static
 * methods at the end give collaborating classes access to these fields and private steps.
 */
package com.telvetor.zdrive;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.SharePoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

import unnamed.bsr;
import unnamed.bso;
import unnamed.ccj;
import unnamed.cck;
import unnamed.AutoRedirectActivity;
import unnamed.NasListClickListener;
import unnamed.NasListRefreshListener;
import unnamed.NasListHandler;
import unnamed.SharePointOpenListener;
import unnamed.NasStatusRunnable;
import unnamed.SharePointNameComparator;
import unnamed.SharePointRowsRunnable;
import unnamed.NasItemCardHolder;
import unnamed.FavoriteOpenClickListener;
import unnamed.ActionButtonListener;
import unnamed.NasConnectionCallback;
import unnamed.NasDisconnectedLayoutTask;
import unnamed.NasNeedsUpdateLayoutTask;
import unnamed.NasEmptyDialogListener;
import unnamed.NasEmptyDialogListenerSecond;
import unnamed.ConfirmSyncListener;
import unnamed.NasListLoader;
import unnamed.NasShareListLoader;
import unnamed.NasShareListRequest;
import unnamed.CloudAccountApi;
import unnamed.AppConfig;
import unnamed.LocalDatabase;
import unnamed.Device;
import unnamed.ConnectionState;
import unnamed.UploadServiceLauncher;
import unnamed.NasStatus;
import unnamed.NasViewHolder;
import unnamed.DeviceRecord;
import unnamed.NasJabberId;
import unnamed.NasSession;
import unnamed.AppVersionUtil;
import unnamed.ErrorCode;
import unnamed.CapabilityRevisionRequest;
import unnamed.DateParser;

/**
 * Drawer menu selections are delivered to this activity; the listener is registered in
 * initToolbar.
 */
public class NASListActivity extends AutoRedirectActivity implements NavigationView.OnNavigationItemSelectedListener {
    private LocalDatabase store;
    private CloudAccountApi manager;

    /**
     * Built in onCreate, then client.e() is called in onStart and client.g() in onStop, so it must
     * exist before the first onStart.
     */
    private ccj client;
    private SwipeRefreshLayout swipeRefresh;
    private ImageButton listButton, gridButton;
    private LinearLayout contentLayout;
    private RelativeLayout emptyLayout;
    private Button actionButton;
    private TextView emptyText, volumeHeader, shareHeader, navTitle;

    /**
     * These three dialogs are only stored and returned through the static accessors; nothing in
     * this class shows or dismisses them.
     */
    private ProgressDialog volumeDialog;
    private ProgressDialog connectDialog;
    private ProgressDialog updateDialog;

    /**
     * Device records the rows are built from. loadItems turns each one into a Device in
     * nasList.
     */
    private ArrayList<DeviceRecord> nasItems = new ArrayList();
    private LinearLayout volumeList, shareList;
    private ArrayList<Device> nasList = new ArrayList();
    /**
     * One-based display number for each nasList entry at the same position; three devices give 1,
     * 2 and 3. It becomes the row title in NasViewHolder, and connectItem uses that title as the
     * session id.
     */
    private final ArrayList<Integer> nasIndexes = new ArrayList();

    private static final String logTag = NASListActivity.class.getSimpleName();
    private final String volumeFlagKey = "is_get_volume";

    /**
     * Owned devices, in nasList order; volumeIndexes holds their numbers and volumeShares holds
     * one share-point list per volume at the same position.
     */
    private final ArrayList<Device> volumeItems = new ArrayList();
    private final ArrayList<Integer> volumeIndexes = new ArrayList();
    private final ArrayList<ArrayList<SharePoint>> volumeShares = new ArrayList();

    /**
     * Devices the user does not own, kept in the same three parallel lists as the volumes, with
     * shareLists filled and sorted by loadShareLists.
     */
    private final ArrayList<Device> shareItems = new ArrayList();
    private final ArrayList<Integer> shareIndexes = new ArrayList();
    private final ArrayList<ArrayList<SharePoint>> shareLists = new ArrayList();

    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * Per-device tap counter used by countClick; keys are whatever id the caller passes.
     */
    private final HashMap<String, Integer> clickCounts = new HashMap();
    /**
     * Keyed by the device's MAC address, with one entry per device in nasList. loadItems clears
     * and refills it.
     */
    private final ConcurrentHashMap<String, NasStatus> statusMap = new ConcurrentHashMap();
    /**
     * XMPP accounts of the rows a tap is reconnecting; a row leaves it once it shows connected.
     */
    private final Set<String> connectingAccounts = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Bound to this activity and handed out through getHandler.
     */
    private final Handler handler = new NasListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nasmanager);
        setAuthToken("NASList");

        store = LocalDatabase.getInstance(this);
        manager = CloudAccountApi.getInstance(this);
        // Scan and upload services are started before any view is set up, on every creation of
        // this screen.
        UploadServiceLauncher.startScan(this);
        UploadServiceLauncher.startUpload(this);

        // Must run before the row builders, which rely on the headers, content and empty layouts
        // found here.
        initViews();

        // Created here rather than in onStart so that onStart and onStop can both use the same
        // instance.
        client = new cck(this).a(bsr.a).b();
    }

    /**
     * Wires the drawer toggle to the toolbar, writes the app version into the about item and adds
     * a header showing the account's display name.
     */
    private void initToolbar() {
        //@formatter:off
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        // syncState sets the toggle icon to match whether the drawer is open when the screen is
        // created.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps the drawer menu icons in their own colours instead of the default
        // tint.
        navigationView.setItemIconTintList(null);

        Menu menu = navigationView.getMenu();
        MenuItem item = menu.findItem(R.id.nav_about);
        // The title is the app_version string, a space, the version name, then " Build: " followed
        // by the version code.
        String title = getResources().getString(R.string.app_version) + " " +
                AppVersionUtil.getVersionName(this) + " Build: " + AppVersionUtil.getVersionCode(this);
        item.setTitle(title);

        navigationView.setNavigationItemSelectedListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated without a parent and added to the navigation view here, so its
        // text view is reached through this header view.
        View header = inflater.inflate(R.layout.nav_header, null);
        navigationView.addHeaderView(header);

        navTitle = (TextView) header.findViewById(R.id.nav_id);
        navTitle.setText(AccountInfo.getDisplayName());
        //@formatter:on
    }

    /**
     * Looks up the fixed views of the screen and attaches their listeners; the list rows
     * themselves are built later by buildVolumeRows and buildShareRows.
     */
    private void initViews() {
        initToolbar();

        listButton = (ImageButton) findViewById(R.id.button_list);
        listButton.setOnClickListener(new NasListClickListener(this));
        // The list button starts selected, marking list mode as the current view.
        listButton.setSelected(true);

        gridButton = (ImageButton) findViewById(R.id.button_grid);
        gridButton.setOnClickListener(new FavoriteOpenClickListener(this));

        volumeHeader = (TextView) findViewById(R.id.header_volume);
        // Both headers stay hidden until a row builder finds at least one device of its kind.
        volumeHeader.setVisibility(View.GONE);

        shareHeader = (TextView) findViewById(R.id.header_share);
        shareHeader.setVisibility(View.GONE);

        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_device);

        actionButton = (Button) findViewById(R.id.empty_button);
        actionButton.setOnClickListener(new ActionButtonListener(this));

        emptyText = (TextView) findViewById(R.id.empty_text);
        // The empty_text resource holds HTML markup, so it is rendered through Html.fromHtml
        // rather than set as plain text.
        emptyText.setText(Html.fromHtml(getResources().getString(R.string.empty_text)));
    }

    /**
     * Error dialog for a failed notification token; its single OK button is handled by
     * NasEmptyDialogListener.
     */
    private void showEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.MsgBox_Error);
        builder.setMessage(R.string.MsgBox_NotificationTokenFailed);
        builder.setNeutralButton(R.string.Button_OK, new NasEmptyDialogListener(this));
        builder.show();
    }

    /**
     * Error dialog shown when there is no NAS to set the email on; Cancel goes to
     * NasEmptyDialogListenerSecond and Agree to ConfirmSyncListener.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.MsgBox_Error);
        builder.setMessage(R.string.MsgBox_NoNASToSetEmail);
        builder.setNegativeButton(R.string.Button_Cancel, new NasEmptyDialogListenerSecond(this));
        builder.setPositiveButton(R.string.Button_Agree, new ConfirmSyncListener(this));
        builder.show();
    }

    /**
     * Called from every onResume, so the refresh listener is set again and a new NasListLoader
     * thread starts each time the screen comes back to the front.
     */
    private void startRefresh() {
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.layout_refresh);
        swipeRefresh.setOnRefreshListener(new NasListRefreshListener(this));
        swipeRefresh.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
        // The distance is given in pixels, so a short pull of about 20 pixels already triggers the
        // refresh listener.
        swipeRefresh.setDistanceToTriggerSync(20);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);

        new Thread(new NasListLoader(this, null)).start();
    }

    /**
     * Rebuilds nasList, statusMap and nasIndexes from nasItems, then splits the result; all three
     * are cleared first so a reload never keeps rows from an earlier load.
     */
    private void loadItems() {
        try {
            nasList.clear();
            statusMap.clear();
            nasIndexes.clear();

            for (int i = 0; i < nasItems.size(); i++) {
                // A null record still yields a Device, with only the connection-fine flag set, so
                // every record takes one position in nasList.
                Device item = new Device();
                DeviceRecord itemFromDatabase = nasItems.get(i);

                if (itemFromDatabase != null) {
                    item.setNasName(itemFromDatabase.getHostName());
                    item.setIpAddress(itemFromDatabase.getWanIp());
                    item.setDeviceID(itemFromDatabase.getKey());
                    item.setFirmwareVer(itemFromDatabase.getFirmwareVersion());
                    item.setOwner(itemFromDatabase.isOwner());
                    item.setMacAddress(itemFromDatabase.getMacAddress());
                    item.setModel(itemFromDatabase.getModel());
                    item.setXmppAccount(itemFromDatabase.getXmppAccount());
                    // Marked updated here; syncAll later saves the device and then clears this
                    // flag.
                    item.setUpdated(true);
                    item.setSharePointFetched(false);
                    item.setCheckingRevisionFinished(false);
                    item.setGettingSharepointFinished(false);
                    // A status of -1 stays until applyItemStatus copies in the value from the
                    // device's NasStatus.
                    item.setNasStatus(-1);
                }
                // Every device starts as connected, so connectItem takes the request path for it
                // on the first pass.
                item.setConnectionFine(true);

                // Converts the stored time from slashes to dashes, keeping the time of day; a
                // string that does not parse leaves the last-updated time unset and the device is
                // still added.
                if (itemFromDatabase != null && itemFromDatabase.getLastUpdateTime() != null) try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Date inputDate = sdf.parse(itemFromDatabase.getLastUpdateTime());
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String outputString = sdf.format(inputDate);
                    item.setLastUpdatedTime(outputString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                nasList.add(item);

                NasStatus status = new NasStatus();
                // One fresh NasStatus per MAC address; two devices with the same MAC share one
                // entry, and a null MAC makes ConcurrentHashMap.put throw NullPointerException,
                // which the JSONException catch below does not take.
                statusMap.put(item.getMacAddress(), status);
            }

            for (int i = 0; i < nasList.size(); i++) {
                // Numbers start at one, so the second device gets index 2.
                nasIndexes.add(i + 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The split runs on every reload so that the volume and share lists always match the
        // nasList just built.
        splitVolumes();
    }

    /**
     * Divides nasList by ownership while keeping order and carrying each device's number along.
     * Example: A owned, B not owned and C owned, with numbers 1, 2 and 3, give volumes A and C
     * with 1 and 3, and shares B with 2.
     */
    private void splitVolumes() {
        volumeItems.clear();
        shareItems.clear();
        volumeIndexes.clear();
        shareIndexes.clear();

        for (int i = 0; i < nasList.size(); i++) {
            if (nasList.get(i).isOwner()) {
                volumeItems.add(nasList.get(i));
                volumeIndexes.add(nasIndexes.get(i));
            } else {
                shareItems.add(nasList.get(i));
                shareIndexes.add(nasIndexes.get(i));
            }
        }
    }

    private void syncAll() {
        // Locks the same monitor as the synchronized applyItemStatus, so a status write cannot
        // save a device in the middle of this pass.
        synchronized (this) {
            final int length = nasList.size();
            for (int i = 0; i < length; i++) {
                store.saveNas(nasList.get(i));
            }
            // The store's flags are cleared only after every device has been saved with its flag
            // still set, and the in-memory flags follow afterwards.
            store.clearUpdatedFlags();
            store.resetNasUpdated();

            for (int i = 0; i < length; i++) {
                nasList.get(i).setUpdated(false);
            }
        }
    }

    /**
     * Inflates one waiting card per owned device of a listed model and starts connecting it. Any
     * exception stops the remaining rows and is only printed.
     */
    private void buildVolumeRows() {
        try {
            volumeList = (LinearLayout) findViewById(R.id.layout_list_volume);
            volumeList.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            volumeShares.clear();

            //@formatter:off
            List<String> modleCheckerList = Arrays.asList(
                "NAS540",
                "NAS542",
                "NAS326",
                "NAS520"
            );
            //@formatter:on
            for (int i = 0; i < volumeItems.size(); i++) {
                // A share-point slot is added for every volume, including skipped models, so
                // volumeShares lines up with volumeItems at every position.
                volumeShares.add(new ArrayList());
            }

            for (int i = 0; i < volumeItems.size(); i++) {
                final Device item = volumeItems.get(i);
                // A model outside this list gets no card and no connection attempt, but it keeps
                // its position in volumeItems.
                if (!modleCheckerList.contains(item.getModel())) {
                    continue;
                }
                //@formatter:off
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.nas_list_child, null, false);
                RelativeLayout card = (RelativeLayout) layout.findViewById(R.id.card_layout);
                TextView textView1 = (TextView) layout.findViewById(R.id.textView1);
                TextView textView2 = (TextView) layout.findViewById(R.id.textView2);
                ImageView listIcon = (ImageView) layout.findViewById(R.id.nas_list_icon);
                ImageView alarm = (ImageView) layout.findViewById(R.id.nas_list_driver_alarm);
                LinearLayout favorite = (LinearLayout) layout.findViewById(R.id.layout_favorite);
                favorite.setVisibility(View.GONE);

                final Integer index = volumeIndexes.get(i);

                listIcon.setBackgroundResource(R.drawable.ico_nas_connect_android);
                AnimationDrawable animationDrawable = (AnimationDrawable) listIcon.getBackground();
                // The connecting animation runs until a status task updates the row.
                animationDrawable.start();

                textView1.setText(item.getNasName());
                textView2.setText(getResources().getString(R.string.Wait_Description));

                // The open listener is attached now, but the card starts disabled and unclickable
                // while the row is waiting.
                card.setClickable(false);
                card.setEnabled(false);
                card.setOnClickListener(new SharePointOpenListener(this, item));

                volumeList.addView(layout);
                // The holder carries the loop position i, which is the index into volumeItems and
                // volumeShares that later result and status handling uses.
                final NasViewHolder holder = new NasViewHolder(String.valueOf(index), item, i, card, listIcon, alarm, favorite, textView2);
                connectItem(holder);
                //@formatter:on
            }

            // Visibility depends on the number of owned devices, not on how many cards were built.
            if (volumeItems.size() == 0) {
                volumeHeader.setVisibility(View.GONE);
                volumeList.setVisibility(View.GONE);
            } else {
                volumeHeader.setVisibility(View.VISIBLE);
                volumeList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a waiting card for every non-owned device, with no model filter, and starts
     * connecting each one; any exception stops the remaining rows and is only printed.
     */
    private void buildShareRows() {
        try {
            // load nas share views
            shareList = (LinearLayout) findViewById(R.id.layout_list_share);
            shareList.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            shareLists.clear();

            for (int i = 0; i < shareItems.size(); i++) {
                // One share-point slot per share row, so loadShareLists can index shareLists by
                // row position.
                shareLists.add(new ArrayList());
            }

            for (int i = 0; i < shareItems.size(); i++) {
                final Device item = shareItems.get(i);
                //@formatter:off
                RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.nas_list_child, null, false);
                RelativeLayout card = (RelativeLayout) layout.findViewById(R.id.card_layout);
                TextView textView1 = (TextView) layout.findViewById(R.id.textView1);
                TextView textView2 = (TextView) layout.findViewById(R.id.textView2);
                ImageView listIcon = (ImageView) layout.findViewById(R.id.nas_list_icon);
                ImageView alarm = (ImageView) layout.findViewById(R.id.nas_list_driver_alarm);
                LinearLayout favorite = (LinearLayout) layout.findViewById(R.id.layout_guide);
                // The guide layout is hidden, while the favorite layout is passed to the holder as
                // the row's status layout.
                favorite.setVisibility(View.GONE);

                listIcon.setBackgroundResource(R.drawable.ico_nas_offline_icon_nas_listed);
                LinearLayout statusLayout = (LinearLayout) layout.findViewById(R.id.layout_favorite);

                listIcon.setBackgroundResource(R.drawable.ico_nas_connect_android);
                AnimationDrawable animationDrawable = (AnimationDrawable) listIcon.getBackground();
                animationDrawable.start();

                textView1.setText(item.getNasName());
                textView2.setText(getResources().getString(R.string.Wait_Description));

                card.setClickable(false);
                // No open listener is set on share cards here; the card stays disabled while it
                // waits.
                card.setEnabled(false);


                shareList.addView(layout);
                // The holder's position i indexes shareItems and shareLists, and its title is the
                // device's one-based number.
                final NasViewHolder holder = new NasViewHolder(String.valueOf(shareIndexes.get(i)), shareItems.get(i),
                        i, card, listIcon, alarm, statusLayout, textView2);
                //@formatter:on

                connectItem(holder);
            }

            if (shareItems.size() == 0) {
                shareHeader.setVisibility(View.GONE);
                shareList.setVisibility(View.GONE);
            } else {
                shareHeader.setVisibility(View.VISIBLE);
                shareList.setVisibility(View.VISIBLE);
            }

            // The empty-device layout is decided here, so this builder must run after splitVolumes
            // has filled both lists.
            if (volumeItems.size() == 0 && shareItems.size() == 0) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nas, menu);
        // The verify-email item is visible only while the account's email is unverified; if
        // reading the account fails, the item keeps the visibility given by the menu resource.
        try {
            AccountInfo info = AccountInfo.getInstance();
            if (info.isEmailVerified()) {
                menu.findItem(R.id.action_verify_email).setVisible(false);
            } else {
                menu.findItem(R.id.action_verify_email).setVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back never reaches super and the method returns false for it; every other key goes to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }


        return result;
    }

    /**
     * Back first closes an open drawer; otherwise it leaves the screen.
     */
    private void handleBack() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_verify_email:
                Intent intent = new Intent(NASListActivity.this, EmailVerificationActivity.class);
                // The verification screen is kept out of the recent-apps list and is told that
                // resending is allowed.
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra(EmailVerificationActivity.canResendExtra, true);
                startActivity(intent);
                break;
            default:
                break;
        }
        // Every item, handled or not, is also passed on to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every return to the screen, not only on the first start.
        startRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        client.e();
        // Builds the view action that is passed with the client to bsr.c.a.
        bso action = bso.a("http://schema.org/ViewAction",
                "NASList Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.telvetor.zdrive/http/host/path"));
        bsr.c.a(client, action);
    }

    @Override
    public void onStop() {
        super.onStop();
        // An identical action is passed to bsr.c.b before client.g(), matching the calls made in
        // onStart.
        bso action = bso.a("http://schema.org/ViewAction",
                "NASList Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.telvetor.zdrive/http/host/path"));
        bsr.c.b(client, action);

        client.g();
    }

    /**
     * Each of these three helpers posts a row task through runOnUiThread, which runs it at once on
     * the UI thread or queues it from any other thread.
     */
    private void showUpdate(NasViewHolder holder, int status) {
        runOnUiThread(new NasNeedsUpdateLayoutTask(this, holder, status));
    }

    private void showDisconnected(NasViewHolder holder, int status) {
        runOnUiThread(new NasStatusRunnable(this, holder, status));
    }

    private void showAppUpdate(NasViewHolder holder) {
        runOnUiThread(new NasDisconnectedLayoutTask(this, holder));
    }

    /**
     * Unpacks the holder and hands its views, device, position and status to a NasItemCardHolder
     * task on the UI thread; the device id passed along is the MAC address.
     */
    private void showRowStatus(NasViewHolder holder, boolean showFavorite, int status) {
        RelativeLayout card = holder.getContainer();
        ImageView listIcon = holder.getIcon();
        ImageView alarm = holder.getBadge();
        LinearLayout favorite = holder.getLayout();
        TextView textView2 = holder.getLabel();
        Device device = holder.getItem();
        int position = holder.getPosition();

        boolean isOwner = device.isOwner();
        String deviceId = device.getMacAddress();

        //@formatter:off
        runOnUiThread(new NasItemCardHolder(this,
                showFavorite,
                listIcon,
                device,
                isOwner,
                position,
                card, alarm,
                textView2,
                favorite,
                deviceId,
                holder,
                status));
        //@formatter:on
    }

    /**
     * Replaces the volume's cached share points with those parsed from the share_list_items entry,
     * then saves them. If the entry is missing, the old list at that position is kept and saved
     * again.
     */
    private void loadVolumeShares(HashMap<String, Object> message, int position, String dvceId) {
        for (String key : message.keySet()) {
            if (!key.equals("share_list_items")) {
                continue;
            }
            volumeShares.get(position).clear();
            // The value must be a LinkedList of string maps; any other type throws
            // ClassCastException at this cast.
            LinkedList<HashMap<String, String>> parsedSharepoints = (LinkedList<HashMap<String, String>>) message.get(key);
            for (int j = 0; j < parsedSharepoints.size(); j++) {
                SharePoint point = parseSharePoint(parsedSharepoints.get(j), dvceId);
                volumeShares.get(position).add(point);
            }
            break;
        }
        // Every point is saved flagged as updated before the store's stale-delete and reset calls
        // run for the same device.
        saveShares(volumeShares.get(position));
        store.deleteStaleSharePoints(dvceId);
        store.resetSharePointUpdated(dvceId);
    }

    /**
     * Same steps as loadVolumeShares on the share-row lists, followed by sorting that row's
     * points.
     */
    private void loadShareLists(HashMap<String, Object> message, int position, String deviceId) {
        for (String key : message.keySet()) {
            if (!key.equals("share_list_items")) {
                continue;
            }
            shareLists.get(position).clear();
            LinkedList<HashMap<String, String>> parsedSharepoints = (LinkedList<HashMap<String, String>>) message.get(key);
            for (int j = 0; j < parsedSharepoints.size(); j++) {
                SharePoint point = parseSharePoint(parsedSharepoints.get(j), deviceId);
                shareLists.get(position).add(point);
            }
            break;
        }
        saveShares(shareLists.get(position));
        store.deleteStaleSharePoints(deviceId);
        store.resetSharePointUpdated(deviceId);
        sortShareList(position);
    }

    /**
     * Sorts the row's points in place with SharePointNameComparator; an empty list is left as it
     * is.
     */
    private void sortShareList(int position) {
        if (shareLists.get(position).size() > 0) {
            Collections.sort(shareLists.get(position), new SharePointNameComparator(this));
        }
    }

    /**
     * Marks each point updated and saves it; the store calls that follow in the callers run after
     * this flag is set.
     */
    private void saveShares(ArrayList<SharePoint> sharepoints) {
        for (int i = 0; i < sharepoints.size(); i++) {
            SharePoint point = sharepoints.get(i);
            point.setUpdated(true);
            store.saveShare(point);
        }
    }

    /**
     * Routes a status code by comparing it with ConnectionState ordinals: NasNeedUpdate,
     * AgentNeedUpdate and FirmwareNeedUpdate go to showUpdate, AppNeedUpdate to showAppUpdate,
     * Disconnected to showDisconnected, and every other code, PermissionDenied included, to
     * showRowStatus.
     */
    private void handleStatus(NasViewHolder holder, int statusCode) {
        boolean isShow;
        Device item = holder.getItem();

        if (ConnectionState.NasNeedUpdate.ordinal() == statusCode
                || ConnectionState.AgentNeedUpdate.ordinal() == statusCode
                || ConnectionState.FirmwareNeedUpdate.ordinal() == statusCode) {

            showUpdate(holder, statusCode);
        } else if (ConnectionState.AppNeedUpdate.ordinal() == statusCode) {
            showAppUpdate(holder);
        } else if (ConnectionState.Disconnected.ordinal() == statusCode) {
            showDisconnected(holder, statusCode);
        } else {
            boolean isVolume = item.isOwner();
            Integer position = holder.getPosition();
            LinearLayout layout = holder.getLayout();

            // The favorite area is shown only when the row's cached share-point list has entries;
            // an empty list hides it.
            if (isVolume) {
                if (volumeShares.get(position).size() == 0) {
                    isShow = false;
                } else {
                    isShow = true;
                }
                showRowStatus(holder, isShow, statusCode);
            } else {
                isShow = true;
                // Share rows first post their share-point count update, then their status.
                updateRowCount(layout, position);
                if (shareLists.get(position).size() == 0) {
                    isShow = false;
                }
                showRowStatus(holder, isShow, statusCode);
            }
        }
    }

    private void updateRowCount(LinearLayout rowHolder, int position) {
        runOnUiThread(new SharePointRowsRunnable(this, rowHolder, position));
    }

    /**
     * Copies the NasStatus for the device's MAC into the device and saves it. The row moves on
     * only when both isWifiOnly and isChargingOnly are true, so it can be called after each step
     * and only a call that sees both set passes the code from getMaxRetry to handleStatus.
     */
    private synchronized void applyItemStatus(NasViewHolder holder) {
        Device item = holder.getItem();

        // A null device, or a MAC with no status entry, leaves the row unchanged.
        if (item != null) {
            if (statusMap.containsKey(item.getMacAddress())) {
                NasStatus status = statusMap.get(item.getMacAddress());

                item.setCheckingRevisionFinished(status.isWifiOnly());
                item.setGettingSharepointFinished(status.isChargingOnly());
                item.setNasStatus(status.getMaxRetry());

                store.saveNas(item);

                if (status.isWifiOnly() && status.isChargingOnly()) {
                    int statusCode = status.getMaxRetry();
                    handleStatus(holder, statusCode);
                }
            }
        }
    }

    /**
     * True only for a non-null device whose connection is marked fine.
     */
    private boolean isItemConnected(NasViewHolder holder) {
        Device item = holder.getItem();
        if (item != null && item.isConnectionFine()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A device not marked connected gets a NasShareListLoader thread. A connected one gets two
     * threads at once, the revision request with its callback and the share-list request, and
     * nothing orders them. A null device starts nothing.
     */
    private void connectItem(NasViewHolder holder) {
        final Device device = holder.getItem();
        if (device != null) {
            if (!isItemConnected(holder)) {
                new Thread(new NasShareListLoader(this, holder)).start();
            } else {
                // The request goes to the device's XMPP account, with the row's title as session id.
                NasSession session = new NasSession(new NasJabberId(device.getXmppAccount()), holder.getTitle());
                CapabilityRevisionRequest request = new CapabilityRevisionRequest(this, session);
                request.setCallback(new NasConnectionCallback(this, device, holder));
                new Thread(request).start();

                new Thread(new NasShareListRequest(this, holder)).start();
            }
        }

    }

    /**
     * Maps an XMPP error to a ConnectionState ordinal: XMPP_NO_SUCH_USER gives PermissionDenied,
     * and XMPP_OPERATION_NOT_COMPLETED or any code not listed gives Disconnected.
     */
    private int mapStatusToUpdate(ErrorCode code) {
        int status;

        switch (code) {
            case XMPP_FIRMWARE_UPGRADE_REQUIRED:
                status = ConnectionState.FirmwareNeedUpdate.ordinal();
                break;
            case XMPP_AGENT_UPGRADE_REQUIRED:
                status = ConnectionState.AgentNeedUpdate.ordinal();
                break;
            case XMPP_NO_SUCH_USER:
                status = ConnectionState.PermissionDenied.ordinal();
                break;
            case XMPP_OPERATION_NOT_COMPLETED:
            default:
                status = ConnectionState.Disconnected.ordinal();
        }
        return status;
    }

    /**
     * Strictly greater than the code from getCurrentStep (agent_revision). For a status value of 5,
     * client code 6 gives true and 5 gives false.
     */
    private boolean isVersionAbove(NasStatus status) {
        int minClientVersionCode = status.getCurrentStep();
        int versionCode = AppConfig.getClientCode();

        if (versionCode > minClientVersionCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Strictly less than the code from getLastStep (min_required_app_revision). For a status value
     * of 5, platform code 4 gives true and 5 gives false.
     */
    private boolean isVersionBelow(NasStatus status) {
        int maxClientVersionCode = status.getLastStep();
        int versionCode = AppConfig.getPlatformCode();

        if (versionCode < maxClientVersionCode) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a SharePoint from one parsed map, filling in defaults for values that are missing or
     * do not parse.
     */
    private SharePoint parseSharePoint(HashMap<String, String> sharePointInfo, String deviceId) {
        SharePoint sharePoint = new SharePoint();
        sharePoint.setSharePointName(sharePointInfo.get("sharename"));

        try {
            Date d = DateParser.parse(sharePointInfo.get("last-modified"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sharePoint.setLastUpdatedTime(sdf.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
            // A last-modified value that does not parse becomes an empty time instead of failing
            // the whole point.
            sharePoint.setLastUpdatedTime("");
        }
        sharePoint.setNewOne(false);
        // A slash is always appended, so "/vol1/data" becomes "/vol1/data/", and a missing
        // location gives "null/".
        sharePoint.setPathOnNAS(sharePointInfo.get("location") + "/");
        sharePoint.setDeviceID(deviceId);
        sharePoint.setPermission(sharePointInfo.get("permission"));
        sharePoint.setShareType(sharePointInfo.get("sharetype"));
        sharePoint.setConnectionFine(true);
        sharePoint.setPublic(false);

        int count;
        try {
            // A missing or non-numeric user count throws and is stored as 0.
            count = Integer.valueOf(sharePointInfo.get("user_count"));
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        sharePoint.setShareUserCount(count);

        return sharePoint;
    }

    /**
     * True only for XMPP_OPERATION_NOT_COMPLETED when the row's cached share-point list is
     * non-empty. A volume with three cached points gives true, while an empty list or any other
     * error gives false.
     */
    private boolean isOperationPending(NasViewHolder holder, ErrorCode error) {
        Boolean isOperationPending = false;
        Device device = holder.getItem();
        int postion = holder.getPosition();
        if (device.isOwner()) {
            if (ErrorCode.XMPP_OPERATION_NOT_COMPLETED.equals(error)
                    && volumeShares.get(postion).size() != 0) {
                isOperationPending = true;
            }
        } else {
            if (ErrorCode.XMPP_OPERATION_NOT_COMPLETED.equals(error)
                    && shareLists.get(postion).size() != 0) {
                isOperationPending = true;
            }
        }
        return isOperationPending;
    }

    /**
     * Loads the list from the store again, which rebuilds every row and connects it anew.
     */
    private void reloadList() {
        new Thread(new NasListLoader(this, null)).start();
    }

    /**
     * A NAS the user does not own cannot be updated from here, so its row only tells that it
     * needs an update.
     */
    private void showOtherNasNeedsUpdate() {
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.nas_row_need_update))
                .setPositiveButton(R.string.Button_OK, null).show();
    }

    /**
     * The first tap for an id stores 1 without a dialog; later taps count on, and every third tap,
     * at counts 3, 6 and so on, shows the local-network disconnect message.
     */
    private void countClick(String deviceId) {
        if (clickCounts.get(deviceId) != null) {
            int count = clickCounts.get(deviceId);
            count++;
            clickCounts.put(deviceId, count);
            if (count % 3 == 0) {
                new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.OnLocalNetwork_Disconnect))
                        .setPositiveButton(R.string.Button_OK, null).show();
            }
        } else {
            clickCounts.put(deviceId, 1);
        }
    }

    // getter and setter
    public static SwipeRefreshLayout getSwipeRefresh(NASListActivity activity) {
        return activity.swipeRefresh;
    }

    public static String getTag() {
        return logTag;
    }

    public static ArrayList<Device> getVolumeItems(NASListActivity activity) {
        return activity.volumeItems;
    }

    public static ArrayList<ArrayList<SharePoint>> getVolumeShares(NASListActivity activity) {
        return activity.volumeShares;
    }

    public static ArrayList<Device> getShareItems(NASListActivity activity) {
        return activity.shareItems;
    }

    public static ArrayList<ArrayList<SharePoint>> getShareLists(NASListActivity activity) {
        return activity.shareLists;
    }

    public static ConcurrentHashMap<String, NasStatus> getStatusMap(NASListActivity activity) {
        return activity.statusMap;
    }

    public static LocalDatabase getStore(NASListActivity activity) {
        return activity.store;
    }

    public static CloudAccountApi getManager(NASListActivity activity) {
        return activity.manager;
    }

    public static ArrayList<DeviceRecord> getNasItems(NASListActivity activity) {
        return activity.nasItems;
    }

    public static ArrayList<Device> getNasItemsList(NASListActivity activity) {
        return activity.nasList;
    }

    public static ArrayList<Integer> getNasIndexes(NASListActivity activity) {
        return activity.nasIndexes;
    }

    public static ProgressDialog getVolumeDialog(NASListActivity activity) {
        return activity.volumeDialog;
    }

    public static ProgressDialog setVolumeDialog(NASListActivity activity, ProgressDialog dialog) {
        return activity.volumeDialog = dialog;
    }

    public static ProgressDialog setUpdateDialog(NASListActivity activity, ProgressDialog dialog) {
        return activity.updateDialog = dialog;
    }

    public static ProgressDialog setConnectDialog(NASListActivity activity, ProgressDialog dialog) {
        return activity.connectDialog = dialog;
    }

    public static Handler getHandler(NASListActivity activity) {
        return activity.handler;
    }

    public static HashMap getClickCounts(NASListActivity activity) {
        return activity.clickCounts;
    }

    public static ProgressDialog getUpdateDialog(NASListActivity activity) {
        return activity.updateDialog;
    }

    public static ProgressDialog getConnectDialog(NASListActivity activity) {
        return activity.connectDialog;
    }

    /**
     * Replaces the list object itself, so later loadItems calls clear and refill the list passed
     * in here.
     */
    public static ArrayList setNasList(NASListActivity activity, ArrayList list) {
        return activity.nasList = list;
    }

    /**
     * Whatever list is set here is what the next loadItems converts into devices.
     */
    public static ArrayList setNasItems(NASListActivity activity, ArrayList list) {
        return activity.nasItems = list;
    }

    public static int getUpdateStatus(NASListActivity activity, ErrorCode code) {
        return activity.mapStatusToUpdate(code);
    }

    public static void applyStatus(NASListActivity activity, NasViewHolder holder) {
        activity.applyItemStatus(holder);
    }

    public static void registerClick(NASListActivity activity, String deviceId) {
        activity.countClick(deviceId);
    }

    public static void storeVolumeShares(NASListActivity activity, HashMap message, int position, String deviceId) {
        activity.loadVolumeShares(message, position, deviceId);
    }

    public static void storeShareLists(NASListActivity activity, HashMap message, int position, String deviceId) {
        activity.loadShareLists(message, position, deviceId);
    }

    public static boolean isAppVersionBelow(NASListActivity activity, NasStatus status) {
        return activity.isVersionBelow(status);
    }

    public static boolean isAppVersionAbove(NASListActivity activity, NasStatus status) {
        return activity.isVersionAbove(status);
    }

    public static boolean hasPendingOperation(NASListActivity activity, NasViewHolder holder, ErrorCode error) {
        return activity.isOperationPending(holder, error);
    }

    public static boolean checkItemConnected(NASListActivity activity, NasViewHolder holder) {
        return activity.isItemConnected(holder);
    }

    public static void startConnect(NASListActivity activity, NasViewHolder holder) {
        activity.connectItem(holder);
    }

    public static void openConfirmDialog(NASListActivity activity) {
        activity.showConfirmDialog();
    }

    public static void openEmailDialog(NASListActivity activity) {
        activity.showEmailDialog();
    }

    public static void splitNasList(NASListActivity activity) {
        activity.splitVolumes();
    }

    public static void refreshVolumeRows(NASListActivity activity) {
        activity.buildVolumeRows();
    }

    public static void refreshShareRows(NASListActivity activity) {
        activity.buildShareRows();
    }

    public static void reloadItems(NASListActivity activity) {
        activity.loadItems();
    }

    public static void saveAll(NASListActivity activity) {
        activity.syncAll();
    }

    public static Set<String> getConnectingAccounts(NASListActivity activity) {
        return activity.connectingAccounts;
    }

    /**
     * Accounts added here stay until some caller removes them through the set returned by
     * getConnectingAccounts.
     */
    public static void addConnectingAccount(NASListActivity activity, String account) {
        activity.connectingAccounts.add(account);
    }

    public static void reconnectNas(NASListActivity activity) {
        activity.reloadList();
    }

    public static void openOtherNasDetails(NASListActivity activity) {
        activity.showOtherNasNeedsUpdate();
    }
}
