/*
 * Maps SearchInfoEntity objects to rows of the SEARCH_INFO_ENTITY table, which has a nullable text
 * column RESULT_TAG and an autoincrement _id key. The static methods create or drop the table. The
 * bind methods write an entity into an insert or update statement, the read methods rebuild
 * entities from a cursor, and updateKeyAfterInsert copies the generated row id back into the
 * entity. Column order 0 = RESULT_TAG, 1 = _id is shared by Properties, the CREATE statement, the
 * 1-based bind indices and the cursor offsets, so changing one means changing all of them.
 */
package com.example.jingpinji.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.jingpinji.api.utils.greendao.SearchInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchInfoEntityDao extends AbstractDao<SearchInfoEntity, Long> {

    public static final String TABLENAME = "SEARCH_INFO_ENTITY";

    /**
     * Properties of entity SearchInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset + 0 and bind index 1; the id property is the one flagged
         * as primary key.
         */
        public final static Property ResultTag = new Property(0, String.class, "resultTag", false, "RESULT_TAG");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
    }


    public SearchInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    public SearchInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "SEARCH_INFO_ENTITY"
        // (...), so a second call on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_INFO_ENTITY\" (" + //
                "\"RESULT_TAG\" TEXT," + // 0: resultTag
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 1: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchInfoEntity entity) {
        // Clearing first matters because a null field skips its bind. A cleared parameter is NULL,
        // so a reused statement can't keep the previous entity's value.
        stmt.clearBindings();
 
        String resultTag = entity.getResultTag();
        if (resultTag != null) {
            stmt.bindString(1, resultTag);
        }
 
        Long id = entity.getId();
        // A null id leaves parameter 2 NULL, so SQLite's AUTOINCREMENT assigns the next key on
        // insert.
        if (id != null) {
            stmt.bindLong(2, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchInfoEntity entity) {
        // Same binding as the DatabaseStatement version, for the Android SQLiteStatement path; the
        // indices must stay in step with it.
        stmt.clearBindings();
 
        String resultTag = entity.getResultTag();
        if (resultTag != null) {
            stmt.bindString(1, resultTag);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is one column past offset, matching _id at index 1; for example, offset 3 reads
        // column 4.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public SearchInfoEntity readEntity(Cursor cursor, int offset) {
        SearchInfoEntity entity = new SearchInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // resultTag
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchInfoEntity entity, int offset) {
        entity.setResultTag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchInfoEntity entity, long rowId) {
        // rowId is the id SQLite returned for the insert, which equals _id for this INTEGER
        // PRIMARY KEY table.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SearchInfoEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SearchInfoEntity entity) {
        // An entity that has not been inserted yet has a null id, and so counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
