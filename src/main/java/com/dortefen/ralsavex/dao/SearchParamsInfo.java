/*
 * Holds one search parameter of a category as a greenDAO-style entity that can also be passed
 * between Android components as a Parcelable. Its value list is loaded lazily from
 * SearchValuesInfoDao by the key v. Extra settings are looked up in the CateExt table under
 * "v|key" and parsed from JSON with Gson. Both lookups use the session set by __setDaoSession, or
 * fall back to DaoSessionProvider, and return null when neither is available. delete, refresh and
 * update need __setDaoSession to have been called with a non-null session first; otherwise they
 * throw DaoException.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dortefen.ralsavex.greendao.SearchParamsInfoDao;
import com.dortefen.ralsavex.greendao.DaoSession;
import com.dortefen.ralsavex.greendao.DaoSessionProvider;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class SearchParamsInfo implements Parcelable {
    /**
     * Key shared with the value rows and the extension table: getValues queries by it and
     * getExtByKey prefixes it to every lookup key.
     */
    private String v;
    private String cateId;
    private String paramId;
    private String paramName;
    private Boolean necessary;
    private String paramParentId;
    private String groupId;
    private Integer multiSelect;
    private Integer isSearchable;
    private Integer maxSelectNum;
    private Integer paramProperty;
    /**
     * Nullable; isSelected() reads null as false.
     */
    private Boolean isSelected;
    /**
     * Public, so code that assigns it directly skips the lazy query in getValues; null means not
     * yet loaded.
     */
    public List<SearchValuesInfo> values;
    /**
     * Used for active entity operations.
     */
    private transient SearchParamsInfoDao myDao;
    /**
     * Set by __setDaoSession; getExtByKey may also fill it from DaoSessionProvider, which leaves
     * myDao unset.
     */
    private transient DaoSession daoSession;
    private String filterType;

    public static final String FILTER_TYPE_SELECT = "1";

    /**
     * Fills every persisted column except isSelected and values; isSelected stays null, so
     * isSelected() reports false, and values stays null until getValues loads it.
     */
    public SearchParamsInfo(String v, String cateId, String paramId, String paramName, Boolean necessary, String paramParentId,
                            String groupId, Integer multiSelect, Integer isSearchable, Integer maxSelectNum, Integer paramProperty, String filterType) {
        this.v = v;
        this.cateId = cateId;
        this.paramId = paramId;
        this.paramName = paramName;
        this.necessary = necessary;
        this.paramParentId = paramParentId;
        this.groupId = groupId;

        this.multiSelect = multiSelect;
        this.isSearchable = isSearchable;
        this.maxSelectNum = maxSelectNum;
        this.paramProperty = paramProperty;
        this.filterType = filterType;
    }

    /**
     * Leaves all fields null; the entity still needs __setDaoSession before delete, refresh or
     * update work.
     */
    public SearchParamsInfo() {
    }

    /**
     * Unboxes the nullable flag, mapping null to false so callers never unbox a null.
     */
    public boolean isSelected() {
        if (this.isSelected == null) {
            return false;
        }
        return this.isSelected;
    }

    /**
     * Accepts null, which isSelected() later reads as false.
     */
    public void setSelected(Boolean selected) {
        this.isSelected = selected;
    }

    /**
     * Returns the extension value stored for this parameter under key, converted from JSON to
     * valueClass. For example, with v "p7" and key "range" it loads the CateExt row whose key is
     * "p7|range". Returns null for an empty key, a missing session, a missing row, an empty stored
     * value, or JSON that Gson can't parse into valueClass.
     */
    @Nullable
    public <T> T getExtByKey(String key, Class<T> valueClass) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The composite key ties the lookup to this parameter's v, so the same key name under
        // different parameters reads different rows.
        String strKey = v + "|" + key;

        // Unlike getValues, this keeps the provider's session in the field, so later calls skip
        // the provider.
        if (daoSession == null) {
            daoSession = DaoSessionProvider.getDaoSession();
            if (daoSession == null) {
                return null;
            }
        }
        CateExt cateExt = daoSession.getCateExtDao().load(strKey);
        String value = null;
        if (cateExt != null) {
            synchronized (this) {
                value = cateExt.getValue();
            }
        }
        if (!TextUtils.isEmpty(value)) {
            try {
                // A new Gson is built per call; a parse failure is logged with the key and raw
                // value and turned into null instead of thrown.
                return new Gson().fromJson(value, valueClass);
            } catch (Exception e) {
                Log.e("ParamsInfo", "key = " + strKey + ", value = " + value + " , exception = " + e.toString());
                return null;
            }
        }
        return null;
    }

    public String getV() {
        return this.v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getCateId() {
        return this.cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getParamId() {
        return this.paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public String getParamName() {
        return this.paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public Boolean getNecessary() {
        return this.necessary;
    }

    public void setNecessary(Boolean necessary) {
        this.necessary = necessary;
    }

    public String getParamParentId() {
        return this.paramParentId;
    }

    public void setParamParentId(String paramParentId) {
        this.paramParentId = paramParentId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Integer getMultiSelect() {
        return this.multiSelect;
    }

    public void setMultiSelect(Integer multiSelect) {
        this.multiSelect = multiSelect;
    }

    public Integer getIsSearchable() {
        return this.isSearchable;
    }

    public void setIsSearchable(Integer isSearchable) {
        this.isSearchable = isSearchable;
    }

    public Integer getMaxSelectNum() {
        return this.maxSelectNum;
    }

    public void setMaxSelectNum(Integer maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public Integer getParamProperty() {
        return this.paramProperty;
    }

    public void setParamProperty(Integer paramProperty) {
        this.paramProperty = paramProperty;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to
     * to-many relations are not persisted, make changes to the target entity.
     */
    public List<SearchValuesInfo> getValues() {
        // Lazy load: the DAO query runs outside the lock, and the lock only guards publishing. Two
        // threads racing on the first call may both query, but only the first result is kept and
        // both return that same list.
        if (values == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                daoSession = DaoSessionProvider.getDaoSession();
                // With no session the field stays null, so the next call tries again.
                if (daoSession == null) {
                    return null;
                }
            }
            // Values are matched by this entity's v, not by cateId or paramId.
            List<SearchValuesInfo> valuesNew = daoSession.getSearchValuesInfoDao().queryValues(v);
            synchronized (this) {
                if (values == null) {
                    values = valuesNew;
                }
            }
        }
        return values;
    }


    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    public synchronized void resetValues() {
        // Synchronized on the same monitor as the publish step in getValues, so a reset can't
        // interleave with it.
        values = null;
    }


    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is non-null only after __setDaoSession received a non-null session; the same check
        // guards refresh and update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields clear and the active operations throw
        // again.
        myDao = daoSession != null ? daoSession.getSearchParamsInfoDao() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only v, cateId, paramId, paramName, paramParentId, groupId and the values list.
        // The Parcel constructor reads them back in this exact order, so both must change
        // together. The field is written directly, not through getValues, so an unloaded list is
        // sent as null.
        dest.writeString(this.v);
        dest.writeString(this.cateId);
        dest.writeString(this.paramId);
        dest.writeString(this.paramName);
        dest.writeString(this.paramParentId);
        dest.writeString(this.groupId);
        dest.writeTypedList(this.values);
    }

    public String getFilterType() {
        return this.filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    /**
     * Columns not in the parcel (necessary, multiSelect, isSearchable, maxSelectNum,
     * paramProperty, filterType, isSelected) come back null, and the copy has no DAO session until
     * __setDaoSession is called.
     */
    protected SearchParamsInfo(Parcel in) {
        this.v = in.readString();
        this.cateId = in.readString();
        this.paramId = in.readString();
        this.paramName = in.readString();
        this.paramParentId = in.readString();
        this.groupId = in.readString();
        // Reads each element with SearchValuesInfo.CREATOR, matching the writeTypedList call; a
        // list written as null comes back null.
        this.values = in.createTypedArrayList(SearchValuesInfo.CREATOR);
    }

    public static final Creator<SearchParamsInfo> CREATOR = new Creator<SearchParamsInfo>() {
        @Override
        public SearchParamsInfo createFromParcel(Parcel source) {
            return new SearchParamsInfo(source);
        }

        @Override
        public SearchParamsInfo[] newArray(int size) {
            return new SearchParamsInfo[size];
        }
    };
}
