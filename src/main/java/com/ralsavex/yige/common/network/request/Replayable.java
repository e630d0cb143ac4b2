/*
 * Hook that ReloginRequestManager runs on a request before re-adding it after login.
 */
package com.ralsavex.yige.common.network.request;

public interface Replayable {
	void prepareReplay();
}
