/*
 * Binds download tasks to list rows. Each row shows the file name, a thumbnail taken from stored
 * bytes, a remote load or a default icon, and a status area picked by the task's status code.
 * Remote thumbnails for image and video files come from a URL built from the device connection's
 * secure base URL and the component's WebDAV path. Rows are recycled, so bindView resets every
 * status view before showing the ones the status needs.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.db.model.Component;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * In DownloadListAdapter, a list view binding operation will be performed.
 */
public class DownloadListAdapter extends ArrayAdapter<DownloadTask> {
	private final LayoutInflater inflater;
	final LocalDatabase localDatabase;
	/**
	 * Replaced in the constructor by the downloaded_on resource, then filled with a yyyy-MM-dd
	 * date for finished downloads.
	 */
	private String statusFormat = "";

	private final ThumbnailLoader imageLoader;
	/**
	 * Stays null if building the options throws in the constructor; the loader is then handed null
	 * options.
	 */
	private DisplayImageOptions displayOptions;

	public DownloadListAdapter(Context context) {
		super(context, R.layout.download_list_item);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		statusFormat = context.getResources().getString(R.string.downloaded_on);
		localDatabase = LocalDatabase.getInstance(context);
		imageLoader = ThumbnailLoader.getInstance();
		try {
			displayOptions = DisplayOptionsFactory.buildOptions(ContextHolder.from(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Format last modified date from longDate(unit: sec)
	 *
	 * @param longDate to convert
	 * @return formatted date
	 */
	private String formatDate(long longDate) {

		// The stored time is in seconds, so it is scaled to milliseconds; for example 86400
		// becomes 86400000, which formats as 1970-01-02 in UTC.
		java.util.Date lastUpdatedTime = new java.util.Date(
				longDate * 1000);
		// Raw offset of the default zone in milliseconds, without daylight saving, compared below
		// with each zone's raw offset.
		long offset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);

		TimeZone timeZone = TimeZone.getDefault();
		// The first zone ID with an equal raw offset and the default zone's daylight saving rules
		// wins. With no match, the default zone stays.
		for (String timeZoneId : TimeZone.getAvailableIDs()) {
			TimeZone tmpTimeZone = TimeZone.getTimeZone(timeZoneId);
			if (tmpTimeZone.getRawOffset() == offset && tmpTimeZone.hasSameRules(timeZone)) {
				timeZone = tmpTimeZone;
				break;
			}
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf.setTimeZone(timeZone);
		String formattedDate = "";
		try {
			formattedDate = sdf.format(lastUpdatedTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formattedDate;
	}

	private String getThumbnailUrl(Component component) {
		String thumbnailUrl = "";
		// A null component gives an empty URL rather than an exception.
		if (component == null) {
			return thumbnailUrl;

		}
		Component storedComponent = this.localDatabase
				.getStoredComponent(component);
		try {
			// Base is the secure URL of the component's device connection; the appended path is
			// the stored WebDAV path plus ".thumb/", the name and ".jpg", with encoded slashes
			// turned back into "/" so path separators survive. Any exception is printed and the
			// empty string is returned.
			thumbnailUrl = ConnectionManager.getInstance(this.getContext())
					.getConnection(component.getDeviceID()).getSecureUrl()
					+ UrlEncoder.encode(storedComponent.getWebDAVPath()
					+ ".thumb/" + component.getComponentName() + ".jpg")
					.replace("%2F", "/");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return thumbnailUrl;
	}


	private void bindView(View row, DownloadTask download) {
		((TextView) row.findViewById(R.id.tv_file_name)).setText(download
				.getFileName());

		TextView statusText = (TextView) row.findViewById(R.id.tv_status);
		ProgressBar transferProgress = (ProgressBar) row
				.findViewById(R.id.pb_transfer);

		ProgressBar pendingProgress = (ProgressBar) row
				.findViewById(R.id.pb_transfer_pending);

		ImageView ivThumbnail = (ImageView) row
				.findViewById(R.id.iv_thumbnail);


		ImageView errorIcon = (ImageView) row
				.findViewById(R.id.iv_error_icon);

		// Rows are reused through convertView, so all status views are hidden first; without this
		// a row could keep the progress bars or error icon of the item it showed before.
		statusText.setVisibility(View.GONE);
		transferProgress.setVisibility(View.GONE);
		pendingProgress.setVisibility(View.GONE);
		errorIcon.setVisibility(View.GONE);

		// thumbnail
		imageLoader.cancel(ivThumbnail);
		// Any exception while finding the component or decoding, including a null component, falls
		// back to the default icon.
		try{
			String deviceId = this.localDatabase.getDeviceIdByXmppAccount(download.getXmppAccount());
			Component component = this.localDatabase.getComponentByWebDavPath(deviceId, download.getDownloadLink());
			// Stored thumbnail bytes win; otherwise only image or video MIME types fetch a remote
			// thumbnail, and a missing or other MIME type shows the default icon.
			if (component.getThumbnail() == null) {
				if (component.getMimeType() == null ||
						(!component.getMimeType().contains("video") && !component.getMimeType().contains("image"))) {
					ivThumbnail.setImageResource(R.drawable.default_icon);
				} else {
					imageLoader.load(this.getThumbnailUrl(component), ivThumbnail, displayOptions, new ComponentImageListener(DownloadListAdapter.this,
							component));
				}
			} else {
				ivThumbnail
						.setImageBitmap(BitmapFactory.decodeByteArray(
								component.getThumbnail(), 0,
								component.getThumbnail().length));
			}

		} catch(Exception e){
			e.printStackTrace();
			ivThumbnail.setImageResource(R.drawable.default_icon);
		}

		switch (download.getStatus()) {
			// Status 0 shows both progress bars with percentage transferred*100/size, e.g. 512 of
			// 2048 bytes gives 25; a size of zero or less sets 0 instead of dividing.
			case 0:{
				transferProgress.setVisibility(View.VISIBLE);
				pendingProgress.setVisibility(View.VISIBLE);
			if (download.getFileSizeInBytes() > 0) {
				transferProgress.setProgress((int) ((download
						.getTransferBytes() * 100) / download.getFileSizeInBytes()));
			} else {
				transferProgress.setProgress(0);
			}
			break;
			}
			case 2:{
				errorIcon.setVisibility(View.VISIBLE);
				break;
			}
			// Status 3 shows the last updated time as a date inside the downloaded_on text.
			case 3:{
				String formattedDate = formatDate(download.getLastUpdatedTime());
				statusText.setText(String.format(statusFormat, formattedDate));
				statusText.setVisibility(View.VISIBLE);
				break;
			}
			// Other codes, such as 1, leave all status views hidden.
			default:
		}
	}

	/**
	 * set items.
	 *
	 * @param items to set
	 */
	public void setItems(List<DownloadTask> items) {
		// Existing entries are cleared before the null check, so passing null leaves the adapter
		// empty.
		this.clear();
		if (items == null)
			return;
		for (int i = 0; i < items.size(); i++) {
			this.add(items.get(i));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused; only when none is given is a new one inflated from
		// download_list_item.
		if (row == null) {
			row = inflater.inflate(R.layout.download_list_item, parent, false);
		}
		DownloadTask download = this.getItem(position);

		this.bindView(row, download);
		return row;
	}
}
