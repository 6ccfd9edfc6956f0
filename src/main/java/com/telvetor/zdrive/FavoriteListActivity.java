/*
 * Shows the user's favorites as a vertical RecyclerView list inside a navigation-drawer screen,
 * with swipe-to-refresh and an empty-folder message. Each onStart starts a background thread
 * running a FavoriteCapacityLoader. The many static accessors below let outside classes read and
 * replace the activity's private state, including the adapter, dialogs, counters and the shared
 * pendingItems list. Favorites can be split into shared and not-shared groups by looking up each
 * one's device in the local database, then rebuilt with section-title entries before showFavorites
 * installs them.
 */
package com.telvetor.zdrive;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.Favorite;

import java.util.ArrayList;

import unnamed.AutoRedirectActivity;
import unnamed.Device;
import unnamed.DeviceCapacityItem;
import unnamed.FavoriteAdapter;
import unnamed.FavoriteClickHandler;
import unnamed.FavoriteHandler;
import unnamed.FavoriteCapacityLoader;
import unnamed.FavoriteRefreshCallback;
import unnamed.LocalDatabase;
import unnamed.NavigateToNasListListener;
import unnamed.NoOpClickListener;
import unnamed.UpdateFavoriteListRunnable;
import unnamed.CloudAccountApi;
import unnamed.AppVersionUtil;
import unnamed.ComponentOrderType;

public class FavoriteListActivity extends AutoRedirectActivity implements NavigationView.OnNavigationItemSelectedListener {
    private final String xmppAccountKey = "xmpp_account";
    private final String sessionIdKey = "session_id";
    private final String pathKey = "path";
    /**
     * Never changed inside this class; outside code reads it through getSortOrder.
     */
    private ComponentOrderType sortOrder = ComponentOrderType.ComponentOrderType_A_TO_Z;
    private final int ownedFilter = 1;
    private final int sharedFilter = 2;
    private LocalDatabase favoriteManager;
    private RecyclerView recyclerView;
    private FavoriteAdapter favoriteAdapter;
    private ArrayList<Favorite> favorites = new ArrayList<>();
    /**
     * Final, so getCapacityItems hands every caller this same list instance, and changes made
     * through it are seen by all of them.
     */
    private final ArrayList<DeviceCapacityItem> pendingItems = new ArrayList<>();
    private TextView emptyTextView;
    private String currentPath;
    private Component selectedComponent;
    private SwipeRefreshLayout swipeRefresh;
    private ImageButton listButton;
    private ImageButton gridButton;
    private TextView headerTitle;
    private ProgressDialog loadingDialog;
    private ProgressDialog waitDialog;
    /**
     * taskCount and failureCount only grow, through increaseRequestCount and
     * increaseResponseCount, and are read back through getRequestCount and getResponseCount.
     */
    private int taskCount = 0;
    private int failureCount = 0;
    private ProgressDialog refreshDialog;
    private String xmppAccount;
    /**
     * Built when the activity object is constructed, before onCreate runs, with a reference to
     * this activity; getHandler returns it.
     */
    private final Handler handler = new FavoriteHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_list);
        this.favoriteManager = LocalDatabase.getInstance(this);
        // dbHelper is inherited, not declared here; getDbHelper below returns favoriteManager, not
        // this object.
        dbHelper = CloudAccountApi.getInstance(this);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        // The version item's title joins the slogan string, the version name, and the version code
        // after " Build: ".
        navigationView.getMenu().findItem(R.id.nav_version).setTitle(getResources().getString(R.string.app_slogan) + " " + AppVersionUtil.getVersionName(this) + " Build: " + AppVersionUtil.getVersionCode(this));
        navigationView.setNavigationItemSelectedListener(this);
        // Inflated with a null parent and then added as the drawer header, so its title view is
        // looked up in this header view rather than through the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.header_navigation_drawer, null);
        navigationView.addHeaderView(view);
        this.headerTitle = (TextView) view.findViewById(R.id.nav_header_title);
        this.headerTitle.setText(AccountInfo.getAccountName());
        this.gridButton = (ImageButton) findViewById(R.id.grid_button);
        this.gridButton.setOnClickListener(new NavigateToNasListListener(this));
        this.listButton = (ImageButton) findViewById(R.id.list_button);
        this.listButton.setOnClickListener(new NoOpClickListener(this));
        // This screen is the list mode, so the list button starts out selected.
        this.listButton.setSelected(true);
        this.emptyTextView = (TextView) findViewById(R.id.empty_folder);
        this.recyclerView = (RecyclerView) findViewById(R.id.grid_row_rv);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        this.swipeRefresh.setOnRefreshListener(new FavoriteRefreshCallback(this));
        // Five packed ARGB color ints that the refresh spinner cycles through.
        this.swipeRefresh.setColorSchemeColors(-7829368, -16711936, -16776961, -65536, -16711681);
        // The distance in pixels the user must pull before the refresh listener fires.
        this.swipeRefresh.setDistanceToTriggerSync(20);
        // 1 is SwipeRefreshLayout.DEFAULT, the normal-size spinner rather than LARGE.
        this.swipeRefresh.setSize(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send_mail_verification_onlist) {
            Intent intent = new Intent(this, EmailVerificationActivity.class);
            // 8388608 is Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, so the verification screen
            // stays out of the recent-apps list.
            intent.setFlags(8388608);
            intent.putExtra(EmailVerificationActivity.canResendExtra, true);
            startActivity(intent);
        }
        // Reached for every item, including the verification one, so the superclass still sees
        // each selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.component_list_options, menu);
        try {
            // Offer the verification mail only while the account is not yet verified
            if (AccountInfo.getInstance().isEmailVerified()) {
                menu.findItem(R.id.action_send_mail_verification_onlist).setVisible(false);
            } else {
                menu.findItem(R.id.action_send_mail_verification_onlist).setVisible(true);
            }
        } catch (Exception e) {
            // If reading the account state throws, the trace is printed and the item keeps the
            // visibility set in the menu XML; the menu is still shown.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; back is handled by handleBackKey and false is returned
        // instead of calling the superclass.
        if (keyCode == 4) {
            handleBackKey();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showFavorites(ArrayList<Favorite> arrayList) {
        // Hands the same list to UpdateFavoriteListRunnable on the UI thread before the
        // RecyclerView is rebuilt below.
        runOnUiThread(new UpdateFavoriteListRunnable(this, arrayList));
        // Stores the caller's list itself, not a copy, so the adapter below and getFavorites share
        // it with the caller.
        this.favorites = arrayList;
        // A new layout manager, adapter and click handler are created on every call, so nothing
        // from the previous adapter carries over.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.favoriteAdapter = new FavoriteAdapter(this, this.favorites);
        this.favoriteAdapter.setOnFavoriteClickListener(new FavoriteClickHandler(this));
        this.recyclerView.setAdapter(this.favoriteAdapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 8 is View.GONE and 0 is View.VISIBLE, so the empty-folder text shows only when the list
        // has no entries.
        if (arrayList.size() > 0) {
            this.emptyTextView.setVisibility(8);
        } else {
            this.emptyTextView.setVisibility(0);
        }
    }

    /**
     * A favorite is shared when it lies on a NAS the user does not own.
     */
    private boolean isShared(Favorite favorite) {
        // A favorite whose device id finds no local device record counts as not shared, so
        // filterNotShared puts it in the owned group.
        Device device = favoriteManager.getNasByDeviceId(favorite.getDeviceID());
        return device != null && !device.isOwner();
    }

    /**
     * Back closes the open drawer first, and otherwise leaves the screen.
     */
    private void handleBackKey() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }

    /**
     * Keeps input order and does one database lookup per favorite; together with filterNotShared
     * it splits a list into two disjoint parts that cover every entry.
     */
    private ArrayList<Favorite> filterShared(ArrayList<Favorite> arrayList) {
        ArrayList<Favorite> filterArrayList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            if (isShared(arrayList.get(i))) {
                filterArrayList.add(arrayList.get(i));
            }
        }
        return filterArrayList;
    }

    /**
     * The complement of filterShared, so it also holds favorites with no known device.
     */
    private ArrayList<Favorite> filterNotShared(ArrayList<Favorite> arrayList) {
        ArrayList<Favorite> filterArrayList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            if (!isShared(arrayList.get(i))) {
                filterArrayList.add(arrayList.get(i));
            }
        }
        return filterArrayList;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new thread is started every time the activity becomes visible, so returning to the
        // screen runs the loader again.
        new Thread(new FavoriteCapacityLoader(this, null)).start();
    }

    // Each non-empty group is preceded by a Favorite that only carries the section title
    private ArrayList<Favorite> buildSectionedList(ArrayList<Favorite> ownedList, ArrayList<Favorite> sharedList) {
        // Example: owned [a, b] and shared [c] give [owned header, a, b, shared header, c]; with
        // no owned favorites the owned header is left out, and two empty inputs give an empty
        // list.
        ArrayList<Favorite> buildArrayList = new ArrayList<>();
        if (ownedList.size() > 0) {
            // The header entry has only its component name set, so code walking the result meets
            // these placeholder entries between real favorites.
            Favorite sectionHeader = new Favorite();
            sectionHeader.setComponentName(getResources().getString(R.string.section_owned));
            buildArrayList.add(sectionHeader);
            for (int i = 0; i < ownedList.size(); i++) {
                buildArrayList.add(ownedList.get(i));
            }
        }
        if (sharedList.size() > 0) {
            Favorite sectionHeader = new Favorite();
            sectionHeader.setComponentName(getResources().getString(R.string.section_shared));
            buildArrayList.add(sectionHeader);
            for (int i = 0; i < sharedList.size(); i++) {
                buildArrayList.add(sharedList.get(i));
            }
        }
        return buildArrayList;
    }

    /**
     * The static methods from here on give outside classes access to private fields and methods;
     * each setter returns the value it stored.
     */
    public static ProgressDialog setLoadingDialog(FavoriteListActivity activity, ProgressDialog dialog) {
        activity.loadingDialog = dialog;
        return dialog;
    }

    public static SwipeRefreshLayout getSwipeRefresh(FavoriteListActivity activity) {
        return activity.swipeRefresh;
    }

    public static Component setSelectedComponent(FavoriteListActivity activity, Component component) {
        activity.selectedComponent = component;
        return component;
    }

    public static FavoriteAdapter setFavoriteAdapter(FavoriteListActivity activity, FavoriteAdapter adapter) {
        activity.favoriteAdapter = adapter;
        return adapter;
    }

    public static String setCurrentPath(FavoriteListActivity activity, String path) {
        activity.currentPath = path;
        return path;
    }

    public static ArrayList setFavorites(FavoriteListActivity activity, ArrayList favorites2) {
        activity.favorites = favorites2;
        return favorites2;
    }

    public static ArrayList buildSectionedListOf(FavoriteListActivity activity, ArrayList ownedList, ArrayList sharedList) {
        return activity.buildSectionedList(ownedList, sharedList);
    }

    public static ArrayList filterSharedOf(FavoriteListActivity activity, ArrayList arrayList) {
        return activity.filterShared(arrayList);
    }

    public static ProgressDialog setWaitDialog(FavoriteListActivity activity, ProgressDialog dialog) {
        activity.waitDialog = dialog;
        return dialog;
    }

    public static Handler getHandler(FavoriteListActivity activity) {
        return activity.handler;
    }

    public static ArrayList filterNotSharedOf(FavoriteListActivity activity, ArrayList arrayList) {
        return activity.filterNotShared(arrayList);
    }

    public static ProgressDialog getLoadingDialog(FavoriteListActivity activity) {
        return activity.loadingDialog;
    }

    public static ProgressDialog setRefreshDialog(FavoriteListActivity activity, ProgressDialog dialog) {
        activity.refreshDialog = dialog;
        return dialog;
    }

    public static void showFavoritesOf(FavoriteListActivity activity, ArrayList arrayList) {
        activity.showFavorites(arrayList);
    }

    public static LocalDatabase getFavoriteManager(FavoriteListActivity activity) {
        return activity.favoriteManager;
    }

    public static ProgressDialog getWaitDialog(FavoriteListActivity activity) {
        return activity.waitDialog;
    }

    public static ArrayList getFavorites(FavoriteListActivity activity) {
        return activity.favorites;
    }

    public static FavoriteAdapter getFavoriteAdapter(FavoriteListActivity activity) {
        return activity.favoriteAdapter;
    }

    public static RecyclerView getRecyclerView(FavoriteListActivity activity) {
        return activity.recyclerView;
    }

    public static String getCurrentPath(FavoriteListActivity activity) {
        return activity.currentPath;
    }

    public static Component getSelectedComponent(FavoriteListActivity activity) {
        return activity.selectedComponent;
    }

    public static ComponentOrderType getSortOrder(FavoriteListActivity activity) {
        return activity.sortOrder;
    }

    /**
     * Post-increment: with taskCount at 2 this returns 2 and leaves 3.
     */
    public static int increaseRequestCount(FavoriteListActivity activity) {
        int i = activity.taskCount;
        activity.taskCount = i + 1;
        return i;
    }

    public static ProgressDialog getRefreshDialog(FavoriteListActivity activity) {
        return activity.refreshDialog;
    }

    /**
     * Works like increaseRequestCount and returns the response count from before the addition.
     */
    public static int increaseResponseCount(FavoriteListActivity activity) {
        // The counter it bumps is failureCount, which getResponseCount returns.
        int i = activity.failureCount;
        activity.failureCount = i + 1;
        return i;
    }

    /**
     * Returns the final pendingItems list itself, so callers fill and clear the very list the
     * activity holds.
     */
    public static ArrayList getCapacityItems(FavoriteListActivity activity) {
        return activity.pendingItems;
    }

    public static int getRequestCount(FavoriteListActivity activity) {
        return activity.taskCount;
    }

    public static int getResponseCount(FavoriteListActivity activity) {
        return activity.failureCount;
    }

    /**
     * Same object as getFavoriteManager; the CloudAccountApi assigned to dbHelper in onCreate is
     * not what this returns.
     */
    public static LocalDatabase getDbHelper(FavoriteListActivity activity) {
        return activity.favoriteManager;
    }

    /**
     * Same field as getSwipeRefresh.
     */
    public static SwipeRefreshLayout getSwipeRefreshLayout(FavoriteListActivity activity) {
        return activity.swipeRefresh;
    }

    /**
     * getComponent and setComponent work on selectedComponent, the same field as
     * getSelectedComponent and setSelectedComponent.
     */
    public static Component getComponent(FavoriteListActivity activity) {
        return activity.selectedComponent;
    }

    public static Component setComponent(FavoriteListActivity activity, Component component) {
        activity.selectedComponent = component;
        return component;
    }

    public static String getXmppAccount(FavoriteListActivity activity) {
        return activity.xmppAccount;
    }

    public static String setXmppAccount(FavoriteListActivity activity, String xmppAccount) {
        activity.xmppAccount = xmppAccount;
        return xmppAccount;
    }

    /**
     * getProgressDialog and setProgressDialog work on waitDialog, the same field as getWaitDialog
     * and setWaitDialog.
     */
    public static ProgressDialog getProgressDialog(FavoriteListActivity activity) {
        return activity.waitDialog;
    }

    public static ProgressDialog setProgressDialog(FavoriteListActivity activity, ProgressDialog dialog) {
        activity.waitDialog = dialog;
        return dialog;
    }

    /** The id favorites are stored under, as the file screen stores them. */
    public static String getUserId(FavoriteListActivity activity) {
        // Read from the AccountInfo singleton on each call.
        return AccountInfo.getInstance().getUserId();
    }

    /** The folder favorites, in input order. */
    public static ArrayList<Favorite> filterFolders(FavoriteListActivity activity, ArrayList<Favorite> favorites) {
        // Example: [fileA, folderB, folderC] gives [folderB, folderC]; an empty input gives an
        // empty list.
        ArrayList<Favorite> result = new ArrayList<>();
        for (Favorite favorite : favorites) {
            if (favorite.isFolder()) {
                result.add(favorite);
            }
        }
        return result;
    }

    /** The file favorites, in input order. */
    public static ArrayList<Favorite> filterFiles(FavoriteListActivity activity, ArrayList<Favorite> favorites) {
        ArrayList<Favorite> result = new ArrayList<>();
        for (Favorite favorite : favorites) {
            if (!favorite.isFolder()) {
                result.add(favorite);
            }
        }
        return result;
    }

    /** Folders followed by files. */
    public static ArrayList<Favorite> mergeFavorites(FavoriteListActivity activity, ArrayList<Favorite> folders, ArrayList<Favorite> files) {
        // Copies folders into a new list and appends files, so neither input changes; for example
        // [f1] and [x, y] give [f1, x, y].
        ArrayList<Favorite> result = new ArrayList<>(folders);
        result.addAll(files);
        return result;
    }
}
