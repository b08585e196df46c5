/*
 * Maps HealthInfo objects to the two-column HEALTH_INFO table, a row id plus a NAME text, through
 * greenDAO's AbstractDao keyed by a Long. Property ordinals 0 and 1 are also the column order in
 * createTable, the cursor offsets used when reading, and the bind indices minus one when writing.
 * Nulls pass through both ways, and after an insert the assigned row id is copied into the entity.
 */
package com.melmelor.database.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HEALTH_INFO.
 */
public class HealthInfoDao extends AbstractDao<HealthInfo, Long> {

    /**
     * The SQL below writes this name as a literal, so renaming the table means editing both
     * places.
     */
    public static final String TABLENAME = "HEALTH_INFO";

    /**
     * Properties of entity HealthInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only primary-key property, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "_kid", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }


    public HealthInfoDao(DaoConfig config) {
        super(config);
    }
    
    public HealthInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the row id, so a row inserted with a null id is given one
        // by SQLite. NAME has no NOT NULL and may be stored empty of a value.
        db.execSQL("CREATE TABLE " + constraint + "'HEALTH_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without "IF EXISTS ", execSQL throws when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HEALTH_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HealthInfo entity) {
        // The statement is reused between entities, so clearing it keeps a null name from
        // inheriting the previous entity's name; the parameter stays NULL instead.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Uses index 2 because statement parameters start at 1 while ordinals start at 0.
            stmt.bindString(2, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id at the entity's first column; offset allows these columns to sit later in a
        // wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HealthInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the HealthInfo constructor order, id then name; a NULL column becomes a
        // null field.
        HealthInfo entity = new HealthInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HealthInfo entity, int offset) {
        // Refreshes an existing instance in place rather than creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HealthInfo entity, long rowId) {
        // Stores the SQLite-assigned row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HealthInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
