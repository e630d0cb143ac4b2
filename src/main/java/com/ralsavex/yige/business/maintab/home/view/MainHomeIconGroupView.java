/*
 * A RecyclerView that shows home-page icon items in a grid and opens each icon's jump URL when it
 * is tapped. Construction creates the five-column layout manager and the adapter once.
 * setIconGroupData then feeds a list into that adapter and can narrow the grid first. A tap
 * navigates to the item's URL and then sends a tracking event with the item's 1-based position,
 * name and URL.
 */
package com.ralsavex.yige.business.maintab.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsavex.uilib.common.ZZRecyclerView;
import com.ralsavex.yige.R;
import com.ralsavex.yige.business.maintab.home.adapter.MainHomeIconGroupAdapter;
import com.ralsavex.yige.business.maintab.home.model.HomeIconItem;
import com.ralsavex.yige.common.trace.LegoUtil;
import com.ralsavex.yige.common.util.ParamsMap;
import com.ralsavex.zzrouter.core.RouteBusFactory;

import java.util.List;

public class MainHomeIconGroupView extends ZZRecyclerView {

  private MainHomeIconGroupAdapter adapter;

  private GridLayoutManager layoutManager;

  public MainHomeIconGroupView(Context context) {
    this(context, null);
  }

  public MainHomeIconGroupView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MainHomeIconGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    initRecycler();
  }

  private void initRecycler() {
    // The grid starts with five columns, and setIconGroupData may lower this to four.
    layoutManager = new GridLayoutManager(getContext(), 5);
    setLayoutManager(layoutManager);
    // 关闭父控件惯性滑动
    setNestedScrollingEnabled(false);

    adapter = new MainHomeIconGroupAdapter(R.layout.jd);
    setAdapter(adapter);
    // onIconClick reads the item from the field this.adapter, not from the adapter passed to the
    // callback.
    adapter.setOnItemClickListener(MainHomeIconGroupView.this::onIconClick);
  }

  private void onIconClick(BaseQuickAdapter adapter, View view, int position) {
    // Guards against a position at or beyond the end of the current list, such as a click on a
    // list that has since shrunk. In that case nothing navigates and nothing is traced.
    if (this.adapter.getData().size() <= position) {
      return;
    }
    HomeIconItem iconItem = this.adapter.getData().get(position);
    RouteBusFactory.parseString(iconItem.getJumpUrl()).navigate(getContext());

    // 上报
    ParamsMap params = new ParamsMap();
    params
        .putOpt("operationArea", "yige-icons")
        .putOpt("index", String.valueOf(position + 1))
        .putOpt("name", iconItem.getIconName())
        .putOpt("hrefUrl", iconItem.getJumpUrl());
    LegoUtil.traceMap("WENWAN-HOME", "CATELIST_CLICK", params);
  }

  /**
   * 设置icon组数据
   *
   * @param data 数据
   */
  public void setIconGroupData(@Nullable List<HomeIconItem> data) {
    // A null list leaves the span count as it is. For example, three items switch the grid to four
    // columns, while five or more items leave the count unchanged.
    if (data != null && data.size() < 5) {
      layoutManager.setSpanCount(4);
    }
    adapter.setList(data);
  }
}
