/*
 * Holds a folder row's views for FavoriteAdapter and makes the whole row clickable. onClick passes
 * the favorite at the holder's current adapter position to the adapter's listener through the
 * one-argument callback.
 */
package unnamed;

import com.telvetor.zdrive.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FavoriteFolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    final FavoriteAdapter adapter;
    final TextView titleView;
    final TextView subtitleView;
    final ImageView iconView;
    final ImageView overlayView;

    public FavoriteFolderViewHolder(FavoriteAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener((View.OnClickListener)this);
        this.titleView = (TextView)view.findViewById(R.id.favoriteTitle);
        this.subtitleView = (TextView)view.findViewById(R.id.favorite_folder);
        this.iconView = (ImageView)view.findViewById(R.id.favorite_hero);
        this.overlayView = (ImageView)view.findViewById(R.id.messageOverlay);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored when no listener is set or when the holder is no longer bound to a
        // position, such as while its row is being removed.
        if (this.adapter.clickListener != null && this.getAdapterPosition() != RecyclerView.NO_POSITION) {
            this.adapter.clickListener.onFavoriteClick(this.adapter.favorites.get(this.getAdapterPosition()));
        }
    }
}
