package com.ralsavex.yige.business.maintab.home.vo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HomeChannelVo {
    //顶部banner
    private List<BannerVo> banners;
    //顶部运营入口
    private List<CateItem> cate;
    //底部运营入口
    private CardInfo productCard;
    /**
     * Shares the CardInfo shape with productCard; the two differ only in which slot they fill.
     */
    private CardInfo liveCard;
    //已关注用户头像
    private FollowedUserPic followedUserPic;
    //新用户活动
    private ActivityInfo newUserActivity;
    //老用户活动
    private ActivityInfo oldUserActivity;
    //头部标题
    private List<CateHeadTitle> cateHeadTitle;
    //控制活动控件显示与隐藏
    private String isShowActivity;
    //搜索入口
    private SearchCard searchCard;
    //banner 入口
    public static class BannerVo {
        private String pic;
        private String jumpUrl;
        /**
         * The start and end times are kept as unparsed strings; nothing here checks their format
         * or that the start comes before the end.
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
    public static class CateItem {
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
    public static class CardInfo {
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
         * The field and getter keep this exact spelling; the two must change together.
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
    public static class ActivityInfo {
        private String pic;
        private String jumpUrl;
        private String title;
        private String text;
        private String icon;
        /**
         * May be null or empty; callers iterate it only after checking.
         */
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
    public static class CateHeadTitle {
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
    public static class SearchCard {
        private String title;
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getTitle() {
            return title;
        }
    }


    public List<BannerVo> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerVo> banners) {
        this.banners = banners;
    }

    public List<CateItem> getCate() {
        return cate;
    }

    public void setCate(List<CateItem> cate) {
        this.cate = cate;
    }

    public CardInfo getProductCard() {
        return productCard;
    }

    public void setProductCard(CardInfo productCard) {
        this.productCard = productCard;
    }

    public CardInfo getLiveCard() {
        return liveCard;
    }

    public void setLiveCard(CardInfo liveCard) {
        this.liveCard = liveCard;
    }

    public FollowedUserPic getFollowedUserPic() {
        return followedUserPic;
    }

    public void setFollowedUserPic(FollowedUserPic followedUserPic) {
        this.followedUserPic = followedUserPic;
    }

    public ActivityInfo getNewUserActivity() {
        return newUserActivity;
    }

    public void setNewUserActivity(ActivityInfo newUserActivity) {
        this.newUserActivity = newUserActivity;
    }

    public ActivityInfo getOldUserActivity() {
        return oldUserActivity;
    }

    public void setOldUserActivity(ActivityInfo oldUserActivity) {
        this.oldUserActivity = oldUserActivity;
    }

    public List<CateHeadTitle> getCateHeadTitle() {
        return cateHeadTitle;
    }

    public void setCateHeadTitle(List<CateHeadTitle> cateHeadTitle) {
        this.cateHeadTitle = cateHeadTitle;
    }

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
