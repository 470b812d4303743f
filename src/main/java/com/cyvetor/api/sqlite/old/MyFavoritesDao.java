/*
 * Maps MyFavorites objects to rows of the MY_FAVORITES table for greenDAO. The static methods
 * create or drop the table, bindValues writes an entity into an insert or update statement, and
 * the readers rebuild entities from a cursor. Column order is fixed across all of them: data id,
 * content, then create time, at cursor offsets 0 to 2 and bind indexes 1 to 3.
 */
package com.cyvetor.api.sqlite.old;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table MY_FAVORITES.
 */
public class MyFavoritesDao extends AbstractDao<MyFavorites, Long> {

    public static final String TABLENAME = "MY_FAVORITES";

    /**
     * Properties of entity MyFavorites.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal that the readers below rely on; true
         * marks DATA_ID as the primary key.
         */
        public final static Property DataId = new Property(0, Long.class, "dataId", true, "DATA_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Createtime = new Property(2, Long.class, "createtime", false, "CREATETIME");
    }


    public MyFavoritesDao(DaoConfig config) {
        super(config);
    }

    public MyFavoritesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'MY_FAVORITES' (" + //
                "'DATA_ID' INTEGER PRIMARY KEY ," + // 0: dataId
                "'CONTENT' TEXT NOT NULL ," + // 1: content
                "'CREATETIME' INTEGER);"); // 2: createtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_FAVORITES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyFavorites entity) {
        // The statement is reused across entities, so old bindings are cleared first and a skipped
        // bind stays NULL. A null dataId therefore inserts NULL into an INTEGER PRIMARY KEY
        // column, and SQLite fills it with a new row id.
        stmt.clearBindings();

        Long dataId = entity.getDataId();
        if (dataId != null) {
            stmt.bindLong(1, dataId);
        }
        // Content is bound without a null check, matching the NOT NULL column.
        stmt.bindString(2, entity.getContent());

        Long createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindLong(3, createtime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public MyFavorites readEntity(Cursor cursor, int offset) {
        MyFavorites entity = new MyFavorites( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dataId
                cursor.getString(offset + 1), // content
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // createtime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyFavorites entity, int offset) {
        entity.setDataId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.getString(offset + 1));
        entity.setCreatetime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyFavorites entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, for example after inserting with
        // a null dataId.
        entity.setDataId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MyFavorites entity) {
        return entity != null ? entity.getDataId() : null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
