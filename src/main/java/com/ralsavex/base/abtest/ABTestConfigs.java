/*
 * Holds a static registry of A/B test items that is filled once, in a fixed order, when the class
 * is first used. Each register call turns the "DEFAULT_NULL_STRING" sentinel into null for the
 * default value, the description and the candidate list, splits the candidate text on "_#_", and
 * stores the item under its lowercased key. ABTestDebugFragment.syncMockItems walks itemMap
 * directly to add registered items that the server did not return, while get looks up a key
 * exactly as it is given.
 */
package com.ralsavex.base.abtest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.util.impl.AppUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 在这里注册AB测试项的key、默认值、描述和候选值
 */
/* package */ final class ABTestConfigs {
	/**
	 * Insertion order is kept, so the merged list in syncMockItems follows registration order. The
	 * stored ABTestItem objects are the same instances that syncMockItems later edits and saves.
	 */
	static LinkedHashMap<String, ABTestItem> itemMap = new LinkedHashMap<>();

	static {
		register("homeClickRecommend", "0",
				"\u9996\u9875\u63a8\u8350\u5217\u8868\u9875\uff0c\u70b9\u51fb\u5546\u54c1\u540e\u5c55\u793a\u63a8\u8350\u4e13\u9898",
				"0_#_1");
		register("androidWebviewImage", "0", "DEFAULT_NULL_STRING", "0_#_1");
		register("androidBuglyJsV2", "0", "DEFAULT_NULL_STRING", "0_#_1");
		register("home", "0", "\u9996\u9875\u65b0\u8001\u7248\u672cab\u6d4b", "1_#_0");
		register("detail", "2", "\u65e0", "0_#_1_#_2");
		register("detail_menu", "2", "\u65e0", "0_#_1_#_2");
		register("info_publish", "0", "\u65e0", "0_#_1_#_2");
		register("publish_logicpost", "1", "\u65e0", "1");
		register("pricepaneltip", "1", "\u53d1\u5e03\u4ef7\u683c\u63d0\u793aab", "0_#_1");
		register("cameratest", "1", "\u62cd\u7167 0\u7cfb\u7edf\u76f8\u673a\uff0c1\u81ea\u5b9a\u4e49\u76f8\u673a", "0_#_1");
		register("search_filter_type", "1", "\u641c\u7d22\u7ed3\u679c\u9875\u7b5b\u9009\u680fab\u6d4b", "0_#_1");
		register("myWantBuyType", "1", "\u6211\u60f3\u8981\u7684", "1_#_2");
		register("publish_supportvideo", "1", "\u53d1\u5e03\u662f\u5426\u652f\u6301\u89c6\u9891", "1_#_0");
		register("homepage_newestv2", "1",
				"\u9996\u9875ab\u6d4b\uff0c0\u8868\u793a\u8d70\u9996\u9875\u8001\u7248 \u9ed8\u8ba4\u8001\u7248",
				"0_#_1_#_2");
		register("flutterUserProfileEdit", "0", "\u4e2a\u4eba\u8d44\u6599\u9875ab\u6d4b,0:native,1:flutter", "0_#_1");
		register("flutterCommentsMessageList", "0", "\u6d88\u606f\u4e2d\u5fc3\u7559\u8a00\u9875ab\u6d4b,0:native,1:flutter",
				"0_#_1");
		register("home_cate_goods", "1", "\u5206\u7c7btab ab\u6d4b", "0_#_1");
		register("searchsuggestcate", "1", "\u641c\u7d22\u63a8\u8350\u6a2a\u5212\u5206\u7c7b ab\u6d4b", "0_#_1");
		register("dns", "0", "\u662f\u5426\u662fIP\u76f4\u8fde\u7684ABTest", "0_#_1");
		register("tabListing", "0", "listing  0 \u8001\u7248 1 \u65b0\u7248", "0_#_1");
		register("rnforcerequest", "0", "rn 1 \u5f3a\u5236\u8bf7\u6c42", "0_#_1");
		register("push_launch_close", "0",
				"push\u843d\u5730\u9875\u524d\u7f6e\uff080\u5f00\u542f 1\u5173\u95ed  \u9ed8\u8ba40\uff09", "0_#_1");
		register("rnenabled", "0", "1 \u542f\u52a8rn, \u5176\u4ed6\u90fd\u4e0d\u542f\u7528", "0_#_1");
		register("orderconfirmpaystyle", "1", "1\u663e\u793a\u65b0\u7248\u7684\u6807\u7b7e\u6837\u5f0f", "0_#_1");
		register("orderconfirmservicestyle", "1", "\u65b0\u7248\u670d\u52a1\u6837\u5f0f", "0_#_1");
		register("msgCenterType", "0", "5.7 \u6d88\u606f\u4e2d\u5fc3", "0");
		register("homepage_v7", "0", "\u9996\u9875\u65b0\u7248", "0_#_1");
		register("homepageFeedlist", "1", "feed\u7011\u5e03\u6d41", "0_#_1");
		register("liteVideoAsTab", "1", "\u5206\u7c7b\u9875\u66ff\u6362\u8f6c\u5427", "0_#_1");
		register("newPhotoAlbum", "0", "\u76f8\u518cab\u6d4b", "0_#_1");
		register("userselectchooseimageorvideoway", "0",
				"0\uff1ah5\u76f4\u63a5\u8c03\u8d77\u76f8\u673a\u62cd\u7167\u6216\u5f55\u50cf\uff0c1\uff1a\u5f39\u7a97\u9009\u62e9\u5bf9\u8bdd\u6846\uff0c\u8ba9\u7528\u6237\u9009\u62e9\u8c03\u8d77\u76f8\u673a\u8fd8\u662f\u6253\u5f00\u6587\u4ef6\u6d4f\u89c8\u5668",
				"0_#_1");
		// With the sentinel as both description and candidate text, this item keeps the default
		// "0", gets a null description, and its candidates are whatever the split returns for null
		// input.
		register("zqetuoadgjl", "0", "DEFAULT_NULL_STRING", "DEFAULT_NULL_STRING");
		register("webviewurlcheck", "1", "DEFAULT_NULL_STRING", "0_#_1");
		register("registerDialog", "0", "\u6ce8\u518c\u662f\u5426\u663e\u793a\u5e73\u53f0\u89c4\u5219\u5f39\u7a97", "0_#_1");
	}

	public static void register(@NonNull String key,
								@Nullable String defaultValue,
								@Nullable String desc,
								@Nullable String candidateText) {
		// Guards against a null key despite the annotation, since toLowerCase below would
		// otherwise throw.
		if (key == null) {
			return;
		}

		ABTestItem item = new ABTestItem();
		// Lowercasing lets mixed-case keys such as "homeClickRecommend" match the lowercased
		// server keys in syncMockItems.
		item.setKey(key.toLowerCase());
		item.setDefaultValue("DEFAULT_NULL_STRING".equals(defaultValue) ? null : defaultValue);
		item.setDesc("DEFAULT_NULL_STRING".equals(desc) ? null : desc);
		candidateText = "DEFAULT_NULL_STRING".equals(candidateText) ? null : candidateText;
		List<String> split = AppUtils.getStringProvider().split(candidateText, "_#_");
		if (split != null) {
			int index = 0;
			for (String text : split) {
				// A candidate piece equal to the sentinel is replaced in place by null; the index
				// is counted by hand because the for-each loop gives no position.
				if ("DEFAULT_NULL_STRING".equals(text)) {
					split.set(index, null);
				}
				index++;
			}
		}
		item.setCandidate(split);
		// A key registered twice, in any case, keeps only the last item, at the position where it
		// was first inserted.
		itemMap.put(key.toLowerCase(), item);
	}

	@Nullable
	public static ABTestItem get(@NonNull String identity) {
		// No lowercasing happens here, so get("homeClickRecommend") returns null while
		// get("homeclickrecommend") returns the registered item.
		return itemMap.get(identity);
	}
}
