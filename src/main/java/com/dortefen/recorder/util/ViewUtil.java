/*
 * Reads display metrics from the context's resources and scales values laid out for a
 * 640-pixel-wide reference to the real screen width.
 */
package com.dortefen.recorder.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ViewUtil {
	
	public static int getScreenDensity(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.densityDpi;
	}
	
	public static float getScreenScale(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}
	
	public static int getScreenHeightPixels(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	
	public static int getScreenWidthPixels(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	public static float getWaterRatio(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Float division keeps the fraction, so 1080 px gives 1.6875 and 480 px
		// gives 0.75.
		return dm.widthPixels/640f;
	}
	
	public static int getWaterYPixels(Context context, int y, int bottomPadding){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Multiplying before the integer division keeps precision: y 100 on a 1080 px screen gives
		// 108000/640 = 168 (truncated), plus bottomPadding.
		return y*dm.widthPixels/640+bottomPadding;
	}
	
	public static int getWaterPixels(Context context, float water){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Rounds instead of truncating, so water 100 at 1080 px gives 168.75 and then 169.
		return Math.round(water*dm.widthPixels/640);
	}
	
	public static int dip2px(Context context, float dip){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The cast truncates, so 1.5 dp at density 3.0 gives 4.5 and then 4.
		return (int)(dip*dm.density);
	}
	
	public static int getWater480Pixels(Context context, float water){
		// Uses a fixed 480 px width instead of the screen's, so water 100 gives 75.
		return (int)(water*480/640);
	}

}
