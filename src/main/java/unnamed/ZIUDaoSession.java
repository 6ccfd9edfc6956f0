/*
 * greenDAO session that builds the upload queue DAO from its registered config and registers it
 * for UploadQueueItem entities.
 */
package unnamed;

import com.telvetor.zdrive.instantupload.ZIUQueueDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ZIUDaoSession extends AbstractDaoSession {

    private final ZIUQueueDao ziuQueueDao;

    private final DaoConfig ziuQueueDaoIdentityScope;

    public ZIUDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> identityScopeMap) {
        super(db);

        // The config is cloned so this session's identity scope is not shared with other sessions.
        ziuQueueDaoIdentityScope = identityScopeMap.get(ZIUQueueDao.class).clone();
        ziuQueueDaoIdentityScope.initIdentityScope(type);
        ziuQueueDao = new ZIUQueueDao(ziuQueueDaoIdentityScope, this);

        // Registering maps UploadQueueItem to this DAO for the session's generic entity calls.
        registerDao(UploadQueueItem.class, ziuQueueDao);
    }
    
    public ZIUQueueDao getZiuQueueDao() {
        return ziuQueueDao;
    }

}
