/*
 * Gives the rest of the program key/value access to the APP_INFO table through a shared DaoSession
 * and the AppInfoDao query builder. The instance is held only through a WeakReference, so it can
 * be collected once no caller holds it; getInstance then builds a new one, which fetches the
 * session again. Every method either checks for a null session or catches the exception a null one
 * would cause. Failures are mostly printed and turned into null, "" or no effect, so callers see a
 * missing value rather than an error.
 */
package com.ralsavex.storagelibrary.dao;

import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.impl.AppUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * AppInfo的操作工具
 */
@Keep
public class AppInfoDaoUtil {
    public static final String KEY_SYSTEM_HAS_READ_COUNT = "KEY_SYSTEM_HAS_READ_COUNT";

    /**
     * Starts with an instance that nothing else references, so it may already be cleared by the
     * first getInstance call.
     */
    private static WeakReference<AppInfoDaoUtil> mWeakReference = new WeakReference<>(new AppInfoDaoUtil());
    private final DaoSession mDaoSession;

    public static AppInfoDaoUtil getInstance() {
        AppInfoDaoUtil appInfoDaoUtil = mWeakReference.get();
        // A cleared reference yields null; a new instance is created and wrapped so that later
        // calls reuse it while it stays reachable.
        if (appInfoDaoUtil == null) {
            appInfoDaoUtil = new AppInfoDaoUtil();
            mWeakReference = new WeakReference<>(appInfoDaoUtil);
        }
        return appInfoDaoUtil;
    }

    private AppInfoDaoUtil() {
        mDaoSession = DaoSessionUtil.getDaoSessionUtil();
    }

    /**
     * 插入一条信息并记录日志
     *
     * @param key
     * @param value
     */
    public void insertOrReplace(String key, String value) {
        // Blocked keys are neither written nor logged. The log line runs after the try, so it is
        // written even when the insert threw.
        if (!AppUtils.getCommonHelper().isBlocked(key, false)) {
            try {
                mDaoSession.getAppInfoDao()
                        .insertOrReplace(new AppInfo(key, value));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ZLog.infoFormat("AppInfo:%s", "insert key=" + key + " value=" + value);
        }//end if
    }//end fun

    /**
     * 插入一条信息并记录日志 存在则替代
     *
     * @param appInfo
     */
    public void insertOrReplace(AppInfo appInfo) {
        // A null entity is ignored; otherwise an existing row with the same KEY is replaced.
        if (null != appInfo) {
            try {
                mDaoSession.getAppInfoDao()
                        .insertOrReplace(appInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ZLog.infoFormat("AppInfo:%s", appInfo.toString());
        }
    }

    /**
     * 插入多条信息 存在则替代
     * @param appInfoList
     */
    public void insertOrReplaceInTx(Iterable<AppInfo> appInfoList) {
        if (null != appInfoList) {
            try {
                // Writes all entities in one transaction. Any failure is printed and dropped, so
                // the caller cannot tell whether the batch was stored.
                mDaoSession.getAppInfoDao()
                        .insertOrReplaceInTx(appInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据key查找记录
     *
     * @param key
     * @return 数据库不可用时返回null
     */
    public List<AppInfo> query(String key) {
        if (mDaoSession == null) {
            return null;
        } else {
            // Unlike queryUnique, this checks no block list and catches no exceptions. Since KEY
            // is the primary key, the list holds zero or one element.
            QueryBuilder<AppInfo> bb = mDaoSession.getAppInfoDao()
                    .queryBuilder()
                    .where(AppInfoDao.Properties.keyProperty.eq(key));
            return bb.list();
        }//end if
    }//end fun

    /**
     * 根据key查找唯一一个的节点
     *
     * @param key
     * @return 返回null，表示没有
     */
    @Nullable
    public AppInfo queryUnique(String key) {
        // A blocked key reads as absent, the same result as a missing row. Only
        // SQLiteFullException is caught; other database errors reach the caller.
        if (mDaoSession == null || AppUtils.getCommonHelper().isBlocked(key, false)) {
            return null;
        } else {
            try {
                QueryBuilder<AppInfo> bb = mDaoSession.getAppInfoDao()
                        .queryBuilder()
                        .where(AppInfoDao.Properties.keyProperty.eq(key));
                return bb.unique();
            } catch (SQLiteFullException exception) {
                exception.printStackTrace();
                return null;
            }
        }//end if
    }//end fun

    /**
     * 根据key查找唯一一个的节点返回其value
     *
     * @param key
     * @return 未找到查询结果时，返回空字符串 ""
     */
    public String queryValue(String key) {
        if (mDaoSession == null) {
            return "";
        } else {
            AppInfo bean;
            try {
                QueryBuilder<AppInfo> bb = mDaoSession.getAppInfoDao()
                        .queryBuilder()
                        .where(AppInfoDao.Properties.keyProperty.eq(key));
                // Any exception here is treated like a missing row.
                bean = bb.unique();
            } catch (Exception e) {
                e.printStackTrace();
                bean = null;
            }
            // A missing row gives "", but a row whose VALUE column is NULL returns null, so
            // callers can still receive null.
            if (bean == null) {
                return "";
            } else {
                return bean.getValue();
            }
        }//end if
    }

    /**
     * 根据key删除一条记录
     *
     * @param key
     */
    public void delete(String key) {
        if (mDaoSession != null) {
            try {
                // Only disk I/O errors are swallowed. Deleting a key that has no row deletes
                // nothing.
                mDaoSession.getAppInfoDao().deleteByKey(key);
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回AppInfo表的查询构造器
     *
     * @return 数据库不可用或出错时返回null
     */
    @Nullable
    public QueryBuilder<AppInfo> query() {
        if (mDaoSession == null) {
            return null;
        } else {
            try {
                // Returns an unfiltered builder so the caller can add its own conditions.
                QueryBuilder<AppInfo> bb = mDaoSession.getAppInfoDao()
                        .queryBuilder();
                return bb;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
