/*
 * greenDAO master for schema version 1 with one registered DAO, the upload queue DAO; it creates
 * that DAO's table and opens sessions over the wrapped database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.telvetor.zdrive.instantupload.ZIUQueueDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class ZIUDaoMaster extends AbstractDaoMaster {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ZIUQueueDao.createTable(db, ifNotExists);
    }

    public ZIUDaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), 1);
        registerDaoClass(ZIUQueueDao.class);
    }

    public ZIUDaoSession newSession() {
        // Sessions default to a per-session identity scope; the overload lets the caller choose
        // another type.
        return new ZIUDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public ZIUDaoSession newSession(IdentityScopeType type) {
        return new ZIUDaoSession(db, type, daoConfigMap);
    }

}
