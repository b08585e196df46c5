/*
 * Migration step from schema version 1 to 2. It passes the database and the previous version to
 * the inherited prepareMigration, then returns 2, and it has no predecessor.
 */
package com.melmelor.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

public class MigrateV1ToV2 extends MigrationImplementation {

	@Override
	public int getTargetVersion() {
		return 1;
	}

	@Override
	public int getMigratedVersion() {
		return 2;
	}

	@Override
	public int applyMigration(final SQLiteDatabase db, final int previousMigratedVersion) {
		prepareMigration(db, previousMigratedVersion);
		return getMigratedVersion();
	}

	@Override
	public Migration getPreviousMigration() {
		return null;
	}
}
