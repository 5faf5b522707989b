package com.sg.jallanor.sqlitedb;

import android.text.TextUtils;

import com.sg.jallanor.sqlitedb.cache.LanguageCache;
import com.sg.jallanor.sqlitedb.cache.MsgCache;
import com.sg.jallanor.sqlitedb.cache.ResourceCache;
import com.sg.jallanor.sqlitedb.db.DataBaseUtils;
import com.sg.jallanor.utils.PreferencesUtils;
import com.sg.pririlio.BaseApplication;

public class DbManager {

    private static DbManager instance;
    private static DataBaseUtils dbUtils;
    private static ResourceCache resourceCache;
    private static LanguageCache languageCache;
    private static MsgCache msgCache;

    /**
     * Lazy singleton with no locking; calls from several threads at once can create more than one
     * instance. Until a database name is stored the instance is made again on each call, so the
     * database opens as soon as the name exists.
     */
    public static DbManager getInstance() {
        if (instance == null || dbUtils == null) {
            instance = new DbManager();
        }
        return instance;
    }

    private DbManager() {
        // With no database name stored, dbUtils stays null and the cache getters below are handed
        // a null dbUtils.
        if (TextUtils.isEmpty(PreferencesUtils.getDbName(BaseApplication.getApp()))) {
            instance = null;
        } else if (dbUtils == null) {
            dbUtils = DataBaseUtils.create(BaseApplication.getApp(), PreferencesUtils.getDbName(BaseApplication.getApp()));
        }
    }

    /**
     * Each cache is created once and reused, and each constructor creates its table if it is
     * missing.
     */
    public ResourceCache resourceCache() {
        if (resourceCache == null) {
            resourceCache = new ResourceCache(dbUtils);
        }
        return resourceCache;
    }

    public LanguageCache languageCache() {
        if (languageCache == null) {
            languageCache = new LanguageCache(dbUtils);
        }
        return languageCache;
    }

    public MsgCache msgCache() {
        if (msgCache == null) {
            msgCache = new MsgCache(dbUtils);
        }
        return msgCache;
    }

}
