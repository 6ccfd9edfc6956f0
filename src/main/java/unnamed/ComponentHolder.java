/*
 * Holds the title, subtitle, icon and action views of one component row. A tap on the row calls
 * onComponentClickAt with the component and its position, reading the listener and component list
 * from the owning ComponentAdapter at click time.
 */
package unnamed;

import com.telvetor.zdrive.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ComponentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ImageView iconImage;
    final ImageView actionImage;
    final TextView titleText;
    final TextView subtitleText;
    final ComponentAdapter adapter;


    public ComponentHolder(ComponentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        titleText = (TextView) itemView.findViewById(R.id.component_title_text);
        subtitleText = (TextView) itemView.findViewById(R.id.component_subtitle_text);
        iconImage = (ImageView) itemView.findViewById(R.id.component_icon_image);
        actionImage = (ImageView) itemView.findViewById(R.id.component_action_image);
    }

    @Override
    public void onClick(View view) {
        // NO_POSITION means the row is not bound to data at the moment, for example while a layout
        // change is pending, so the click is dropped.
        int position = getAdapterPosition();
        if (null != adapter.clickListener && position != RecyclerView.NO_POSITION) {
            adapter.clickListener.onComponentClickAt(adapter.components.get(position),position);
        }
    }
}
