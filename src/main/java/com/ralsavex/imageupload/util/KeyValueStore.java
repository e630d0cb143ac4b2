/*
 * Stores and looks up key-value records in a greenDAO database. All instances share one lazily
 * opened session held in a static field, so getInstance can return a new object on every call
 * while each save and findByKey goes through the same database.
 */
package com.ralsavex.imageupload.util;

import androidx.annotation.NonNull;

import com.ralsavex.imageupload.greendao.KeyValueDaoMaster;
import com.ralsavex.imageupload.greendao.KeyValueDaoSession;
import com.ralsavex.imageupload.greendao.KeyValueImageDbHelper;
import com.ralsavex.imageupload.greendao.KeyValueWrap;
import com.ralsavex.imageupload.greendao.KeyValueWrapDao;
import com.ralsavex.util.impl.AppUtils;

import org.greenrobot.greendao.database.Database;

public class KeyValueStore {

    private KeyValueStore() {
    }

    private volatile static KeyValueDaoSession keyValueDaoSession;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * session, and the lock ensures only one helper and session are created when threads race.
     */
    private static KeyValueDaoSession getDatabase() {
        if (keyValueDaoSession == null) {
            synchronized (KeyValueStore.class) {
                if (keyValueDaoSession == null) {
                    KeyValueImageDbHelper dbHelper = new KeyValueImageDbHelper(AppUtils.getApplicationProvider().
                            getApplicationContext());
                    Database database = dbHelper.getWritableDb();
                    KeyValueDaoMaster daoMaster = new KeyValueDaoMaster(database);
                    keyValueDaoSession = daoMaster.createDefaultSession();
                }
            }
        }
        return keyValueDaoSession;
    }

    public static KeyValueStore getInstance() {
        return new KeyValueStore();
    }

    /**
     * 保存
     *
     * @param keyValue 输入参数
     * @return long 插入行的 rowId, 失败返回 -1
     */
    public final long save(@NonNull KeyValueWrap keyValue) {
        try {
            // insertOrReplace overwrites a row with the same primary key instead of failing; any
            // exception, including one from opening the database, yields -1.
            return getDatabase().getKeyValueWrapDao().insertOrReplace(keyValue);
        } catch (Exception e) {
            e.printStackTrace();
            return -1L;
        }
    }

    /**
     * 通过key查找
     *
     * @param key key
     * @return 对应的 KeyValueWrap，没有或出错时返回 null
     */
    public final KeyValueWrap findByKey(@NonNull String key) {
        KeyValueWrap result;
        try {
            // No match gives null; any exception is caught and also gives null, so callers can't
            // tell the two cases apart.
            result = getDatabase().getKeyValueWrapDao().queryBuilder().
                    where(KeyValueWrapDao.Properties.keyProperty.
                            eq(key)).unique();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
