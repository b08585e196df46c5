package com.melmelor.database.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table USER_BEACONS.
 */
public class UserBeaconsDao extends AbstractDao<UserBeacons, Long> {

    public static final String TABLENAME = "USER_BEACONS";

    /**
     * Properties of entity UserBeacons.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_kid", true, "_id");
        public final static Property BeaconID = new Property(1, String.class, "beaconID", false, "BEACON_ID");
        public final static Property BeaconName = new Property(2, String.class, "beaconName", false, "BEACON_NAME");
        public final static Property UserID = new Property(3, Long.class, "userID", false, "USER_ID");
    }


    public UserBeaconsDao(DaoConfig config) {
        super(config);
    }
    
    public UserBeaconsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_BEACONS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'BEACON_ID' TEXT," + // 1: beaconID
                "'BEACON_NAME' TEXT," + // 2: beaconName
                "'USER_ID' INTEGER);"); // 3: userID
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_BEACONS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserBeacons entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String beaconID = entity.getBeaconID();
        if (beaconID != null) {
            stmt.bindString(2, beaconID);
        }
 
        String beaconName = entity.getBeaconName();
        if (beaconName != null) {
            stmt.bindString(3, beaconName);
        }
 
        Long userID = entity.getUserID();
        if (userID != null) {
            stmt.bindLong(4, userID);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserBeacons readEntity(Cursor cursor, int offset) {
        UserBeacons entity = new UserBeacons( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // beaconID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // beaconName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // userID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserBeacons entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeaconID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeaconName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserID(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserBeacons entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserBeacons entity) {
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
