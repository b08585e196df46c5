package com.melmelor.database.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        ContractDao.createTable(db, ifNotExists);
        GGroupDao.createTable(db, ifNotExists);
        HealthMedicalDao.createTable(db, ifNotExists);
        AllergiesDao.createTable(db, ifNotExists);
        HealthInfoDao.createTable(db, ifNotExists);
        SmsSosDao.createTable(db, ifNotExists);
        UserBeaconsDao.createTable(db, ifNotExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Also called by UpgradeHelper after a migration on an existing database, so only the
         * tables that are missing are created.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, true);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(ContractDao.class);
        registerDaoClass(GGroupDao.class);
        registerDaoClass(HealthMedicalDao.class);
        registerDaoClass(AllergiesDao.class);
        registerDaoClass(HealthInfoDao.class);
        registerDaoClass(SmsSosDao.class);
        registerDaoClass(UserBeaconsDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
