/*
 * Shows a single-choice list of mock values for one A/B test key, built from MockOptionData plus
 * one trailing editable row for a free-form value. Rows are MockOptionItem objects whose type
 * picks the layout: 1 for a fixed value with a delete icon, 2 for the custom EditText row. The
 * adapter keeps the selected flags on the items and mirrors the chosen index in selectedPosition,
 * which is set both on selection and during binding. On confirm, the dialog reports the chosen
 * value plus the remaining fixed values through callbackWithData, using the chosen row's type as
 * the result code, and then closes.
 */
package com.ralsavex.base.abtest;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavex.base.BaseResources;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;
import com.ralsavex.util.api.UtilExport;

import java.util.ArrayList;
import java.util.List;

public class ABTestMockDialog extends DialogViewBase<MockOptionData> implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private View titleView;
    private View confirmButton;
    private MockAdapter adapter;
    /**
     * Index into itemList of the chosen row. It starts at 0 and is updated by selectItem, by
     * deleteItem and by binding any row marked selected.
     */
    private int selectedPosition;
    private List<MockOptionItem> itemList;
    /**
     * The one type-2 row, whose value follows the EditText text through the watcher in
     * CustomViewHolder. It stays null when the request carried no data.
     */
    private MockOptionItem customItem;

    @Override
    protected void initViews(DialogViewBase<MockOptionData> dialog, @NonNull View rootView) {
        titleView = rootView.findViewById(BaseResources.IdRes.title);
        confirmButton = rootView.findViewById(BaseResources.IdRes.confirm_btn);
        mRecyclerView = rootView.findViewById(BaseResources.IdRes.recyclerView);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return BaseResources.LayoutRes.dialog_mock_abtest;
    }

    @Override
    protected void initDialog() {
        // With no data, itemList stays empty, no custom row is added and the list shows nothing.
        MockOptionData mockVo = getDataRequest().getData();
        itemList = new ArrayList<>();
        if (mockVo != null) {
            List<MockOptionItem> list = mockVo.getItemList();
            itemList.addAll(list);
            // trailing editable entry for a custom value
            customItem = new MockOptionItem();
            customItem.setType(2);
            customItem.setSelected(false);
            itemList.add(customItem);
        }

        adapter = new MockAdapter(itemList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Scrolls to the first row already marked selected, so a preselected value far down the
        // list is visible when the dialog opens.
        for (int i = 0; i < UtilExport.getStringProvider().getSize(itemList); i ++) {
            MockOptionItem item = UtilExport.getStringProvider().getItem(itemList, i);
            if (item != null && item.isSelected()) {
                mRecyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (BaseResources.IdRes.confirm_btn == v.getId()) {

            // Reads selectedPosition rather than scanning the flags, relying on selection and
            // binding to keep the two in step.
            MockOptionItem item = UtilExport.getStringProvider().getItem(itemList, this.selectedPosition);
            if (item != null) {
                MockResult result = new MockResult();
                result.setValue(item.getValue());

                // Candidates include only type-1 rows, so the custom text is never in this list,
                // even when it is the chosen value. After deletions, the list holds only the rows
                // that are left.
                List<String> values = new ArrayList<>();
                for (int i = 0; i < UtilExport.getStringProvider().getSize(itemList); i++) {
                    MockOptionItem abTestItem = UtilExport.getStringProvider().getItem(itemList, i);
                    if (abTestItem != null && abTestItem.getType() == 1) {
                        values.add(abTestItem.getValue());
                    }
                }
                result.setValues(values);

                // The result code equals the chosen row's type: 1 for a fixed value, 2 for the
                // custom text.
                if (item.getType() == 1) {
                    callbackWithData(1, result);
                } else if (item.getType() == 2) {
                    callbackWithData(2, result);
                }
            }

            // Closes on confirm even when no row could be read and no callback was sent.
            dismiss();
        }
    }

    private void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    class MockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<MockOptionItem> itemList;

        public MockAdapter(List<MockOptionItem> itemList) {
            this.itemList = itemList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than 1 gets the custom layout.
            if (viewType == 1) {
                NormalViewHolder holder = new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(BaseResources.LayoutRes.item_abtest_mock_normal, parent, false));
                return holder;
            } else {
                CustomViewHolder holder = new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(BaseResources.LayoutRes.item_abtest_mock_custom, parent, false));
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NormalViewHolder) {
                MockOptionItem item = UtilExport.getStringProvider().getItem(itemList, position);
                if (item != null) {
                    NormalViewHolder viewHolder = (NormalViewHolder) holder;
                    viewHolder.valueText.setText(item.getValue());
                    if (item.isSelected()) {
                        setSelectedPosition(position);
                        viewHolder.selectImage.setImageDrawable(getContext().getResources().getDrawable(BaseResources.DrawableRes.want_buy_select));
                    } else {
                        viewHolder.selectImage.setImageDrawable(getContext().getResources().getDrawable(BaseResources.DrawableRes.want_buy_no_select));
                    }
                }
            } else if (holder instanceof CustomViewHolder) {
                if (ABTestMockDialog.this.customItem != null) {
                    CustomViewHolder viewHolder = (CustomViewHolder) holder;
                    // Focus is cleared before setText. setText fires the TextWatcher, which writes
                    // the same text back to customItem, so the bound value is unchanged.
                    viewHolder.valueEdit.clearFocus();
                    viewHolder.valueEdit.setText(ABTestMockDialog.this.customItem.getValue());

                    if (ABTestMockDialog.this.customItem.isSelected()) {
                        setSelectedPosition(position);
                        viewHolder.selectImage.setImageDrawable(getContext().getResources().getDrawable(BaseResources.DrawableRes.want_buy_select));
                    } else {
                        viewHolder.selectImage.setImageDrawable(getContext().getResources().getDrawable(BaseResources.DrawableRes.want_buy_no_select));
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return UtilExport.getStringProvider().getSize(itemList);
        }

        @Override
        public int getItemViewType(int position) {
            // A null item falls back to type 1, the normal layout.
            MockOptionItem item = UtilExport.getStringProvider().getItem(itemList, position);
            if (item != null) {
                return item.getType();
            }
            return 1;
        }

        /**
         * Marks only the clicked row as selected and clears the flag on every other row, then
         * rebinds all rows so the icons refresh. The type is the clicked row's kind, and only a
         * type-1 click makes the custom row drop focus and hide its keyboard.
         */
        private void selectItem(int position, int type) {
            for (int i = 0; i < UtilExport.getStringProvider().getSize(itemList); i++) {
                MockOptionItem item = UtilExport.getStringProvider().getItem(itemList, i);
                if (i == position) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            // hide the keyboard of the custom entry when a normal entry gets selected
            View customItemView = mRecyclerView.getLayoutManager().findViewByPosition(getItemCount() - 1);
            // The custom row is appended last and cannot be deleted. Its root view carries tag 2
            // from CustomViewHolder, which tells it apart from a normal row.
            if (customItemView != null && customItemView.getTag() instanceof Integer && ((Integer) customItemView.getTag()) == 2) {
                if (type == 1) {
                    EditText editText = customItemView.findViewById(BaseResources.IdRes.value);
                    if (editText != null) {
                        editText.clearFocus();
                        cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(editText);
                    }
                }
            }

            notifyDataSetChanged();
            setSelectedPosition(position);
        }

        /**
         * If the removed row was selected, the selection moves to the row that is first after the
         * removal.
         */
        public void deleteItem(int position) {
            MockOptionItem item = UtilExport.getStringProvider().getItem(itemList, position);
            if (item != null) {
                if (item.isSelected()) {
                    // Example: with rows A, B, C and custom, deleting a selected A selects B,
                    // which becomes index 0 after removal. Deleting a selected C selects A, which
                    // is also index 0.
                    MockOptionItem headItem = UtilExport.getStringProvider().getItem(itemList, position == 0 ? 1 : 0);
                    if (headItem != null) {
                        headItem.setSelected(true);
                    }
                    setSelectedPosition(0);
                }
                // The adapter shares the dialog's own itemList, so the removed row is also gone
                // for the confirm handler.
                UtilExport.getStringProvider().remove(itemList, position);
                notifyDataSetChanged();
            }
        }

        class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView selectImage;
            TextView valueText;
            ImageView deleteImage;

            public NormalViewHolder(View itemView) {
                super(itemView);
                // Tag 1 marks a normal row's root view for the tag check in selectItem.
                itemView.setTag(1);
                selectImage = itemView.findViewById(BaseResources.IdRes.select);
                valueText = itemView.findViewById(BaseResources.IdRes.value);
                deleteImage = itemView.findViewById(BaseResources.IdRes.delete);

                selectImage.setOnClickListener(this);
                valueText.setOnClickListener(this);
                deleteImage.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == BaseResources.IdRes.select || v.getId() == BaseResources.IdRes.value || v.getId() == BaseResources.IdRes.container) {
                    // getAdapterPosition is read at click time, so the index is still correct
                    // after earlier rows have been deleted.
                    selectItem(getAdapterPosition(), 1);
                } else if (v.getId() == BaseResources.IdRes.delete) {
                    deleteItem(getAdapterPosition());
                }

            }
        }

        class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView selectImage;
            EditText valueEdit;

            public CustomViewHolder(View itemView) {
                super(itemView);
                // Tag 2 lets selectItem recognise this view as the custom row.
                itemView.setTag(2);
                selectImage = itemView.findViewById(BaseResources.IdRes.select);
                valueEdit = itemView.findViewById(BaseResources.IdRes.value);

                valueEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (ABTestMockDialog.this.customItem != null) {
                            ABTestMockDialog.this.customItem.setValue(s.toString());
                        }
                    }
                });
                selectImage.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == BaseResources.IdRes.select || v.getId() == BaseResources.IdRes.container) {
                    // Typing in the EditText alone does not select this row; a click on the select
                    // icon or the container is needed.
                    selectItem(getAdapterPosition(), 2);
                }
            }
        }

    }

    /**
     * Carries the confirmed value and the list of fixed candidate values. setValues and
     * getCandidates write and read the same list.
     */
    public static class MockResult {
        private String value;
        private List<String> values;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<String> getCandidates() {
            return values;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }
    }

}
