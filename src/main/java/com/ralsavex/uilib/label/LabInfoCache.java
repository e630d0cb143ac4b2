/*
 * Keeps one shared instance behind a weak reference and takes a DaoSession when an instance is
 * built. It also holds a static ten-entry LRU map keyed by string. queryLabInfo uses neither and
 * returns null for every id and style.
 */
package com.ralsavex.uilib.label;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.ralsavex.storagelibrary.dao.DaoSession;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;
import com.ralsavex.storagelibrary.dao.LabInfo;

import java.lang.ref.WeakReference;

/**
 * 该类是一个单例，提供标签数据{@link LabInfo}的查询
 */
@Deprecated
public class LabInfoCache {
    private static LruCache<String, LabInfo> labInfoCache =new LruCache<>(10);

    private DaoSession daoSession;

    /**
     * The first instance is only weakly held, so it can be collected, and getInstance then builds
     * a new one.
     */
    private static WeakReference<LabInfoCache> mWeakReference=new WeakReference<>(new LabInfoCache());

    /**
     * This is synchronized so that two threads finding the reference cleared cannot publish two
     * different instances at the same time.
     */
    public static synchronized LabInfoCache getInstance(){
        LabInfoCache labInfoCache=mWeakReference.get();
        if(labInfoCache==null){
            labInfoCache=new LabInfoCache();
            mWeakReference=new WeakReference<LabInfoCache>(labInfoCache);
        }
        return labInfoCache;
    }
    private LabInfoCache(){
         daoSession = DaoSessionUtil.getDaoSessionUtil();
    }

    /**
     * 根据labInfoId获得labInfo，目前始终返回null
     * @param labInfoId
     * @param showStyle
     * @return
     */
    @Nullable
    public LabInfo queryLabInfo(String labInfoId,String showStyle){
        return null;
    }
}
