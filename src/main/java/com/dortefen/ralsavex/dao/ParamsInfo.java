/*
 * Describes one parameter definition and serves both as a greenDAO entity and as a Parcelable. Its
 * core columns come from the constructor or the database. Several input settings (input type,
 * check regex, hint, key panel, maximum, error tip, encryption flag) are filled lazily: each
 * getter, when its field is empty, asks getExtByKey for the CateExt row keyed by v, a pipe and the
 * setting name, then parses that row's JSON value. The option list behind getValues is likewise
 * loaded on first access from ValuesInfoDao using v, and resetValues clears it. delete, refresh
 * and update need a prior __setDaoSession call, and writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.dortefen.ralsavex.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dortefen.ralsavex.greendao.ParamsInfoDao;
import com.dortefen.ralsavex.greendao.ValuesInfoDao;
import com.dortefen.ralsavex.greendao.DaoSession;
import com.dortefen.ralsavex.greendao.DaoSessionProvider;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ParamsInfo implements Parcelable {

	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_LIST = 1;
	public static final int TYPE_WRITE = 2;
	public static final int TYPE_SWITCH = 3;
	public static final int TYPE_SEARCH_LETTER_LIST = 4;
	public static final int TYPE_SEARCH_LIST = 5;
	/**
	 * 扫码型参数
	 */
	public static final int TYPE_QR_CODE = 6;

	/**
	 * Transient, so Gson and Java serialization skip it; it is not parceled either, so an
	 * unparceled object starts without a session and the lookups fall back to DaoSessionProvider.
	 */
	private transient DaoSession daoSession;

	/**
	 * Set only through __setDaoSession; while it is null, delete, refresh and update throw.
	 */
	private transient ParamsInfoDao myDao;

	private Boolean isSelected;

	public boolean isSelected() {
		// A null flag reads as not selected.
		return isSelected == null ? false : isSelected;
	}

	public void setSelected(Boolean selected) {
		isSelected = selected;
	}

	public int getInputType() {
		// An empty field falls back to the extension setting, and a non-empty result is cached in
		// the field.
		if (TextUtils.isEmpty(inputType) ){
			// If the lookup also returns null the field stays empty, so each later call repeats
			// the database read; the other lazy getters below behave the same way.
			inputType = getExtByKey("inputType", String.class);
		}
		// Integer.decode accepts decimal, 0x hex and leading-zero octal, so "16" gives 16, "0x10"
		// gives 16 and "010" gives 8. Unparseable text or a missing value gives 0.
		try {
			return !TextUtils.isEmpty(inputType) ? Integer.decode(inputType) : 0;
		}catch (Exception e){
		}
		return 0;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public void setValues(List<ValuesInfo> values) {
		this.values = values;
	}

	public String getInputCheckRegex() {
		if (TextUtils.isEmpty(inputCheckRegex) ){
			inputCheckRegex = getExtByKey("inputCheckRegex", String.class);
		}
		return inputCheckRegex;
	}

	public void setInputCheckRegex(String inputCheckRegex) {
		this.inputCheckRegex = inputCheckRegex;
	}

	public String getParamHint() {
		if (TextUtils.isEmpty(paramHint) ){
			paramHint = getExtByKey("paramHint", String.class);
		}
		return paramHint;
	}

	public void setParamHint(String paramHint) {
		this.paramHint = paramHint;
	}

	public boolean isKeyPanelNumber(){
		// True only when the key panel setting is exactly "1"; null or any other text gives false.
		return "1".equals(getKeyPanel());
	}
	public String getKeyPanel() {
		if (TextUtils.isEmpty(keyPanel) ){
			keyPanel = getExtByKey("keyPanel", String.class);
		}
		return keyPanel;
	}

	public void setKeyPanel(String keyPanel) {
		this.keyPanel = keyPanel;
	}

	public String getMaxNum() {
		if (TextUtils.isEmpty(maxNum) ){
			maxNum = getExtByKey("maxNum", String.class);
		}
		return maxNum;
	}

	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}

	public int getMaxNumInt() {
		int fin = 0;
		// The first getMaxNum call may trigger the extension lookup, and the second call then
		// reads the cached field. For example "12" gives 12, while an empty value, "12.5" or "abc"
		// all give 0.
		if (TextUtils.isEmpty(getMaxNum())) {
			return fin;
		}
		try {
			fin = Integer.parseInt(getMaxNum());
		} catch (Exception e) {
		}
		return fin;
	}

	public String getFalseTip() {
		if (TextUtils.isEmpty(falseTip) ){
			falseTip = getExtByKey("falseTip", String.class);
		}
		return falseTip;
	}

	public void setFalseTip(String falseTip) {
		this.falseTip = falseTip;
	}

	public String getParamTemplateId() {
		return paramTemplateId;
	}

	public void setParamTemplateId(String paramTemplateId) {
		this.paramTemplateId = paramTemplateId;
	}

	/**
	 * Public and shared with getValues, where null means not yet loaded; assigning a list here
	 * directly bypasses the lazy query.
	 */
	public List<ValuesInfo> values;

	/**
	 * Used as the key prefix for extension settings and as the argument when loading the option
	 * list.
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

	private String inputType;
	private String paramValue;
	private String inputCheckRegex;
	private String paramHint;
	private String keyPanel;
	private String maxNum;
	private String falseTip;
	private String encryption;

	private String paramTemplateId;

	public boolean isNeedEncryption() {
		if (TextUtils.isEmpty(encryption) ){
			encryption = getExtByKey("encryption", String.class);
		}
		// Only the exact string "1" turns encryption on.
		return "1".equals(encryption);
	}

	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}

	public boolean isMultiSelect() {
		// Only the value 1 counts as multi-select; null, 0 or 2 all give false.
		return multiSelect == null ? false : (multiSelect == 1 ? true : false);
	}

	public boolean isNecessary() {
		return necessary == null ? false : necessary;
	}

	@Nullable
	public <T> T getExtByKey(String key, Class<T> cls) {
		// An empty key returns null before any database access.
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		// Extension rows are keyed per parameter: for example, v "p7" with key "maxNum" loads the
		// row "p7|maxNum".
		String realKey = v + "|" + key;

        String value = null;
        //根据 ID 查询对应 key/value 结果实体类，并获取 value 对应 String 数据
		if (daoSession == null) {
			daoSession = DaoSessionProvider.getDaoSession();
			if (daoSession == null) {
				return null;
			}
		}
		// load looks the row up by primary key; a missing row leaves value null.
		CateExt cateExt = daoSession.getCateExtDao().load(realKey);
		if (cateExt != null) {
            synchronized (this) {
                value = cateExt.getValue();
            }
        }
		//判断 value 是否为空
		if (TextUtils.isEmpty(value)) {
			return null;
		}

		// The stored value is parsed as JSON into cls. A malformed value is logged with its key
		// and yields null, the same result as a missing row.
		try {
            //Gson库实现 String 转换成对应实体类
			return new Gson().fromJson(value, cls);
		} catch (Exception e) {
			Log.e("ParamsInfo", "key = " + realKey + ", value = " + value + " , exception = " + e.toString());
		}
        //解析出现异常时返回 NULL
		return null;
	}


    public ParamsInfo(String v, String cateId, String paramId, String paramName, Boolean necessary, String paramParentId, String groupId, Integer multiSelect, Integer isSearchable, Integer maxSelectNum, Integer paramProperty) {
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
    }

    public ParamsInfo() {
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }
    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }
    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }
    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
    public Boolean getNecessary() {
        return necessary;
    }

    public void setNecessary(Boolean necessary) {
        this.necessary = necessary;
    }
    public String getParamParentId() {
        return paramParentId;
    }

    public void setParamParentId(String paramParentId) {
        this.paramParentId = paramParentId;
    }
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
    public Integer getMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(Integer multiSelect) {
        this.multiSelect = multiSelect;
    }
    public Integer getIsSearchable() {
        return isSearchable;
    }

    public void setIsSearchable(Integer isSearchable) {
        this.isSearchable = isSearchable;
    }
    public Integer getMaxSelectNum() {
        return maxSelectNum;
    }

    public void setMaxSelectNum(Integer maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }
    public Integer getParamProperty() {
        return paramProperty;
    }

    public void setParamProperty(Integer paramProperty) {
        this.paramProperty = paramProperty;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ValuesInfo> getValues() {
        // A non-null list is kept until resetValues runs; while values stays null, for example
        // because v is empty or no session exists, each call tries again.
        if (values == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                daoSession = DaoSessionProvider.getDaoSession();
                if (daoSession == null) {
                    return null;
                }
            }
            ValuesInfoDao targetDao = daoSession.getValuesInfoDao();
            List<ValuesInfo> valuesNew = null;
            if (!TextUtils.isEmpty(v)) {
                valuesNew = targetDao.findByValue(v);
            }
            // The query runs outside the lock, and its result is stored only if values is still
            // null. So a list set meanwhile by another thread or by setValues wins, and the late
            // result is discarded.
            synchronized (this) {
                if(values == null) {
                    values = valuesNew;
                }
            }
        }
        return values;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetValues() {
        values = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Objects built by a constructor or rebuilt from a Parcel have no DAO until
        // __setDaoSession is called, so they throw here.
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
        this.daoSession = daoSession;
        // Passing null detaches the object: both fields become null and the DAO convenience
        // methods throw again.
        myDao = daoSession != null ? daoSession.getParamsInfoDao() : null;
    }

	public static final Creator<ParamsInfo> CREATOR = new Creator<ParamsInfo>() {
		@Override
		public ParamsInfo createFromParcel(Parcel source) {
			return new ParamsInfo(source);
		}

		@Override
		public ParamsInfo[] newArray(int size) {
			return new ParamsInfo[size];
		}
	};

	/**
	 * Field order must match writeToParcel one for one. The wrapper fields use readValue so that
	 * nulls survive. values comes back as a new list built with ValuesInfo.CREATOR, or null if a
	 * null list was written.
	 */
	protected ParamsInfo(Parcel in) {
		v = in.readString();
		cateId = in.readString();
		paramId = in.readString();
		paramName = in.readString();
		paramParentId = in.readString();
		groupId = in.readString();
		inputType = in.readString();
		paramValue = in.readString();
		inputCheckRegex = in.readString();
		paramHint = in.readString();
		keyPanel = in.readString();
		maxNum = in.readString();
		falseTip = in.readString();
		encryption = in.readString();
		paramTemplateId = in.readString();
		necessary = (Boolean) in.readValue(Boolean.class.getClassLoader());
		multiSelect = (Integer) in.readValue(Integer.class.getClassLoader());
		isSearchable = (Integer) in.readValue(Integer.class.getClassLoader());
		isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
		maxSelectNum = (Integer) in.readValue(Integer.class.getClassLoader());
		paramProperty = (Integer) in.readValue(Integer.class.getClassLoader());
		values = in.createTypedArrayList(ValuesInfo.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The transient session fields are not written, so a receiver must reattach before using
		// the DAO methods.
		dest.writeString(v);
		dest.writeString(cateId);
		dest.writeString(paramId);
		dest.writeString(paramName);
		dest.writeString(paramParentId);
		dest.writeString(groupId);
		dest.writeString(inputType);
		dest.writeString(paramValue);
		dest.writeString(inputCheckRegex);
		dest.writeString(paramHint);
		dest.writeString(keyPanel);
		dest.writeString(maxNum);
		dest.writeString(falseTip);
		dest.writeString(encryption);
		dest.writeString(paramTemplateId);
		dest.writeValue(necessary);
		dest.writeValue(multiSelect);
		dest.writeValue(isSearchable);
		dest.writeValue(isSelected);
		dest.writeValue(maxSelectNum);
		dest.writeValue(paramProperty);
		dest.writeTypedList(values);
	}
}
