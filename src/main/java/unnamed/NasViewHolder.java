/*
 * Holds one NAS list row's data together with its views: a title, the Device item, its position,
 * and the container, icon, badge, layout and label widgets. All of them are set once in the
 * constructor and exposed only through getters, so a changed row needs a new holder; the widgets
 * themselves stay mutable.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NasViewHolder {

    private String title;
    private Device item;
    private int position;

    private RelativeLayout container;
    private ImageView icon;
    private ImageView badge;
    private LinearLayout layout;
    private TextView label;

    public NasViewHolder(String title, Device item, int position,
                           RelativeLayout container, ImageView icon, ImageView badge,
                           LinearLayout layout, TextView label) {
        this.title = title;
        this.item = item;
        this.position = position;

        this.container = container;
        this.icon = icon;
        this.badge = badge;
        this.layout = layout;
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public Device getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    public RelativeLayout getContainer() {
        return container;
    }

    public ImageView getIcon() {
        return icon;
    }

    public ImageView getBadge() {
        return badge;
    }

    public LinearLayout getLayout() {
        return layout;
    }

    public TextView getLabel() {
        return label;
    }
}
