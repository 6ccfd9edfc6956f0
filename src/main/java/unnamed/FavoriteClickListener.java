/*
 * Callbacks for taps on favorite rows. The file-row holder passes the row position as the int
 * argument.
 */
package unnamed;

import com.telvetor.zdrive.db.model.Favorite;

public interface FavoriteClickListener {
    void onFavoriteClick(Favorite favorite);
    void onFavoriteClick(Favorite favorite, int deviceName);
}
