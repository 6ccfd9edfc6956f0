/*
 * Open helper that takes its table creation from SchemaOpenHelper and whose onUpgrade only writes
 * a log line.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/** Helper whose schema upgrade only logs the version change. */
public class DropOnUpgradeHelper extends SchemaOpenHelper {

    public DropOnUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
    }
}
