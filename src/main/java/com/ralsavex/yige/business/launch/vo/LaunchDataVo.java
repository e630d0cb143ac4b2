/*
 * Wraps the splash image list. isValid only checks that the list exists and is non-empty, while
 * getAvailableImages also drops items outside their time window.
 */
package com.ralsavex.yige.business.launch.vo;

import androidx.annotation.Keep;

import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class LaunchDataVo {
	
	private List<SplashImageVo> launchImageArr;

	public List<SplashImageVo> getLaunchImageArr() {
		return launchImageArr;
	}

	public void setLaunchImageArr(List<SplashImageVo> launchImageArr) {
		this.launchImageArr = launchImageArr;
	}

	public static boolean isValid(LaunchDataVo vo) {
		return vo != null && !AppUtils.getStringProvider().isEmpty(vo.launchImageArr);
	}

	public List<SplashImageVo> getAvailableImages() {
		if (AppUtils.getStringProvider().isEmpty(launchImageArr)){
			return null;
		}

		List<SplashImageVo> targetList = new ArrayList<>();
		long curTime = System.currentTimeMillis();
		for (SplashImageVo imageVo : launchImageArr) {
			if (imageVo == null) {
				continue;
			}
			// Returns null for a missing or empty list, otherwise a new list. Times are parsed as
			// epoch milliseconds and compared strictly: with begin 1000 and end 2000, now 1500 is
			// kept but 1000 or 2000 is not. A null or non-numeric time throws, is printed, and
			// that item is skipped.
			try {
				long beginTime = Long.parseLong(imageVo.getBeginTime());
				long endTime = Long.parseLong(imageVo.getEndTime());
				if (curTime > beginTime && curTime < endTime) {
					targetList.add(imageVo);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return targetList;
	}
}
