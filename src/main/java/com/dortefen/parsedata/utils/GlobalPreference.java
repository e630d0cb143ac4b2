/*
 * Keeps typed settings in an in-memory cache in front of one private SharedPreferences file, and
 * hands out a single lazily created instance. Each getter looks in its type's map first. On a miss
 * it reads the stored value, or the given default, and caches whatever it got. Put methods update
 * the cache at once but only stage the value on one shared editor. Nothing reaches storage until
 * save() commits everything staged so far.
 */
package com.dortefen.parsedata.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class GlobalPreference {
	private static final String PREF_NAME = "wb_recrod_preference";
	private SharedPreferences mPref;
	private SharedPreferences.Editor mEditor;

	/**
	 * One cache per value type, so a key cached through getInt is not seen by getBoolean or any
	 * other typed getter.
	 */
	private HashMap<String, Integer> mInts;
	private HashMap<String, Boolean> mBools;
	private HashMap<String, Long> mLongs;
	private HashMap<String, Float> mFloats;
	private HashMap<String, String> mStrings;

	private enum ValueType {
		INT, BOOL, LONG, FLOAT, STRING
	};

	/**
	 * Private so that instance() is the only way in; it needs GlobalContext to already hold a
	 * context when first called.
	 */
	private GlobalPreference() {
		try {
			mPref = GlobalContext.instance().getGlobalContext()
					.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			mEditor = mPref.edit();
			mInts = new HashMap<String, Integer>();
			mBools = new HashMap<String, Boolean>();
			mLongs = new HashMap<String, Long>();
			mFloats = new HashMap<String, Float>();
			mStrings = new HashMap<String, String>();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private static GlobalPreference instance = null;

    /**
     * Synchronized so that concurrent first calls still build just one object.
     */
    public synchronized static GlobalPreference instance(){
    	if(instance == null){
    		instance = new GlobalPreference();
    	}
    	return instance;
    }

	public int getInt(String key, int defVal) {
		int result = defVal;
		// Example: getInt("n", 5) for a key never stored reads 5 from storage and caches 5, so a
		// later getInt("n", 9) returns 5, not 9.
		if (mInts.containsKey(key)) {
			result = mInts.get(key);
		} else {
			result = mPref.getInt(key, defVal);
			mInts.put(key, result);
		}
		return result;
	}

	public boolean getBoolean(String key, boolean defVal) {
		boolean result = defVal;
		if (mBools.containsKey(key)) {
			result = mBools.get(key);
		} else {
			result = mPref.getBoolean(key, defVal);
			mBools.put(key, result);
		}
		return result;
	}

	public long getLong(String key, long defVal) {
		long result = defVal;
		if (mLongs.containsKey(key)) {
			result = mLongs.get(key);
		} else {
			result = mPref.getLong(key, defVal);
			mLongs.put(key, result);
		}
		return result;
	}

	public float getFloat(String key, float defVal) {
		float result = defVal;
		if (mFloats.containsKey(key)) {
			result = mFloats.get(key);
		} else {
			result = mPref.getFloat(key, defVal);
			mFloats.put(key, result);
		}
		return result;
	}

	public String getString(String key, String defVal) {
		String result = defVal;
		if (mStrings.containsKey(key)) {
			result = mStrings.get(key);
		} else {
			result = mPref.getString(key, defVal);
			mStrings.put(key, result);
		}
		return result;
	}

	public void putInt(String key, int value) {
		if (mInts.containsKey(key)) {
			mInts.remove(key);
		}

		mInts.put(key, value);
		// Only staged: getInt sees the value immediately, but the file keeps the old one until
		// save() runs.
		mEditor.putInt(key, value);

	}

	public void putBoolean(String key, boolean value) {
		if (mBools.containsKey(key)) {
			mBools.remove(key);
		}

		mBools.put(key, value);
		mEditor.putBoolean(key, value);
	}

	public void putLong(String key, long value) {
		if (mLongs.containsKey(key)) {
			mLongs.remove(key);
		}

		mLongs.put(key, value);
		mEditor.putLong(key, value);
	}

	public void putFloat(String key, float value) {
		if (mFloats.containsKey(key)) {
			mFloats.remove(key);
		}

		mFloats.put(key, value);
		mEditor.putFloat(key, value);
	}

	public void putString(String key, String value) {
		if (mStrings.containsKey(key)) {
			mStrings.remove(key);
		}

		mStrings.put(key, value);
		mEditor.putString(key, value);
	}

	public boolean contains(String key, ValueType type) {
		boolean result = false;
		switch (type) {
		case INT:
			// A stored value of -1 reads the same as an absent key here, so such a key counts only
			// if it is already cached; LONG works the same way.
			result = mInts.containsKey(key)
					|| mPref.getInt(key, -1) != -1;
			break;

		case BOOL:
			// BOOL, FLOAT and STRING look only at the cache, so a key stored in an earlier run
			// counts only after it has been read or put in this process.
			result = mBools.containsKey(key);
			break;

		case LONG:
			result = mLongs.containsKey(key)
					|| mPref.getLong(key, -1) != -1;
			break;

		case FLOAT:
			result = mFloats.containsKey(key);
			break;

		case STRING:
			result = mStrings.containsKey(key);
			break;

		default:
			break;
		}

		return result;
	}

	/**
	 * Writes every edit staged by the put methods since the previous save in one synchronous
	 * commit.
	 */
	public void save() {
		mEditor.commit();
	}
}
