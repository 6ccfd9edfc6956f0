/*
 * Shows upload items as rows of row_upload. Each row gets the file name, a thumbnail for image and
 * video files or a generic icon, and one status view chosen by the item's status. Status 0 shows
 * the progress bars, status 2 the error icon and status 3 the completion date; any other status
 * leaves all three hidden. setItems replaces the whole content, and getView reuses recycled rows,
 * which is why bindView hides every status view first.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.telvetor.zdrive.R;

public class UploadListAdapter extends ArrayAdapter<UploadItem> {

    private final ThumbnailLoader imageLoader;
    private final LayoutInflater inflater;
    /**
     * Format string for the completion line, later filled with the yyyy-MM-dd date; the
     * constructor loads it from resources.
     */
    private String emptyMessage = "";


    public UploadListAdapter(Context context) {
        super(context, R.layout.row_upload);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        emptyMessage = context.getResources().getString(R.string.upload_last_upload_time);
        imageLoader = ThumbnailLoader.getInstance();
    }

    // Print date in YYYY-MM-DD format
    private String formatDate(long timestamp) {
        Date date = new Date(timestamp * 1000L); // convert seconds to milliseconds
        // Picks the first available zone whose raw offset equals the current zone offset and whose
        // daylight saving rules match the default zone. If none matches, the default zone is kept.
        long currentTimeZone = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
        // The chosen zone must match both the default zone's rules and its raw offset, so it
        // formats dates the same way the default zone would.
        String[] ids = TimeZone.getAvailableIDs();
        TimeZone timeZone = TimeZone.getDefault();
        for (String id : ids) {
            TimeZone candidate = TimeZone.getTimeZone(id);
            if (candidate.getRawOffset() == currentTimeZone && candidate.hasSameRules(timeZone)) {
                timeZone = candidate;
                break;
            }
        }

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(timeZone);
        // If formatting throws, the empty string is returned.
        String text = "";
        try {
            text = dateFormat.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return text;
    }

    private void bindView(View row, UploadItem item) {
        TextView txtName = (TextView) row.findViewById(R.id.txt_filename);
        txtName.setText(item.getFileName());

        TextView txtTimestamp = (TextView) row.findViewById(R.id.txt_time);
        ProgressBar uploadProgress = (ProgressBar) row.findViewById(R.id.pb_uploadstatus);
        ProgressBar uploadEndProgress = (ProgressBar) row.findViewById(R.id.progressEnd);
        ImageView imageView = (ImageView) row.findViewById(R.id.img_item);

        ImageView errorView = (ImageView) row.findViewById(R.id.img_error);
        // All status views are hidden first because rows are reused. Without this, a recycled row
        // would keep the views of the item it showed before.
        txtTimestamp.setVisibility(View.GONE);
        uploadProgress.setVisibility(View.GONE);
        uploadEndProgress.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        imageLoader.cancel(imageView);
        try {
            String path = "file://" + item.getLocalFilePath();
            // The choice depends on the MIME type derived from the path. Types containing "video"
            // or "image" get a thumbnail; all other types, and any lookup error, get ic_other.
            if (MimeUtils.getMimeType(path).contains("video") || MimeUtils.getMimeType(path).contains("image")) {
                imageLoader.load(path, imageView, null, null);
            } else {
                imageView.setImageResource(R.drawable.ic_other);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.ic_other);
        }

        switch (item.getStatus()) {
            case 2:
                errorView.setVisibility(View.VISIBLE);
                break;
            case 0:
                uploadProgress.setVisibility(View.VISIBLE);
                uploadEndProgress.setVisibility(View.VISIBLE);
                long transferred = item.getTransferBytes();
                long size = item.getFileSizeInBytes();
                // Progress is scaled to the bar's maximum in float. With a maximum of 100, 2,500
                // of 10,000 bytes gives 25.
                int barIncrement = Float.valueOf(1f * uploadProgress.getMax() * transferred / size).intValue();
                // "slide bar" to show uploading progress
                uploadProgress.setProgress(barIncrement);
                break;
            case 3:
                //Show time instead of progress bar
                String date = formatDate(item.getLastUpdatedTime());
                // The resource string is the format, and the date fills its placeholder.
                txtTimestamp.setText(String.format(emptyMessage, date));
                txtTimestamp.setVisibility(View.VISIBLE);
                break;

        }

    }

    /**
     * Clears the adapter, then adds the items one by one in list order; a null list leaves the
     * adapter empty.
     */
    public void setItems(List<UploadItem> items) {
        clear();
        if (items != null) {
            for (int i = 0; i < items.size(); i++)
                add(items.get(i));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when no recycled row is offered. attachToRoot is false because the list
        // view adds the row itself.
        if (row == null)
            row = inflater.inflate(R.layout.row_upload, parent, false);

        bindView(row, getItem(position));
        return row;
    }
}
