package com.melmelor.database.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table SMS_SOS.
 */
public class SmsSosDao extends AbstractDao<SmsSos, Long> {

    public static final String TABLENAME = "SMS_SOS";

    /**
     * Properties of entity SmsSos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_kid", true, "_id");
        public final static Property Smsnum = new Property(1, String.class, "smsnum", false, "SMSNUM");
        public final static Property Smsphrase = new Property(2, String.class, "smsphrase", false, "SMSPHRASE");
        public final static Property Smscountry = new Property(3, String.class, "smscountry", false, "SMSCOUNTRY");
    }


    public SmsSosDao(DaoConfig config) {
        super(config);
    }
    
    public SmsSosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SMS_SOS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'SMSNUM' TEXT," + // 1: smsnum
                "'SMSPHRASE' TEXT," + // 2: smsphrase
                "'SMSCOUNTRY' TEXT);"); // 3: smscountry
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SMS_SOS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SmsSos entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String smsnum = entity.getSmsnum();
        if (smsnum != null) {
            stmt.bindString(2, smsnum);
        }
 
        String smsphrase = entity.getSmsphrase();
        if (smsphrase != null) {
            stmt.bindString(3, smsphrase);
        }
 
        String smscountry = entity.getSmscountry();
        if (smscountry != null) {
            stmt.bindString(4, smscountry);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SmsSos readEntity(Cursor cursor, int offset) {
        SmsSos entity = new SmsSos( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // smsnum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // smsphrase
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // smscountry
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SmsSos entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSmsnum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmsphrase(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSmscountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SmsSos entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SmsSos entity) {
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
