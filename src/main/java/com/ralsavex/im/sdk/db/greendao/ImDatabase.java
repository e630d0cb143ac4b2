package com.ralsavex.im.sdk.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralsavex.im.sdk.SdkContext;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the IM database "im_sdk.db" in the SDK's context and hands out its DaoSession. Each
 * table is created from its DAO's Properties: the key as INTEGER PRIMARY KEY, numbers and
 * booleans as INTEGER, strings as TEXT. A session whose database was closed, or that belongs to
 * another context, is opened again.
 */
public class ImDatabase {
    private static final String NAME = "im_sdk.db";

    @SuppressWarnings("unchecked")
    private static final Class<? extends AbstractDao<?, ?>>[] DAOS = new Class[]{
            UnreadCountDao.class, MessageVoDao.class, SmMessageVoDao.class,
            SystemMessageVoDao.class, ContactsVoDao.class};

    private static Context context;
    private static SQLiteDatabase database;
    private static DaoSession session;

    public static synchronized DaoSession getSession() {
        Context current = SdkContext.getAppContext();
        if (session == null || !database.isOpen() || context != current) {
            context = current;
            database = new SQLiteOpenHelper(current, NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
            StandardDatabase db = new StandardDatabase(database);
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
            for (Class<? extends AbstractDao<?, ?>> dao : DAOS) {
                DaoConfig config = new DaoConfig(db, dao);
                db.execSQL(createTableSql(config));
                configs.put(dao, config);
            }
            session = new DaoSession(db, IdentityScopeType.None, configs);
        }
        return session;
    }

    private static String createTableSql(DaoConfig config) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(config.tablename).append("\" (");
        for (int i = 0; i < config.properties.length; i++) {
            Property property = config.properties[i];
            sql.append(i == 0 ? "" : ", ").append('"').append(property.columnName).append('"')
                    .append(property.primaryKey ? " INTEGER PRIMARY KEY"
                            : property.type == String.class ? " TEXT" : " INTEGER");
        }
        return sql.append(')').toString();
    }
}
