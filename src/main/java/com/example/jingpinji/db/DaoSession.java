/*
 * Holds one greenDAO session that owns the single DAO for SearchInfoEntity. The constructor takes
 * that DAO's entry from the shared config map, clones it, gives the clone an identity scope of the
 * requested type, builds the DAO on it and registers it under the entity class. clear() empties
 * only that scope.
 */
package com.example.jingpinji.db;

import com.example.jingpinji.api.utils.greendao.SearchInfoEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchInfoEntityDaoConfig;

    private final SearchInfoEntityDao searchInfoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone means the scope set up next belongs to this session's copy, not to the shared
        // map's entry. If the map has no entry for the DAO class, get returns null and clone
        // throws NullPointerException.
        searchInfoEntityDaoConfig = daoConfigMap.get(SearchInfoEntityDao.class).clone();
        searchInfoEntityDaoConfig.initIdentityScope(type);

        searchInfoEntityDao = new SearchInfoEntityDao(searchInfoEntityDaoConfig, this);

        registerDao(SearchInfoEntity.class, searchInfoEntityDao);
    }
    
    public void clear() {
        searchInfoEntityDaoConfig.clearIdentityScope();
    }

    public SearchInfoEntityDao getSearchInfoEntityDao() {
        return searchInfoEntityDao;
    }

}
