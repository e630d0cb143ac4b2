/*
 * Adapter of string items created with layout id 0. Its constructor is protected, so only code in
 * this package or a subclass can build it.
 */
package com.ralsavex.yige.business.maintab.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralsavex.yige.business.launch.request.ClientInitRequest;

public class MainHomeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ClientInitRequest clientInitRequest = new ClientInitRequest();
    }

    protected MainHomeAdapter() {
        super(0);
    }
}
