/*
 * Shows the details and a preview of one NAS file, and lets the user rename, move, favorite it or
 * queue a download. onCreate reads the Component and options from the Intent, starts NasLoadTask
 * and builds the toolbar, buttons and info text. Helper classes then drive the previews through
 * the public static accessors at the end, which read and write this activity's private fields
 * directly. Images are paged over fileItems, which comes either from the local database's images
 * in the same folder or from the user's favorites, with one LoadState per page. Rename and move
 * run as child activities under request codes 1000 and 2000; their results reload the shown
 * component and set the result code returned on Back.
 */
package com.telvetor.zdrive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ortiz.touch.ExtendedViewPager;
import com.ortiz.touch.TouchImageView;
import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.Favorite;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.AutoRedirectActivity;
import unnamed.ComponentComparator;
import unnamed.FileInfoNameAscComparator;
import unnamed.FileInfoNameDescComparator;
import unnamed.ComponentOrderType;
import unnamed.AppConfig;
import unnamed.ConnectionManager;
import unnamed.DeleteConfirmRunnable;
import unnamed.Device;
import unnamed.DeviceCapacityItem;
import unnamed.DisplayOptionsFactory;
import unnamed.DownloadQueueManager;
import unnamed.DownloadTask;
import unnamed.ErrorCode;
import unnamed.FileInfoLoadRunnable;
import unnamed.FileInfoPageListener;
import unnamed.FileNameUtils;
import unnamed.FilePreviewRunnable;
import unnamed.FileType;
import unnamed.ImageLoaderConfig;
import unnamed.LoadState;
import unnamed.LocalDatabase;
import unnamed.MimeUtils;
import unnamed.NasFileInfoAuthHeaders;
import unnamed.NasFileInfoToggleListener;
import unnamed.NasImageLoadListener;
import unnamed.NasImagePagerAdapter;
import unnamed.NasLoadTask;
import unnamed.PdfDownloadTask;
import unnamed.StorageUtils;
import unnamed.TaskExecutor;
import unnamed.UrlEncoder;

public class NASFileInfoActivity extends AutoRedirectActivity {

	private static final String logTag = NASFileInfoActivity.class.getSimpleName();
	private static final String packagePrefix = NASFileInfoActivity.class.getPackage().getName() + ".";
	/**
	 * Keys are prefixed with the package name, so EXTRA_COMPONENT here is the same string as
	 * NASFolderInfoActivity.EXTRA_COMPONENT, "com.telvetor.zdrive.Component".
	 */
	public static final String EXTRA_FAVORITE_ITEM = packagePrefix + "favoriteItem";
	public static final String EXTRA_PARENT_COMPONENT = packagePrefix + "ParentComponent";
	public static final String EXTRA_COMPONENT = packagePrefix + "Component";
	public static final String EXTRA_ORDER = packagePrefix + "Order";
	public static final String EXTRA_INDEX = packagePrefix + "Index";
	public static final String EXTRA_IS_FROM_FAVORITE = packagePrefix + "IsFromFavorite"; 

	/**
	 * Shared temp folder under the app storage path, exposed through getTempDirectory.
	 */
	private static final String tempDirectory = AppConfig.storagePath + "temp/"; 
	
	/**
	 * Set to true in onCreate; helper classes read and change it through isInitialized and
	 * setInitialized.
	 */
	private boolean initialized;
	
	private ExtendedViewPager viewPager;
	private TouchImageView touchImageView;
	private WebView webView;
	private PDFView pdfView;
	private RelativeLayout otherLayout;
	private ImageView iconImage;
	private Button renameButton;
	private Button moveButton;
	private Button favoriteButton;
	private TextView infoText;
	private RelativeLayout bottomBar;
	private ImageView bottomIcon;
	
	private LocalDatabase componentDb;
	private DownloadQueueManager downloadDb;
	
	private Component component;
	private Device parentInfo;
	private Favorite favorite;
	private String userId;
	
	private String xmppAccount;

	private String filePath;
	private int currentPage;
	/**
	 * One entry per image page, sized to fileItems in showImageViewer, so it must be rebuilt
	 * whenever fileItems is replaced.
	 */
	private LoadState[] loadStates;
	/**
	 * Set in updateInfoText; onSaveButtonClicked takes the download file name from it, so info
	 * text must be built before saving.
	 */
	private String remotePath;

	private final String [] IMAGE_EXTENSIONS = new String[] { "jpg", "gif", "png", "bmp", "webp", "jpeg" };
	private final String [] VIDEO_EXTENSIONS = new String[] { "3gp", "mp4", "ts", "webm", "mkv", "avi", "mpeg" };
	private final String [] AUDIO_EXTENSIONS = new String[] { "mp3", "aac", "m4a", "ogg", "oga", "awb" };
	private final String [] PDF_EXTENSIONS = new String[] { "pdf" };
	private final String [] TEXT_EXTENSIONS = new String[] { "txt" };
	private final String htmlTemplate = "<html><body>%s</body></html>";
	private final int httpNonAuthoritative = 203;
	private final int httpNoContent = 204;
	private final int httpPartialContent = 206;

	private FileType fileType;
	/**
	 * Replaced in onCreate by this instance's hash code and sent to RenameActivity as its session
	 * id.
	 */
	private String requestTag = "";
	private ComponentOrderType orderType;
	private int index;
	
	private boolean fromFavorite = false;
	private boolean writable = false;
	private boolean touchDown = false;
	private boolean renamed = false;
	private boolean moved = false;
	
	private Component parentComponent;
	private Favorite favoriteExtra;
	
	/**
	 * Pages of the image viewer; the position of an item here is the pager position and the index
	 * into loadStates.
	 */
	private ArrayList<Component> fileItems = new ArrayList<Component>();

	private TaskExecutor mediaManager;
	private Toolbar toolbar;
	private ProgressDialog fileProgressDialog;
	private ProgressDialog loadingDialog;
	private View placeholderView;

	
	/**
	 * Show modal progress dialog.
	 */
	private void showLoading() {
		// Skips showing while the activity is finishing, and creates the dialog only once so later
		// calls reuse it.
		if(isFinishing()==false) {
			if( progressDialog == null ) {
				progressDialog = createProgressDialog(this);
			}
			
			progressDialog.show();
		}
	}
	
	/**
	 * Hide modal progress dialog.
	 */
	private void hideLoading() {
		if(isFinishing()==false) {
			if( progressDialog != null ) {
				progressDialog.dismiss();
			}
		}
	}
	
	private void showImageViewer() {
		// The single-image view is hidden; images are shown through the pager instead.
		touchImageView.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		pdfView.setVisibility(View.GONE);
		otherLayout.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);

		// The page list must be built before loadStates is sized, because getFileCount reads
		// fileItems.
		if (fromFavorite) {
			loadFavoriteImages(component);
		}
		else {
			loadFileItems();
		}
		
		loadStates = new LoadState[getFileCount()];
		Arrays.fill(loadStates, LoadState.IDLE);

		showLoading();
		// Opens on the page whose name matches the current file; if none matches, indexOfComponent
		// returns 0 and the first page is shown.
		currentPage = indexOfComponent(component);

		viewPager.setAdapter(new NasImagePagerAdapter(this, null));
		viewPager.setCurrentItem(currentPage);
		viewPager.setOnPageChangeListener(new FileInfoPageListener(this));
	}

	private void showPdfViewer() {

		touchImageView.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		pdfView.setVisibility(View.VISIBLE);
		otherLayout.setVisibility(View.GONE);

		loadPdf();
	}

	private void loadPdf() {
		// The WebDAV path identifies the file on the NAS; the download runs asynchronously via
		// execute.
		new PdfDownloadTask(this, component.getWebDAVPath()).execute(new String[0]);
	}
	
	private void showWebViewer() {
		touchImageView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		pdfView.setVisibility(View.GONE);
		otherLayout.setVisibility(View.GONE);

		// Uses the same download task as the PDF viewer; only the visible view differs.
		new PdfDownloadTask(this, component.getWebDAVPath()).execute(new String[0]);
	}
	
	private void loadFileItems() {

		// The database already orders by orderType; the switch below sorts again in memory for A
		// to Z, Z to A and oldest first, and any other order keeps the database order.
		ArrayList<Component> componentArray = componentDb.getImageComponentsSorted(component.getParentID(), component.getDeviceID(), orderType);
		switch (orderType) {
		case ComponentOrderType_A_TO_Z:
			componentArray = sortByName(componentArray);
			break;
		case ComponentOrderType_Z_TO_A:
			componentArray = sortByNameDescending(componentArray);
			break;
		case ComponentOrderType_OLDEST_FIRST:
			componentArray = sortByDate(componentArray);
			break;
		default:
			break;
		}
		
		fileItems = componentArray;
		
		for (int i = 0; i < componentArray.size(); i++) {
			Log.d(logTag, "fileItems.get(" + i + ").getFieldComponentName()=" + fileItems.get(i).getComponentName());
		}
	}

	private int getFileCount() {
		return fileItems.size();
	}

	private String buildAuthHeader() {
		// HTTP Basic auth value: "user:password" in Base64, NO_WRAP so the header gets no trailing
		// newline.
		String auth = AccountInfo.getInstance().getUserId() + ":" + AccountInfo.getInstance().getPassword();
		return "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
	}

	private void updateFavoriteButton() {
		favoriteButton.setSelected(isFavorite());
	}

	private void hideChrome() {
		toolbar.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
	}

	private void showChrome() {
		toolbar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
	}

	private FileType detectFileType() {
		// The extension is compared in lower case, so "JPG" matches "jpg"; lists are checked in
		// the order image, video, audio, PDF, text, and anything else is OTHER.
		String fileExt = getFileExtension();
		for (String ext : IMAGE_EXTENSIONS) {
			if (fileExt.toLowerCase().equals(ext)) {
				return FileType.IMAGE;
			}
		}
		for (String ext : VIDEO_EXTENSIONS) {
			if (fileExt.toLowerCase().equals(ext)) {
				return FileType.VIDEO;
			}
		}
		for (String ext : AUDIO_EXTENSIONS) {
			if (fileExt.toLowerCase().equals(ext)) {
				return FileType.AUDIO;
			}
		}
		for (String ext : PDF_EXTENSIONS) {
			if (fileExt.toLowerCase().equals(ext)) {
				return FileType.PDF;
			}
		}
		for (String ext : TEXT_EXTENSIONS) {
			if (fileExt.toLowerCase().equals(ext)) {
				return FileType.TXT;
			}
		}
		return FileType.OTHER;
	}

	private String getFileExtension() {
		return FileNameUtils.getExtension(component.getComponentName());
	}

	private boolean isFavorite() {
		return favorite != null;
	}

	private void removeFavorite() {
		// The database returns -1 on failure; in that case favorite is kept, so the button stays
		// selected.
		long result = componentDb.removeFavorite(component, userId);

		if (-1 != result) {
			favorite = null;
		} else {
			Log.v(logTag, "Failed to unFavorite");
		}
	}

	private void addFavorite() {

		long id = componentDb.addFavorite(component, userId);

		// If the new row cannot be read back, favorite stays null and the button shows as not
		// selected.
		favorite = componentDb.getFavoriteById(id);

		if (null == favorite) {
			Log.v(logTag, "Failed to add favorite.");
		}
	}

	private void refreshFavorite() {
		// -1 means the file is not a favorite of this user.
		long id = componentDb.findFavoriteId(component, userId);

		if (-1 != id) {
			// Get current favorite data.
			favorite = componentDb.getFavoriteById(id);
		} else {
			favorite = null;
		}

		updateFavoriteButton();
	}

	private void loadComponentInfo() {

		if (null != component) {
			// Must run before initViews, because initViews calls updateFavoriteButton, which reads
			// favorite.
			parentInfo = componentDb.getNasByDeviceId(component.getDeviceID());
			favorite = componentDb.findFavorite(component.getDeviceID(), component.getPathOnNAS(), null, userId);

			// Order matters: initViews finds infoText, which updateInfoText then writes.
			setupToolbar();
			initViews();
			updateInfoText();
		}
	}

	/**
	 * The three sort helpers sort the given list in place and return the same list; an empty list
	 * is returned unsorted.
	 */
	private ArrayList<Component> sortByName(ArrayList<Component> componentArray) {
		if (componentArray.size() > 0)
			Collections.sort(componentArray, new FileInfoNameAscComparator(this));
		return componentArray;
	}

	private ArrayList<Component> sortByNameDescending(ArrayList<Component> componentArray) {
		if (componentArray.size() > 0)
			Collections.sort(componentArray, new FileInfoNameDescComparator(this));
		return componentArray;
	}

	private ArrayList<Component> sortByDate(ArrayList<Component> componentArray) {
		if (componentArray.size() > 0)
			Collections.sort(componentArray, new ComponentComparator(this));

		return componentArray;
	}

	/** Instantiate new image viewer */
	private TouchImageView createImageView(ViewGroup container, int position) {

		// Each pager page gets its own zoomable view; clicking it toggles the bars through
		// NasFileInfoToggleListener.
		final Component item = getComponentAt(position);
		TouchImageView view = new TouchImageView(container.getContext());
		view.setOnClickListener(new NasFileInfoToggleListener(this));

		NasFileInfoAuthHeaders headers = new NasFileInfoAuthHeaders(this);
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = DisplayOptionsFactory.buildPlaceholderOptions(headers);
		// The image loader is configured again on each page creation before the image is
		// requested.
		imageLoader.init(ImageLoaderConfig.build(getBaseContext()));

		// The request carries the auth headers through the display options, and the listener is
		// told which page position it serves.
		imageLoader.displayImage(getImageUrl(item), view, options, new NasImageLoadListener(this, position));

		return view;
	}

	/** Returns component at position */
	private Component getComponentAt(int position) {
		return fileItems.get(position);
	}

	private String formatFileSize(long size) {

		// Picks the largest unit whose power of 1024 the size is strictly larger than, for example
		// 1536 gives "1.5 KB" and 2048 gives "2 KB" since the pattern drops trailing zeros; 1024
		// itself gives "1024 Bytes", and 0 or 1 stay as plain "0" or "1" with no unit.
		String[] units = new String[] { "Bytes", "KB", "MB", "GB", "TB" };
		String prettySize = Long.toString(size);

		DecimalFormat df = new DecimalFormat("####.##");

		for (int i = 4; i >= 0; i--) {
			double step = Math.pow(1024.0, i);
			if (size > step) {
				prettySize = String.format("%s %s", df.format(size / step), units[i]);

				return prettySize;
			}
		}

		return prettySize;
	}

	private boolean isComponentNull(Component component) {
		return component == null;
	}

	private void loadFavoriteImages(Component picInfo) {

		// Builds the pages from the current user's favorites: only files, not folders, on the same
		// device and with the same MIME type as picInfo, and only when that type contains "image".
		ArrayList<Favorite> favorites = componentDb.getFavoritesByUser(AccountInfo.getInstance().getUserId());

		ArrayList<Component> components = new ArrayList<Component>();

		for (int i = 0; i < favorites.size(); i++) {
			Favorite favorite = favorites.get(i);
			String favoriteFileType = MimeUtils.getMimeType(favorite.getComponentName());
			String picInfoFileType = MimeUtils.getMimeType(picInfo.getComponentName()); 

			if (!favorite.isFolder() && picInfo.getDeviceID().equals(favorite.getDeviceID()) && favoriteFileType.equals(picInfoFileType)) {
				if (picInfoFileType.contains("image")) {
					// Favorites with no matching component in the database are left out of the
					// pages.
					Component component = componentDb.findComponentByFavorite(favorite);
					if (component != null) {
						components.add(component);
					}
				}
				
			}
		}

		fileItems = components;
		
		Log.d(logTag, "fileItems.size()=" + fileItems.size());

		for (int i = 0; i < fileItems.size(); i++) {
		Log.d(logTag, "fileItems.get(" + i + ").getFieldComponentName()=" + fileItems.get(i).getComponentName());
		}

	}

	/** Returns the position of the given component in the current set, or 0 if it is absent */
	private int indexOfComponent(Component cmp) {
		// Matches by component name only, so two files with the same name resolve to the first
		// one.
		int i = 0;
		for (i = 0; i < fileItems.size(); i++) {
			if (null != fileItems) {
				if (fileItems.get(i).getComponentName().equals(cmp.getComponentName())) {
					return i;
				}
			}
		}
		return 0;
	}

	/** Returns image url for a [device/pathonnas] combination */
	private String getImageUrl(Component cmp) {
		// A null component gives an empty string, while a failure while building the URL gives
		// null.
		String url = "";
		if (cmp == null) {
			return url;
		}

		url = null;
		try {
			String qualifiedDeviceBaseURI = ConnectionManager.getInstance(this).getConnection(deviceId).getBaseUrl();
			String fileName = cmp.getWebDAVPath();
			fileName = UrlEncoder.encode(fileName);

			// Encoding turns "/" into "%2F"; putting the slashes back keeps the path segments
			// while the names stay encoded.
			fileName = fileName.replace("%2F", "/");
			url = qualifiedDeviceBaseURI + fileName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return url;
	}

	private String readTextFile(String file) {
		File f = new File(file);

		// The buffer is sized to the whole file, and after a read error its unread part stays
		// zero-filled and is still returned.
		byte[] buff = new byte[(int) f.length()];

		try {
			BufferedInputStream reader = new BufferedInputStream(new FileInputStream(f));
			reader.read(buff, 0, buff.length);
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showErrorCode(ErrorCode.WEBVIEW_CONNECTION_TIMEOUT.code);
		} catch (IOException e) {
			e.printStackTrace();
			showErrorCode(ErrorCode.WEBVIEW_CONNECTION_TIMEOUT.code);
		}

		String result = new String(buff);
		// "\r\n" is replaced first so a Windows line ending becomes one break rather than two.
		result = result.replace("\r\n", "<br/>");
		result = result.replace("\r", "<br/>");
		result = result.replace("\n", "<br/>");
		return result;
	}

	public static String getTempDirectory() {
		return tempDirectory;
	}

	public static String getLogTag() { 
		return logTag;
	}

	private void readIntentExtras() {

		// Intent extras that are missing leave these null, except fromFavorite, which defaults to
		// false, and index, which defaults to 0.
		component = getIntent().getParcelableExtra(EXTRA_COMPONENT);
		fromFavorite = getIntent().getBooleanExtra(EXTRA_IS_FROM_FAVORITE, false);
		orderType = (ComponentOrderType) getIntent().getSerializableExtra(EXTRA_ORDER);
		index = getIntent().getIntExtra(EXTRA_INDEX, 0);
		xmppAccount = getIntent().getStringExtra("xmpp_account");
		parentComponent = (Component) getIntent().getParcelableExtra(EXTRA_PARENT_COMPONENT);
		favoriteExtra = (Favorite) getIntent().getParcelableExtra(EXTRA_FAVORITE_ITEM);

	}

	private void startFileInfoLoad() {
		new Thread(new FileInfoLoadRunnable(this)).start();
	}

	private void showDeleteConfirm() {
		runOnUiThread(new DeleteConfirmRunnable(this));
	}

	private void updateCurrentItem() {
		// Puts the renamed component back into its page slot, only when currentPage is inside the
		// list.
		if (currentPage <= fileItems.size() - 1) {
			fileItems.set(currentPage, component);
		}
	}
	
	private Component findRootComponent() {
		// Climbs parent IDs until one is -1 or a parent row is missing, and returns the highest
		// component found; a file at the root returns itself, so the result is never null.
		Component resultComponent = component;
    	long componentId = resultComponent.getParentID();

    	while (-1 != componentId) {	// not root folder
    		Component component = componentDb.getComponentById(componentId);
    		if (component != null) {
    			componentId = component.getParentID();
    			resultComponent = component;
    		} else {
    			componentId = -1;
    		}
    	}
    	
    	return resultComponent;
	}
	
	private void setupToolbar() {
		// The toolbar title is the file name; it is rebuilt after a rename or move so the new name
		// shows.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		String title = component.getComponentName();
		getSupportActionBar().setTitle(title);
	}
	
	
	 private void exitApp() {
        // A move takes precedence over a rename: result 2 for moved, 1 for renamed only, and
        // otherwise no result is set.
        if (moved) { 
        	setResult(2);
        }
		else if (renamed) {
			setResult(1);
		}

		finish();
	}
	 
	private void initViews() {

		fileType = detectFileType();
		// Share point files, or files with permission "RW", may be renamed and moved; other files
		// get these two buttons disabled.
		writable = component.isSharePoint() || component.getPermission().equals("RW");

		renameButton = (Button) findViewById(R.id.fileinfo_rename_button);
		moveButton = (Button) findViewById(R.id.fileinfo_move_button);
		favoriteButton = (Button) findViewById(R.id.fileinfo_favorite_button);
		touchImageView = (TouchImageView) findViewById(R.id.fileinfo_image_view);
		webView = (WebView) findViewById(R.id.fileinfo_webview);
		pdfView = (PDFView) findViewById(R.id.pdf_view);
		otherLayout = (RelativeLayout) findViewById(R.id.drag_layout);
		iconImage = (ImageView) findViewById(R.id.fileinfo_icon_image);
		infoText = (TextView) findViewById(R.id.fileinfo_info_text);
		bottomBar = (RelativeLayout) findViewById(R.id.fileinfo_bottom_bar);
		viewPager = (ExtendedViewPager) findViewById(R.id.fileinfo_viewer_pager);
		bottomIcon = (ImageView) findViewById(R.id.fileinfo_bottom_icon_image);
		placeholderView = findViewById(R.id.placeholder_view);
 
		renameButton.setEnabled(writable);
		moveButton.setEnabled(writable);

		updateFavoriteButton();

	}

	
	private void showFilePreview() {
		// Runs the preview on the UI thread, so it may be called from the background loader.
		runOnUiThread(new FilePreviewRunnable(this));
	}
	
	private void updateInfoText() {
		 
		DeviceCapacityItem volumeInfo;
		
		// The volumes supply mount points, which are cut from the NAS path to give the shown
		// location.
		ArrayList<DeviceCapacityItem> volumeArrayList = componentDb.getVolumesByDevice(deviceId);
		
		remotePath = component.getPathOnNAS();
		String fileSize = formatFileSize(component.getSize());
		String fileDate;
		
		// Only the text before the first space of the timestamp is shown; a missing timestamp
		// shows as a single space.
		if(component.getLastUpdatedTime()!=null) {
			fileDate = component.getLastUpdatedTime().split(" ")[0];
		}else{
			fileDate = " ";
		}
		 
		// For example, with mount points "/vol" and "/vol/share" and path "/vol/share/a.txt", the
		// longer match wins and the location is "/a.txt".
		int matchedLength = -1;
		for (int i = 0; i < volumeArrayList.size(); i++) {
			volumeInfo = volumeArrayList.get(i);

			if (volumeInfo != null) {

				String volumePath = volumeInfo.getMountPoint();
				String hostPath = component.getPathOnNAS();

				// Strips the volume path from the front of the NAS path to get the shown location.
				// The longest matching volume wins. If none matches, filePath keeps its previous value.
				if (hostPath.startsWith(volumePath) && volumePath.length() > matchedLength) {
					filePath = hostPath.substring(volumePath.length());
					matchedLength = volumePath.length();
				}
			}
		}

		String sizeText = String.format("%s %s", getResources().getString(R.string.component_info_infotext_size), fileSize);
		String locationText = String.format(getResources().getString(R.string.component_info_infotext_location), filePath);
		String dateText = getResources().getString(R.string.component_info_infotext_date) + fileDate;
		String textInput = sizeText + "\n" + locationText + "\n" + dateText;
		infoText.setText(textInput);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// 1000 is the rename request code used in onRenameButtonClicked.
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
	    	
	    	// Refresh UI.
	    	this.component = data.getParcelableExtra(NASFolderInfoActivity.EXTRA_COMPONENT);
	    	renamed = true;
	    	String path = data.getStringExtra("path");
	    	filePath = path;
	    	updateCurrentItem();
	    	loadComponentInfo(); 
	    	
		} else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) { 
			// 2000 is the move request code used in onMoveButtonClicked; the moved component
			// replaces the shown one before the info is rebuilt.
			component = data.getParcelableExtra(MoveComponentActivity.EXTRA_COMPONENT);
			moved = true; 
			loadComponentInfo();
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nas_file_info_layout);
		setAuthToken("FileInfo");
		// The hash code only needs to tell this instance's rename requests apart.
		requestTag = this.hashCode() + "";
		userId = AccountInfo.getInstance().getUserId(); 
		
		componentDb = LocalDatabase.getInstance(this);
		downloadDb = DownloadQueueManager.getInstance(this);
		mediaManager = TaskExecutor.getInstance(this);
		
		
		initialized = true;
		
	 
		readIntentExtras();

		// With no component in the Intent, the delete confirmation is shown instead of loading
		// anything.
		if (isComponentNull(component)) {
			showDeleteConfirm();
		}
		else {
			// The load task runs asynchronously while loadComponentInfo fills the toolbar and info
			// synchronously.
			NasLoadTask getImages = new NasLoadTask(this);
			getImages.execute(new String[0]);

			loadComponentInfo();  
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void onFavoriteButtonClicked(View view) {
		// Toggles the favorite state, then syncs the button to whatever state the database calls
		// left.
		if (isFavorite()) {
			removeFavorite();
		} else {
			addFavorite();
		}

		updateFavoriteButton();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes through exitApp so the rename or move result code is set; other keys go to the
		// default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			exitApp();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	public void onMoveButtonClicked(View view) {
		if (component.isSharePoint()) {
			return;
		}
		
		// Share point files return early above and never reach the move screen.
		Component rootComponent = findRootComponent();
		if (rootComponent == null) {
			return;
		}
 
		Intent intent = new Intent(this, MoveComponentActivity.class);
		intent.putExtra(MoveComponentActivity.EXTRA_COMPONENT, component);
		// The root component is sent both as the move root and as the parent, and its WebDAV path
		// is the starting destination.
		intent.putExtra(MoveComponentActivity.EXTRA_IS_ROOT_DIR, true);
		intent.putExtra(MoveComponentActivity.EXTRA_ROOT_COMPONENT, rootComponent);
		String webdavPath = rootComponent.getWebDAVPath();
		intent.putExtra(MoveComponentActivity.EXTRA_DESTINATION_DIR, webdavPath);
		intent.putExtra(MoveComponentActivity.EXTRA_PARENT_PATH_ON_NAS, rootComponent.getPathOnNAS());
		intent.putExtra(NASFileInfoActivity.EXTRA_IS_FROM_FAVORITE, fromFavorite);
		intent.putExtra(NASFileInfoActivity.EXTRA_ORDER, orderType);
		intent.putExtra(NASFileInfoActivity.EXTRA_INDEX, index);
		intent.putExtra("xmpp_account", xmppAccount);
		intent.putExtra(NASFileInfoActivity.EXTRA_PARENT_COMPONENT, rootComponent);
		intent.putExtra("path", filePath);
		
		// The result comes back in onActivityResult under request code 2000.
		startActivityForResult(intent, 2000);	 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The toolbar Up button finishes directly, without the result codes that exitApp sets for
		// Back.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	public void onRenameButtonClicked(View view) {

		Intent intent = new Intent(this, RenameActivity.class);
		intent.putExtra(RenameActivity.parentComponentExtra, parentComponent);
		intent.putExtra(RenameActivity.sessionIdExtra, requestTag);
		intent.putExtra(RenameActivity.xmppAccountExtra, xmppAccount); 
		intent.putExtra(RenameActivity.componentExtra, component); 
		startActivityForResult(intent, 1000);
	}

	/**
	 * Queues a download of the file into the downloads folder.
	 */
	public void onSaveButtonClicked(View v) {
		// When the file is larger than the free local space, nothing is queued and the preview is
		// shown again instead.
		if(component.getSize()>StorageUtils.getAvailableBytes()){
			refreshUi();
		}else{
			// determine the absolute path for the download
			String directory = AppConfig.storagePath + "downloads/";
			// The file name is the text after the last "/", for example "/vol/share/b.jpg" gives
			// "b.jpg".
			String path = remotePath;
			String name = path.substring(path.lastIndexOf("/") + 1);

		    // create and queue a downloadTask
			long secsSinceEpoch = System.currentTimeMillis() / 1000L;
			String mimeType = component.getMimeType();
			String userID = AccountInfo.getInstance().getUserId();
			String localPath = directory + name;
			// The task records the WebDAV source, the local target in the downloads folder and the
			// queue time in whole seconds.
			DownloadTask downloadTask = new DownloadTask(component.getWebDAVPath(), name, secsSinceEpoch, 0L, 0L, 1, mimeType, userID, xmppAccount, localPath);

			// The confirmation toast appears only when the queue accepts the task.
			if (downloadDb.addTask(downloadTask)) {
				Toast.makeText(NASFileInfoActivity.this, getResources().getString(R.string.component_info_saved_hint), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The bars are toggled only for an up that directly follows a down; any other event in
		// between clears the pending tap.
		boolean show = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDown = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			show = touchDown;
			touchDown = false;
		} else {
			touchDown = false;
		}

		if (show) {
			if (toolbar.isShown()) {
				hideChrome();
			} else {
				showChrome();
			}
		}

		// Touches are always passed on to the default handling as well.
		return super.onTouchEvent(event);
	}

	// --- Static accessors used by the helper classes ---

	public static Component getComponent(NASFileInfoActivity activity) {
		// These static accessors let helper classes read and replace this activity's private
		// state, so changes made through them are seen at once by the methods above.
		return activity.component;
	}

	public static Component setComponent(NASFileInfoActivity activity, Component component) {
		activity.component = component;
		return component;
	}

	public static FileType getFileType(NASFileInfoActivity activity) {
		return activity.fileType;
	}

	public static TouchImageView getImageView(NASFileInfoActivity activity) {
		return activity.touchImageView;
	}

	public static WebView getWebView(NASFileInfoActivity activity) {
		return activity.webView;
	}

	public static PDFView getPdfView(NASFileInfoActivity activity) {
		return activity.pdfView;
	}

	public static RelativeLayout getOtherLayout(NASFileInfoActivity activity) {
		return activity.otherLayout;
	}

	public static ImageView getIconImage(NASFileInfoActivity activity) {
		return activity.iconImage;
	}

	public static ImageView getBottomIcon(NASFileInfoActivity activity) {
		return activity.bottomIcon;
	}

	public static View getPlaceholderView(NASFileInfoActivity activity) {
		return activity.placeholderView;
	}

	/**
	 * Returns the same array the activity holds, so helper classes update page states in place.
	 */
	public static LoadState[] getLoadStates(NASFileInfoActivity activity) {
		return activity.loadStates;
	}

	public static TaskExecutor getMediaManager(NASFileInfoActivity activity) {
		return activity.mediaManager;
	}

	public static ProgressDialog getProgressDialog(NASFileInfoActivity activity) {
		return activity.fileProgressDialog;
	}

	/**
	 * Stores the dialog in fileProgressDialog, which is kept apart from the dialog used by
	 * showLoading and hideLoading.
	 */
	public static ProgressDialog setProgressDialog(NASFileInfoActivity activity, ProgressDialog dialog) {
		activity.fileProgressDialog = dialog;
		return dialog;
	}

	/** Whether the toolbar and bottom bar are shown. */
	public static boolean isInitialized(NASFileInfoActivity activity) {
		return activity.initialized;
	}

	public static boolean setInitialized(NASFileInfoActivity activity, boolean initialized) {
		activity.initialized = initialized;
		return initialized;
	}

	public static int setCurrentPage(NASFileInfoActivity activity, int page) {
		activity.currentPage = page;
		return page;
	}

	public static LocalDatabase getComponentDb(NASFileInfoActivity activity) {
		return activity.componentDb;
	}

	public static Favorite getFavoriteExtra(NASFileInfoActivity activity) {
		return activity.favoriteExtra;
	}

	public static String getAuthHeader(NASFileInfoActivity activity) {
		return activity.buildAuthHeader();
	}

	public static int getFileCountStatic(NASFileInfoActivity activity) {
		return activity.getFileCount();
	}

	public static String getFileExtensionStatic(NASFileInfoActivity activity) {
		return activity.getFileExtension();
	}

	public static void showLoadingStatic(NASFileInfoActivity activity) {
		activity.showLoading();
	}

	public static void hideLoadingStatic(NASFileInfoActivity activity) {
		activity.hideLoading();
	}

	public static void setupToolbarStatic(NASFileInfoActivity activity) {
		activity.setupToolbar();
	}

	public static void updateInfoTextStatic(NASFileInfoActivity activity) {
		activity.updateInfoText();
	}

	public static void refreshFavoriteStatic(NASFileInfoActivity activity) {
		activity.refreshFavorite();
	}

	/** Lists the file on the NAS first (a favorite may be gone), then previews it. */
	public static void startBackgroundLoad(NASFileInfoActivity activity) {
		// The load runs on a new plain thread, so the runnable must not touch views directly.
		activity.startFileInfoLoad();
	}

	/** The file is gone from the NAS: offers to delete its favorite. */
	public static void showDeleteConfirmStatic(NASFileInfoActivity activity) {
		activity.showDeleteConfirm();
	}

	/** Shows the preview for the file's type. */
	public static void refreshUi(NASFileInfoActivity activity) {
		activity.showFilePreview();
	}

	public static void openPdfPreview(NASFileInfoActivity activity) {
		activity.showPdfViewer();
	}

	public static void loadWebText(NASFileInfoActivity activity) {
		activity.showWebViewer();
	}

	public static void showImageViewer(NASFileInfoActivity activity) {
		activity.showImageViewer();
	}

	public static void hideChrome(NASFileInfoActivity activity) {
		activity.hideChrome();
	}

	public static void showChrome(NASFileInfoActivity activity) {
		activity.showChrome();
	}

	public static TouchImageView createImageView(NASFileInfoActivity activity, ViewGroup container, int position) {
		return activity.createImageView(container, position);
	}

	public static Component getComponentAt(NASFileInfoActivity activity, int position) {
		return activity.getComponentAt(position);
	}

	public static String readTextFile(NASFileInfoActivity activity, String file) {
		return activity.readTextFile(file);
	}
}
