/*
 * Wraps a greenDAO-backed SQLite database that holds one user record plus contracts, health lists,
 * groups, beacons and SMS SOS entries. Each public method calls openDatabase for a writable or
 * readable handle, works through the DAO fields it sets, and closes the handle again on its normal
 * path, so no connection stays open between calls. Read methods catch every exception, print it,
 * and return null, or 0 for the count. The replace methods clear a table and then insert the given
 * rows, but only when the list is non-null. Composite methods such as deleteAll,
 * deleteAndInsertListGroups and the ToString variants call other public methods, each of which
 * opens and closes its own connection.
 */
package com.melmelor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melmelor.database.model.Allergies;
import com.melmelor.database.model.AllergiesDao;
import com.melmelor.database.model.Contract;
import com.melmelor.database.model.ContractDao;
import com.melmelor.database.model.DaoMaster;
import com.melmelor.database.model.DaoSession;
import com.melmelor.database.model.GGroup;
import com.melmelor.database.model.GGroupDao;
import com.melmelor.database.model.HealthInfo;
import com.melmelor.database.model.HealthInfoDao;
import com.melmelor.database.model.HealthMedical;
import com.melmelor.database.model.HealthMedicalDao;
import com.melmelor.database.model.SmsSos;
import com.melmelor.database.model.SmsSosDao;
import com.melmelor.database.model.User;
import com.melmelor.database.model.UserBeacons;
import com.melmelor.database.model.UserBeaconsDao;
import com.melmelor.database.model.UserDao;
import com.melmelor.database.upgrade.UpgradeHelper;
import com.melmelor.utils.DateParserManager;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper {

	/**
	 * File name handed to UpgradeHelper, which decides where on the device the database is created
	 * and how its schema is upgraded.
	 */
	public static final String DATABASE_NAME	= "DATABASE";
	
	/**
	 * Replaced by every openDatabase call and closed at the end of each operation, so it is only
	 * usable inside a single method.
	 */
	private SQLiteDatabase		database 		= null;
   	
	/**
	 * The master, the session and every DAO below are rebuilt on each open and bound to the handle
	 * opened most recently, so they must only be used between openDatabase and database.close().
	 */
	private DaoSession 			daoSession;
   	private DaoMaster 			daoMaster;
	private UpgradeHelper		helper;
	private UserDao				mUserDao;
	private ContractDao 		mContractDao;
	private HealthMedicalDao	mHealthMedicalDao;
	private AllergiesDao 		mAllergiesDao;
	private HealthInfoDao 		mHealthInfoDao;
	private GGroupDao 			mGroupDao;
	private UserBeaconsDao 		mUserBeaconsDao;
	private SmsSosDao			mSmsSosDao;

	/**
	 * Only builds the helper; no database is opened or created until a method needs a handle.
	 */
	public DatabaseHelper(Context context) {
		helper 	   = new UpgradeHelper(context, DATABASE_NAME, null);
	}
	
	/**
	 * Takes a writable or readable handle from the helper, then builds a new DaoMaster and session
	 * on it and refreshes all eight DAO fields, so DAOs from an earlier, closed handle are never
	 * reused.
	 */
	private void openDatabase(boolean writable) {
		if(writable)
			database = helper.getWritableDatabase();
		else database = helper.getReadableDatabase();
		
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		mUserDao = daoSession.getUserDao();
		mContractDao = daoSession.getContractDao();
		mHealthMedicalDao = daoSession.getHealthMedicalDao();
		mAllergiesDao = daoSession.getAllergiesDao();
		mHealthInfoDao = daoSession.getHealthInfoDao();
		mGroupDao = daoSession.getGGroupDao();
		mUserBeaconsDao = daoSession.getUserBeaconsDao();
		mSmsSosDao = daoSession.getSmsSosDao();
	}
	
	/**
	 * deleteUser opens and closes its own connection first, then a second writable connection
	 * clears the other seven tables, leaving all eight tables empty.
	 */
	public void deleteAll() {
		deleteUser();

		openDatabase(true);
		mContractDao.deleteAll();
		mHealthMedicalDao.deleteAll();
		mAllergiesDao.deleteAll();
		mHealthInfoDao.deleteAll();
		mGroupDao.deleteAll();
		mSmsSosDao.deleteAll();
		mUserBeaconsDao.deleteAll();
		database.close();
	}
	
	public void deleteContracts() {
		openDatabase(true);
		mContractDao.deleteAll();
		database.close();
	}
	
	/**
	 * A null list inserts nothing; rows are added with plain insert, unlike the insertOrReplace
	 * used for users, beacons and groups.
	 */
	public void insertContracts(ArrayList<Contract> contracts) {
		openDatabase(true);
		if(contracts != null) {
			for (Contract contract : contracts) {
				mContractDao.insert(contract);
			}
		}
		database.close();
	}
	
	/**
	 * A null list leaves the table untouched, while an empty list clears it.
	 */
	public void replaceContracts(ArrayList<Contract> contracts) {
		openDatabase(true);
		if(contracts != null) {
			mContractDao.deleteAll();
			for (Contract contract : contracts) {
				mContractDao.insert(contract);
			}
		}
		database.close();
	}
	
	public ArrayList<Contract> getContracts() {
		ArrayList<Contract> result = null;
		
		openDatabase(false);
		
		try {
			List<Contract> list = mContractDao.queryBuilder().list();
			// The cast relies on list() returning an ArrayList; any ClassCastException is caught
			// below and the method returns null.
			result = (ArrayList<Contract>) list;
			
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return result;
	}
	
	public ArrayList<Contract> getContractsActive() {
		ArrayList<Contract> result = null;
		
		openDatabase(false);
		
		try {
			List<Contract> list = mContractDao.queryBuilder().list();
			if(list != null) {
				result = (ArrayList<Contract>) list;
				// Today and each contract's start and end dates all pass through the same
				// getTimestampByDays call, so the comparison uses its results rather than the raw
				// milliseconds.
				long today = DateParserManager.getTimestampByDays(System.currentTimeMillis());
				Iterator<Contract> iterator = result.iterator();
				while (iterator.hasNext()) {
					Contract contract = iterator.next();
					
					// The range is inclusive at both ends: a contract whose end date maps to the
					// same value as today is kept, and one whose start maps to the next value is
					// dropped.
					if (!(today >= DateParserManager.getTimestampByDays(contract.getDateIni()) && today <= DateParserManager.getTimestampByDays(contract.getDateEnd()))) {
						// Removing through the iterator changes the list in place without the
						// ConcurrentModificationException a for-each removal would raise.
						iterator.remove();
					}
				}
			}
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return result;
	}

	public void insertUser(User user) {
		// Clearing the table first keeps at most one user row, which getUser's uniqueOrThrow query
		// depends on.
		deleteUser();
		openDatabase(true);
		mUserDao.insertOrReplace(user);
		database.close();
	}
	
	public User getUser() {
		User result = null;
		
		openDatabase(false);
		
		try {
			// greenDAO's uniqueOrThrow throws a DaoException when there is no row, and unique
			// throws one when there is more than one; both cases are caught, so the result is
			// null.
			result = (User) mUserDao.queryBuilder().uniqueOrThrow();
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return result;
	}

	public void updateUser(User user) {
		// A null user is ignored and no connection is opened.
		if (user == null)
			return;
		openDatabase(true);
		mUserDao.update(user);
		database.close();
	}
	
	public void deleteUser() {
		openDatabase(true);
		mUserDao.deleteAll();
		database.close();
	}
	
	public void insertBeacon(UserBeacons beacon) {
		openDatabase(true);
		mUserBeaconsDao.insertOrReplace(beacon);
		database.close();
	}
	
	public void deleteBeacon(UserBeacons beacon) {
		openDatabase(true);
		mUserBeaconsDao.delete(beacon);
		database.close();
	}

	public UserBeacons getBeacon(String name) {
		UserBeacons beacon = null;
		
		openDatabase(false);
		
		try {
			// A null name skips the query and returns null; no match or several matches also
			// return null through the catch.
			if (name != null) {
				beacon = (UserBeacons) mUserBeaconsDao.queryBuilder()
						.where(UserBeaconsDao.Properties.BeaconName.eq(name)).uniqueOrThrow();
			}
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return beacon;
	}
	
	public ArrayList<HealthMedical> getAllHealthMedical() {
		ArrayList<HealthMedical> result = null;
		
		openDatabase(false);
		
		try {
			List<HealthMedical> list = mHealthMedicalDao.queryBuilder().list();
			result = (ArrayList<HealthMedical>) list;
			
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return result;
	}

	public ArrayList<String> getAllHealthMedicalToString() {
		ArrayList<String> result = null;
		
		// getAllHealthMedical opens and closes its own connection; the result is null if that
		// query failed and empty if the table has no rows, and entries with a null name are
		// skipped.
		ArrayList<HealthMedical> list = getAllHealthMedical();
		
		if(list != null) {
			result = new ArrayList<String>();
			for (HealthMedical healthMedical : list) {
				if (healthMedical.getName() != null) {
					result.add(healthMedical.getName());
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Each string becomes a new row with a null first constructor argument; null strings in the
	 * list are inserted as they are.
	 */
	public void replaceAllHealthMedical(ArrayList<String> list) {
		openDatabase(true);
		if(list != null) {
			mHealthMedicalDao.deleteAll();
			for (String value : list) {
				mHealthMedicalDao.insert(new HealthMedical(null, value));
			}
		}
		database.close();
	}
	
	public ArrayList<Allergies> getAllAllergies() {
		ArrayList<Allergies> result = null;
		
		openDatabase(false);
		
		try {
			List<Allergies> list = mAllergiesDao.queryBuilder().list();
			result = (ArrayList<Allergies>) list;
			
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return result;
	}

	public ArrayList<String> getAllAllergiesToString() {
		ArrayList<String> result = null;
		
		// Same conversion as for the health list: null when the read fails, and names that are
		// null are left out.
		ArrayList<Allergies> list = getAllAllergies();
		
		if(list != null) {
			result = new ArrayList<String>();
			for (Allergies allergies : list) {
				if (allergies.getName() != null) {
					result.add(allergies.getName());
				}
			}
		}
		
		return result;
	}
	
	public void replaceAllAllergies(ArrayList<String> list) {
		openDatabase(true);
		if(list != null) {
			// Runs only for a non-null list, so passing null keeps the stored allergies.
			mAllergiesDao.deleteAll();
			for (String value : list) {
				mAllergiesDao.insert(new Allergies(null, value));
			}
		}
		database.close();
	}
	
	public ArrayList<HealthInfo> getAllHealthInfo() {
		ArrayList<HealthInfo> result = null;
		
		openDatabase(false);
		
		try {
			List<HealthInfo> list = mHealthInfoDao.queryBuilder().list();
			result = (ArrayList<HealthInfo>) list;
			
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return result;
	}

	public ArrayList<String> getAllHealthInfoToString() {
		ArrayList<String> result = null;
		
		// Reads through getAllHealthInfo, so this method needs no connection of its own.
		ArrayList<HealthInfo> list = getAllHealthInfo();
		
		if(list != null) {
			result = new ArrayList<String>();
			for (HealthInfo healthInfo : list) {
				if (healthInfo.getName() != null) {
					result.add(healthInfo.getName());
				}
			}
		}
		
		return result;
	}
	
	public void replaceAllHealthInfo(ArrayList<String> list) {
		openDatabase(true);
		if(list != null) {
			// The clear and all inserts share one writable connection, closed once after the loop.
			mHealthInfoDao.deleteAll();
			for (String value : list) {
				mHealthInfoDao.insert(new HealthInfo(null, value));
			}
		}
		database.close();
	}
	
	public void insertGroup(GGroup group) {
		openDatabase(true);
		mGroupDao.insertOrReplace(group);
		database.close();
	}
	
	/**
	 * The clear uses one connection, then insertGroup opens and closes another per group, so three
	 * groups cost four open and close cycles.
	 */
	public void deleteAndInsertListGroups(ArrayList<GGroup> groups) {
		openDatabase(true);
		mGroupDao.deleteAll();
		database.close();
		if (groups != null && groups.size() > 0) {
			for (int i = 0; i < groups.size(); i++) {
				insertGroup(groups.get(i));
			}
		}
	}
	
	public void deleteGroup(GGroup group) {
		// A null group is ignored and no connection is opened.
		if (group != null) {
			openDatabase(true);
			mGroupDao.delete(group);
			database.close();
		}
	}

	public GGroup getGroup(Integer id) {
		GGroup group = null;
		
		openDatabase(false);
		
		try {
			if (id != null) {
				// Matches on the IdGGroup property; a missing id, no match or several matches give
				// null.
				group = (GGroup) mGroupDao.queryBuilder()
						.where(GGroupDao.Properties.IdGGroup.eq(id)).uniqueOrThrow();
			}
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return group;
	}
	
	public ArrayList<GGroup> getGroups() {
		ArrayList<GGroup> beacons = null;
		
		openDatabase(false);
		
		try {
			List<GGroup> list = mGroupDao.queryBuilder().list();
			beacons = (ArrayList<GGroup>) list;
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return beacons;
	}

	public SmsSos getSmsSosFromLocale(String country) {
		SmsSos smsSos = null;

		openDatabase(false);

		try {
			// Tries the lower-case code and then the upper-case one. Locale.ROOT keeps the case
			// mapping independent of the device language, so "Es" is looked up as "es" and then
			// "ES", and a stored mixed-case value such as "Es" matches neither.
			if (country != null) {
				smsSos = mSmsSosDao.queryBuilder().where
						(SmsSosDao.Properties.Smscountry.eq(country.toLowerCase(Locale.ROOT)))
						.unique();
				if (smsSos == null) {
					smsSos = mSmsSosDao.queryBuilder().where
							(SmsSosDao.Properties.Smscountry.eq(country.toUpperCase(Locale.ROOT)))
							.unique();
				}
			}
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return smsSos;
	}

	public void replaceAllSmsSos(ArrayList<SmsSos> list) {
		openDatabase(true);
		if (list != null) {
			mSmsSosDao.deleteAll();
			for (SmsSos value : list) {
				mSmsSosDao.insert(value);
			}
		}
		database.close();
	}

	public ArrayList<UserBeacons> getAllUserBeacons() {
		ArrayList<UserBeacons> result = null;
		
		openDatabase(false);
		
		try {
			List<UserBeacons> list = mUserBeaconsDao.queryBuilder().list();
			// Copies into a new ArrayList instead of casting, so the result does not depend on the
			// concrete list type the query returns.
			result = new ArrayList<>(list);
			
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return result;
	}

	/**
	 * Returns the number of beacons whose BeaconID equals uid, and 0 when the query throws.
	 */
	public long findBeaconByUID(String uid) {
		openDatabase(false);
		long total = 0;
		try {
			total = mUserBeaconsDao.queryBuilder().where(UserBeaconsDao.Properties.BeaconID.eq(uid)).count();
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
		return total;
	}

	/**
	 * Queries all eight tables within one readable connection and returns nothing.
	 */
	public void showDB() {
		openDatabase(false);
		try {
			List<User> listUser = mUserDao.queryBuilder().list();
			List<Contract> listContract = mContractDao.queryBuilder().list();
			List<HealthMedical> listHealthMedical = mHealthMedicalDao.queryBuilder().list();
			List<Allergies> listAllergies = mAllergiesDao.queryBuilder().list();
			List<HealthInfo> listHealthInfo = mHealthInfoDao.queryBuilder().list();
			List<GGroup> listGroup = mGroupDao.queryBuilder().list();
			List<SmsSos> listSmsSos = mSmsSosDao.queryBuilder().list();
			List<UserBeacons> listBeacons = mUserBeaconsDao.queryBuilder().list();
		} catch (DaoException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.close();
	}
	
}
