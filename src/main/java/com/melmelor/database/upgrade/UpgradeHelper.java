/*
 * Open helper for the generated DAO schema that runs on upgrade. It logs the version pair and
 * picks one migration by the new version alone, passing the old version through. It then calls
 * onCreate to build the schema.
 */
package com.melmelor.database.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.melmelor.database.model.DaoMaster;

public class UpgradeHelper extends DaoMaster.OpenHelper {

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("GREENDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // Only 2 and 3 have cases; any other newVersion falls through, so neither migration nor
        // onCreate runs.
        switch (newVersion) {
            case 2:
                new MigrateV1ToV2().applyMigration(db, oldVersion);
                onCreate(db);
                break;
            case 3:
                new MigrateV2ToV3().applyMigration(db, oldVersion);
                onCreate(db);
                break;
        }
    }

}
