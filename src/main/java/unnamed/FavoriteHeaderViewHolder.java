/*
 * Holds the title view of a section header row in FavoriteAdapter. Header rows register no click
 * handling.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvetor.zdrive.R;

public class FavoriteHeaderViewHolder extends RecyclerView.ViewHolder
{
    final FavoriteAdapter adapter;
    final TextView titleView;

    public FavoriteHeaderViewHolder(FavoriteAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.titleView = (TextView)view.findViewById(R.id.favorite_header_text);
    }
}
