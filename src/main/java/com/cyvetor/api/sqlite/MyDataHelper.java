/*
 * Stores favorites, viewing history and search history in the SQLite database "my-data-db" through
 * greenDAO DAOs. Every public method opens its own helper, wraps the database in a new DaoMaster
 * and DaoSession, runs one query or write, and closes the helper before returning, so no
 * connection or session lives between calls. Both history tables are held near 200 rows: when a
 * new key arrives and 200 or more rows exist, the row with the smallest lasttime is deleted first.
 */
package com.cyvetor.api.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class MyDataHelper {
	private static DaoMaster.OpenHelper newOpenHelper(Context context) {
		// The null argument passes no cursor factory, so the default cursors are used.
		return new DaoMaster.DevOpenHelper(context, "my-data-db", null);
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

	// MyFavorites
	/**
	 * 收藏
	 * 
	 * @param context
	 * @param dataId
	 *            资源ID
	 * @param content
	 *            收藏内容
	 */
	public static void favorite(Context context, String dataId, String content) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openWritableDb(helper);
		MyFavoritesDao mMyFavoritesDao = daoSession.getMyFavoritesDao();
		MyFavorites entity = new MyFavorites();
		entity.setDataId(dataId);
		entity.setContent(content);
		entity.setCreatetime(System.currentTimeMillis());
		// dataId is the primary key, so favoriting an id again overwrites its content and resets
		// createtime to now, which moves it to the top of getMyFavorites.
		mMyFavoritesDao.insertOrReplace(entity);
		helper.close();
	}

	/**
	 * 取消收藏
	 * 
	 * @param context
	 * @param dataId
	 *            资源ID
	 */
	public static void unFavorite(Context context, String dataId) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openWritableDb(helper);
		MyFavoritesDao mMyFavoritesDao = daoSession.getMyFavoritesDao();
		mMyFavoritesDao.deleteByKey(dataId);
		helper.close();
	}

	/**
	 * 判断是否已经收藏
	 * 
	 * @param context
	 * @param dataid
	 *            资源ID
	 * @return boolean
	 */
	public static boolean isFavorite(Context context, String dataid) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openReadableDb(helper);
		MyFavoritesDao mMyFavoritesDao = daoSession.getMyFavoritesDao();
		WhereCondition cond1 = MyFavoritesDao.Properties.DataId.eq(dataid);
		// A count query avoids loading the row; since dataId is the primary key the count is only
		// 0 or 1.
		long size = mMyFavoritesDao.queryBuilder().where(cond1).count();
		helper.close();
		return size > 0;
	}

	/**
	 * 更新收藏内容
	 * 
	 * @param context
	 * @param dataId
	 *            资源ID
	 * @param content
	 *            更新内容
	 */
	public static void replaceFavorite(Context context, String dataId,
			String content) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openWritableDb(helper);
		MyFavoritesDao mMyFavoritesDao = daoSession.getMyFavoritesDao();
		WhereCondition cond1 = MyFavoritesDao.Properties.DataId.eq(dataId);
		MyFavorites entity = mMyFavoritesDao.queryBuilder().where(cond1)
				.unique();
		// An id that is not yet favorited is left absent rather than inserted. The loaded entity
		// keeps its old createtime, so its place in the favorites order does not change.
		if (entity != null) {
			entity.setContent(content);
			mMyFavoritesDao.insertOrReplace(entity);
		}
		helper.close();
	}

	/**
	 * MyFavorites
	 * 
	 * @param context
	 * @return List<MyFavorites>
	 */
	public static List<MyFavorites> getMyFavorites(Context context) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openReadableDb(helper);
		MyFavoritesDao mMyFavoritesDao = daoSession.getMyFavoritesDao();
		// Newest favorites come first. list() loads every row into memory, so the returned list
		// stays usable after the helper is closed.
		List<MyFavorites> data = mMyFavoritesDao.queryBuilder()
				.orderDesc(MyFavoritesDao.Properties.Createtime).list();
		helper.close();
		return data;
	}

	public static void removeAllMyFavorites(Context context) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openWritableDb(helper);
		MyFavoritesDao mMyFavoritesDao = daoSession.getMyFavoritesDao();
		mMyFavoritesDao.deleteAll();
		helper.close();
	}

	// MyViewHistory
	private static final int MYVIEWHISTORY_MAX = 200;

	/**
	 * 保存观看历史
	 * 
	 * @param context
	 * @param dataId
	 *            资源ID
	 * @param content
	 *            观看内容
	 */
	public static void saveViewHistory(Context context, String dataId,
			String content) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openWritableDb(helper);

		MyViewHistoryDao mMyViewHistoryDao = daoSession.getMyViewHistoryDao();
		// The whole table is read in ascending lasttime order only so that index 0 is the oldest
		// entry.
		List<MyViewHistory> data = mMyViewHistoryDao.queryBuilder()
				.orderAsc(MyViewHistoryDao.Properties.Lasttime).list();
		// Eviction happens only for a new dataId. For example, with 200 rows, a new id X deletes
		// the oldest row and inserts X, leaving 200. A repeat of an existing id deletes nothing
		// and only refreshes that row. With an empty table nothing is evicted, so data.get(0) is
		// never reached.
		if (data.size() >= MYVIEWHISTORY_MAX && mMyViewHistoryDao.load(dataId) == null) {
			mMyViewHistoryDao.deleteByKey(data.get(0).getDataId());
		}
		MyViewHistory entity = new MyViewHistory();
		entity.setDataId(dataId);
		entity.setContent(content);
		// Stamping now makes this the newest entry, last in ascending order and first in
		// getAllMyViewHistory.
		entity.setLasttime(System.currentTimeMillis());
		mMyViewHistoryDao.insertOrReplace(entity);
		helper.close();
	}

	/**
	 * 取所有观看历史
	 * 
	 * @param context
	 * @return
	 */
	public static List<MyViewHistory> getAllMyViewHistory(Context context) {
		// The list is read before close and ordered by lasttime descending, so the most recently
		// viewed entry is first.
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openReadableDb(helper);
		MyViewHistoryDao mMyViewHistoryDao = daoSession.getMyViewHistoryDao();
		List<MyViewHistory> data = mMyViewHistoryDao.queryBuilder()
				.orderDesc(MyViewHistoryDao.Properties.Lasttime).list();
		helper.close();
		return data;
	}

	/**
	 * 清空观看历史
	 * 
	 * @param context
	 */
	public static void removeAllMyViewHistory(Context context) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openWritableDb(helper);
		MyViewHistoryDao mMyViewHistoryDao = daoSession.getMyViewHistoryDao();
		mMyViewHistoryDao.deleteAll();
		helper.close();
	}

	// MySearchHistory
	private static final int MYSEARCHHISTORY_MAX = 200;

	/**
	 * 保存搜索记录
	 * 
	 * @param context
	 * @param keyword
	 *            关键词
	 */
	public static void saveSearchHistory(Context context, String keyword) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openWritableDb(helper);

		MySearchHistoryDao mMySearchHistoryDao = daoSession
				.getMySearchHistoryDao();
		List<MySearchHistory> data = mMySearchHistoryDao.queryBuilder()
				.orderAsc(MySearchHistoryDao.Properties.Lasttime).list();
		// The rule matches saveViewHistory: a keyword already stored never triggers eviction. Its
		// row is replaced with a fresh lasttime.
		if (data.size() >= MYSEARCHHISTORY_MAX && mMySearchHistoryDao.load(keyword) == null) {
			mMySearchHistoryDao.deleteByKey(data.get(0).getKeyword());
		}
		MySearchHistory entity = new MySearchHistory();
		entity.setKeyword(keyword);
		entity.setLasttime(System.currentTimeMillis());
		mMySearchHistoryDao.insertOrReplace(entity);
		helper.close();
	}

	/**
	 * 清空搜索记录
	 * 
	 * @param context
	 */
	public static void deleteAllSearchHistory(Context context) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openWritableDb(helper);
		MySearchHistoryDao mMySearchHistoryDao = daoSession
				.getMySearchHistoryDao();
		mMySearchHistoryDao.deleteAll();
		helper.close();
	}

	/**
	 * 取所有搜索记录
	 * 
	 * @param context
	 * @return
	 */
	public static List<MySearchHistory> getAllSearchHistory(Context context) {
		DaoMaster.OpenHelper helper = newOpenHelper(context);
		DaoSession daoSession = openWritableDb(helper);
		MySearchHistoryDao mMySearchHistoryDao = daoSession
				.getMySearchHistoryDao();
		// Searches come back most recent first, in the order that saveSearchHistory's timestamps
		// give.
		List<MySearchHistory> data = mMySearchHistoryDao.queryBuilder()
				.orderDesc(MySearchHistoryDao.Properties.Lasttime).list();
		helper.close();
		return data;
	}

}
