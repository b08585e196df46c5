/*
 * Maps HealthMedical objects to the HEALTH_MEDICAL table, which has one row-id key column and one
 * NAME text column, through greenDAO's AbstractDao keyed by a Long. Each property ordinal is also
 * the column's position in createTable, its cursor offset in both readEntity methods, and its bind
 * index minus one in bindValues. Null values are written as NULL and read back as null, and after
 * an insert updateKeyAfterInsert puts the new row id into the entity.
 */
package com.melmelor.database.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HEALTH_MEDICAL.
 */
public class HealthMedicalDao extends AbstractDao<HealthMedical, Long> {

    /**
     * The same name appears as a literal in the create and drop SQL, so the three must change
     * together.
     */
    public static final String TABLENAME = "HEALTH_MEDICAL";

    /**
     * Properties of entity HealthMedical.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property, ordinal 0, maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "_kid", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }


    public HealthMedicalDao(DaoConfig config) {
        super(config);
    }
    
    public HealthMedicalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY becomes SQLite's row id, so an insert without an id gets one
        // assigned; NAME may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'HEALTH_MEDICAL' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Passing ifExists false makes dropping a missing table throw from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HEALTH_MEDICAL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HealthMedical entity) {
        // Because the statement is reused, clearing it first means a null name binds as NULL
        // instead of keeping the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Ordinal 1 binds at index 2 since statement parameters start at 1.
            stmt.bindString(2, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HealthMedical readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the HealthMedical constructor, id first, then
        // name.
        HealthMedical entity = new HealthMedical( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HealthMedical entity, int offset) {
        // Fills an existing object through setters, so it can be reloaded without a new
        // allocation.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(HealthMedical entity, long rowId) {
        // The inserted row's id is written into the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HealthMedical entity) {
        // Returns null for a null entity, and also for an entity whose id was never set.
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
