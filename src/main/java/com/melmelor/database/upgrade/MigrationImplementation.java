package com.melmelor.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the migrations: brings the database to this migration's target version by running the
 * previous migration of the chain first, when there is one.
 */
public abstract class MigrationImplementation implements Migration {

	protected void prepareMigration(SQLiteDatabase db, int currentVersion) {
		Migration previousMigration = getPreviousMigration();
		if (previousMigration != null && currentVersion < getTargetVersion()) {
			previousMigration.applyMigration(db, currentVersion);
		}
	}
}
