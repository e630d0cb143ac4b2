/*
 * Holds one listed item for display and for hand-off between Android components: id, images,
 * title, description, prices in cents next to the server's formatted yuan strings, a status code
 * and a metric string. An instance can be built empty, copied from any IGoodsBaseVo, or rebuilt
 * from a Parcel. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. When the main image URL or the image list is missing, its getter falls back on the other.
 */
package com.ralsavex.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.ralsavex.util.impl.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

@Keep
public class GoodsBaseVo extends Observable implements Parcelable, IGoodsBaseVo {

	private long goodsId;// 内部使用的商品id
	private String goodsImageUrl;// 商品主图
	private List<String> goodsImageUrlList;// 商品所有的图片url
	private String goodsTitle;// 商品标题
	private String goodsDesc;//商品描述

	private int goodsPrice = 0;// 商品价格分 售价
	private String goodsPrice_f; //商品价格 格式化后的
	private int goodsOriginalPrice = 0; // 商品原价/挂牌价分 原价
	private String goodsOriginalPrice_f; //商品原价 格式化后的

	/**
	 * Starts at 0, which matches none of the STATUS_ codes, so a new or empty-copied item reports
	 * hasSold() true and isNormalStatus() false.
	 */
	private int goodsStatus = 0;

	public GoodsBaseVo() {}

	// Parcelable
    protected GoodsBaseVo(Parcel in) {
        // Reads in the same order writeToParcel writes, ending with metric; adding a field in one
        // place but not the other shifts every later read.
        goodsId = in.readLong();
        goodsImageUrl = in.readString();
        // Returns null when the written list was null, so the lazy fill in getGoodsImageUrlList
        // still applies after unparcelling.
        goodsImageUrlList = in.createStringArrayList();
        goodsTitle = in.readString();
        goodsDesc = in.readString();
        goodsPrice = in.readInt();
        goodsPrice_f = in.readString();
        goodsOriginalPrice = in.readInt();
        goodsOriginalPrice_f = in.readString();
        goodsStatus = in.readInt();
        metric = in.readString();
    }

    /**
     * Parcelable factory that Android calls to rebuild single items and arrays from a Parcel.
     */
    public static final Creator<GoodsBaseVo> CREATOR = new Creator<GoodsBaseVo>() {
        @Override
        public GoodsBaseVo createFromParcel(Parcel in) {
            return new GoodsBaseVo(in);
        }

        @Override
        public GoodsBaseVo[] newArray(int size) {
            return new GoodsBaseVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // 发布商品状态 - 默认正常
	public static final int STATUS_NORMAL = 1;
	// 交易中
	public static final int STATUS_DEALING = 2;
	// 交易完成
	public static final int STATUS_DEAL_COMPLETE = 3;
	// 删除-已出售
	public static final int STATUS_DELETE_FOR_SOLD = 4;
	// 删除-下架
	public static final int STATUS_DELETE_FOR_NOT_SELL = 5;
	// 系统删除
	public static final int STATUS_SYSTEM_DELETE = 6;
	// 过期
	public static final int STATUS_OUT_OF_DATE = 7;
	// 用户彻底删除
	public static final int STATUS_USER_FULLY_DELETE = 8;
	//敏感词 可以修改刊登
	public static final int STATUS_ILLEGAL_CAN_REPUBLIC = 9;
	//敏感词 不可以修改刊登
	public static final int STATUS_ILLEGAL_CANNOT_REPUBLIC = 10;

	/**
	 * Copies field by field from any IGoodsBaseVo; a null source leaves every default in place,
	 * and metric is never copied. The image list is the same list object the source returns, so
	 * later changes made through either object show in both.
	 */
	public GoodsBaseVo(IGoodsBaseVo goods) {
		if(goods != null) {
			this.goodsId = goods.getGoodsId();
			this.goodsImageUrl = goods.getGoodsImageUrl();
			// When the source is a GoodsBaseVo, this getter may first create or fill the source's
			// own list.
			this.goodsImageUrlList = goods.getGoodsImageUrlList();
			this.goodsTitle = goods.getGoodsTitle();
			this.goodsDesc = goods.getGoodsDesc();
			this.goodsPrice = goods.getGoodsPrice();
			this.goodsPrice_f = goods.getGoodsPrice_f();
			this.goodsOriginalPrice = goods.getGoodsOriginalPrice();
			this.goodsOriginalPrice_f = goods.getGoodsOriginalPrice_f();
			this.goodsStatus = goods.getGoodsStatus();
		}
	}

	/**
	 * Writes fields in the order the Parcel constructor reads them; keep the two in step.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(goodsId);
		dest.writeString(goodsImageUrl);
		dest.writeStringList(goodsImageUrlList);
		dest.writeString(goodsTitle);
		dest.writeString(goodsDesc);
		dest.writeInt(goodsPrice);
		dest.writeString(goodsPrice_f);
		dest.writeInt(goodsOriginalPrice);
		dest.writeString(goodsOriginalPrice_f);
		dest.writeInt(goodsStatus);
		dest.writeString(metric);
	}

    //metric
    public String metric;

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

	@Override
	public int getGoodsStatus() {
		return goodsStatus;
	}

	/**
	 * True for every status except STATUS_NORMAL, including 0 and the deleted or expired codes;
	 * e.g. status 2 gives true, status 1 gives false.
	 */
	public boolean hasSold() {
		return getGoodsStatus() != STATUS_NORMAL;
	}

	@Override
	public void setGoodsStatus(int goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	@Override
	public long getGoodsId() {
		return goodsId;
	}

	@Override
	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	@Override
	public String getGoodsImageUrl() {
		// Falls back to the first entry of the image list when the main URL is empty, and to ""
		// when the list is also null or empty; e.g. a null URL with list [a, b] returns a.
		if(AppUtils.getCommonHelper().isNullOrEmpty(goodsImageUrl, false)){
			if(goodsImageUrlList != null && goodsImageUrlList.size() != 0){
				return goodsImageUrlList.get(0);
            }else {
				return "";
			}
        }else {
            return goodsImageUrl;
        }

	}

	@Override
	public void setGoodsImageUrl(String goodsImageUrl) {
		this.goodsImageUrl = goodsImageUrl;
	}

	@Override
	public List<String> getGoodsImageUrlList() {
	    // Lazily builds a one-item list from the main URL, using "" when that URL is empty, and
	    // stores it in the field.
	    if(goodsImageUrlList == null){
            goodsImageUrlList = new ArrayList<>();
            if(AppUtils.getCommonHelper().isNullOrEmpty(goodsImageUrl, false)){
                goodsImageUrlList.add("");
            }else {
                goodsImageUrlList.add(goodsImageUrl);
            }
        }else {
            // An existing empty list, possibly one passed to the setter, gets the main URL
            // appended as it stands, so this getter never returns an empty list.
            if(goodsImageUrlList.size() == 0){
                goodsImageUrlList.add(goodsImageUrl);
            }
        }
		return goodsImageUrlList;
	}

	@Override
	public void setGoodsImageUrlList(List<String> goodsImageUrlList) {
		this.goodsImageUrlList = goodsImageUrlList;
	}

	@Override
	public String getGoodsTitle() {
		return goodsTitle;
	}

	@Override
	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	@Override
	public String getGoodsDesc() {
		return goodsDesc;
	}

	@Override
	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	/**
	 * 分单位出售价格 ，乘以100
	 */
	@Override
	public int getGoodsPrice() {
		return goodsPrice;
	}

	@Override
	public void setGoodsPrice(int goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	/**
	 * 分单位原价，乘以100
	 */
	@Override
	public int getGoodsOriginalPrice() {
		return goodsOriginalPrice;
	}

	@Override
	public void setGoodsOriginalPrice(int goodsOriginalPrice) {
		this.goodsOriginalPrice = goodsOriginalPrice;
	}


	/**
	 * 服务器给的商品售价 元为单位
	 */
	@Override
	public String getGoodsPrice_f() {
		return goodsPrice_f;
	}

	@Override
	public void setGoodsPrice_f(String goodsPrice_f) {
		this.goodsPrice_f = goodsPrice_f;
	}

	/**
	 * 服务器给的商品原价 元为单位
	 */
	@Override
	public String getGoodsOriginalPrice_f() {
		return goodsOriginalPrice_f;
	}

	@Override
	public void setGoodsOriginalPrice_f(String goodsOriginalPrice_f) {
		this.goodsOriginalPrice_f = goodsOriginalPrice_f;
	}

	/**
	 * Exact opposite of hasSold().
	 */
	public boolean isNormalStatus(){
		return getGoodsStatus() == STATUS_NORMAL;
	}
}
