/*
 * Base open helper fixed at schema version 1, whose onCreate builds the greenDAO tables through
 * ZIUDaoMaster.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/** Helper to create the schema: creates all tables. */
public abstract class SchemaOpenHelper extends SQLiteOpenHelper {

    public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version 1");
        // false means plain CREATE TABLE statements, without IF NOT EXISTS.
        ZIUDaoMaster.createAllTables(db, false);
    }
}
