/*
 * Keeps the logged-in account's session data (the PPU string, uid, nickname, portrait,
 * payment-confirmation flag and amounts) as key/value rows reached through a lazily fetched
 * AppInfoDao, and keeps social-login tokens and profile fields in the first row of a WXInfoDao
 * table. A single process-wide instance registers itself with ApiRouter so that the "isLogin"
 * action can answer with haveLogged(). The PPU, uid, nickname and portrait getters return the
 * in-memory field and query the table only while that field is null, caching what they find; their
 * setters write the table first and then the field. removeUserInfo wipes both tables and every
 * cached field, so later getters return "" or "0" until new values are set.
 */
package com.ralsavex.login.vo;

import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dortefen.lego.clientlog.Lego;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.login.config.AgreementUrls;
import com.ralsavex.router.api.ApiRouter;
import com.ralsavex.router.api.annotation.ApiMethod;
import com.ralsavex.router.api.annotation.ApiModule;
import com.ralsavex.router.api.bean.ApiReq;
import com.ralsavex.storagelibrary.dao.AppInfo;
import com.ralsavex.storagelibrary.dao.AppInfoDao;
import com.ralsavex.storagelibrary.dao.WXInfo;
import com.ralsavex.storagelibrary.dao.WXInfoDao;
import com.ralsavex.util.impl.AppUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 登录账号信息
 */
@ApiModule(
        group = "login",
        name = "loginInfo"
)
@Keep
public class UserLoginInfo {
    public static final String TAG = "UserLoginInfo";
    /**
     * These keys name the AppInfo rows for each stored value; clearLoginDataDiskCache deletes rows
     * by exactly these keys.
     */
    private static final String PPU_KEY = "LOGIN_INFO_PPU_KEY";
    private static final String UID_KEY = "LOGIN_INFO_UID_KEY";
    private static final String IS_PAY_KEY = "LOGIN_INFO_NEED_PAY_CONFIRM_KEY";
    private static final String NEED_MONEY_PAY_KEY = "LOGIN_INFO_NEED_MONEY_PAY_CONFIRM_KEY";
    private static final String RESULT_MONEY_PAY_KEY = "LOGIN_INFO_RESULT_MONEY_PAY_CONFIRM_KEY";
    private static final String PORTRAIT_KEY = "PORTRAIT";
    private static final String NICK_NAME_KEY = "NICK_NAME";
    /**
     * Static while the other values are instance fields; setUID fills it, getUid loads it lazily,
     * and removeUserInfo resets it to null.
     */
    public static String UID; // 用户Uid
    private String PPU;  // ppu
    private String NICK_NAME;
    private String PORTRAIT;
    private boolean IS_PAY; //是否需要支付对应的费用
    /**
     * This default and RESULT_PAY_MONEY's default are used until setIsPay(true, ...) or a stored
     * row replaces them; the getters also fall back to the same literals when the field is null.
     */
    private String NEED_PAY_MONEY = "0.01";//需要支付的费用
    private String RESULT_PAY_MONEY = "1";//支付成功后余额
    /**
     * Holds the uid from before the last removeUserInfo(true), or null after
     * removeUserInfo(false); isUidChanged compares the current uid against it.
     */
    private String PRE_UID;

    private WXInfoDao wxInfoDao;
    private AppInfoDao appInfoDao;
    private long expires;
    /**
     * Starts true, removeUserInfo sets it false, and only setIsAuthorized sets it back; haveLogged
     * requires it to be true.
     */
    private boolean isAuthorized = true; // 是否授权
    /**
     * Cache of reserve1 used by getReserve1; any write of reserve1 and removeUserInfo reset it to
     * null so the next read queries again.
     */
    private String version;
    private OnAuthTokenListener onAuthTokenListener;

    /**
     * When the provider is null, the field stays null and the fetch is retried on the next call,
     * so every caller must handle a null DAO.
     */
    private WXInfoDao getWxInfoDao() {
        if (wxInfoDao == null) {
            wxInfoDao = AgreementUrls.wxInfoDaoProvider == null ? null : AgreementUrls.wxInfoDaoProvider.fetch();
        }
        return wxInfoDao;
    }

    private AppInfoDao getAppInfoDao() {
        if (appInfoDao == null) {
            // Same lazy fetch as getWxInfoDao; a null result makes the AppInfo-backed setters
            // update memory only and the getters return their defaults.
            appInfoDao = AgreementUrls.appInfoDaoProvider == null ? null : AgreementUrls.appInfoDaoProvider.fetch();
        }
        return appInfoDao;
    }

    private static volatile UserLoginInfo userLoginInfo;

    /**
     * Double-checked locking on the volatile field creates one instance per process and registers
     * it with ApiRouter exactly once, inside the lock.
     */
    public static UserLoginInfo getInstance() {
        if (userLoginInfo == null) {
            synchronized (UserLoginInfo.class) {
                if (userLoginInfo == null) {
                    userLoginInfo = new UserLoginInfo();
                    ApiRouter.getInstance().register(userLoginInfo);
                }
            }
        }
        return userLoginInfo;
    }

    public synchronized void setPortrait(String portrait) {
        // Null or empty input is ignored, so this setter cannot clear the portrait; only
        // removeUserInfo does that.
        if (portrait == null || portrait.length() <= 0) {
            return;
        }
        if (getAppInfoDao() != null) {
            try {
                getAppInfoDao().insertOrReplace(new AppInfo(PORTRAIT_KEY, portrait));
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The field is updated even when the DAO is missing or the write threw, so such a value
        // lasts only for the life of the process.
        PORTRAIT = portrait;
    }

    public synchronized String getPortrait() {

        // The table is read only while the field is null; once the field is loaded or set, later
        // changes to the row are not seen until removeUserInfo resets it.
        if (PORTRAIT == null && (getAppInfoDao() != null)) {
            try {
                QueryBuilder qb = getAppInfoDao().queryBuilder();
                qb.where(AppInfoDao.Properties.keyProperty.eq(PORTRAIT_KEY));
                List<AppInfo> list = qb.list();
                if (list.size() > 0) {
                    PORTRAIT = list.get(0).getValue();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return PORTRAIT == null ? "" : PORTRAIT;
    }

    public synchronized void setNickName(String nickName) {
        // Same rule as setPortrait: an empty nickname is ignored, and the memory value is kept
        // even if the row could not be written.
        if (nickName == null || nickName.length() <= 0) {
            return;
        }
        if (getAppInfoDao() != null) {
            try {
                getAppInfoDao().insertOrReplace(new AppInfo(NICK_NAME_KEY, nickName));
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NICK_NAME = nickName;
    }

    public synchronized String getNickName() {
        // Lazy load as in getPortrait; callers get "" rather than null when nothing is stored.
        if (NICK_NAME == null && (getAppInfoDao() != null)) {
            try {
                QueryBuilder qb = getAppInfoDao().queryBuilder();
                qb.where(AppInfoDao.Properties.keyProperty.eq(NICK_NAME_KEY));
                List<AppInfo> list = qb.list();
                if (list.size() > 0) {
                    NICK_NAME = list.get(0).getValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return NICK_NAME == null ? "" : NICK_NAME;
    }

    public synchronized void setPPU(String ppu) {
        // Empty input is ignored, so use setPPU(ppu, true) or removeUserInfo to clear the stored
        // value.
        if (ppu == null || ppu.length() <= 0) {
            return;
        }
        if (getAppInfoDao() != null) {
            try {
                getAppInfoDao().insertOrReplace(new AppInfo(PPU_KEY, ppu));
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PPU = ppu;
    }

    /**
     * @param ppu        ppu
     * @param needLogOut true 时不校验ppu是否为空，直接保存
     */
    public synchronized void setPPU(String ppu, boolean needLogOut) {
        // With needLogOut true, empty or null values are stored as given: setPPU("", true) makes
        // PPU "", so havePPU returns false without a reload, while setPPU(null, true) leaves PPU
        // null so the next getPpu reads the row again.
        if (needLogOut) {
            if (getAppInfoDao() != null) {
                try {
                    getAppInfoDao().insertOrReplace(new AppInfo(PPU_KEY, ppu));
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                } catch (SQLiteDiskIOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PPU = ppu;
            return;
        }
        setPPU(ppu);
    }

    public synchronized String getPpu() {

        // Lazy load as in getPortrait; haveLogged and havePPU rely on this to read the stored
        // value after a restart.
        if (PPU == null && (getAppInfoDao() != null)) {
            try {
                QueryBuilder qb = getAppInfoDao().queryBuilder();
                qb.where(AppInfoDao.Properties.keyProperty.eq(PPU_KEY));
                List<AppInfo> list = qb.list();
                if (list.size() > 0) {
                    PPU = list.get(0).getValue();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return PPU == null ? "" : PPU;
    }

    public synchronized void setUID(String uid) {
        if (uid == null || uid.length() <= 0) {
            return;
        }
        if (getAppInfoDao() != null) {
            try {
                getAppInfoDao().insertOrReplace(new AppInfo(UID_KEY, uid));
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        UID = uid;
        Lego.getInstance().setUid(uid);
    }


    public synchronized String getUid() {
        // Unlike the other getters this expects at most one row, via unique(); the query build
        // happens outside the try, so only failures from unique() are caught.
        if (UID == null && (getAppInfoDao() != null)) {
            QueryBuilder qb = getAppInfoDao().queryBuilder();
            qb.where(AppInfoDao.Properties.keyProperty.eq(UID_KEY));
            try {
                AppInfo info = (AppInfo) qb.unique();
                if (info != null) {
                    UID = info.getValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty or missing uid is reported as "0", so callers never get null; haveUid and
        // isUserHimself both treat "0" as no user.
        if (TextUtils.isEmpty(UID)) {
            return "0";
        }
        return UID;
    }

    /**
     * 判断当前有没有Uid
     */
    public boolean haveUid() {
        String uid = getUid();
        // Because getUid never returns null or empty, in practice only the "0" check decides the
        // result.
        return uid == null || uid.isEmpty() || "0".equals(uid) ? false : true;
    }

    /**
     * 从数据中获取UID
     *
     * @return 如果获取不到返回说明原因的字符串
     */
    public synchronized String getUidFromDb() {
        // Bypasses the cached UID and reads the row directly; every failure returns a descriptive
        // string instead of null, so callers can tell a real uid from a reason only by its
        // content.
        if (getAppInfoDao() == null) {
            return "getAppInfoDao() is null";
        }
        QueryBuilder qb = getAppInfoDao().queryBuilder();
        qb.where(AppInfoDao.Properties.keyProperty.eq(UID_KEY));
        try {
            AppInfo info = (AppInfo) qb.unique();
            if (info == null) {
                return "empty query result";
            } else {
                String result = info.getValue();
                if (result == null) {
                    return "query result is null";
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    public boolean isUidChanged() {
        // Example: removeUserInfo(true) while the uid is "123" stores PRE_UID "123"; after
        // setUID("456") this returns true, and after setUID("123") it returns false.
        return !AppUtils.getCommonHelper().isEqual(getUid(), getPRE_UID());
    }

    /**
     * @param isPay     二次支付标志
     * @param needMoney 需要支付的费用
     * @param rsMoney   支付后账户余额
     */
    public synchronized void setIsPay(boolean isPay, String needMoney, String rsMoney) {
        // The amounts are written only when isPay is true; with false, the amounts stored earlier
        // stay in the table. IS_PAY changes only after the writes succeed, and not at all when the
        // DAO is missing.
        if (getAppInfoDao() != null) {
            try {
                getAppInfoDao().insertOrReplace(new AppInfo(IS_PAY_KEY, isPay ? "true" : "false"));//本质是在Value字段上存的true
                if (isPay) {
                    getAppInfoDao().insertOrReplace(new AppInfo(NEED_MONEY_PAY_KEY, needMoney));
                    getAppInfoDao().insertOrReplace(new AppInfo(RESULT_MONEY_PAY_KEY, rsMoney));
                    // String.valueOf on a null amount yields the text "null" in memory, while the
                    // row stores null.
                    NEED_PAY_MONEY = String.valueOf(needMoney);
                    RESULT_PAY_MONEY = String.valueOf(rsMoney);
                }
                IS_PAY = isPay;
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置一个标记，表示是否需要支付确认
     */
    public synchronized void setIsPay(boolean isPay) {
        if (getAppInfoDao() != null) {
            try {
                getAppInfoDao().insertOrReplace(new AppInfo(IS_PAY_KEY, isPay ? "true" : "false"));//本质是在Value字段上存的true
                IS_PAY = isPay;
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized String getNeedPayMoney() {
        // Unlike the lazy getters, this queries on every call and overwrites the field with the
        // stored value; the query is not wrapped in a try, so database exceptions reach the
        // caller.
        if (getAppInfoDao() != null) {
            QueryBuilder qb = getAppInfoDao().queryBuilder();
            qb.where(AppInfoDao.Properties.keyProperty.eq(NEED_MONEY_PAY_KEY));
            AppInfo appInfo = (AppInfo) qb.unique();
            if (appInfo != null) {
                NEED_PAY_MONEY = appInfo.getValue();
            }
        }
        return NEED_PAY_MONEY == null ? "0.01" : NEED_PAY_MONEY;
    }

    public synchronized String getResultPayMoney() {
        // Same pattern as getNeedPayMoney: queried every call, exceptions propagate, and "1" is
        // the fallback when nothing is stored.
        if (getAppInfoDao() != null) {
            QueryBuilder qb = getAppInfoDao().queryBuilder();
            qb.where(AppInfoDao.Properties.keyProperty.eq(RESULT_MONEY_PAY_KEY));
            AppInfo appInfo = (AppInfo) qb.unique();
            if (appInfo != null) {
                RESULT_PAY_MONEY = appInfo.getValue();
            }
        }
        return RESULT_PAY_MONEY == null ? "1" : RESULT_PAY_MONEY;
    }

    /**
     * 判断有没有存储过 支付标记
     */
    public synchronized boolean hasPayKey() {
        // When the DAO is missing this reports true, whereas isPay reports false in the same case.
        if (getAppInfoDao() == null) {
            return true;
        }
        QueryBuilder qb = getAppInfoDao().queryBuilder();
        qb.where(AppInfoDao.Properties.keyProperty.eq(IS_PAY_KEY));
        AppInfo appInfo = (AppInfo) qb.unique();
        if (appInfo == null) {
            return false;
        }
        // Any non-empty stored value counts, so a flag saved as "false" still makes this return
        // true.
        return StringUtils.isNullOrEmpty(appInfo.getValue()) ? false : true;

    }

    public synchronized boolean isPay() {
        if (getAppInfoDao() == null) {
            return false;
        }
        QueryBuilder qb = getAppInfoDao().queryBuilder();
        qb.where(AppInfoDao.Properties.keyProperty.eq(IS_PAY_KEY));
        // The flag is always re-read from the table and the cached IS_PAY is refreshed; a missing
        // row resets it to false.
        AppInfo appInfo = (AppInfo) qb.unique();
        if (appInfo == null) {
            IS_PAY = false;
            return false;

        }
        // Only the exact text "true" sets the flag; any other stored value means false.
        IS_PAY = StringUtils.isNullOrEmpty(appInfo.getValue()) ? false : "true".equals(appInfo.getValue());
        return IS_PAY;
    }

    /**
     * 清除用户数据
     */
    private synchronized void removeUserInfo() {
        if (getAppInfoDao() != null) {
            try {
                // deleteAll empties the whole AppInfo table, not just the keys declared here, so
                // any other rows stored in it are lost as well.
                getAppInfoDao().deleteAll();
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 清除微信相关信息
        try {
            // If the WX DAO is null, the resulting exception is caught and logged, and clearing
            // continues.
            getWxInfoDao().deleteAll();
        } catch (Exception e) {
            ZLog.warnThrowable("removeUserInfo", e);
        }

        // The memory fields are reset even if the table deletes failed; PRE_UID is left untouched
        // so removeUserInfo(boolean) can set it first.
        PPU = null;
        UID = null;
        IS_PAY = false;
        isAuthorized = false;
        NICK_NAME = null;
        PORTRAIT = null;
        version = null;
        Lego.getInstance().setUid(null);
    }


    /**
     * 清除用户数据 是否保留previous uid
     */
    public synchronized void removeUserInfo(boolean saveCurrentUid) {
        if (saveCurrentUid) {
            // This must run before removeUserInfo nulls UID; it copies the field and not getUid(),
            // so a uid never loaded in this process is saved as null.
            PRE_UID = UID;
        } else {
            PRE_UID = null;
        }
        removeUserInfo();

    }

    public synchronized String getUnionID() {
        if (getWxInfoDao() == null) {
            return "";
        }
        // Reads the first row with no ordering; the setters below keep that table to a single row.
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            return wx.getUnionID();
        }
        return "";
    }

    public synchronized void setUnionID(String unionID) {
        if (getWxInfoDao() == null) {
            return;
        }
        if (TextUtils.isEmpty(unionID)) {
            return;
        }
        // With no existing row nothing is created; this setter updates the row in place, while the
        // other WX setters delete all rows and reinsert the modified one.
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            wx.setUnionID(unionID);
            getWxInfoDao().update(wx);
        }
    }

    public synchronized String getOpenID() {
        if (getWxInfoDao() == null) {
            return "";
        }
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            return wx.getOpenID();
        }
        return "";
    }

    public synchronized void setOpenID(String openId) {
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        if (getWxInfoDao() == null) {
            return;
        }
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            // Deleting all rows before reinserting leaves the table with exactly this one row.
            getWxInfoDao().deleteAll();
            wx.setOpenID(openId);
            getWxInfoDao().insertOrReplace(wx);
        }
    }

    public synchronized String getRefreshToken() {
        if (getWxInfoDao() == null) {
            return "";
        }
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            return wx.getRefreshToken();
        }
        return "";
    }

    public synchronized void setRefreshToken(String refreshToken) {
        // Only null is rejected, so an empty string can be saved here to blank the refresh token,
        // unlike the other WX setters.
        if (refreshToken == null) {
            return;
        }
        if (getWxInfoDao() == null) {
            return;
        }
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            getWxInfoDao().deleteAll();
            wx.setRefreshToken(refreshToken);
            getWxInfoDao().insertOrReplace(wx);
        }
    }

    public synchronized String getAccessToken() {
        if (getWxInfoDao() == null) {
            return "";
        }
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            return wx.getAccessToken();
        }
        return "";
    }

    public synchronized void setAccessToken(String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        if (getWxInfoDao() == null) {
            return;
        }
        // Same delete-and-reinsert pattern as setOpenID; nothing is stored when no row exists yet.
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            getWxInfoDao().deleteAll();
            wx.setAccessToken(accessToken);
            getWxInfoDao().insertOrReplace(wx);
        }
    }

    public synchronized void updateWXInfo(String accessToken, String refreshToken,
                                          String unionID, String openID, String nickName, int sex,
                                          String province, String city, String country,
                                          String headImageUrl, String reserve1, String reserve2,
                                          String reserve3, String reserve4, String reserve5) {
        // Only non-empty strings overwrite fields, and sex is written only when it is 0 or more,
        // so pass empty strings or a negative sex to keep current values. Nothing happens when no
        // row exists.
        if (getWxInfoDao() == null) {
            return;
        }
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            getWxInfoDao().deleteAll();
            if (!TextUtils.isEmpty(accessToken)) {
                wx.setAccessToken(accessToken);
            }
            if (!TextUtils.isEmpty(refreshToken)) {
                wx.setRefreshToken(refreshToken);
            }
            if (!TextUtils.isEmpty(unionID)) {
                wx.setUnionID(unionID);
            }
            if (!TextUtils.isEmpty(openID)) {
                wx.setOpenID(openID);
            }
            if (!TextUtils.isEmpty(nickName)) {
                wx.setNickName(nickName);
            }
            if (sex >= 0) {
                wx.setSex(sex);
            }
            if (!TextUtils.isEmpty(province)) {
                wx.setProvince(province);
            }
            if (!TextUtils.isEmpty(city)) {
                wx.setCity(city);
            }
            if (!TextUtils.isEmpty(country)) {
                wx.setCountry(country);
            }
            if (!TextUtils.isEmpty(headImageUrl)) {
                wx.setHeadImageUrl(headImageUrl);
            }
            if (!TextUtils.isEmpty(reserve1)) {
                wx.setReserve1(reserve1);
            }
            if (!TextUtils.isEmpty(reserve2)) {
                wx.setReserve2(reserve2);
            }
            if (!TextUtils.isEmpty(reserve3)) {
                wx.setReserve3(reserve3);
            }
            if (!TextUtils.isEmpty(reserve4)) {
                wx.setReserve4(reserve4);
            }
            if (!TextUtils.isEmpty(reserve5)) {
                wx.setReserve5(reserve5);
            }
            getWxInfoDao().insertOrReplace(wx);
            // Resets the cached reserve1 because reserve1 may have just been replaced.
            version = null;
        }
    }

    public synchronized String getReserve1() {
        // Once reserve1 has been read as a non-empty value, it is served from the version field
        // without querying again, until a write or logout clears the field.
        if (!StringUtils.isNullOrEmpty(version)) {
            return version;
        }
        if (getWxInfoDao() == null) {
            return "";
        }
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            // An empty stored reserve1 leaves version empty, so the next call queries again.
            version = wx.getReserve1();
            return version;
        }
        return "";
    }

    public synchronized void setReserve1(String reserve1) {
        if (TextUtils.isEmpty(reserve1)) {
            return;
        }
        if (getWxInfoDao() == null) {
            return;
        }
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            wx.setReserve1(reserve1);
            getWxInfoDao().insertOrReplace(wx);
            // Clearing the cache makes the next getReserve1 return the value just written.
            version = null;
        }
    }

    public synchronized String getReserve2() {
        // Queried on every call with no cache; getRefreshTime reads its start time from here.
        if (getWxInfoDao() == null) {
            return "";
        }
        List<WXInfo> list = getWxInfoDao().queryBuilder().list();
        if (list.size() > 0) {
            WXInfo wx = list.get(0);
            return wx.getReserve2();
        }
        return "";
    }

    public void setIsAuthorized(boolean auth) {
        // The only way to set the flag back to true after removeUserInfo, which haveLogged
        // requires.
        isAuthorized = auth;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public void setExpires(long e) {
        // Held in memory only and starts at 0, so getRefreshTime returns 0 until this is set in
        // the current process.
        expires = e;
    }

    public long getExpires() {
        return expires;
    }

    /**
     * 查询剩余的有效时间，不小于0
     */
    public synchronized long getRefreshTime() {
        // reserve2 is parsed as a millisecond timestamp; the remainder is expires minus the time
        // elapsed since it. Example: expires 7,200,000 with reserve2 set 1,000,000 ms ago gives
        // 6,200,000; after 8,000,000 ms it gives 0. A non-numeric reserve2 throws
        // NumberFormatException to the caller.
        String valid = getReserve2();
        if (StringUtils.isNullOrEmpty(valid)) {
            return 0l;
        }
        long temp = expires - (System.currentTimeMillis() - Long.valueOf(valid));
        return temp < 0 ? 0 : temp;
    }

    /**
     * 设置reserve2有效期 作废
     */
    public synchronized void setRefreshTime(long current) {
        // Has no effect; reserve2 is written only through updateWXInfo.
        return;
    }

    public interface OnAuthTokenListener {
    }


    public boolean haveLogged() {
        // Requires a non-empty PPU, isAuthorized and a uid other than "0". After removeUserInfo
        // this stays false even once new PPU and uid are set, until setIsAuthorized(true) is
        // called.
        boolean flag = PPU == null ? havePPU() : PPU.length() > 0;
        return flag && isAuthorized && haveUid() ? true : false;
    }

    public boolean havePPU() {
        // Falls back to getPpu only while the field is null, which loads and caches the stored
        // value.
        return PPU == null ? getPpu().length() > 0 : PPU.length() > 0;
    }

    /**
     * 设置监听
     */
    public void setOnAuthTokenListener(OnAuthTokenListener l) {
        onAuthTokenListener = l;
    }

    public String getPRE_UID() {
        return PRE_UID;
    }

    public void setPRE_UID(String PRE_UID) {
        this.PRE_UID = PRE_UID;
    }

    public boolean isUserHimself(long userId) {
        long userid = 0;
        try {
            // A non-numeric uid leaves userid at 0. Example: when logged out, getUid returns "0",
            // so only userId 0 matches; userId 0 matches in every case.
            userid = Long.parseLong(UserLoginInfo.getInstance().getUid());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return userId == userid || userId == 0;
    }

    public void clearLoginDataDiskCache() {
        try {
            // Only these seven rows are deleted and the memory fields are kept, so getters go on
            // returning cached values until removeUserInfo runs; a null DAO causes an exception
            // that the catch below logs.
            getAppInfoDao().deleteByKey(PPU_KEY);
            getAppInfoDao().deleteByKey(UID_KEY);
            getAppInfoDao().deleteByKey(PORTRAIT_KEY);
            getAppInfoDao().deleteByKey(NICK_NAME_KEY);
            getAppInfoDao().deleteByKey(IS_PAY_KEY);
            getAppInfoDao().deleteByKey(NEED_MONEY_PAY_KEY);
            getAppInfoDao().deleteByKey(RESULT_MONEY_PAY_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ApiMethod(
            action = "isLogin",
            isMainThread = false
    )
    @Keep
    public void onLoginResult(ApiReq apiReq) {
        // Requests with no params are dropped without any callback, even though the params are not
        // read.
        if (apiReq == null || apiReq.getParams() == null) {
            return;
        }
        apiReq.callback(haveLogged());
    }
}
