/*
 * Creates and opens the download.Db SQLite file at schema version 1, defining the single
 * download_info table that DbHolder reads and writes.
 */
package com.jaltarel.ydwapp.utils.download.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
    public static final String TAG = "DbOpenHelper";

    /**
     * SQLiteOpenHelper calls onUpgrade when the stored version is lower than this; onUpgrade here
     * does nothing, so raising the number leaves the table unchanged.
     */
    public static final int VERSION_CODE = 1;

    public DbOpenHelper(Context context) {
        super(context, "download.Db", null, VERSION_CODE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so only the check in DbHolder.saveFile keeps
        // (id, downloadUrl) unique; "if not exists" makes running this against an existing table
        // harmless.
        db.execSQL("create table if not exists download_info("
                + "id text,"
                + "downloadUrl text,"
                + "filePath text,"
                + "title text,"
                + "content text,"
                + "classId text,"
                + "classTitle text,"
                + "classUrl text,"
                + "action text,"
                + "allClassNum text,"
                + "studyStatus text,"
                + "size integer,"
                + "downloadLocation integer,"
                + "type integer,"
                + "downloadStatus integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns the installed package's versionCode, or 0 if the lookup throws.
     */
    private static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
