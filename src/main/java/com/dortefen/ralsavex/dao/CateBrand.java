/*
 * Groups the brands of one category, keyed by cateId, and loads its brand list lazily through
 * greenDAO. getBrandList uses the session set by __setDaoSession, or the one from
 * DaoSessionProvider when none is set, and caches the result until resetBrandList clears it.
 * delete, refresh and update need an attached session and throw otherwise. When parcelled, the
 * list travels as it is cached at that moment; the session fields are transient and are not
 * written, so a copy built from a Parcel starts detached.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.ralsavex.greendao.BrandInfoDao;
import com.dortefen.ralsavex.greendao.CateBrandDao;
import com.dortefen.ralsavex.greendao.DaoSession;
import com.dortefen.ralsavex.greendao.DaoSessionProvider;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class CateBrand implements Parcelable {

    private String cateId;
    private String brandTitle;
    private Integer isSearchable;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CateBrandDao myDao;

    /**
     * Null means not yet loaded: getBrandList fills it and resetBrandList clears it again.
     */
    private List<BrandInfo> brandList;

    public CateBrand() {
    }


    protected CateBrand(Parcel in) {
        this.cateId = in.readString();
        this.brandTitle = in.readString();
        // Read back as an int, so a null isSearchable on the writing side arrives here as 1, as
        // set in writeToParcel.
        this.isSearchable = in.readInt();
        // Comes back null when the writer's brandList was null, so the copy will query again on
        // its first getBrandList.
        this.brandList = in.createTypedArrayList(BrandInfo.CREATOR);
    }

    public static final Creator<CateBrand> CREATOR = new Creator<CateBrand>() {
        @Override
        public CateBrand createFromParcel(Parcel in) {
            return new CateBrand(in);
        }

        @Override
        public CateBrand[] newArray(int size) {
            return new CateBrand[size];
        }
    };

    public CateBrand(String cateId, String brandTitle, Integer isSearchable) {
        this.cateId = cateId;
        this.brandTitle = brandTitle;
        this.isSearchable = isSearchable;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getBrandTitle() {
        return brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }

    public Integer getIsSearchable() {
        return isSearchable;
    }

    public void setIsSearchable(Integer isSearchable) {
        this.isSearchable = isSearchable;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<BrandInfo> getBrandList() {
        // Checks and queries outside the lock, then stores the result only if no other thread
        // stored one first, so when loads overlap the first stored list is kept. With no session
        // available it returns null and caches nothing, so a later call tries again.
        if (brandList == null) {
            final DaoSession daoSession = this.daoSession == null ? DaoSessionProvider.getDaoSession() : this.daoSession;
            if (daoSession == null) {
                return null;
            }
            BrandInfoDao targetDao = daoSession.getBrandInfoDao();
            List<BrandInfo> brandListNew = targetDao.queryBrandListByCateId(cateId);
            synchronized (this) {
                if(brandList == null) {
                    brandList = brandListNew;
                }
            }
        }
        return brandList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBrandList() {
        brandList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Both fields come from the one argument; passing null detaches the entity, after which
        // delete, refresh and update throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCateBrandDao() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cateId);
        dest.writeString(this.brandTitle);
        // A null isSearchable is sent as 1, whereas the other classes here send null numbers as 0.
        dest.writeInt(this.isSearchable == null ? 1 : this.isSearchable);
        // Writes the field directly rather than calling getBrandList, so parcelling never triggers
        // a query and an unloaded list is sent as null.
        dest.writeTypedList(this.brandList);
    }
}
