/*
 * Reads favorite ids from a legacy greenDAO database file and can delete that file.
 * getOldMyFavorites opens a fresh helper and session on each call, runs the query, then closes the
 * helper before returning plain ids, so no database handle outlives the call.
 */
package com.cyvetor.api.sqlite.old;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DataBaseOld {
    private static String dbName = "my-notes-db";

    //判断数据库是否存在
    public static boolean isExist(Context context) {
        // The match is case-insensitive against every database name the app's context reports.
        String[] dbArray = context.databaseList();
        if (dbArray != null) {
            for (String dbN : dbArray) {
                if (dbN.equalsIgnoreCase(dbName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void dropDb(Context context) {
        context.deleteDatabase(dbName);
    }

    private static DaoMaster.OpenHelper newOpenHelper(Context context) {
        return new DaoMaster.DevOpenHelper(context, dbName, null);
    }

    private static DaoSession openWritableDb(DaoMaster.OpenHelper helper) {
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    private static DaoSession openReadableDb(DaoMaster.OpenHelper helper) {
        SQLiteDatabase db = helper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public static List<Long> getOldMyFavorites(Context context) {

        DaoMaster.OpenHelper helper = newOpenHelper(context);
        DaoSession daoSession = openReadableDb(helper);

        MyFavoritesDao myFavoritesDao = daoSession.getMyFavoritesDao();
        // Newest first by CREATETIME, at most 30 rows; list() loads them all into memory before
        // the helper is closed below.
        List<MyFavorites> data = myFavoritesDao.queryBuilder().orderDesc(MyFavoritesDao.Properties.Createtime)
                .limit(30).list();

        helper.close();

        // The result keeps query order: rows created at 300, 200 and 100 give their ids in that
        // order. The list is empty when the table has no rows.
        List<Long> dataIds = new ArrayList<Long>();
        for (MyFavorites myFavorite : data) {
            dataIds.add(myFavorite.getDataId());
        }

        return dataIds;
    }
}
