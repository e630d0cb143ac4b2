/*
 * Lists ListItemVo entries as tappable rows in a RecyclerView, each with a title and an optional
 * subtitle. initDialog hands the payload array to OptionAdapter. Tapping a row reports its index
 * through callBack and leaves the dialog open; only the close view dismisses it.
 */
package com.ralsavex.yige.common.webview.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.im.sdk.utils.StringUtils;
import com.ralsavex.uilib.common.ZZTextView;
import com.ralsavex.uilib.dialog.util.InjectView;
import com.ralsavex.uilib.dialog.util.ViewInjector;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.webview.vo.ListItemVo;

public class ButtonListDialog extends DialogViewBase<ListItemVo[]> {

    @InjectView(viewId = R.id.list_dialog_recycler_view)
    private RecyclerView recyclerView;
    @InjectView(viewId = R.id.list_dialog_close)
    private View closeView;

    @Override
    protected void initViews(DialogViewBase dialogViewBase, View rootView) {
        ViewInjector.injectViews(dialogViewBase, rootView);
    }

    @Override
    protected void initDialog() {

        final ListItemVo[] listItemVos = getDataRequest().getData();
        OptionAdapter optionAdapter = new OptionAdapter(getContext(), listItemVos);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(optionAdapter);

        // This close view's annotation has no clickable flag, so its listener is set here by hand.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_button_list;
    }

    private class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
        private Context context;
        /**
         * Holds the same array as the dialog payload. It may be null, and getItemCount then treats
         * the list as empty.
         */
        private ListItemVo[] listItemVos;


        public OptionAdapter(Context context, ListItemVo[] listItemVos) {
            this.context = context;
            this.listItemVos = listItemVos;
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OptionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_button_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final OptionViewHolder holder, final int position) {
            // The length check guards against a position beyond the array, and a null array binds
            // nothing.
            if (listItemVos != null && listItemVos.length > position) {
                ListItemVo listItemVo = listItemVos[position];
                // The listener is set again on every bind because holders are recycled. It
                // captures the position at bind time, so the third row reports 2.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack(position);
                    }
                });

                // A null item or null text gives an empty title rather than leaving a recycled
                // row's old text.
                holder.titleView.setText(listItemVo == null || listItemVo.getText() == null ? "" : listItemVo.getText());
                // Both branches set visibility, so a recycled row never keeps a subtitle that was
                // shown for an earlier item.
                if(listItemVo == null || StringUtils.isNullOrEmpty(listItemVo.getSubText())){
                    holder.subTitleView.setVisibility(View.GONE);
                }else{
                    holder.subTitleView.setVisibility(View.VISIBLE);
                    holder.subTitleView.setText(listItemVo.getSubText());
                }

            }
        }

        @Override
        public int getItemCount() {
            return listItemVos == null ? 0 : listItemVos.length;
        }

        /**
         * Finds the title and subtitle views once per inflated row, so binding needs no lookups.
         */
        class OptionViewHolder extends RecyclerView.ViewHolder {
            ZZTextView titleView;
            ZZTextView subTitleView;

            public OptionViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_button_title);
                subTitleView = itemView.findViewById(R.id.item_button_sub_title);
            }
        }
    }
}
