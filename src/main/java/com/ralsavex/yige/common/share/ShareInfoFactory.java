package com.ralsavex.yige.common.share;

import com.ralsavex.base.page.BaseActivity;
import com.ralsavex.base.share.proxy.ShareInfoProxy;

/**
 * 分享信息对象工厂类
 */
public class ShareInfoFactory {

    /**
     * 创建分享对象
     *
     * @param activity    页面
     * @param title       标题
     * @param description 描述
     * @param image       图片
     * @param url         链接地址
     * @param target      target
     * @param sourceTag   sourceTag
     */
    public static ShareInfoProxy createShareInfo(BaseActivity activity,
                                                 String title,
                                                 String description,
                                                 String image,
                                                 String url,
                                                 String target,
                                                 String sourceTag
    ) {
        // The title is set with prefix flag false. target goes to extraUrl, separate from url.
        ShareInfoProxy shareInfoProxy = new ShareInfoProxy();
        shareInfoProxy.setTitleWithPrefix(title, false);
        shareInfoProxy.setContent(description);
        shareInfoProxy.setImageUrl(image);
        shareInfoProxy.setUrl(url);
        shareInfoProxy.setActivity(activity);
        shareInfoProxy.setExtraUrl(target);
        shareInfoProxy.setSourceTag(sourceTag);
        return shareInfoProxy;
    }

    /**
     * 创建带附加链接的分享对象
     * @param activity 页面
     * @param title 标题
     * @param description 描述
     * @param image 缩略图
     * @param url 链接
     * @param target target
     * @param media 附加链接
     * @param sourceTag sourceTag
     * @return ShareInfoProxy
     */
    public static ShareInfoProxy createShareInfoWithExtra(BaseActivity activity,
                                                          String title,
                                                          String description,
                                                          String image,
                                                          String url,
                                                          String target,
                                                          String media,
                                                          String sourceTag) {
        // Identical to createShareInfo except that media is added as the extra link.
        ShareInfoProxy shareInfoProxy = createShareInfo(activity, title, description, image, url, target, sourceTag);
        shareInfoProxy.setExtraLink(media);
        return shareInfoProxy;
    }

    /**
     * 用户分享对象构建
     *
     * @param userIcon 用户头像链接
     * @param userName 用户名
     * @param shareContent 分享内容
     * @param shareTag 分享标签
     * @param shareTitle 分享title
     * @param shareImage 分享图片
     * @param shareUrl 分享链接
     * @param extraLink 附加链接
     * @param target target
     * @param sourceTag sourceTag
     */
    public static ShareInfoProxy createUserShareInfo(BaseActivity activity, String userIcon, String userName,
                                                     String shareContent, String shareTag, String shareTitle, String shareImage,
                                                     String shareUrl, String extraLink, String target,
                                                     String sourceTag) {
        // Here userIcon serves as the share image, and shareContent, not shareTitle, becomes the
        // title. No content is set.
        ShareInfoProxy shareInfoProxy = new ShareInfoProxy();
        shareInfoProxy.isUserShare = true;
        shareInfoProxy.setUrl(shareUrl);

        shareInfoProxy.setImageUrl(userIcon);

        shareInfoProxy.setTitleWithPrefix(shareContent, false);
        shareInfoProxy.setSourceTag(sourceTag);
        shareInfoProxy.setExtraLink(extraLink);
        shareInfoProxy.setExtraUrl(target);
        shareInfoProxy.setActivity(activity);
        // The poster fields go on the object returned by createUserShare. shareTitle, shareImage,
        // shareTag and userName appear only there, while userIcon and shareUrl are set in both
        // places.
        ShareInfoProxy.DealPosterInfo dealPosterInfo = shareInfoProxy.createUserShare();
        dealPosterInfo.userName = userName;
        dealPosterInfo.userIcon = userIcon;
        dealPosterInfo.shareContent = shareContent;
        dealPosterInfo.shareTitle = shareTitle;
        dealPosterInfo.shareImage = shareImage;
        dealPosterInfo.shareUrl = shareUrl;
        dealPosterInfo.shareTag = shareTag;
        return shareInfoProxy;
    }


}
