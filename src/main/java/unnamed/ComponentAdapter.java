/*
 * Builds RecyclerView rows for a list of Component items: title headers, folders and files. The
 * constructor gives each position a view type once, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder all read that parallel list. A file row shows its stored thumbnail bytes when
 * present, or else an icon chosen from its MIME type. Image and video rows without stored bytes
 * also start a ThumbnailLoader request with a URL from buildThumbUrl, and each icon passed to such
 * a request is recorded so that stopLoading can cancel its display later.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telvetor.zdrive.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvetor.zdrive.db.model.Component;

import java.util.ArrayList;

public class ComponentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    static final String TAG;
    /**
     * The caller's list itself, not a copy, because the constructor assigns the argument, so
     * clear() also empties the caller's list.
     */
    ArrayList<Component> components;
    /**
     * One entry per component at the same index: 5 is the search-name header, 1 the NAS header, 2
     * the global header, 3 a folder and 4 a file. It is filled only in the constructor.
     */
    private final ArrayList<Integer> viewTypes;
    private final Context appContext;
    private final String baseUrl;
    private final ThumbnailLoader imageLoader;
    /**
     * Stays null when building the options throws in the constructor.
     */
    private DisplayImageOptions imageOptions;
    /** The rows' icons that thumbnail loads were started for. */
    private final java.util.Set<ImageView> thumbnailViews = new java.util.HashSet<>();
    final LocalDatabase thumbLoader;
    /**
     * Null until setOnComponentClickListener is called.
     */
    ComponentClickListener clickListener;
    
    static {
        TAG = ComponentAdapter.class.getSimpleName();
    }
    
    public ComponentAdapter(Context context, final ArrayList<Component> components, final String baseUrl) {
        this.components = new ArrayList<>();
        this.viewTypes = new ArrayList<>();
        // Kept for the ConnectionManager lookup in buildThumbUrl. The application context outlives
        // the screen that created the adapter.
        this.appContext = context.getApplicationContext();
        this.components = components;
        // The checks run in order, so an item with a null device id that is named like the search,
        // NAS or global title becomes a header even if it is a folder. The last two branches cover
        // both results of isFolder, so every component gets exactly one type.
        for (int i = 0; i < components.size(); i++) {
            if (components.get(i).getComponentName().equals(context.getResources().getString(R.string.search_name)) && components.get(i).getDeviceID() == null) {
                this.viewTypes.add(5);
            }
            else if (components.get(i).getComponentName().equals(context.getResources().getString(R.string.nas)) && components.get(i).getDeviceID() == null) {
                this.viewTypes.add(1);
            }
            else if (components.get(i).getComponentName().equals(context.getResources().getString(R.string.global_zdrive)) && components.get(i).getDeviceID() == null) {
                this.viewTypes.add(2);
            }
            else if (components.get(i).isFolder()) {
                this.viewTypes.add(3);
            }
            else if (!components.get(i).isFolder()) {
                this.viewTypes.add(4);
            }
        }
        this.baseUrl = baseUrl;
        this.thumbLoader = LocalDatabase.getInstance(context);
        this.imageLoader = ThumbnailLoader.getInstance();
        try {
            // If this throws, the error is only printed and imageOptions stays null.
            this.imageOptions = DisplayOptionsFactory.buildOptions(ContextHolder.from(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Joins the base URL of the component's device connection with the encoded path baseUrl +
     * ".thumb/" + name + ".jpg", then turns encoded slashes back into "/". For example, baseUrl
     * "/photos/" and name "a" give the connection base followed by "/photos/.thumb/a.jpg" with its
     * other characters encoded. It returns an empty string for a null component and null when any
     * step throws.
     */
    private String buildThumbUrl(final Component component) {
        String thumbUrl;
        if (component == null) {
            thumbUrl = "";
        }
        else {
            thumbUrl = null;
            try {
                final String deviceId = component.getDeviceID();
                thumbUrl = ConnectionManager.getInstance(this.appContext).getConnection(deviceId).getBaseUrl() + UrlEncoder.encode(this.baseUrl + ".thumb/" + component.getComponentName() + ".jpg").replace("%2F", "/");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return thumbUrl;
    }
    
    /**
     * getItemCount drops to 0 at once, but viewTypes keeps its old entries.
     */
    public void clear() {
        this.components.clear();
        this.notifyDataSetChanged();
    }
    
    /**
     * Stops the thumbnail downloads still running when the screen goes away.
     */
    public void stopLoading() {
        // Cancels through the global ImageLoader instance for every icon that was ever handed to a
        // thumbnail load. The set is not emptied here.
        for (ImageView view : this.thumbnailViews) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(view);
        }
    }

    public void setOnComponentClickListener(final ComponentClickListener listener) {
        this.clickListener = listener;
    }
    
    @Override
    public int getItemCount() {
        return this.components.size();
    }
    
    @Override
    public int getItemViewType(final int position) {
        // The position indexes viewTypes, which was built in the same order as components.
        return (int)this.viewTypes.get(position);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Each branch casts the holder to the class that onCreateViewHolder created for the same
        // type number, so the two methods' numbers must agree.
        final Component component = this.components.get(position);
        Integer viewType = this.viewTypes.get(position);
        // Types 1 and 2 only set the title text. Type 5 matches no branch here, so its title row
        // keeps the text from inflation.
        if (viewType.equals(1) || viewType.equals(2)) {
            final TitleHolder holder = (TitleHolder)viewHolder;
            holder.label.setText(component.getComponentName());
        }
        else if (viewType.equals(3)) {
            final ComponentSelectHolder holder2 = (ComponentSelectHolder)viewHolder;
            holder2.titleText.setText(component.getComponentName());
            String s = component.getLastUpdatedTime();
            // Only the part of the update time before the first space is put into the
            // component_text format. For example, "day time" shows as "day".
            s = String.format(viewHolder.itemView.getContext().getString(R.string.component_text), s.split(" ")[0]);
            holder2.subtitleText.setText(s);
            // A folder shared with at least one user gets the share badge, otherwise the plain
            // folder badge.
            if (component.getShareUserCount() > 0) {
                holder2.iconImage.setImageResource(R.drawable.ic_badge_list_share_p);
            }
            else {
                holder2.iconImage.setImageResource(R.drawable.ic_badge_list_folder_p);
            }
            holder2.actionImage.setVisibility(View.VISIBLE);
        }
        else if (viewType.equals(4)) {
            final ComponentHolder holder3 = (ComponentHolder)viewHolder;
            // Runs first on every bind because holders are recycled, and the icon may still be
            // tied to the row it showed before.
            imageLoader.cancel(holder3.iconImage);
            holder3.titleText.setText(component.getComponentName());
            String updatedText = component.getLastUpdatedTime();
            updatedText = String.format(viewHolder.itemView.getContext().getString(R.string.component_text), updatedText.split(" ")[0]);
            holder3.subtitleText.setText(updatedText);
            // Stored thumbnail bytes take priority. The background is cleared first so that only
            // the decoded bitmap shows.
            if (component.getThumbnail() != null) {
                try {
                    holder3.iconImage.setBackgroundResource(0);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(component.getThumbnail(), 0, component.getThumbnail().length);
                    holder3.iconImage.setImageBitmap(bitmap);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (component.getMimeType() != null) {
                if (component.getMimeType().contains("video")) {
                    holder3.iconImage.setImageResource(R.drawable.ic_badge_list_videos_p);
                }
                else if (component.getMimeType().contains("image")) {
                    holder3.iconImage.setImageResource(R.drawable.ic_badge_list_photo_p);
                }
                else if (component.getMimeType().contains("audio")) {
                    holder3.iconImage.setImageResource(R.drawable.ic_badge_list_music_p);
                }
                else {
                    holder3.iconImage.setImageResource(R.drawable.ic_badge_list_file_p);
                }
                // Only images and videos get a network thumbnail, and the type icon set above
                // stays until the load replaces it.
                if (component.getMimeType() != null && (component.getMimeType().contains("video") || component.getMimeType().contains("image"))) {
                    if (component.getThumbnail() == null) {
                        // Recorded so that stopLoading can cancel this display later.
                        this.thumbnailViews.add(holder3.iconImage);
                        imageLoader.load(this.buildThumbUrl(component), holder3.iconImage, this.imageOptions, new ComponentThumbnailListener(this, component));
                    }
                }
            }
            else {
                // With neither a thumbnail nor a MIME type, the generic file icon is used.
                holder3.iconImage.setImageResource(R.drawable.ic_badge_list_file_p);
            }
            // File rows hide the action image that folder rows show.
            holder3.actionImage.setVisibility(View.GONE);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (3 == viewType) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_view_folder, null);
            holder = (RecyclerView.ViewHolder)new ComponentSelectHolder(this, view);
        }
        else if (4 == viewType) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_view_file, null);
            holder = (RecyclerView.ViewHolder)new ComponentHolder(this, view);
        }
        else {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_view_title, null);
            holder = (RecyclerView.ViewHolder)new TitleHolder(this, view);
        }
        return holder;
    }
}
