/*
 * Shows one text row per entry the share-list loader returns, and a pull to refresh fetches them
 * again. onCreate wires the swipe layout, list and empty view, then starts loader 0.
 * onLoadFinished fills the adapter, or calls restartWithLogin when the result is null, and
 * onLoaderReset empties the list. The swipe and the static resetShareListFor both restart that
 * same loader.
 */
package com.telvetor.zdrive.shareWithWhom;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetor.zdrive.R;

import java.util.List;

import unnamed.AutoRedirectActivity;
import unnamed.ItemDetails;
import unnamed.ShareListLoader;

/**
 * The users who accepted the signed-in user's share invitations. ShareListLoader fetches the
 * invitations from the cloud, caches them, and hands back what the cache holds.
 */
public class SharedUserListActivity extends AutoRedirectActivity
        implements LoaderManager.LoaderCallbacks<List<ItemDetails>>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Both initLoader and restartLoader use this id, so a refresh replaces the running loader
     * instead of adding a second one.
     */
    private static final int shareListLoaderId = 0;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> listAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_user_list);
        setAuthToken("SharedUserList");

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.shared_user_list_title));

        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.shared_user_swipe_refresh);
        this.swipeRefresh.setOnRefreshListener(this);
        this.listView = (ListView) findViewById(R.id.shared_user_list);
        this.emptyView = (TextView) findViewById(R.id.shared_user_empty);
        // The empty text shows in place of the list whenever the adapter has no rows, as before
        // the first load finishes or when the loader returns an empty list.
        this.listView.setEmptyView(this.emptyView);
        this.listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        this.listView.setAdapter(this.listAdapter);

        // initLoader reuses a loader that already exists under id 0, so after a configuration
        // change the loaded list comes back without a new fetch.
        getLoaderManager().initLoader(shareListLoaderId, null, this);
    }

    @Override
    public void onRefresh() {
        resetShareList();
    }

    /**
     * Drops the loaded list and fetches the invitations again.
     */
    private void resetShareList() {
        // The spinner is turned on here as well as by the swipe, so a refresh started through
        // resetShareListFor shows it too; onLoadFinished turns it off.
        this.swipeRefresh.setRefreshing(true);
        getLoaderManager().restartLoader(shareListLoaderId, null, this);
    }

    @Override
    public Loader<List<ItemDetails>> onCreateLoader(int id, Bundle args) {
        return new ShareListLoader(this);
    }

    /**
     * A null list means the login has expired (server code 201).
     */
    @Override
    public void onLoadFinished(Loader<List<ItemDetails>> loader, List<ItemDetails> sharedItems) {
        // The spinner is turned off before the null check, so it does not keep spinning when the
        // login path returns early.
        this.swipeRefresh.setRefreshing(false);
        if (sharedItems == null) {
            restartWithLogin();
            return;
        }
        // The rows are cleared first, so a reload replaces the old rows instead of appending to
        // them.
        this.listAdapter.clear();
        // The loader keeps the share point in mimeType, the accepting user in createdTime and the
        // permission in thumbnailUrl.
        for (ItemDetails item : sharedItems) {
            this.listAdapter.add(getResources().getString(R.string.shared_user_row_text,
                    item.getMimeType(), item.getCreatedTime(), item.getThumbnailUrl()));
        }
        this.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<ItemDetails>> loader) {
        // The list stays empty until the next onLoadFinished delivers rows.
        this.listAdapter.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar offers only the up arrow enabled in onCreate.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes this
            // screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Lets other classes take the same path as a swipe: spinner on, loader restarted.
     */
    public static void resetShareListFor(SharedUserListActivity activity) {
        activity.resetShareList();
    }
}
