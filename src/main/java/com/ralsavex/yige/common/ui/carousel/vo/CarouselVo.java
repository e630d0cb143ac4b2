package com.ralsavex.yige.common.ui.carousel.vo;

/**
 * One carousel page: its image and where a click leads.
 */
public class CarouselVo {
    /**
     * CarouselViewV2 passes it as is to SimpleDraweeView.setImageURI.
     */
    private String imageUrl;
    private String jumpUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
