package com.telvetor.zdrive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.Favorite;

import java.util.ArrayList;

import unnamed.ComponentOrderType;
import unnamed.ComponentResponse;
import unnamed.DeviceCapacityItem;
import unnamed.ListRequest;
import unnamed.LocalDatabase;
import unnamed.MoveCancelListener;
import unnamed.MoveComponentCallback;
import unnamed.MoveComponentClickListener;
import unnamed.MoveComponentTask;
import unnamed.MoveRefreshRunnable;
import unnamed.TaskExecutor;
import unnamed.WebDavLocation;

/**
 * Picks the folder a file moves into. Each screen lists the sub-folders of one destination folder
 * over WebDAV; a tapped folder opens another screen one level deeper (request 2000), and "move
 * here" moves the file into the shown folder. A successful move returns RESULT_OK with the moved
 * component under EXTRA_COMPONENT, passed up through every level.
 */
public class MoveComponentActivity extends BaseActivity {

    private static final String packagePrefix = MoveComponentActivity.class.getPackage().getName() + ".";
    public static final String EXTRA_COMPONENT = packagePrefix + "MoveComponent";
    public static final String EXTRA_ROOT_COMPONENT = packagePrefix + "MoveRootComponent";
    public static final String EXTRA_DESTINATION_DIR = packagePrefix + "MoveDestinationDir";
    public static final String EXTRA_PARENT_PATH_ON_NAS = packagePrefix + "MoveParentPathOnNas";
    public static final String EXTRA_IS_ROOT_DIR = packagePrefix + "MoveIsRootDir";

    private static final int REQUEST_MOVE = 2000;

    private Component movingComponent;
    private Component rootComponent;
    /** The folder this screen lists, the move destination. */
    private Component currentFolder;
    private String destinationDir;
    private String parentPathOnNas;
    private String currentPath;
    private String xmppAccount;
    private boolean isFirstLevel;
    private boolean fromFavorite;
    private ComponentOrderType order;
    private int index;

    private final ArrayList<Component> siblingComponents = new ArrayList<Component>();
    private final ArrayList<Component> subComponents = new ArrayList<Component>();

    private LocalDatabase componentDb;
    private TaskExecutor requestManager;
    private TextView pathTextView;
    private LinearLayout folderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_component);
        setAuthToken("MoveComponent");

        componentDb = LocalDatabase.getInstance(this);
        requestManager = TaskExecutor.getInstance(this);

        Intent intent = getIntent();
        movingComponent = intent.getParcelableExtra(EXTRA_COMPONENT);
        rootComponent = intent.getParcelableExtra(EXTRA_ROOT_COMPONENT);
        currentFolder = intent.getParcelableExtra(NASFileInfoActivity.EXTRA_PARENT_COMPONENT);
        if (currentFolder == null) {
            currentFolder = rootComponent;
        }
        destinationDir = intent.getStringExtra(EXTRA_DESTINATION_DIR);
        parentPathOnNas = intent.getStringExtra(EXTRA_PARENT_PATH_ON_NAS);
        xmppAccount = intent.getStringExtra("xmpp_account");
        isFirstLevel = intent.getBooleanExtra("is_first_level", true);
        fromFavorite = intent.getBooleanExtra(NASFileInfoActivity.EXTRA_IS_FROM_FAVORITE, false);
        order = (ComponentOrderType) intent.getSerializableExtra(NASFileInfoActivity.EXTRA_ORDER);
        index = intent.getIntExtra(NASFileInfoActivity.EXTRA_INDEX, 0);
        if (deviceId == null && movingComponent != null) {
            deviceId = movingComponent.getDeviceID();
        }
        currentPath = displayPath(parentPathOnNas);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.move_component_title);
        pathTextView = (TextView) findViewById(R.id.move_path_text);
        folderList = (LinearLayout) findViewById(R.id.move_folder_list);
        pathTextView.setText(currentPath);
        findViewById(R.id.move_here_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveHere();
            }
        });

        loadFolders();
    }

    /**
     * The NAS path without its volume's mount point, as the other screens show it.
     */
    private String displayPath(String pathOnNas) {
        if (pathOnNas == null) {
            return "";
        }
        String path = pathOnNas;
        ArrayList<DeviceCapacityItem> volumes = componentDb.getVolumesByDevice(deviceId);
        int matchedLength = -1;
        for (int i = 0; i < volumes.size(); i++) {
            DeviceCapacityItem volume = volumes.get(i);
            if (volume != null && pathOnNas.startsWith(volume.getMountPoint())
                    && volume.getMountPoint().length() > matchedLength) {
                path = pathOnNas.substring(volume.getMountPoint().length());
                matchedLength = volume.getMountPoint().length();
            }
        }
        return path;
    }

    /** Lists the destination folder; MoveComponentCallback receives the entries. */
    private void loadFolders() {
        if (progressDialog == null) {
            progressDialog = createProgressDialog(this);
            progressDialog.setOnCancelListener(new MoveCancelListener(this));
        }
        progressDialog.show();
        final WebDavLocation location = new WebDavLocation(deviceId, destinationDir);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestManager.enqueue(new ListRequest(location), new MoveComponentCallback(MoveComponentActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            showErrorMessageDialog(getResources().getString(R.string.operation_failed_with_server), getResources().getString(2131165507), -1);
                        }
                    });
                }
            }
        }).start();
    }

    private void moveHere() {
        String name = movingComponent.getComponentName();
        String dir = destinationDir.endsWith("/") ? destinationDir : destinationDir + "/";
        String target = dir + name + (movingComponent.isFolder() ? "/" : "");
        new MoveComponentTask(this, movingComponent.getWebDAVPath(), target).execute();
    }

    private void showFolderRows() {
        folderList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Component folder : subComponents) {
            View row = inflater.inflate(R.layout.item_list_view_folder, folderList, false);
            ((TextView) row.findViewById(R.id.component_title_text)).setText(folder.getComponentName());
            ((ImageView) row.findViewById(R.id.component_icon_image)).setImageResource(R.drawable.ic_badge_list_folder_p);
            row.setOnClickListener(new MoveComponentClickListener(this, folder));
            folderList.addView(row);
        }
    }

    /**
     * Stores the moved component under its new folder and returns it. Runs on the UI thread.
     */
    private void finishMove(String destination, String pathOnNas) {
        Favorite favorite = componentDb.findFavoriteForComponent(movingComponent);
        String name = movingComponent.getComponentName();
        String parentPath = pathOnNas == null ? "" : (pathOnNas.endsWith("/") ? pathOnNas : pathOnNas + "/");
        movingComponent.setWebDAVPath(destination);
        movingComponent.setPathOnNAS(parentPath + name + (movingComponent.isFolder() ? "/" : ""));
        if (currentFolder != null) {
            movingComponent.setParentID(currentFolder.getId());
        }
        componentDb.saveComponent(movingComponent);
        if (favorite != null) {
            favorite.setPathOnNas(movingComponent.getPathOnNAS());
            favorite.setWebDAVPath(movingComponent.getWebDAVPath());
            componentDb.updateFavoriteRecord(favorite);
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_COMPONENT, movingComponent);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A move made deeper down closes every level above it with the same result.
        if (requestCode == REQUEST_MOVE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // --- Static accessors and actions used by the helper classes ---

    public static Component getCurrentFolder(MoveComponentActivity activity) {
        return activity.currentFolder;
    }

    public static Component getMovingComponent(MoveComponentActivity activity) {
        return activity.movingComponent;
    }

    public static Component getRootComponent(MoveComponentActivity activity) {
        return activity.rootComponent;
    }

    public static String getDestinationDir(MoveComponentActivity activity) {
        return activity.destinationDir;
    }

    public static String getCurrentPath(MoveComponentActivity activity) {
        return activity.currentPath;
    }

    public static String getParentPathOnNas(MoveComponentActivity activity) {
        return activity.parentPathOnNas;
    }

    public static String getXmppAccount(MoveComponentActivity activity) {
        return activity.xmppAccount;
    }

    public static boolean getIsFirstLevel(MoveComponentActivity activity) {
        return activity.isFirstLevel;
    }

    /** Whether the file was opened from the favorites; passed on to the next level. */
    public static boolean getIsRootDir(MoveComponentActivity activity) {
        return activity.fromFavorite;
    }

    /** The file list's sort order; passed on to the next level. */
    public static ComponentOrderType getNasFileInfo(MoveComponentActivity activity) {
        return activity.order;
    }

    /** The file's index in its list; passed on to the next level. */
    public static int getNasFileMode(MoveComponentActivity activity) {
        return activity.index;
    }

    public static TextView getPathTextView(MoveComponentActivity activity) {
        return activity.pathTextView;
    }

    public static ArrayList<Component> getSiblingComponents(MoveComponentActivity activity) {
        return activity.siblingComponents;
    }

    public static ArrayList<Component> getSubComponents(MoveComponentActivity activity) {
        return activity.subComponents;
    }

    public static TaskExecutor getRequestManager(MoveComponentActivity activity) {
        return activity.requestManager;
    }

    /** The folder's children as stored. */
    public static ArrayList<Component> findChildComponents(MoveComponentActivity activity, Component folder) {
        if (folder == null) {
            return new ArrayList<Component>();
        }
        return activity.componentDb.getChildComponents(folder.getId(), folder.getDeviceID());
    }

    /**
     * One listed entry as a child of parent, built as the file list builds it.
     */
    public static Component buildComponent(MoveComponentActivity activity, ComponentResponse response,
                                           Component parent, ArrayList<Component> known) {
        Component component = new Component();
        String name = response.getName();
        boolean folder = response.isFolder();
        String dir = activity.destinationDir.endsWith("/") ? activity.destinationDir : activity.destinationDir + "/";
        String parentPath = activity.parentPathOnNas == null ? "" : (activity.parentPathOnNas.endsWith("/") ? activity.parentPathOnNas : activity.parentPathOnNas + "/");
        component.setComponentName(name);
        component.setFolder(folder);
        component.setSharePoint(false);
        component.setUpdated(true);
        component.setSize(folder ? 0L : response.getSize());
        component.setWebDAVPath(dir + name + (folder ? "/" : ""));
        component.setPathOnNAS(parentPath + name + (folder ? "/" : ""));
        component.setDeviceID(parent != null ? parent.getDeviceID() : activity.deviceId);
        component.setParentID(parent != null ? parent.getId() : -1L);
        component.setPermission(parent != null ? parent.getPermission() : null);
        component.setSharePointID(-1L);
        component.setShareUserCount(0);
        if (known != null) {
            for (Component k : known) {
                if (name.equals(k.getComponentName())) {
                    component.getValues().put("_id", k.getId());
                    component.setThumbnail(k.getThumbnail());
                    component.setShareUserCount(k.getShareUserCount());
                    break;
                }
            }
        }
        return component;
    }

    /** Redraws the folder rows; runs on the UI thread. */
    public static void showFolders(MoveComponentActivity activity) {
        activity.showFolderRows();
    }

    /** Called from a worker thread once the listing is in. */
    public static void updateCurrentPath(MoveComponentActivity activity) {
        activity.runOnUiThread(new MoveRefreshRunnable(activity));
    }

    /** Called from a worker thread once the NAS has moved the file. */
    public static void applyMove(final MoveComponentActivity activity, final String destination, final String pathOnNas) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finishMove(destination, pathOnNas);
            }
        });
    }
}
