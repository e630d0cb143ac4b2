/*
 * A horizontal info chip made of an optional icon and a title, with an optional right arrow after
 * the title. Its background can be replaced by an image loaded from a URL. The setters return the
 * view so calls can be chained, and the title setter decides whether the whole chip is shown.
 */
package com.ralsavex.module.live.liveroom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ralsavex.module.live.LiveResources;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.image2.ZZSimpleDraweeView;
import com.ralsavex.uilib.image.ImageUtils;
import com.ralsavex.util.impl.AppUtils;

public class LiveDataInfoItemView extends LinearLayout {
    private ZZSimpleDraweeView iconView;
    private ZZTextView titleView;
    /**
     * Computed once when the class loads and shared by all instances for the padding set in
     * initConfig.
     */
    private static final int dp8 = AppUtils.getDisplayHelper().dp2px( 8.0F );
    private static final int dp4 = AppUtils.getDisplayHelper().dp2px( 4.0F );
    private static final int dp1 = AppUtils.getDisplayHelper().dp2px( 1.0F );
    private int arrowPadding;
    private boolean arrowVisible;
    private Drawable arrowDrawable;
    public Integer textColor;
    private Bitmap backgroundBitmap;

    public LiveDataInfoItemView(Context context) {
        this( context, null );
    }

    {
        // Instance initializers run after the superclass constructor and before the rest of the
        // constructor body. Padding, orientation and the default background are therefore in place
        // before the layout is inflated.
        initConfig();
    }

    public LiveDataInfoItemView(Context context, AttributeSet attrs) {
        super( context, attrs );
        inflate( getContext(), LiveResources.LayoutRes.live_data_item_layout, this );
        arrowPadding = AppUtils.getDisplayHelper().dp2px( 3.0F );
        arrowDrawable = AppUtils.getApplicationProvider().getDrawable( LiveResources.DrawableRes.live_icon_white_right_arrow );
        // Bounds are needed because setCompoundDrawables draws the drawable at its existing
        // bounds, unlike the intrinsic-bounds variant.
        arrowDrawable.setBounds( 0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight() );
        iconView = findViewById( LiveResources.IdRes.icon );
        titleView = findViewById( LiveResources.IdRes.title );
        // The null title hides the whole chip until setTitle gets text. arrowVisible already
        // starts false, so setArrowVisible(false) changes nothing here.
        setIcon( null );
        setTitle( null );
        setArrowVisible( false );
    }

    private void initConfig() {
        setPadding( dp8, dp4, dp8, dp4 );
        setGravity( Gravity.CENTER_VERTICAL );
        setOrientation( HORIZONTAL );
        setBackgroundResource( LiveResources.DrawableRes.live_auction_room_announcement_bg );
    }

    public LiveDataInfoItemView setTitle(String title) {
        // Null or empty text hides the entire view, not just the title.
        if (TextUtils.isEmpty( title )) {
            setVisibility( GONE );
        } else {
            titleView.setText( title );
            setVisibility( VISIBLE );
        }
        return this;
    }

    public LiveDataInfoItemView setArrowVisible(boolean visible) {
        // Only a change of state touches the text view; the arrow sits at the end of the title
        // with a 3 dp gap.
        if (arrowVisible != visible) {
            arrowVisible = visible;
            titleView.setCompoundDrawablePadding( visible ? arrowPadding : 0 );
            titleView.setCompoundDrawables( null, null, visible ? arrowDrawable : null, null );
        }
        return this;
    }

    public LiveDataInfoItemView setIcon(String url) {
        if (TextUtils.isEmpty( url )) {
            iconView.setVisibility( GONE );
        } else {
            iconView.setVisibility( VISIBLE );
            iconView.setImageURI( url );
        }
        return this;
    }

    public void setBackgroundUrl(final String url) {
        if (TextUtils.isEmpty( url )) {
            setBackgroundResource( LiveResources.DrawableRes.live_auction_room_announcement_bg );
        } else {
            ImageUtils.fetchBitmapAsync( getContext(), url, new ImageUtils.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    //释放原来的背景图
                    if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
                        backgroundBitmap.recycle();
                    }
                    // backgroundBitmap holds the result of Bitmap.createBitmap so the next load
                    // can recycle it; a null or recycled result falls back to the default
                    // background resource.
                    if (null != bitmap && !bitmap.isRecycled() && !TextUtils.isEmpty( url )) {
                        backgroundBitmap = Bitmap.createBitmap( bitmap );
                        setBackground( new BitmapDrawable( getResources(), backgroundBitmap ) );
                    } else {
                        setBackgroundResource( LiveResources.DrawableRes.live_auction_room_announcement_bg );
                    }
                }
            } );
        }
    }
}
