/*
 * Reads a string or a Parcelable extra from an Intent by key.
 */
package com.ralsavex.util.interf;

import android.content.Intent;
import android.os.Parcelable;

public interface IntentExtras {
    String getStringExtra(Intent intent, String key);

    <T extends Parcelable> T getParcelableExtra(Intent intent, String key);
}
