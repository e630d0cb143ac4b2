/*
 * Holds one product card in the live room (an auction lot, a flash item or a flash sale) and turns
 * its server fields into what the overlay shows. The pair of type and status strings drives every
 * result, and each status check is paired with a type check because the status codes overlap
 * between types. Button action, button text, label, bid badge and clickability are separate
 * methods over the same type and status branches. Several of them also compare uid with the
 * logged-in user through isSelf(). Time fields arrive as strings and go through parseLong, which
 * turns missing or bad values into 0.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import androidx.annotation.Keep;

import com.ralsavex.login.vo.UserLoginInfo;
import com.ralsavex.module.live.liveroom.vo.LiveProductRedPacketInfo;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

import java.util.List;

/**
 * 商品简要信息，可直接显示在UI上，包括（竞拍商品+闪购单品+闪购专场）
 */
@Keep
public class LiveProductInfo {
    /**
     * Type codes compared against type. The status codes below reuse values across types: "1" is
     * STATUS_NOT_START for an auction but STATUS_FLASH_NO_PRICE for a flash item, so a status has
     * meaning only together with its type.
     */
    public String TYPE_FLASH = "1";
    public String TYPE_AUCTION = "2";
    public static String TYPE_FLASH_SALE = "3";
    // auction status
    public static String STATUS_NOT_START = "1";
    public static String STATUS_START_NO_PRICE = "2";
    public static String STATUS_START_HAVE_PRICE = "3";
    public static String STATUS_END_NO_PRICE = "4";
    public static String STATUS_END_HAVE_PRICE = "5";
    // flash
    public static String STATUS_FLASH_NO_PRICE = "1";
    public static String STATUS_FLASH_HAVE_PRICE = "2";
    // flash sale
    public static String STATUS_FLASH_SALE_WAIT = "0";
    public static String STATUS_FLASH_SALE_ING = "1";
    public static String STATUS_FLASH_SALE_END = "2";
    // button action
    public static int ACTION_NONE = -1;
    public static int ACTION_CH = 1;
    public static int ACTION_CJ = 2;
    public static int ACTION_ZF = 3;
    public static int ACTION_QG = 4;

    public long clientTimestamp;

    /**
     * 当前时间，单位为ms（毫秒）
     */
    public String serverTime;

    /**
     * 标题
     */
    public String title;

    /**
     * 	商品图片
     */
    public String pic;

    /**
     * 商品金额
     */
    public String price;

    /**
     * 价格后缀文字
     */
    public String priceSuffix;

    /**
     * 买家信息（竞拍时显示）
     */
    public String nickName;

    /**
     * 买家头像（竞拍时显示）
     */
    public String portrait;

    /**
     * 商品id或专场id，由jumpType决定
     */
    public String infoId;

    /**
     * 一口价倒计时时长(竞拍时显示，倒计时秒数)
     */
    public String countDownSec;

    /**
     * 竞拍开始时间(时间戳)
     */
    public String startTime;

    /**
     * 竞拍结束时间(时间戳)
     */
    public String endTime;

    /**
     * 状态（1～5）
     */
    public String status;

    /**
     * 商品类型(1:闪购，2竞拍，3闪购专场)
     */
    public String type;

    /**
     * 商品信息标签列表[左中右]
     */
    public List<String> infoLabels;

    /**
     * 竞拍者id
     */
    public String uid;

    /**
     * 	按钮状态
     */
    public String selfButton;

    /**
     * 浮层左下标签(一口价时显示)
     */
    public String leftDown;

    /**
     * 浮层右下按钮(一口价时显示)
     */
    public String rightDown;

    /**
     * 浮层右上出价图标(一口价时显示)
     */
    public String rightUp;

    /**
     * 浮层按钮跳转地址
     */
    public String buttonUrl;

    /**
     * 拍品跳转类型
     */
    public String jumpType;

    /**
     * 	分享时跳转链接
     */
    public String jumpUrl;

    /**
     * 砍价弹框按钮跳转地址
     */
    public String redPacekt;

    /**
     * 竞拍信息:最低加价幅度
     */
    public String bidIncrement;

    /**
     * 竞拍信息:商品单位
     */
    public String metric;

    /**
     * 运费
     */
    public String freight;

    /**
     * 抵扣信息
     */
    public List<String> discounts;

    /**
     * 砍价弹框数据
     */
    public List<String> params;

    /**
     * 红包信息
     */
    public LiveProductRedPacketInfo redPacketData;

    // 卡片样式
    public int cardType = 0;

    public String getPortrait() {
        return ImageUtils.getThumbUrl(portrait);
    }

    public String getGoodsPic() {
        return ImageUtils.resizeUrlDefault(pic, 300);
    }

    /**
     * Each of these three checks holds only for the auction type with one exact status.
     */
    public boolean isPWillStartStatus() {
        return (TYPE_AUCTION.equals(type) && STATUS_NOT_START.equals(status));
    }

    public boolean isPHavePriceStatus() {
        return (TYPE_AUCTION.equals(type) && STATUS_START_HAVE_PRICE.equals(status));
    }

    public boolean isPNoPriceStatus() {
        return (TYPE_AUCTION.equals(type) && STATUS_START_NO_PRICE.equals(status));
    }

    /**
     * True for an auction that ended with or without a bid, or for a flash item with status 2;
     * flash sales never count as ended here.
     */
    public boolean isEndState() {
        return (TYPE_AUCTION.equals(type) && STATUS_END_NO_PRICE.equals(status))
                || (TYPE_AUCTION.equals(type) && STATUS_END_HAVE_PRICE.equals(status))
                || (TYPE_FLASH.equals(type) && STATUS_FLASH_HAVE_PRICE.equals(status));
    }

    public long getDismissCountDownTime() {
        return parseLong(countDownSec);
    }

    public long getPCountDownTime() {
        long serverTime = parseLong(this.serverTime);
        long start = parseLong(startTime);
        long end = parseLong(endTime);
        // Once server time has passed the start, the result is end minus now; before that it is
        // the whole span. For example, with start 1000 and end 5000, server time 3000 gives 2000
        // and server time 500 gives 4000. A missing serverTime parses to 0, so with a positive
        // start it takes the whole-span branch.
        if (serverTime > start) {
            return (end - serverTime);
        }
        return (end - start);
    }

    public long getWillStartTime() {
        // Becomes zero or negative once the start has passed, and it is not clamped.
        return parseLong(startTime) - parseLong(serverTime);
    }

    /**
     * 返回拍品价格显示文本
     * 示例，当price="346.5" priceSuffix="起拍" 时返回“￥346.5起拍”
     *
     * @return 拍品价格显示文本
     */
    public Spanned getPriceSpanned() {
        if (TextUtils.isEmpty(price)) {
            return null;
        }
        String goodsPrice = AppUtils.getPriceProvider().formatPrice(price);
        String priceContent = "￥" + goodsPrice;
        if (!AppUtils.getCommonHelper().isEmpty(priceSuffix)) {
            priceContent += priceSuffix;
        }
        // Span positions are shifted by 1 because of the leading ￥. If formatPrice returns "346.5"
        // with a two-character suffix, dotIndex is 3, so [0,1) gets 11dp, "346" at [1,4) gets
        // 16dp, ".5" at [4,6) gets 11dp and the suffix at [6,8) gets 11dp. With no dot, the whole
        // number gets 16dp.
        int dotIndex = goodsPrice.indexOf(".");
        int integerLength = dotIndex == -1 ? goodsPrice.length() : dotIndex;
        SpannableString ss = new SpannableString(priceContent);
        ss.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(16, true), 1, integerLength + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // 小数部分
        if (dotIndex != -1) {
            ss.setSpan(new AbsoluteSizeSpan(11, true),
                    integerLength + 1, goodsPrice.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // 后缀文字...
        if (!AppUtils.getCommonHelper().isEmpty(priceSuffix)) {
            ss.setSpan(new AbsoluteSizeSpan(11, true),
                    goodsPrice.length() + 1,
                    goodsPrice.length() + 1 + priceSuffix.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ss;
    }

    // 浮层按钮状态
    public int getBtnOptAction(boolean isSelf) {
        // With the argument true, auction status 1 or 2, flash status 1 and any flash sale give
        // ACTION_CH, and other states give ACTION_NONE. With it false, auctions give ACTION_CJ and
        // flash items and sales give ACTION_QG. The exception is a finished sale that isSelf()
        // shows the current user won, which gives ACTION_ZF.
        if (TYPE_AUCTION.equals(type)) {
            if (STATUS_NOT_START.equals(status)) {
                return isSelf ? ACTION_CH : ACTION_CJ;
            } else if (STATUS_START_NO_PRICE.equals(status)) {
                return isSelf ? ACTION_CH : ACTION_CJ;
            } else if (STATUS_START_HAVE_PRICE.equals(status)) {
                return isSelf ? ACTION_NONE : ACTION_CJ;
            } else if (STATUS_END_NO_PRICE.equals(status)) {
                return isSelf ? ACTION_NONE : ACTION_CJ;
            } else if (STATUS_END_HAVE_PRICE.equals(status)) {
                return isSelf ? ACTION_NONE : (isSelf() ? ACTION_ZF : ACTION_CJ);
            }
        }
        if (TYPE_FLASH.equals(type)) {
            if (STATUS_FLASH_NO_PRICE.equals(status)) {
                return isSelf ? ACTION_CH : ACTION_QG;
            } else if (STATUS_FLASH_HAVE_PRICE.equals(status)) {
                return isSelf ? ACTION_NONE : (isSelf() ? ACTION_ZF : ACTION_QG);
            }
        }
        if (TYPE_FLASH_SALE.equals(type)) {
            return isSelf ? ACTION_CH : ACTION_QG;
        }
        // An unknown type, or an auction or flash status outside the listed codes, falls through
        // to ACTION_NONE.
        return ACTION_NONE;
    }

    // 浮层按钮文案
    public String getOptBtnText(boolean isSelf) {
        if (isSelf) {
            // With the argument true, the locally built text replaces the server-supplied
            // rightDown.
            return getDefaultOptBtnText(true);
        }
        // 特殊处理，拍卖成交或闪购抢得的是自己时显示selfButton
        if (TYPE_AUCTION.equals(type) && STATUS_END_HAVE_PRICE.equals(status) && isSelf()) {
            // When the current user won a finished auction or flash item, the server's selfButton
            // text is used instead of both rightDown and the default text.
            return selfButton;
        }
        if (TYPE_FLASH.equals(type) && STATUS_FLASH_HAVE_PRICE.equals(status) && isSelf()) {
            return selfButton;
        }
        if (TYPE_FLASH_SALE.equals(type)) {
            return getDefaultOptBtnText(isSelf);
        }
        // All other auction and flash states show the server-supplied rightDown as it is, even
        // when it is null.
        return rightDown;
    }

    // 浮层按钮文案
    public String getDefaultOptBtnText(boolean isSelf) {
        String btnText = null;
        // The branches mirror getBtnOptAction, so a change to one status mapping has to be made in
        // both methods to keep text and action matched. An unknown type or status returns null.
        if (TYPE_AUCTION.equals(type)) {
            if (STATUS_NOT_START.equals(status)) {
                btnText = isSelf ? "撤回" : "立即出价";
            } else if (STATUS_START_NO_PRICE.equals(status)) {
                btnText = isSelf ? "撤回" : "立即出价";
            } else if (STATUS_START_HAVE_PRICE.equals(status)) {
                btnText = isSelf ? null : "立即出价";
            } else if (STATUS_END_NO_PRICE.equals(status)) {
                btnText = isSelf ? null : "立即出价";
            } else if (STATUS_END_HAVE_PRICE.equals(status)) {
                btnText = isSelf ? null : (isSelf() ? "立即支付" : "立即出价");
            }
        }
        if (TYPE_FLASH.equals(type)) {
            if (STATUS_FLASH_NO_PRICE.equals(status)) {
                btnText = isSelf ? "撤回" : "抢购";
            } else if (STATUS_FLASH_HAVE_PRICE.equals(status)) {
                btnText = isSelf ? null : (isSelf() ? "立即支付" : "抢购");
            }
        }
        if (TYPE_FLASH_SALE.equals(type)) {
            // For a flash sale the text depends on status when the argument is false, while
            // getBtnOptAction ignores status for this type.
            btnText = isSelf ? "撤回" : (STATUS_FLASH_SALE_END.equals(status) ? "已结束" : "立即抢");
        }
        return btnText;
    }

    // 浮层商品左下角标签文案
    public String getGoodsLabel() {
        // Returns the server-supplied leftDown; getDefaultGoodsLabel builds a local alternative
        // from type and status.
        return leftDown;
    }

    // 浮层商品左下角标签文案
    public String getDefaultGoodsLabel(boolean isSelf) {
        String goodLabel = null;
        if (TYPE_AUCTION.equals(type)) {
            if (STATUS_NOT_START.equals(status)) {
                goodLabel = "即将开始";
            } else if (STATUS_START_NO_PRICE.equals(status)) {
                goodLabel = null;
            } else if (STATUS_START_HAVE_PRICE.equals(status)) {
                goodLabel = null;
            } else if (STATUS_END_NO_PRICE.equals(status)) {
                goodLabel = "拍卖结束";
            } else if (STATUS_END_HAVE_PRICE.equals(status)) {
                goodLabel = "成交";
            }
        }
        if (TYPE_FLASH.equals(type)) {
            if (STATUS_FLASH_NO_PRICE.equals(status)) {
                goodLabel = "抢购中";
            } else if (STATUS_FLASH_HAVE_PRICE.equals(status)) {
                // This is the only branch where the argument changes the label: a sold flash item
                // shows no label when it is true.
                goodLabel = isSelf ? null : "抢购结束";
            }
        }
        return goodLabel;
    }

    // 浮层商品右上角浮层文案，为null时不显示
    public String getBidInfoStatus() {
        return rightUp;
    }

    // 浮层商品右上角浮层文案，为null时不显示
    public String getDefaultBidInfoStatus(boolean isSelf) {
        String bidInfoStatus = null;
        // Text comes only from auction status 3 or 5 and flash status 2; every other state, flash
        // sales included, returns null.
        if (TYPE_AUCTION.equals(type)) {
            if (STATUS_NOT_START.equals(status)) {
                bidInfoStatus = null;
            } else if (STATUS_START_NO_PRICE.equals(status)) {
                bidInfoStatus = null;
            } else if (STATUS_START_HAVE_PRICE.equals(status)) {
                bidInfoStatus = "当前领先";
            } else if (STATUS_END_NO_PRICE.equals(status)) {
                bidInfoStatus = null;
            } else if (STATUS_END_HAVE_PRICE.equals(status)) {
                bidInfoStatus = "中拍";
            }
        }
        if (TYPE_FLASH.equals(type)) {
            if (STATUS_FLASH_NO_PRICE.equals(status)) {
                bidInfoStatus = null;
            } else if (STATUS_FLASH_HAVE_PRICE.equals(status)) {
                bidInfoStatus = "抢得";
            }
        }
        return bidInfoStatus;
    }

    // 浮层按钮是否可点击
    public boolean getOptBtnClickable(boolean isSelf) {
        // With the argument true the button is always clickable; the checks below apply only when
        // it is false.
        if (!isSelf) {
            if (TYPE_AUCTION.equals(type)) {
                if (STATUS_NOT_START.equals(status)) {
                    return false;
                } else if (STATUS_START_NO_PRICE.equals(status)) {
                    return true;
                } else if (STATUS_START_HAVE_PRICE.equals(status)) {
                    return true;
                } else if (STATUS_END_NO_PRICE.equals(status)) {
                    return false;
                } else if (STATUS_END_HAVE_PRICE.equals(status)) {
                    // Inside this block the argument is false, so the result is isSelf(): only the
                    // winning user can press the button on a finished auction. The same rule
                    // applies to a sold flash item below.
                    return isSelf ? false : isSelf();
                }
            }
            if (TYPE_FLASH.equals(type)) {
                if (STATUS_FLASH_NO_PRICE.equals(status)) {
                    return true;
                } else if (STATUS_FLASH_HAVE_PRICE.equals(status)) {
                    return isSelf() ? true : false;
                }
            }
            if (TYPE_FLASH_SALE.equals(type)) {
                // A flash sale is clickable only while its status is STATUS_FLASH_SALE_ING.
                return STATUS_FLASH_SALE_ING.equals(status);
            }
        }
        return true;
    }

    private boolean isSelf() {
        // An empty uid never matches, so no one counts as the winner when the server sends no uid.
        return !TextUtils.isEmpty(uid) && uid.equals(UserLoginInfo.getInstance().getUid());
    }

    public long parseLong(String str) {
        return parseLong(str, 0);
    }

    public long parseLong(String str, long def) {
        // Null or empty input returns def without parsing. Text such as "12a" makes Long.parseLong
        // throw; the stack trace is printed and def is returned.
        if (str != null && str.length() != 0) {
            long longValue = def;
            try {
                longValue = Long.parseLong(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return longValue;
        }
        return def;
    }
}
