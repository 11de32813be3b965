package com.example.jingpinji.api.utils.greendao

import com.example.jingpinji.api.App
import com.example.jingpinji.db.SearchInfoEntityDao

/**
 * 搜索历史的增删查, on the app's greenDAO session.
 */
class GreenDaoManager {

    /**
     * App.daoSession must exist when this is constructed.
     */
    private val dao: SearchInfoEntityDao = App.daoSession.searchInfoEntityDao

    fun insert(entity: SearchInfoEntity) {
        dao.insert(entity)
    }

    /** Deletes the whole history. */
    fun deleteAll() {
        dao.deleteAll()
    }

    /** Whether the keyword is stored already. */
    fun searchByWhere(tag: String): Boolean {
        // An exact match on ResultTag. Callers check this before insert to keep keywords from
        // repeating.
        return dao.queryBuilder().where(SearchInfoEntityDao.Properties.ResultTag.eq(tag)).count() > 0
    }

    fun findAll(): List<SearchInfoEntity>? {
        return dao.loadAll()
    }
}
