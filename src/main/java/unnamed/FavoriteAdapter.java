/*
 * Builds RecyclerView rows for Favorite items: section headers, folders and files. The constructor
 * fixes each position's view type once. onBindViewHolder loads the volumes of the favorite's
 * device from LocalDatabase into the components field, so that stripPrefix can remove the mount
 * point from the NAS path shown under the title. A folder row takes its share badge from the
 * matching stored Component. A file row shows that component's stored thumbnail, or else an icon
 * from the MIME type derived from the path.
 */
package unnamed;

import com.telvetor.zdrive.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvetor.zdrive.db.model.Component;
import com.telvetor.zdrive.db.model.Favorite;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    ArrayList<Favorite> favorites;
    /**
     * One entry per favorite at the same index: 1 is the owned-section header, 2 the
     * shared-section header, 3 a folder and 4 a file.
     */
    private final ArrayList<Integer> viewTypes;
    private final LocalDatabase thumbLoader;
    /**
     * Volumes of the device of the most recently bound row that had a device id. Rows without a
     * device id keep the previous list.
     */
    private ArrayList<DeviceCapacityItem> components;
    FavoriteClickListener clickListener;
    
    public FavoriteAdapter(Context context, ArrayList<Favorite> favorites) {
        this.favorites = new ArrayList<>();
        this.viewTypes = new ArrayList<>();
        this.components = new ArrayList<>();
        // Keeps the caller's list itself, so clear() empties the caller's list too.
        this.favorites = favorites;
        // The last two branches cover both results of isFolder, so every position gets exactly one
        // type.
        for (int i = 0; i < favorites.size(); i++) {
            // Header rows are recognised by the section titles FavoriteListActivity's
            // buildSectionedList gives them plus a null device id. An item with that name but a
            // device id is treated as a folder or file.
            if (favorites.get(i).getComponentName().equals(context.getResources().getString(R.string.section_owned)) && favorites.get(i).getDeviceID() == null) {
                this.viewTypes.add(1);
            }
            else if (favorites.get(i).getComponentName().equals(context.getResources().getString(R.string.section_shared)) && favorites.get(i).getDeviceID() == null) {
                this.viewTypes.add(2);
            }
            else if (favorites.get(i).isFolder()) {
                this.viewTypes.add(3);
            }
            else if (!favorites.get(i).isFolder()) {
                this.viewTypes.add(4);
            }
        }
        this.thumbLoader = LocalDatabase.getInstance(context);
    }
    
    // Removes the longest volume mount point that the path starts with.
    private String stripPrefix(final String path) {
        String stripped = path;
        int matchedLength = -1;
        // Every mount point is checked, and a longer match replaces a shorter one regardless of
        // order. For example, with "/v" and "/vol1" and the path "/vol1/x", "/v" first gives
        // "ol1/x" and then "/vol1" gives "/x". If nothing matches, the path comes back unchanged.
        for (int i = 0; i < this.components.size(); i++) {
            // Null volume entries are skipped.
            if (this.components.get(i) != null) {
                final String name = this.components.get(i).getMountPoint();
                // Only a leading name is removed. For example, with name "/vol1", "/vol1/a/vol1b"
                // becomes "/a/vol1b".
                if (path.startsWith(name) && name.length() > matchedLength) {
                    stripped = path.substring(name.length());
                    matchedLength = name.length();
                }
            }
        }
        return stripped;
    }
    
    /**
     * getItemCount drops to 0 at once, but viewTypes keeps its entries.
     */
    public void clear() {
        this.favorites.clear();
        this.notifyDataSetChanged();
    }
    
    public void setOnFavoriteClickListener(final FavoriteClickListener listener) {
        this.clickListener = listener;
    }
    
    @Override
    public int getItemCount() {
        return this.favorites.size();
    }
    
    @Override
    public int getItemViewType(final int position) {
        return (int)this.viewTypes.get(position);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final Favorite favorite = this.favorites.get(position);
        Integer viewType = this.viewTypes.get(position);
        // Reloaded on every bind so that stripPrefix uses the mount points of this row's device.
        if (favorite.getDeviceID() != null) {
            this.components = thumbLoader.getVolumesByDevice(favorite.getDeviceID());
        }
        // Header rows only show their title.
        if (viewType.equals(1) || viewType.equals(2)) {
            ((FavoriteHeaderViewHolder)viewHolder).titleView.setText(favorite.getComponentName());
        }
        else if (viewType.equals(3)) {
            final FavoriteFolderViewHolder holder = (FavoriteFolderViewHolder)viewHolder;
            holder.titleView.setText(favorite.getComponentName());
            String path = this.stripPrefix(favorite.getPathOnNas());
            path = String.format(viewHolder.itemView.getContext().getString(R.string.favorite_path), path);
            holder.subtitleView.setText(path);
            // The share badge needs the stored Component that matches name, device and NAS path.
            // Without a match, the plain folder icon is used.
            final Component component = this.thumbLoader.findComponentByNameDeviceAndPath(favorite.getComponentName(), favorite.getDeviceID(), favorite.getPathOnNas());
            if (component != null && component.getShareUserCount() > 0) {
                holder.iconView.setImageResource(R.drawable.ic_badge_list_share_p);
            }
            else {
                holder.iconView.setImageResource(R.drawable.ic_badge_list_folder_p);
            }
            holder.overlayView.setVisibility(View.VISIBLE);
        }
        else if (viewType.equals(4)) {
            // May be null when no stored component matches. The checks below then fall back to the
            // path-based icon.
            final Component component2 = this.thumbLoader.findComponentByFavorite(favorite);
            final FavoriteImageViewHolder holder2 = (FavoriteImageViewHolder)viewHolder;
            holder2.titleView.setText(favorite.getComponentName());
            String path2 = this.stripPrefix(favorite.getPathOnNas());
            path2 = String.format(viewHolder.itemView.getContext().getString(R.string.favorite_path), path2);
            holder2.subtitleView.setText(path2);
            // A stored thumbnail takes priority. Otherwise the MIME type derived from the NAS path
            // is tested for video, image and audio in that order. For example, a type containing
            // "image" gets the photo icon.
            if (component2 != null && component2.getThumbnail() != null) {
                try {
                    holder2.thumbnailView.setBackgroundResource(0);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(component2.getThumbnail(), 0, component2.getThumbnail().length);
                    holder2.thumbnailView.setImageBitmap(bitmap);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (MimeUtils.getMimeType(favorite.getPathOnNas()).contains("video")) {
                holder2.thumbnailView.setImageResource(R.drawable.ic_badge_list_videos_p);
            }
            else if (MimeUtils.getMimeType(favorite.getPathOnNas()).contains("image")) {
                holder2.thumbnailView.setImageResource(R.drawable.ic_badge_list_photo_p);
            }
            else if (MimeUtils.getMimeType(favorite.getPathOnNas()).contains("audio")) {
                holder2.thumbnailView.setImageResource(R.drawable.ic_badge_list_music_p);
            }
            else {
                holder2.thumbnailView.setImageResource(R.drawable.ic_badge_list_file_p);
            }
            // File rows hide the overlay that folder rows show.
            holder2.overlayView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        RecyclerView.ViewHolder holder;
        if (3 == viewType) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_view_folder, null, false);
            holder = (RecyclerView.ViewHolder)new FavoriteFolderViewHolder(this, view);
        }
        else if (4 == viewType) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_view_file, null, false);
            holder = (RecyclerView.ViewHolder)new FavoriteImageViewHolder(this, view);
        }
        else {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_view_title, null, false);
            holder = (RecyclerView.ViewHolder)new FavoriteHeaderViewHolder(this, view);
        }
        return holder;
    }
}
