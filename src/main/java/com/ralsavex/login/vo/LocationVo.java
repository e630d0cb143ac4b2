/*
 * Holds a latitude and a longitude behind read-only getters; both read 0 when never set.
 */
package com.ralsavex.login.vo;

import androidx.annotation.Keep;

public class LocationVo {
	@Keep
	private double latitude = 0;
	@Keep
	private double longitude = 0;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
