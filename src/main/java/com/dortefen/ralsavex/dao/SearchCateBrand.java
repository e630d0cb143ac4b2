package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.ralsavex.greendao.SearchCateBrandDao;
import com.dortefen.ralsavex.greendao.DaoSession;
import com.dortefen.ralsavex.greendao.DaoSessionProvider;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Category brand group entity. brandList loads lazily by cateId; the two transient fields hold the
 * session used for that load and for delete, refresh and update.
 */
public class SearchCateBrand implements Parcelable {
    private String cateId;
    private String brandTitle;
    private Integer isSearchable;
    private List<SearchBrandInfo> brandList;
    /**
     * Used for active entity operations.
     */
    private transient SearchCateBrandDao myDao;
    private transient DaoSession daoSession;

    public SearchCateBrand(String cateId, String brandTitle, Integer isSearchable) {
        this.cateId = cateId;
        this.brandTitle = brandTitle;
        this.isSearchable = isSearchable;
    }

    public SearchCateBrand() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SearchBrandInfo> getBrandList() {
        // The query runs outside the lock, so two threads may both query. Only the first list
        // stored is kept, and both threads return it.
        if (brandList == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // A detached entity, including one rebuilt from a Parcel, falls back to the shared
                // session. That fallback is not stored in this.daoSession.
                daoSession = DaoSessionProvider.getDaoSession();
                if (daoSession == null) {
                    // Returns null, not an empty list, when no session exists yet; callers must
                    // handle null.
                    return null;
                }
            }
            List<SearchBrandInfo> brandListNew = daoSession.getSearchBrandInfoDao().queryBrandList(cateId);
            synchronized (this) {
                if (brandList == null) {
                    brandList = brandListNew;
                }
            }
        }
        return brandList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetBrandList() {
        brandList = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        // Passing null detaches the entity, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getSearchCateBrandDao() : null;
    }

    public String getCateId() {
        return this.cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getBrandTitle() {
        return this.brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public Integer getIsSearchable() {
        return this.isSearchable;
    }

    public void setIsSearchable(Integer isSearchable) {
        this.isSearchable = isSearchable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cateId);
        dest.writeString(this.brandTitle);
        // A null isSearchable is written as 1, so an unparceled copy reads 1, never null.
        dest.writeInt(this.isSearchable == null ? 1 : this.isSearchable);
        // Writes the field, not getBrandList(), so a list not yet loaded goes out as null and is
        // queried again on first access.
        dest.writeTypedList(this.brandList);
    }

    /**
     * Reads must follow the write order in writeToParcel. The DAO fields are not parceled, so the
     * copy starts detached.
     */
    protected SearchCateBrand(Parcel in) {
        this.cateId = in.readString();
        this.brandTitle = in.readString();
        this.isSearchable = in.readInt();
        this.brandList = in.createTypedArrayList(SearchBrandInfo.CREATOR);
    }

    public static final Creator<SearchCateBrand> CREATOR = new Creator<SearchCateBrand>() {
        @Override
        public SearchCateBrand createFromParcel(Parcel source) {
            return new SearchCateBrand(source);
        }

        @Override
        public SearchCateBrand[] newArray(int size) {
            return new SearchCateBrand[size];
        }
    };
}
