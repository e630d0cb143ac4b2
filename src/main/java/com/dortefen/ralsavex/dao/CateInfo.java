/*
 * Represents a category and resolves its related data from greenDAO on demand: one CateBrand by
 * cateId, plus lists of parameters, services, property groups and extension entries queried by
 * cateId. Each getter uses the session attached by __setDaoSession or falls back to
 * DaoSessionProvider, caches its result, and is cleared by the matching reset method. getExtByKey
 * instead loads a single CateExt on every call and decodes its value with Gson. equals and
 * hashCode look only at cateId, and the object travels through Parcels with whatever relations are
 * cached but without its session.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dortefen.ralsavex.greendao.CateBrandDao;
import com.dortefen.ralsavex.greendao.CateExtDao;
import com.dortefen.ralsavex.greendao.CateInfoDao;
import com.dortefen.ralsavex.greendao.CatePropertyDao;
import com.dortefen.ralsavex.greendao.CateServiceDao;
import com.dortefen.ralsavex.greendao.DaoSession;
import com.dortefen.ralsavex.greendao.DaoSessionProvider;
import com.dortefen.ralsavex.greendao.ParamsInfoDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 分类信息.
 */
public class CateInfo implements Parcelable {

    public static final String KEY_FOR_PROPERTY_SELECT_NAME = "propertySelectName";
    public static final String KEY_FOR_PROPERTY_UNSELECT_NAME = "propertyUnselectName";

    private String cateId;
    private String cateName;
    private String cateUrl;
    private String cateParentId;
    private String cateGrandId;
    private String label;
    private String cateLogo;
    private String cateDesc;
    private Integer cateOrder;
    private Integer hierarchy;
    private Integer subCount;
    private Integer isUse;

    /* Used to resolve relations */
    private transient DaoSession daoSession;

    /* Used for active entity operations. */
    private transient CateInfoDao myDao;

    /**
     * Cached to-one target, valid only while brand__resolvedKey refers to the current cateId.
     */
    private CateBrand brand;
    /**
     * The cateId value that brand was last loaded for; it is transient and not parcelled, so it
     * starts null in every copy.
     */
    private transient String brand__resolvedKey;

    /**
     * For all four lists, null means not yet loaded; each is filled by its getter, cleared by its
     * reset method and written to Parcels as currently held.
     */
    private List<ParamsInfo> params;
    private List<CateService> services;
    private List<CateProperty> propertyGroup;
    private List<CateExt> ext;

    public CateInfo() {
    }

    public CateInfo(String cateId, String cateName, String cateUrl, String cateParentId, String cateGrandId, String label, String cateLogo, String cateDesc, Integer cateOrder, Integer hierarchy, Integer subCount, Integer isUse) {
        this.cateId = cateId;
        this.cateName = cateName;
        this.cateUrl = cateUrl;
        this.cateParentId = cateParentId;
        this.cateGrandId = cateGrandId;
        this.label = label;
        this.cateLogo = cateLogo;
        this.cateDesc = cateDesc;
        this.cateOrder = cateOrder;
        this.hierarchy = hierarchy;
        this.subCount = subCount;
        this.isUse = isUse;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateUrl() {
        return cateUrl;
    }

    public void setCateUrl(String cateUrl) {
        this.cateUrl = cateUrl;
    }

    public String getCateParentId() {
        return cateParentId;
    }

    public void setCateParentId(String cateParentId) {
        this.cateParentId = cateParentId;
    }

    public String getCateGrandId() {
        return cateGrandId;
    }

    public void setCateGrandId(String cateGrandId) {
        this.cateGrandId = cateGrandId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCateLogo() {
        return cateLogo;
    }

    public void setCateLogo(String cateLogo) {
        this.cateLogo = cateLogo;
    }

    public String getCateDesc() {
        return cateDesc;
    }

    public void setCateDesc(String cateDesc) {
        this.cateDesc = cateDesc;
    }

    public Integer getCateOrder() {
        return cateOrder;
    }

    public void setCateOrder(Integer cateOrder) {
        this.cateOrder = cateOrder;
    }

    public Integer getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(Integer hierarchy) {
        this.hierarchy = hierarchy;
    }

    public Integer getIsUse() {
        return isUse;
    }

    public void setIsUse(Integer isUse) {
        this.isUse = isUse;
    }

    /**
     * Builds the primary key from cateId and key, for example cateId "12" and key
     * "propertySelectName" give "12|propertySelectName", loads that CateExt and parses its value
     * as JSON into type. Returns null for an empty key, no session, no row, an empty value, or a
     * value Gson cannot turn into type; only that last case is logged. A null cateId yields the
     * key "null|..." instead of an early return. Nothing is cached, so each call queries again.
     */
    @Nullable
    public <T> T getExtByKey(String key, Class<T> type) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String keyFix = this.cateId + "|" + key;
        // Unlike the relation getters, this stores the fallback session in the field, so later
        // calls reuse it; myDao stays unset, so delete, refresh and update still throw.
        if (daoSession == null) {
            daoSession = DaoSessionProvider.getDaoSession();
            if (daoSession == null) {
                return null;
            }
        }
        CateExtDao targetDao = daoSession.getCateExtDao();
        CateExt cateExt = targetDao.load(keyFix);
        String value = null;
        if (cateExt != null) {
            synchronized (this) {
                value = cateExt.getValue();
            }
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                return new Gson().fromJson(value, type);
            } catch (Exception e) {
                Log.e("CateInfo", "key = " + keyFix + ", value = " + value + " , exception = " + e.toString());
            }
        }
        return null;
    }

    /* To-one relationship, resolved on first access. */
    public CateBrand getBrand() {
        // Reloads when nothing has been resolved yet, or when brand__resolvedKey is not the same
        // String reference as cateId, as after setCateId or unparcelling. The loaded result is
        // stored together with its key, so a missing row (null) is also kept and not queried again
        // until the key changes. Returns null without caching when no session is available.
        String __key = this.cateId;
        if (brand__resolvedKey == null || brand__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession == null ? DaoSessionProvider.getDaoSession() : this.daoSession;
            if (daoSession == null) {
                return null;
            }
            CateBrandDao targetDao = daoSession.getCateBrandDao();
            CateBrand brandNew = targetDao.load(__key);
            synchronized (this) {
                brand = brandNew;
                brand__resolvedKey = __key;
            }
        }
        return brand;
    }

    /**
     * Copies cateId from the given brand and marks it as resolved, so the next getBrand returns
     * this object without a query. A null brand is rejected with DaoException before any field
     * changes.
     */
    public void setBrand(CateBrand brand) {
        if (brand == null) {
            throw new DaoException("To-one property 'cateId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.brand = brand;
            cateId = brand.getCateId();
            brand__resolvedKey = cateId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ParamsInfo> getParams() {
        // Checks and queries outside the lock, then stores the result only if the field is still
        // null, so when two threads load at once the first stored list is kept and the other is
        // dropped. Returns null and caches nothing when no session is available, so a later call
        // retries.
        if (params == null) {
            final DaoSession daoSession = this.daoSession == null ? DaoSessionProvider.getDaoSession() : this.daoSession;
            if (daoSession == null) {
                return null;
            }
            ParamsInfoDao targetDao = daoSession.getParamsInfoDao();
            List<ParamsInfo> paramsNew = targetDao.queryParamsByCateId(cateId);
            synchronized (this) {
                if(params == null) {
                    params = paramsNew;
                }
            }
        }
        return params;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetParams() {
        params = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<CateService> getServices() {
        // Follows the same lazy pattern as getParams, querying services by this cateId.
        if (services == null) {
            final DaoSession daoSession = this.daoSession == null ? DaoSessionProvider.getDaoSession() : this.daoSession;
            if (daoSession == null) {
                return null;
            }
            CateServiceDao targetDao = daoSession.getCateServiceDao();
            List<CateService> servicesNew = targetDao.queryServicesByCateId(cateId);
            synchronized (this) {
                if(services == null) {
                    services = servicesNew;
                }
            }
        }
        return services;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetServices() {
        services = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<CateProperty> getPropertyGroup() {
        // Follows the same lazy pattern as getParams, querying property groups by this cateId.
        if (propertyGroup == null) {
            final DaoSession daoSession = this.daoSession == null ? DaoSessionProvider.getDaoSession() : this.daoSession;
            if (daoSession == null) {
                return null;
            }
            CatePropertyDao targetDao = daoSession.getCatePropertyDao();
            List<CateProperty> propertyGroupNew = targetDao.queryPropertyGroupByCateId(cateId);
            synchronized (this) {
                if(propertyGroup == null) {
                    propertyGroup = propertyGroupNew;
                }
            }
        }
        return propertyGroup;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPropertyGroup() {
        propertyGroup = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<CateExt> getExt() {
        // Follows the same lazy pattern as getParams, querying extension entries by this cateId.
        if (ext == null) {
            final DaoSession daoSession = this.daoSession == null ? DaoSessionProvider.getDaoSession() : this.daoSession;
            if (daoSession == null) {
                return null;
            }
            CateExtDao targetDao = daoSession.getCateExtDao();
            List<CateExt> extNew = targetDao.queryExtByCateId(cateId);
            synchronized (this) {
                if(ext == null) {
                    ext = extNew;
                }
            }
        }
        return ext;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExt() {
        ext = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity
     * context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity
     * context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity
     * context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Once attached, the lazy getters use this session instead of asking DaoSessionProvider.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCateInfoDao() : null;
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when both have the same non-null cateId, and one whose cateId is
        // null equals only itself. All other fields and relations are ignored, so two copies of
        // category "12" with different names are equal.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        CateInfo cateInfo = null;
        if (obj instanceof CateInfo) {
            cateInfo = (CateInfo) obj;
        }
        if (cateInfo != null && cateInfo.cateId != null && cateInfo.cateId.equals(this.cateId)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: equal cateIds give equal hashes, and a null cateId falls back
        // to the identity hash just as equals falls back to identity.
        return cateId != null ? cateId.hashCode() : super.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly. Null integers are flattened,
     * isUse, cateOrder and hierarchy to 0, so a copy cannot tell null from 0. Relations are
     * written as currently cached and never loaded here; daoSession, myDao and brand__resolvedKey
     * are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cateId);
        dest.writeString(this.cateName);
        dest.writeString(this.cateUrl);
        dest.writeString(this.cateParentId);
        dest.writeString(this.cateGrandId);
        dest.writeString(this.label);
        dest.writeString(this.cateLogo);
        dest.writeString(this.cateDesc);
        dest.writeInt(this.isUse == null ? 0 : this.isUse);
        dest.writeInt(this.cateOrder == null ? 0 : this.cateOrder);
        dest.writeInt(this.hierarchy == null ? 0 : this.hierarchy);
        // subCount uses -1 rather than 0 for null, so a real count of 0 stays distinct after the
        // round trip.
        dest.writeInt(this.subCount == null ? -1 : this.subCount);
        // writeParcelable records the class name before the contents; a null brand is allowed and
        // reads back as null.
        dest.writeParcelable(this.brand, flags);
        dest.writeTypedList(params);
        dest.writeTypedList(services);
        dest.writeTypedList(propertyGroup);
        dest.writeTypedList(ext);
    }

    public Integer getSubCount() {
        return subCount;
    }

    public void setSubCount(Integer subCount) {
        this.subCount = subCount;
    }

    /**
     * Reads in write order. The result has no session, so delete, refresh and update throw until
     * __setDaoSession is called.
     */
    protected CateInfo(Parcel in) {
        this.cateId = in.readString();
        this.cateName = in.readString();
        this.cateUrl = in.readString();
        this.cateParentId = in.readString();
        this.cateGrandId = in.readString();
        this.label = in.readString();
        this.cateLogo = in.readString();
        this.cateDesc = in.readString();
        this.isUse = in.readInt();
        this.cateOrder = in.readInt();
        this.hierarchy = in.readInt();
        this.subCount = in.readInt();
        // Needs a class loader that can find CateBrand. Because brand__resolvedKey stays null, the
        // first getBrand on this copy queries again and, if a session is found, replaces this
        // value.
        this.brand = in.readParcelable(CateBrand.class.getClassLoader());
        this.params = in.createTypedArrayList(ParamsInfo.CREATOR);
        this.services = in.createTypedArrayList(CateService.CREATOR);
        this.propertyGroup = in.createTypedArrayList(CateProperty.CREATOR);
        this.ext = in.createTypedArrayList(CateExt.CREATOR);
    }

    public static final Creator<CateInfo> CREATOR = new Creator<CateInfo>() {
        @Override
        public CateInfo createFromParcel(Parcel source) {
            return new CateInfo(source);
        }

        @Override
        public CateInfo[] newArray(int size) {
            return new CateInfo[size];
        }
    };

    @Override
    public String toString() {
        // Prints the relation fields as they stand without calling the lazy getters, so it never
        // triggers a query, and unloaded relations print as null.
        return "CateInfo{" +
                "cateId='" + cateId + '\'' +
                ", cateName='" + cateName + '\'' +
                ", cateUrl='" + cateUrl + '\'' +
                ", cateParentId='" + cateParentId + '\'' +
                ", cateGrandId='" + cateGrandId + '\'' +
                ", label='" + label + '\'' +
                ", cateLogo='" + cateLogo + '\'' +
                ", cateDesc='" + cateDesc + '\'' +
                ", cateOrder=" + cateOrder +
                ", hierarchy=" + hierarchy +
                ", subCount=" + subCount +
                ", isUse=" + isUse +
                ", brand=" + brand +
                ", params=" + params +
                ", services=" + services +
                ", propertyGroup=" + propertyGroup +
                ", ext=" + ext +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", brand__resolvedKey='" + brand__resolvedKey + '\'' +
                '}';
    }
}
