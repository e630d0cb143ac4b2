/*
 * Reads a String or Parcelable extra from an Intent, giving null for a null intent, a missing key
 * or any exception thrown while reading, which is printed.
 */
package com.ralsavex.util.impl;

import android.content.Intent;
import android.os.Parcelable;

import com.ralsavex.util.interf.IntentExtras;

final class IntentExtrasReader implements IntentExtras {

	@Override
	public String getStringExtra(Intent intent, String name) {
		if (intent == null) {
			return null;
		}
		String result = null;
		try {
			result = intent.getStringExtra(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public <T extends Parcelable> T getParcelableExtra(Intent intent, String key) {
		if (intent == null) {
			return null;
		}
		T t = null;
		try {
			t = intent.getParcelableExtra(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
}
