/*
 * Holds the home channel content as one object: banners, category entries, two grid cards,
 * followed users' portraits, two activity cards, head titles, a show-activity flag and a search
 * entry. Each nested type exposes only getters over private fields, with no setters or constructor
 * arguments, so those objects can be filled only by reflection, as data mappers do. The outer
 * class also has setters, so callers can replace any part by hand. Getters return stored lists
 * themselves, so a caller that edits one edits this object, and any part never filled reads as
 * null.
 */
package com.ralsavex.yige.business.maintab.home.vo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HomeChannelVo {
    //顶部banner
    private List<BannerItem> banners;
    //顶部运营入口
    private List<CategoryItem> cate;
    //底部运营入口
    private GridCard productCard;
    /**
     * Shares the GridCard shape with productCard; the two differ only in which slot they fill.
     */
    private GridCard liveCard;
    //已关注用户头像
    private FollowedUserPic followedUserPic;
    //新用户活动
    private DynamicCard newUserActivity;
    //老用户活动
    private DynamicCard oldUserActivity;
    //头部标题
    private List<HeadTitle> cateHeadTitle;
    //控制活动控件显示与隐藏
    private String isShowActivity;
    //搜索入口
    private SearchCard searchCard;
    //banner 入口
    public static class BannerItem {
        private String pic;
        private String jumpUrl;
        /**
         * All four values are raw strings. startTime and endTime are never parsed here, so
         * checking them against a clock is up to the caller.
         */
        private String startTime;
        private String endTime;

        public String getPic() {
            return pic;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
    //顶部运营位置
    public static class CategoryItem {
        /**
         * Carries the same pic and jumpUrl pair as BannerItem plus a name, with no time bounds.
         */
        private String pic;
        private String jumpUrl;
        private String name;

        public String getPic() {
            return pic;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getName() {
            return name;
        }
    }
    //底部运营入口
    public static class GridCard {
        /**
         * The same type serves both productCard and liveCard. pic and icon are two independent
         * strings.
         */
        private String pic;
        private String jumpUrl;
        private String title;
        private String text;
        private String icon;

        public String getPic() {
            return pic;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }
    }
    //已关注用户列表
    public static class FollowedUserPic {
        /**
         * Returned as the stored list, which stays null unless filled.
         */
        private List<String> portaits;
        private String type;

        public List<String> getPortaits() {
            return portaits;
        }

        public String getType() {
            return type;
        }
    }
    //活动轮播项
    public static class ChannelItem {
        /**
         * Element type of DynamicCard's carousel list.
         */
        private String name;
        private String pic;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }
    }
    //活动入口
    public static class DynamicCard {
        /**
         * Repeats GridCard's five fields and adds the carousel list. It does not extend GridCard,
         * so a DynamicCard cannot be passed where a GridCard is expected.
         */
        private String pic;
        private String jumpUrl;
        private String title;
        private String text;
        private String icon;
        private List<ChannelItem> carousel;

        public List<ChannelItem> getCarousel() {
            return carousel;
        }

        public String getPic() {
            return pic;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }
    }
    //头部标题
    public static class TagItem {
        /**
         * Base of HeadTitle, which adds nothing, so a HeadTitle reads exactly like a TagItem.
         */
        private String name;
        private String pic;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }
    }
    //搜索入口
    /**
     * A category head title as the channel answer lists it; shown as a tag.
     */
    public static class HeadTitle extends TagItem {
    }

    public static class SearchCard {
        /**
         * Holds only a title and a jumpUrl.
         */
        private String title;
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getTitle() {
            return title;
        }
    }


    /**
     * Outer getters return the stored reference, and setters replace it with no copy or null
     * check.
     */
    public List<BannerItem> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }

    public List<CategoryItem> getCate() {
        return cate;
    }

    public void setCate(List<CategoryItem> cate) {
        this.cate = cate;
    }

    public GridCard getProductCard() {
        return productCard;
    }

    public void setProductCard(GridCard productCard) {
        this.productCard = productCard;
    }

    public GridCard getLiveCard() {
        return liveCard;
    }

    public void setLiveCard(GridCard liveCard) {
        this.liveCard = liveCard;
    }

    public FollowedUserPic getFollowedUserPic() {
        return followedUserPic;
    }

    public void setFollowedUserPic(FollowedUserPic followedUserPic) {
        this.followedUserPic = followedUserPic;
    }

    public DynamicCard getNewUserActivity() {
        return newUserActivity;
    }

    public void setNewUserActivity(DynamicCard newUserActivity) {
        this.newUserActivity = newUserActivity;
    }

    public DynamicCard getOldUserActivity() {
        return oldUserActivity;
    }

    public void setOldUserActivity(DynamicCard oldUserActivity) {
        this.oldUserActivity = oldUserActivity;
    }

    public List<HeadTitle> getCateHeadTitle() {
        return cateHeadTitle;
    }

    public void setCateHeadTitle(List<HeadTitle> cateHeadTitle) {
        this.cateHeadTitle = cateHeadTitle;
    }

    /**
     * A String, not a boolean, so callers compare its text; it is null when never set.
     */
    public String getIsShowActivity() {
        return isShowActivity;
    }

    public void setIsShowActivity(String isShowActivity) {
        this.isShowActivity = isShowActivity;
    }

    public SearchCard getSearchCard() {
        return searchCard;
    }

    public void setSearchCard(SearchCard searchCard) {
        this.searchCard = searchCard;
    }
}
