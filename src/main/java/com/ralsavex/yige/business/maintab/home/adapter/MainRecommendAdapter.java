/*
 * Binds recommended feed items of four view types, each mapped to a layout in the constructor.
 * convert switches on the item type: types 0 and 1 fill a product card with price and seller, and
 * type 2 fills a live card with viewers, cover, label avatar and red-packet text. Helper methods
 * pick the first picture, the first service label and the first label image. formatPrice turns the
 * stored price strings into display text.
 */
package com.ralsavex.yige.business.maintab.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.maintab.home.view.MainHomeProductCardViewV1;
import com.ralsavex.yige.business.maintab.home.view.MainHomeProductCardViewV2;
import com.ralsavex.yige.business.maintab.home.view.MainHomeProductCardViewV3;
import com.ralsavex.yige.business.maintab.home.vo.HomeLiveTaskInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页、的「推荐」商品Adapter
 */
public class MainRecommendAdapter extends BaseMultiItemQuickAdapter<HomeLiveTaskInfo.HomeProduct, BaseViewHolder> implements LoadMoreModule {

    public MainRecommendAdapter(List<HomeLiveTaskInfo.HomeProduct> data) {
        super(data);
        addItemType(0, R.layout.f3);
        addItemType(1, R.layout.f3);
        addItemType(2, R.layout.f5); // 直播item
        addItemType(3, R.layout.f4);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeLiveTaskInfo.HomeProduct item) {
        // Cases 0, 1 and default return from the method, so only the break paths reach the code
        // after the switch.
        switch (item.getItemType()) {
            case 0:
            case 1:
                if (helper.itemView instanceof MainHomeProductCardViewV1) {
                    MainHomeProductCardViewV1 cardView = (MainHomeProductCardViewV1) helper.itemView;
                    cardView.setMainPic(firstPic(item.getPics()));
                    cardView.setProductName(item.getTitle());
                    cardView.setProductPrice(formatPrice(item));
                    cardView.setUserHeader(item.getPhoto());
                    cardView.setUserName(item.getNickName());
                    // Type "0" is labelled 一口价 and every other type 当前价, in step with formatPrice,
                    // which reads nowPrice only for type "0".
                    cardView.setPriceDesc(TextUtils.equals("0", item.getType()) ? "一口价" : "当前价");
                    cardView.setServiceTag(firstOf(item.getServiceLabel()));
                }
                return;
            case 2: // 直播item
                if (helper.itemView instanceof MainHomeProductCardViewV3) {
                    MainHomeProductCardViewV3 cardView = (MainHomeProductCardViewV3) helper.itemView;
                    cardView.setViewCount(AppUtils.getNumberParser().parseInt(item.getUserCount()))
                            .setTitle(item.getTitle())
                            .setCoverImage(firstPic(item.getPics()))
                            .setAvatar(getLiveLabelImage(item))
                            .setTagText(getLiveRedPacketText(item));
                    // With a nickname, the card shows it with the seller photo and breaks out
                    // here. Otherwise it falls back to the city name with no thumbnail.
                    if (!TextUtils.isEmpty(item.getNickName())) {
                        cardView.setUserName(item.getNickName());
                        cardView.setThumbnail(item.getPhoto());
                        break;
                    }
                    cardView.setUserName(item.getCityName());
                    cardView.setThumbnail(null);

                }
                break;
            case 3:
                break;
            default:
                return;
        }
        // Types 2 and 3 also set the main picture on a V2 card
        if (helper.itemView instanceof MainHomeProductCardViewV2) {
            ((MainHomeProductCardViewV2) helper.itemView).setMainPic(firstPic(item.getPics()));
        }
    }

    private String getLiveLabelImage(HomeLiveTaskInfo.HomeProduct bean) {
        if (bean == null) {
            return null;
        }
        if (bean.getLabelList() == null || bean.getLabelList().size() == 0) {
            return null;
        }
        return bean.getLabelList().get(0).getImg();
    }

    /**
     * Returns null when any link from the item to the red-packet money is missing; money 5 gives
     * "抢5元红包".
     */
    private String getLiveRedPacketText(final HomeLiveTaskInfo.HomeProduct item) {
        if (item == null
                || item.getLiveStudio() == null
                || item.getLiveStudio().getLiveRedPacket() == null
                || item.getLiveStudio().getLiveRedPacket().getMoney() == null) {
            return null;
        }
        return "抢" + item.getLiveStudio().getLiveRedPacket().getMoney() + "元红包";
    }

    /**
     * Returns a new list holding at most the first label, or an empty list when the input is null
     * or empty, so the card never receives null.
     */
    private List<String> firstOf(List<String> serviceLabel) {
        List<String> res = new ArrayList<>();
        if (serviceLabel != null && !serviceLabel.isEmpty()) {
            res.add(serviceLabel.get(0));
        }
        return res;
    }

    /**
     * Pictures are stored as one "|"-separated string, so "a.jpg|b.jpg" yields "a.jpg". A lone "|"
     * splits to an empty array, because Java drops trailing empty strings, and returns null.
     */
    private String firstPic(final String pics) {
        if (pics == null) {
            return null;
        }
        String[] pp = pics.split("\\|");
        if (pp.length > 0) {
            return pp[0];
        }
        return null;
    }

    /**
     * Prices are strings. For type "0", nowPrice is read in fen and divided by 100, so "12345"
     * shows as 123.45. For other types, sellPrice_f (fen) is tried before sellPrice (yuan). A
     * value that fails to parse as a float, or no usable field, gives null.
     */
    private String formatPrice(final HomeLiveTaskInfo.HomeProduct product) {
        try {
            if (TextUtils.equals(product.getType(), "0")) {
                return product.getNowPrice() == null ? null : formatNumber(Float.parseFloat(product.getNowPrice()) / 100);
            }
            if (!TextUtils.isEmpty(product.getSellPrice_f())) {
                // 以分记
                return formatNumber(Float.parseFloat(product.getSellPrice_f()) / 100);
            }
            if (!TextUtils.isEmpty(product.getSellPrice())) {
                // 以元记
                return formatNumber(Float.parseFloat(product.getSellPrice()) / 1f);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps at most two fraction digits and uses the default locale's grouping and separators, so
     * 1234.5 formats as "1,234.5" in an English locale.
     */
    private String formatNumber(final float v) {
        NumberFormat fm = NumberFormat.getNumberInstance();
        fm.setMaximumFractionDigits(2);
        return fm.format(v);
    }
}
