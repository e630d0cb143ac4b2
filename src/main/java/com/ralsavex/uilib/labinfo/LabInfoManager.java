/*
 * Resolves label keys to LabInfo records, checking a static 15-entry LRU cache before the database
 * lookup inherited from LabInfoQuery. The single instance is held only weakly, so it can be
 * collected and is rebuilt on the next getInstance call. getLabInfos deduplicates the key list in
 * place and keeps only the keys that resolve, optionally filtered by LabInfoUtils.isValidLabel.
 */
package com.ralsavex.uilib.labinfo;

import android.util.LruCache;

import com.dortefen.ralsavex.dao.LabInfo;
import com.dortefen.ralsavex.greendao.DaoSession;
import com.dortefen.ralsavex.greendao.LabInfoQuery;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;
import com.ralsavex.util.impl.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:标签管理类
 */
public class LabInfoManager extends LabInfoQuery {

    /** 标签信息缓存，内存缓存 */
    private static LruCache<String, LabInfo> labInfoCache = new LruCache<>(15);

    //单例
    private static WeakReference<LabInfoManager> mWeakReference = new WeakReference<>(null);

    /**
     * 获取LabInfoManager实例
     * @return LabInfoManager 实例
     */
    public static LabInfoManager getInstance(){
        LabInfoManager manager = mWeakReference.get();
        if(manager == null){
            synchronized (LabInfoManager.class){
                // Re-read inside the lock so that two threads which both saw null create only one
                // manager.
                manager = mWeakReference.get();
                if(manager == null){
                    manager = new LabInfoManager(DaoSessionUtil.getMassDaoSession());
                    mWeakReference = new WeakReference<>(manager);
                }
            }
        }
        return manager;
    }

    private LabInfoManager(DaoSession daoSession) {
        super(daoSession);
    }

    public LabInfo getLabInfo(String key, boolean valid) {
        LabInfo labInfo = null;
        //非常用逻辑，首先排除异常情况
        if(AppUtils.getCommonHelper().isEmpty(key, true)){
            return null;
        }
        //1. 从内存缓存查询
        labInfo = labInfoCache.get(key);

        //2. 从数据库中查询
        if(labInfo == null){
            //查询异常时忽略，此时 labInfo 仍为 null
            try{
                labInfo = super.findLabInfo(key);
            }catch (Exception e){
                //do nothing
            }
        }

        //3. 存入缓存
        if(labInfo != null){
            // Records are cached before validation, so an invalid record stays cached and a later
            // call with valid=false returns it.
            labInfoCache.put(key, labInfo);
        }

        //4. 验证标签
        if(valid && !LabInfoUtils.isValidLabel(labInfo)){
            labInfo = null;
        }

        return labInfo;
    }

    public List<LabInfo> getLabInfos(List<String> key, boolean valid) {
        // This mutates the caller's list, so each distinct key is looked up only once.
        LabInfoUtils.removeDuplicateLabels(key);
        List<LabInfo> labInfos = null;
        // Returns null rather than an empty list when key is null or when no key resolves.
        if(key == null){
            return labInfos;
        }

        for(String k : key){
            LabInfo labInfo = this.getLabInfo(k, valid);
            if(labInfo == null){
                continue;
            }

            //延迟创建空间
            if(labInfos == null){
                labInfos = new ArrayList<>();
            }
            labInfos.add(labInfo);
        }
        return labInfos;
    }

    /**
     * dp转像素作为宽高使用
     */
    public static int convertDimension(int dimen){
        // Integer division halves the value first, so 15 becomes 7 before dp2px.
        return AppUtils.getDisplayHelper().dp2px(dimen/2);
    }
}
