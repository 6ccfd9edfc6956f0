/*
 * Holds a file row's views for FavoriteAdapter. A tap anywhere on the row calls the adapter's
 * listener with the favorite at the current position, and with that position as the second
 * argument.
 */
package unnamed;

import com.telvetor.zdrive.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FavoriteImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    final FavoriteAdapter adapter;
    final TextView titleView;
    final TextView subtitleView;
    final ImageView thumbnailView;
    final ImageView overlayView;

    public FavoriteImageViewHolder(FavoriteAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener((View.OnClickListener)this);
        this.titleView = (TextView)view.findViewById(R.id.favoriteTitle);
        this.subtitleView = (TextView)view.findViewById(R.id.favorite_folder);
        this.thumbnailView = (ImageView)view.findViewById(R.id.favorite_hero);
        this.overlayView = (ImageView)view.findViewById(R.id.messageOverlay);
    }

    @Override
    public void onClick(View view) {
        // The position is read once so that the check, the list lookup and the callback all use
        // the same value. NO_POSITION means the holder is not bound to a row.
        int position = this.getAdapterPosition();
        if (this.adapter.clickListener != null && position != RecyclerView.NO_POSITION) {
            this.adapter.clickListener.onFavoriteClick(this.adapter.favorites.get(position), position);
        }
    }
}
