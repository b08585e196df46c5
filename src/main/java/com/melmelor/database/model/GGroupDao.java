/*
 * Maps GGroup objects to rows of the GGROUP SQLite table through greenDAO's AbstractDao, keyed by
 * a Long. Properties gives each of the 25 columns an ordinal, and that ordinal is also the
 * column's place in createTable, its cursor offset in both readEntity methods, and its bind index
 * minus one in bindValues. Writing goes from entity getters through bindValues into the statement,
 * and reading goes from the cursor through readEntity into the constructor or setters. Nulls pass
 * through in both directions, and Boolean fields travel as INTEGER 1 or 0. After an insert,
 * updateKeyAfterInsert copies the row id back into the entity.
 */
package com.melmelor.database.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table GGROUP.
 */
public class GGroupDao extends AbstractDao<GGroup, Long> {

    /**
     * The SQL in createTable and dropTable spells this same name as a literal, so renaming the
     * table means changing both places.
     */
    public static final String TABLENAME = "GGROUP";

    /**
     * Properties of entity GGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key, and only this property sets it. Its column is
         * "_id" while every other column uses an upper-case name, and ordinal 0 is the column
         * readKey reads.
         */
        public final static Property Id = new Property(0, Long.class, "_kid", true, "_id");
        /**
         * Ordinals up to 24 must stay consecutive and follow the column order in createTable,
         * because the read and bind code uses them as fixed positions; for example NAME has
         * ordinal 3, cursor offset+3 and bind index 4.
         */
        public final static Property IdGGroup = new Property(1, Integer.class, "idGGroup", false, "ID_GGROUP");
        public final static Property IdAdmin = new Property(2, String.class, "idAdmin", false, "ID_ADMIN");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property PositionType = new Property(4, Integer.class, "positionType", false, "POSITION_TYPE");
        public final static Property ActionRange = new Property(5, Integer.class, "actionRange", false, "ACTION_RANGE");
        public final static Property State = new Property(6, Integer.class, "state", false, "STATE");
        public final static Property LatitudePosition = new Property(7, Double.class, "latitudePosition", false, "LATITUDE_POSITION");
        public final static Property LongitudePosition = new Property(8, Double.class, "longitudePosition", false, "LONGITUDE_POSITION");
        public final static Property TimestampIni = new Property(9, Long.class, "timestampIni", false, "TIMESTAMP_INI");
        public final static Property TimestampEnd = new Property(10, Long.class, "timestampEnd", false, "TIMESTAMP_END");
        /**
         * The seven repeat flags, ordinals 11 to 17, and the Boolean flags after them are declared
         * Boolean.class but stored in INTEGER columns holding 1 or 0.
         */
        public final static Property RepeatMonday = new Property(11, Boolean.class, "repeatMonday", false, "REPEAT_MONDAY");
        public final static Property RepeatTuesday = new Property(12, Boolean.class, "repeatTuesday", false, "REPEAT_TUESDAY");
        public final static Property RepeatWednesday = new Property(13, Boolean.class, "repeatWednesday", false, "REPEAT_WEDNESDAY");
        public final static Property RepeatThursday = new Property(14, Boolean.class, "repeatThursday", false, "REPEAT_THURSDAY");
        public final static Property RepeatFriday = new Property(15, Boolean.class, "repeatFriday", false, "REPEAT_FRIDAY");
        public final static Property RepeatSaturday = new Property(16, Boolean.class, "repeatSaturday", false, "REPEAT_SATURDAY");
        public final static Property RepeatSunday = new Property(17, Boolean.class, "repeatSunday", false, "REPEAT_SUNDAY");
        public final static Property AdminVisible = new Property(18, Boolean.class, "adminVisible", false, "ADMIN_VISIBLE");
        public final static Property UserNotConnectivity = new Property(19, Boolean.class, "userNotConnectivity", false, "USER_NOT_CONNECTIVITY");
        public final static Property UserNotRange = new Property(20, Boolean.class, "userNotRange", false, "USER_NOT_RANGE");
        public final static Property AdminNotHelpMe = new Property(21, Boolean.class, "adminNotHelpMe", false, "ADMIN_NOT_HELP_ME");
        public final static Property AdminNotRange = new Property(22, Boolean.class, "adminNotRange", false, "ADMIN_NOT_RANGE");
        public final static Property AdminNotConnectivity = new Property(23, Boolean.class, "adminNotConnectivity", false, "ADMIN_NOT_CONNECTIVITY");
        /**
         * The last ordinal is 24, so a GGROUP row has 25 columns and bindValues binds up to index
         * 25.
         */
        public final static Property Notifications = new Property(24, Integer.class, "notifications", false, "NOTIFICATIONS");
    }


    /**
     * Builds the DAO from a config alone, with no session.
     */
    public GGroupDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the session to the base class.
     */
    public GGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the quoted table name. createTable(db,
        // true) yields "CREATE TABLE IF NOT EXISTS 'GGROUP' (...", while false yields "CREATE
        // TABLE 'GGROUP' (...", which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes this column SQLite's row id, so a row inserted without
        // an id gets one assigned. No column is NOT NULL, so every other field may be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'GGROUP' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ID_GGROUP' INTEGER," + // 1: idGGroup
                "'ID_ADMIN' TEXT," + // 2: idAdmin
                "'NAME' TEXT," + // 3: name
                "'POSITION_TYPE' INTEGER," + // 4: positionType
                "'ACTION_RANGE' INTEGER," + // 5: actionRange
                "'STATE' INTEGER," + // 6: state
                "'LATITUDE_POSITION' REAL," + // 7: latitudePosition
                "'LONGITUDE_POSITION' REAL," + // 8: longitudePosition
                "'TIMESTAMP_INI' INTEGER," + // 9: timestampIni
                "'TIMESTAMP_END' INTEGER," + // 10: timestampEnd
                "'REPEAT_MONDAY' INTEGER," + // 11: repeatMonday
                "'REPEAT_TUESDAY' INTEGER," + // 12: repeatTuesday
                "'REPEAT_WEDNESDAY' INTEGER," + // 13: repeatWednesday
                "'REPEAT_THURSDAY' INTEGER," + // 14: repeatThursday
                "'REPEAT_FRIDAY' INTEGER," + // 15: repeatFriday
                "'REPEAT_SATURDAY' INTEGER," + // 16: repeatSaturday
                "'REPEAT_SUNDAY' INTEGER," + // 17: repeatSunday
                "'ADMIN_VISIBLE' INTEGER," + // 18: adminVisible
                "'USER_NOT_CONNECTIVITY' INTEGER," + // 19: userNotConnectivity
                "'USER_NOT_RANGE' INTEGER," + // 20: userNotRange
                "'ADMIN_NOT_HELP_ME' INTEGER," + // 21: adminNotHelpMe
                "'ADMIN_NOT_RANGE' INTEGER," + // 22: adminNotRange
                "'ADMIN_NOT_CONNECTIVITY' INTEGER," + // 23: adminNotConnectivity
                "'NOTIFICATIONS' INTEGER);"); // 24: notifications
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GGROUP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GGroup entity) {
        // The statement is reused between entities, so it must be cleared first. A field that is
        // null now is skipped below, and without the clear its parameter would keep the previous
        // entity's value instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters start at 1, so the column with ordinal 0 binds at index 1. When
            // id is null nothing is bound here, and SQLite picks the row id.
            stmt.bindLong(1, id);
        }
 
        Integer idGGroup = entity.getIdGGroup();
        if (idGGroup != null) {
            // The Integer is unboxed and widened to long, because bindLong is the only integer
            // binder.
            stmt.bindLong(2, idGGroup);
        }
 
        String idAdmin = entity.getIdAdmin();
        if (idAdmin != null) {
            stmt.bindString(3, idAdmin);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Integer positionType = entity.getPositionType();
        if (positionType != null) {
            stmt.bindLong(5, positionType);
        }
 
        Integer actionRange = entity.getActionRange();
        if (actionRange != null) {
            stmt.bindLong(6, actionRange);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(7, state);
        }
 
        Double latitudePosition = entity.getLatitudePosition();
        if (latitudePosition != null) {
            // Latitude and longitude go through bindDouble to match their REAL columns.
            stmt.bindDouble(8, latitudePosition);
        }
 
        Double longitudePosition = entity.getLongitudePosition();
        if (longitudePosition != null) {
            stmt.bindDouble(9, longitudePosition);
        }
 
        Long timestampIni = entity.getTimestampIni();
        if (timestampIni != null) {
            // Timestamps are stored as whatever Long the entity holds, with no unit conversion
            // here.
            stmt.bindLong(10, timestampIni);
        }
 
        Long timestampEnd = entity.getTimestampEnd();
        if (timestampEnd != null) {
            stmt.bindLong(11, timestampEnd);
        }
 
        Boolean repeatMonday = entity.getRepeatMonday();
        if (repeatMonday != null) {
            // true binds 1 and false binds 0, while null leaves the parameter NULL, so each flag
            // has three stored states.
            stmt.bindLong(12, repeatMonday ? 1L: 0L);
        }
 
        Boolean repeatTuesday = entity.getRepeatTuesday();
        if (repeatTuesday != null) {
            stmt.bindLong(13, repeatTuesday ? 1L: 0L);
        }
 
        Boolean repeatWednesday = entity.getRepeatWednesday();
        if (repeatWednesday != null) {
            stmt.bindLong(14, repeatWednesday ? 1L: 0L);
        }
 
        Boolean repeatThursday = entity.getRepeatThursday();
        if (repeatThursday != null) {
            stmt.bindLong(15, repeatThursday ? 1L: 0L);
        }
 
        Boolean repeatFriday = entity.getRepeatFriday();
        if (repeatFriday != null) {
            stmt.bindLong(16, repeatFriday ? 1L: 0L);
        }
 
        Boolean repeatSaturday = entity.getRepeatSaturday();
        if (repeatSaturday != null) {
            stmt.bindLong(17, repeatSaturday ? 1L: 0L);
        }
 
        Boolean repeatSunday = entity.getRepeatSunday();
        if (repeatSunday != null) {
            stmt.bindLong(18, repeatSunday ? 1L: 0L);
        }
 
        Boolean adminVisible = entity.getAdminVisible();
        if (adminVisible != null) {
            stmt.bindLong(19, adminVisible ? 1L: 0L);
        }
 
        Boolean userNotConnectivity = entity.getUserNotConnectivity();
        if (userNotConnectivity != null) {
            stmt.bindLong(20, userNotConnectivity ? 1L: 0L);
        }
 
        Boolean userNotRange = entity.getUserNotRange();
        if (userNotRange != null) {
            stmt.bindLong(21, userNotRange ? 1L: 0L);
        }
 
        Boolean adminNotHelpMe = entity.getAdminNotHelpMe();
        if (adminNotHelpMe != null) {
            stmt.bindLong(22, adminNotHelpMe ? 1L: 0L);
        }
 
        Boolean adminNotRange = entity.getAdminNotRange();
        if (adminNotRange != null) {
            stmt.bindLong(23, adminNotRange ? 1L: 0L);
        }
 
        Boolean adminNotConnectivity = entity.getAdminNotConnectivity();
        if (adminNotConnectivity != null) {
            stmt.bindLong(24, adminNotConnectivity ? 1L: 0L);
        }
 
        Integer notifications = entity.getNotifications();
        if (notifications != null) {
            // The last bind index is 25, matching ordinal 24.
            stmt.bindLong(25, notifications);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, the first of this entity's columns in the row. The offset
        // lets the same code read a row whose GGROUP columns do not start at position 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GGroup readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the GGroup constructor's parameter order. Each
        // one is null when its column is NULL and the typed value otherwise, so nulls written by
        // bindValues come back as nulls.
        GGroup entity = new GGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // idGGroup
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // idAdmin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // positionType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // actionRange
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // latitudePosition
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // longitudePosition
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // timestampIni
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // timestampEnd
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // repeatMonday
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // repeatTuesday
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // repeatWednesday
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // repeatThursday
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // repeatFriday
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // repeatSaturday
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // repeatSunday
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // adminVisible
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // userNotConnectivity
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // userNotRange
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // adminNotHelpMe
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // adminNotRange
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // adminNotConnectivity
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24) // notifications
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GGroup entity, int offset) {
        // Uses the same column mapping as the constructor form, but fills an existing instance
        // through setters, so one object can be refreshed from a row without allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdGGroup(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIdAdmin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPositionType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setActionRange(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLatitudePosition(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLongitudePosition(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setTimestampIni(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setTimestampEnd(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // The nonzero-is-true rule above applies to this and every following flag setter.
        entity.setRepeatMonday(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setRepeatTuesday(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setRepeatWednesday(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setRepeatThursday(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setRepeatFriday(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setRepeatSaturday(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setRepeatSunday(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setAdminVisible(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setUserNotConnectivity(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setUserNotRange(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setAdminNotHelpMe(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        entity.setAdminNotRange(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setAdminNotConnectivity(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setNotifications(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GGroup entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. For example, inserting a GGroup with a
        // null id into a table whose largest _id is 6 typically yields 7, which is stored in the
        // entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GGroup entity) {
        // A null entity gives a null key instead of an exception. For a non-null entity that was
        // never inserted, the key may still be null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write changes back to existing GGROUP rows.
        return true;
    }
    
}
