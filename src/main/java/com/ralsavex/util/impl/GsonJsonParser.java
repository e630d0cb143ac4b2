/*
 * Converts between JSON and Java objects with one lazily created Gson instance shared through a
 * static field. Every method returns null instead of throwing: on empty input, a null class, or
 * any parsing or serialising exception, which is logged. The map and list helpers build a
 * parameterised type and reuse fromJson(String, Type).
 */
package com.ralsavex.util.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.interf.JsonConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class GsonJsonParser implements JsonConverter {

	private static Gson gson;

	/**
	 * Double-checked locking so that concurrent first callers create only one Gson.
	 */
	private static Gson getGson() {
		if (gson == null) {
			synchronized (GsonJsonParser.class) {
				if (gson == null) {
					gson = new Gson();
				}
			}
		}
		return gson;
	}

	@Override
	public <T> T fromJson(String json, Type typeOfT) {
		try {
			T ret = getGson().fromJson(json, typeOfT);
			return ret;
		} catch (Exception e) {
			ZLog.warn(e.toString());
		}
		return null;
	}

	@Nullable
	@Override
	public <T> T fromJson(String json, Class<T> classOfT) {
		if (!TextUtils.isEmpty(json) && classOfT != null) {
			try {
				T ret = getGson().fromJson(json, classOfT);
				return ret;
			} catch (Exception e) {
				ZLog.warnThrowable("fromJson Exception", e);
			}
		}
		return null;
	}

	@Nullable
	@Override
	public <K, V> Map<K, V> fromJsonToMap(String json, Class<K> classOfK, Class<V> classOfV) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// E.g. String.class and Integer.class give the type HashMap<String, Integer>, so Gson
		// builds that concrete map.
		Type type = TypeToken.getParameterized(HashMap.class, classOfK, classOfV).getType();
		return fromJson(json, type);
	}

	@Nullable
	@Override
	public <T> List<T> fromJsonToList(String json, Class<T> classOfT) {
		if (!TextUtils.isEmpty(json) && classOfT != null) {
			Type type = TypeToken.getParameterized(ArrayList.class, classOfT).getType();
			return fromJson(json, type);
		} else {
			return null;
		}
	}

	@Nullable
	@Override
	public String mapToJson(Map<String, String> map) {
		// The emptiness check is delegated to the helper from AppUtils; when it reports the map
		// empty, null is returned and Gson is never called.
		if (AppUtils.getLogProvider().isEmpty(map)) {
			return null;
		}
		String ret = null;
		try {
			ret = getGson().toJson(map);
		} catch (Exception e) {
			ZLog.warn(e.toString());
		}
		return ret;
	}

	@Nullable
	@Override
	public String toJson(Object src) {
		if (src == null) {
			return null;
		}
		String ret = null;
		try {
			ret = getGson().toJson(src);
		} catch (Exception e) {
			ZLog.warn(e.toString());
		}
		return ret;
	}
}
