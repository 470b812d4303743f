/*
 * Builds a greenDAO session over one SQLiteDatabase that owns a single DAO for MyFavorites
 * entities, with its own entity cache that clear() empties.
 */
package com.cyvetor.api.sqlite.old;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig myFavoritesDaoConfig;

    private final MyFavoritesDao myFavoritesDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below private to this session rather than shared
        // through the map's config; get() must find an entry for MyFavoritesDao or this line
        // throws.
        myFavoritesDaoConfig = daoConfigMap.get(MyFavoritesDao.class).clone();
        myFavoritesDaoConfig.initIdentityScope(type);

        myFavoritesDao = new MyFavoritesDao(myFavoritesDaoConfig, this);

        registerDao(MyFavorites.class, myFavoritesDao);
    }

    public void clear() {
        myFavoritesDaoConfig.getIdentityScope().clear();
    }

    public MyFavoritesDao getMyFavoritesDao() {
        return myFavoritesDao;
    }

}
