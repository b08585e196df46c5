/*
 * Migration step from schema version 2 to 3. It passes the database and the previous version to
 * the inherited prepareMigration, then returns 3, and it has no predecessor.
 */
package com.melmelor.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

public class MigrateV2ToV3 extends MigrationImplementation {

	@Override
	public int getTargetVersion() {
		return 2;
	}

	@Override
	public int getMigratedVersion() {
		return 3;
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
