/*
 * Holds the list of quick comment entries, each pairing a display text with a url.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * 快捷评论
 */
@Keep
public class LiveQuickCommentInfo {

	public ArrayList<QuickCommentItem> quickComments;

	public static class QuickCommentItem {
		public String text;
		public String url;
	}
}
