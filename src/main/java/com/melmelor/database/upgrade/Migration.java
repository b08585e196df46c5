package com.melmelor.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

/**
 * A migration defines how to upgrade from one database version to another.
 */
public interface Migration {

	/**
	 * Applies the current migration.
	 */
	public int applyMigration(SQLiteDatabase db, int previousMigratedVersion);

	/**
	 * @return The previous migration (or null).
	 */
	public Migration getPreviousMigration();

	/**
	 * @return The database version to migrate. (eg so: v3 -&gt; v4)
	 */
	public int getTargetVersion();

	/**
	 * @return The database version that is expected after the migration.
	 */
	public int getMigratedVersion();
}
