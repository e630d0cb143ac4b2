/*
 * Lets a viewer raise or lower a bid for one auction item in fixed steps and then submit it.
 * initViews reads the item's price and bid increment from the builder's LiveProductInfo, starts
 * the bid one step above that price, and binds the plus, minus and confirm views. onClick then
 * moves currentPrice by increment, redraws the formatted price, and on confirm hands the item and
 * the chosen price to the callback handler. initViews must run before any click, because onClick
 * reads the views and prices it sets.
 */
package com.ralsavex.module.live.liveroom.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.module.live.liveroom.view.AutofitTextView;
import com.ralsavex.module.live.liveroom.vo.msg.LiveProductInfo;
import com.ralsavex.uilib.crouton.ToastStyle;
import com.ralsavex.uilib.crouton.ToastUtil;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;

/**
 * 出价弹窗
 */
public class LiveAuctionBidDialog extends DialogViewBase<LiveProductInfo> implements View.OnClickListener {

    /**
     * 加价按钮
     */
    AutofitTextView addButton;
    /**
     * 减价按钮
     */
    AutofitTextView minusButton;
    /**
     * 价格控件
     */
    AutofitTextView priceView;
    /**
     * 确认按钮
     */
    TextView confirmButton;
    /**
     * 加价/减价的增量
     */
    private long increment = 1000L;
    /**
     * 当前价格
     */
    private long currentPrice = 0;

    /**
     * 出价对应的商品信息，确认时回传
     */
    private LiveProductInfo productInfo;

    /**
     * 最低出价
     */
    private long minPrice;

    @Override
    protected void initDialog() {
    }

    @Override
    public void onClick(View v) {
        // The check is made on the price the step would reach, not the current one. A step that
        // would pass the limit is refused and currentPrice stays as it was.
        if (v.getId() == LiveResources.IdRes.live_auction_bid_add) {
            if (!checkPriceWithinLimit(currentPrice + increment)) {
                return;
            }
            currentPrice += increment;
            priceView.setText(AppUtils.getPriceProvider().formatPrice(String.valueOf(currentPrice)));
            minusButton.setEnabled(currentPrice > minPrice);
        } else if (v.getId() == LiveResources.IdRes.live_auction_bid_minus) {
            // Minus refuses any step that would go below minPrice. For example, with minPrice 2000
            // and increment 500, a bid of 2500 can drop to 2000, but 2000 stays at 2000.
            if (currentPrice - increment < minPrice) {
                return;
            }
            currentPrice -= increment;
            priceView.setText(AppUtils.getPriceProvider().formatPrice(String.valueOf(currentPrice)));
            minusButton.setEnabled(currentPrice > minPrice + increment);
        } else if (v.getId() == LiveResources.IdRes.live_auction_follow_prompt_ok) {
            // The price is checked again before it is sent. If it passes, position 1 carries
            // productInfo and the price goes along as a plain number string; the dialog is not
            // dismissed here.
            if (!checkPriceWithinLimit(currentPrice)) {
                return;
            }
            if (getCallbackHandler() != null) {
                DialogResult dr = DialogResult.ofData(1, productInfo);
                getCallbackHandler().callback(dr, String.valueOf(currentPrice));

            }
        }
    }

    /**
     * The limit is judged by the length of the formatted price text. Any price that formats to
     * more than six characters shows a danger toast and returns false.
     */
    private boolean checkPriceWithinLimit(long price) {
        String str = AppUtils.getPriceProvider().formatPrice(String.valueOf(price));
        if (str.length() > 6) {
            ToastUtil.makeText("最大出价不能超过999999", ToastStyle.DANGER).show();
            return false;
        }
        return true;
    }

    @Override
    protected void initViews(DialogViewBase dialog, @NonNull View rootView) {
        DialogBuilder<LiveProductInfo> builder = getDataRequest();
        if (builder == null || builder.getData() == null) {
            return;
        }
        productInfo = builder.getData();
        // If a parse throws, the fields keep what they held. A failed price parse leaves minPrice
        // at 0 and increment at its current value; a failed increment parse keeps the default
        // 1000, with minPrice already set.
        try {
            minPrice = AppUtils.getNumberParser().parseInt(productInfo.price);
            // bidIncrement is multiplied by 100 while price is used as parsed, so a bidIncrement
            // of "5" gives a step of 500.
            increment = AppUtils.getNumberParser().parseInt(productInfo.bidIncrement) * 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bid starts one step above the minimum: a price of "2000" and a bidIncrement of "5"
        // give minPrice 2000, increment 500 and an opening bid of 2500.
        currentPrice = minPrice + increment;
        addButton = (AutofitTextView) rootView.findViewById(LiveResources.IdRes.live_auction_bid_add);
        addButton.setMaxSize(18);
        // The plus and minus labels show the raw bidIncrement text, not the scaled increment.
        addButton.setText("+" + productInfo.bidIncrement);
        addButton.setOnClickListener(this);
        priceView = (AutofitTextView) rootView.findViewById(LiveResources.IdRes.live_auction_bid_price);
        priceView.setMaxSize(18);
        priceView.setText(AppUtils.getPriceProvider().formatPrice("" + currentPrice));
        minusButton = (AutofitTextView) rootView.findViewById(LiveResources.IdRes.live_auction_bid_minus);
        minusButton.setMaxSize(18);
        minusButton.setText("-" + productInfo.bidIncrement);
        minusButton.setOnClickListener(this);
        confirmButton = (TextView) rootView.findViewById(LiveResources.IdRes.live_auction_follow_prompt_ok);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return LiveResources.LayoutRes.dialog_live_auction_bid;
    }
}
