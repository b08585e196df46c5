package com.melmelor.database.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table CONTRACT.
 */
public class ContractDao extends AbstractDao<Contract, Long> {

    public static final String TABLENAME = "CONTRACT";

    /**
     * Properties of entity Contract.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "_kid", true, "_id");
        public final static Property Country = new Property(1, String.class, "country", false, "COUNTRY");
        public final static Property DateIni = new Property(2, Long.class, "dateIni", false, "DATE_INI");
        public final static Property DateEnd = new Property(3, Long.class, "dateEnd", false, "DATE_END");
    }


    public ContractDao(DaoConfig config) {
        super(config);
    }
    
    public ContractDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CONTRACT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COUNTRY' TEXT," + // 1: country
                "'DATE_INI' INTEGER," + // 2: dateIni
                "'DATE_END' INTEGER);"); // 3: dateEnd
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTRACT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Contract entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(2, country);
        }
 
        Long dateIni = entity.getDateIni();
        if (dateIni != null) {
            stmt.bindLong(3, dateIni);
        }
 
        Long dateEnd = entity.getDateEnd();
        if (dateEnd != null) {
            stmt.bindLong(4, dateEnd);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contract readEntity(Cursor cursor, int offset) {
        Contract entity = new Contract( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // country
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // dateIni
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // dateEnd
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contract entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCountry(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateIni(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDateEnd(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Contract entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contract entity) {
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
