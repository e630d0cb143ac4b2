/*
 * Loads a data file for a subclass to parse, reading either a copy in the app's files directory or
 * the packaged asset of the same name. loadData first compares stored version strings and skips
 * the work when they agree. A persistent boolean preference named by FILE_IS_DAMAGE records
 * whether the last parse failed. The listener gets loadComplete on every path, even before a
 * failure is rethrown.
 */
package com.ralsavex.storagelibrary.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.storagelibrary.dao.AppInfo;
import com.ralsavex.storagelibrary.dao.AppInfoDaoUtil;
import com.ralsavex.storagelibrary.dao.DaoSession;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Keep
public abstract class LoadDate<T extends LoadDate> {

    protected ILoadData mListener;
    public static final String directoryName = "ZZCache";
    /**
     * Resolved once when the class initializes, so the application provider must be ready before
     * LoadDate is first used; this is the internal files directory that holds the cache copy.
     */
    public static final String mCacheFileDir = AppUtils.getApplicationProvider().getApplicationContext().getFilesDir().getAbsolutePath();

    /**
     * None of these are assigned in this class; the first two are AppInfo keys and FILE_IS_DAMAGE
     * is a persistent preference key.
     */
    protected String DATA_VERSION_KEY_LOCAL;
    protected String DATA_VERSION_KEY_NET;
    protected String FILE_IS_DAMAGE;
    protected DaoSession daoSession;
    protected Context mContext;
    protected String mCacheFileName;
    protected String TAG = getClass().getSimpleName();

    protected boolean mastLoadData() {
        String resultVersion = loadDateVersion();
        String resultNetVersion = loadNetDateVersion();
        // Reads as empty local OR (net present AND different). For example, local "3" with net "4"
        // gives true, local "3" with net null gives false, and a null local always gives true.
        return TextUtils.isEmpty(resultVersion) || !TextUtils.isEmpty(resultNetVersion) && !resultVersion.equals(resultNetVersion);
    }

    public void loadData(ILoadData mListener) {

        if (!mastLoadData()) {
            if (mListener != null) {
                mListener.loadComplete();
            }
            return;
        }

        // Stored so the success and failure paths notify the same listener, and cleared after
        // notifying so a later path does not call it again.
        this.mListener = mListener;

        try {
            try {
                formatDate();
            } catch (Exception e) {
                // A failed parse deletes the cached copy, so the next load finds no file, copies
                // the asset again and parses the asset.
                File xmlFile = new File(mCacheFileDir, mCacheFileName);
                if (xmlFile.exists()) {
                    boolean deleted = xmlFile.delete();
                    ZLog.debug(xmlFile + " delete" + deleted);
                }
                AppUtils.getAppHolderProvider().reportError("database", e.toString());
                throw new RuntimeException(e);
            }
        } catch (Throwable t) {
            ZLog.debug("set " + FILE_IS_DAMAGE + " true");
            if (needCacheFile(mCacheFileDir, mCacheFileName)) {
                AppUtils.getPersistentPreferences().setBoolean(FILE_IS_DAMAGE, true);
            } else if (AppUtils.getPersistentPreferences().contains(FILE_IS_DAMAGE)) {
                AppUtils.getPersistentPreferences().remove(FILE_IS_DAMAGE);
            }
            ILoadData currentListener = this.mListener;
            if (currentListener != null) {
                currentListener.loadComplete();
                this.mListener = null;
            }
            throw t;
        }
        // Success includes formatDate's early return for a damaged copy, so the flag is cleared
        // here and the following load reads the cached file again.
        ZLog.debug("set " + FILE_IS_DAMAGE + " false");
        if (needCacheFile(mCacheFileDir, mCacheFileName)) {
            AppUtils.getPersistentPreferences().setBoolean(FILE_IS_DAMAGE, false);
        } else if (AppUtils.getPersistentPreferences().contains(FILE_IS_DAMAGE)) {
            AppUtils.getPersistentPreferences().remove(FILE_IS_DAMAGE);
        }
        ILoadData currentListener = this.mListener;
        if (currentListener != null) {
            currentListener.loadComplete();
            this.mListener = null;
        }

    }

    private void formatDate() throws Exception {
        InputStream inputStream;
        // With the base needCacheFile, the asset is read only when external storage is not
        // mounted.
        if (!needCacheFile(mCacheFileDir, mCacheFileName) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            inputStream = mContext.getAssets().open(mCacheFileName);
        } else {
            File cacheFile = new File(mCacheFileDir, mCacheFileName);
            if (!cacheFile.exists()) {
                copyCacheToSDCard(cacheFile);
                // The copy just written is not parsed; this first load reads the asset itself.
                inputStream = mContext.getAssets().open(mCacheFileName);
            } else {
                //如果存在，先判断文件是否损坏，如果损坏停止读取。
                if (AppUtils.getPersistentPreferences().getBoolean(FILE_IS_DAMAGE, false)) {
                    return;
                }
                inputStream = new FileInputStream(cacheFile);
            }
        }
        parserJson(inputStream);
    }

    /**
     * Subclasses override this hook; returning false makes formatDate read assets directly and
     * makes loadData remove the damage flag rather than set it.
     */
    protected boolean needCacheFile(String dir, String fileName) {
        ZLog.debug("dir = " + dir + " , fileName = " + fileName);
        return true;
    }

    protected abstract void parserJson(InputStream inputStream) throws Exception;

    @Nullable
    String loadDateVersion() {
        AppInfo appInfo = AppInfoDaoUtil.getInstance().queryUnique(DATA_VERSION_KEY_LOCAL);
        if (appInfo != null) {
            return appInfo.getValue();
        }
        return null;
    }

    @Nullable
    private String loadNetDateVersion() {
        AppInfo appInfo = AppInfoDaoUtil.getInstance().queryUnique(DATA_VERSION_KEY_NET);
        if (appInfo != null) {
            return appInfo.getValue();
        }
        return null;
    }

    /**
     * 将assets中的缓存数据拷贝到指定文件中
     *
     * @param file 需要缓存的文件
     * @return true：拷贝成功，false：拷贝失败
     */
    private boolean copyCacheToSDCard(File file) throws IOException {
        if (file == null) {
            return false;
        }

        // Creates the target if it is missing; exceptions from createNewFile or from opening
        // either stream propagate to formatDate.
        if (!file.exists() && !file.createNewFile()) {
            return false;
        }
        InputStream in = mContext.getAssets().open(mCacheFileName);
        FileOutputStream out = new FileOutputStream(file);
        if (null == in) {
            return false;
        }
        // Copies in 16 KiB chunks. An IOException during the copy deletes the partial file and
        // returns false, and both streams are closed in finally either way.
        byte[] buffer = new byte[16 * 1024];
        int read;
        try {
            read = in.read(buffer);
            while (read != -1) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            AppUtils.getDeviceProvider().closeStream(in);
            AppUtils.getDeviceProvider().closeStream(out);
        }
        return true;
    }

}
