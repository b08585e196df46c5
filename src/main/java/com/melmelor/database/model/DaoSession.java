/*
 * Builds one greenDAO session over a single SQLiteDatabase, with a DAO for each of eight entity
 * types. The constructor copies each DAO's configuration from the supplied map and gives the copy
 * an identity scope of the requested type. It then builds the DAO on that copy and registers it
 * under its entity class, so the base session can route generic entity calls to it. The
 * per-session identity scopes are the only state the session owns, and clear() empties all eight
 * of them.
 */
package com.melmelor.database.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the map's configurations; each one carries the identity scope that its
     * DAO reads and that clear() empties.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig contractDaoConfig;
    private final DaoConfig gGroupDaoConfig;
    private final DaoConfig healthMedicalDaoConfig;
    private final DaoConfig allergiesDaoConfig;
    private final DaoConfig healthInfoDaoConfig;
    private final DaoConfig smsSosDaoConfig;
    private final DaoConfig userBeaconsDaoConfig;

    private final UserDao userDao;
    private final ContractDao contractDao;
    private final GGroupDao gGroupDao;
    private final HealthMedicalDao healthMedicalDao;
    private final AllergiesDao allergiesDao;
    private final HealthInfoDao healthInfoDao;
    private final SmsSosDao smsSosDao;
    private final UserBeaconsDao userBeaconsDao;

    /**
     * Every one of the eight DAO classes must be a key in daoConfigMap: a missing entry makes get
     * return null, so the following clone throws NullPointerException and no session is built.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning puts the identity scope set up on the next line on this session's own copy, so
        // the configuration objects in the map stay unchanged for other sessions built from it.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        contractDaoConfig = daoConfigMap.get(ContractDao.class).clone();
        contractDaoConfig.initIdentityScope(type);

        gGroupDaoConfig = daoConfigMap.get(GGroupDao.class).clone();
        gGroupDaoConfig.initIdentityScope(type);

        healthMedicalDaoConfig = daoConfigMap.get(HealthMedicalDao.class).clone();
        healthMedicalDaoConfig.initIdentityScope(type);

        allergiesDaoConfig = daoConfigMap.get(AllergiesDao.class).clone();
        allergiesDaoConfig.initIdentityScope(type);

        healthInfoDaoConfig = daoConfigMap.get(HealthInfoDao.class).clone();
        healthInfoDaoConfig.initIdentityScope(type);

        smsSosDaoConfig = daoConfigMap.get(SmsSosDao.class).clone();
        smsSosDaoConfig.initIdentityScope(type);

        userBeaconsDaoConfig = daoConfigMap.get(UserBeaconsDao.class).clone();
        userBeaconsDaoConfig.initIdentityScope(type);

        // DAOs are built only after every configuration has its scope, because each DAO receives
        // its configuration and this session when it is constructed.
        userDao = new UserDao(userDaoConfig, this);
        contractDao = new ContractDao(contractDaoConfig, this);
        gGroupDao = new GGroupDao(gGroupDaoConfig, this);
        healthMedicalDao = new HealthMedicalDao(healthMedicalDaoConfig, this);
        allergiesDao = new AllergiesDao(allergiesDaoConfig, this) ;
        healthInfoDao = new HealthInfoDao(healthInfoDaoConfig, this);
        smsSosDao = new SmsSosDao(smsSosDaoConfig, this);
        userBeaconsDao = new UserBeaconsDao(userBeaconsDaoConfig, this);

        // Registration maps each entity class to its DAO, so base-class methods that take an
        // entity object can find the DAO for that object's class.
        registerDao(User.class, userDao);
        registerDao(Contract.class, contractDao);
        registerDao(GGroup.class, gGroupDao);
        registerDao(HealthMedical.class, healthMedicalDao);
        registerDao(Allergies.class, allergiesDao);
        registerDao(HealthInfo.class, healthInfoDao);
        registerDao(SmsSos.class, smsSosDao);
        registerDao(UserBeacons.class, userBeaconsDao);
    }

    /**
     * Drops every entity cached in the eight identity scopes; database rows are not touched, so
     * later loads read them from the database again.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        contractDaoConfig.getIdentityScope().clear();
        gGroupDaoConfig.getIdentityScope().clear();
        healthMedicalDaoConfig.getIdentityScope().clear();
        allergiesDaoConfig.getIdentityScope().clear();
        healthInfoDaoConfig.getIdentityScope().clear();
        smsSosDaoConfig.getIdentityScope().clear();
        userBeaconsDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ContractDao getContractDao() {
        return contractDao;
    }

    public GGroupDao getGGroupDao() {
        return gGroupDao;
    }

    public HealthMedicalDao getHealthMedicalDao() {
        return healthMedicalDao;
    }

    public AllergiesDao getAllergiesDao() {
        return allergiesDao;
    }

    public HealthInfoDao getHealthInfoDao() {
        return healthInfoDao;
    }

    public SmsSosDao getSmsSosDao() {
        return smsSosDao;
    }

    public UserBeaconsDao getUserBeaconsDao() {
        return userBeaconsDao;
    }

}
