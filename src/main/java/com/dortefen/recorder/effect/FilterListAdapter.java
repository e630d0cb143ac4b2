/*
 * Backs the filter strip. getView inflates or reuses each row, tags it with its BaseFilterDes for
 * the click listener to read, and lets bindView fill in the highlight, icon and label.
 * selectedPosition and selectedView track the highlighted row: bindView records the view drawn for
 * the selected position, and setSelectedPosition moves the highlight from that view to the tapped
 * one, so the two must stay in step.
 */
package com.dortefen.recorder.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.video.R;
import com.dortefen.video.filterIcon.AsyncLoadFilterIcon;

import java.util.Vector;

public class FilterListAdapter extends BaseAdapter {
    private Context mContext;
    private Vector<BaseFilterDes> filters;

    /**
     * Row last drawn with the highlight; setSelectedPosition clears its background and text color
     * before highlighting the new row.
     */
    private View selectedView;
    private int selectedPosition = 0;

    public FilterListAdapter(Context context) {
        mContext = context;
        filters = ((FilterResources.FilterGroup) FilterResources.getFilterGroups().get(1)).filters;
        filters = FilterResources.getFilterList();
    }

    public int getCount() {
        return filters.size();
    }

    public Object getItem(int position) {
        return position;
    }

    /**
     * Returns the filter's own id rather than the position, or -1 when the position is past the
     * end of the list.
     */
    public long getItemId(int position) {

        if (position < filters.size()) {
            return filters.get(position).getId();
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // Recycled rows carry the previous row's selected state and highlight, so both are reset
        // below for this position; a failed inflate yields null.
        if (view == null) {
            try {
                view = LayoutInflater.from(mContext).inflate(R.layout.wbvs_filter_item, parent, false);
            } catch (Exception e) {
                return null;
            }
        }
        view.setSelected(false);

        if (position == selectedPosition) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }

        // Positions past the list are returned without a tag or binding.
        if (position >= filters.size()) {
            return view;
        }

        view.setSoundEffectsEnabled(false);
        // OnEffectItemClickListener reads this tag to find the tapped filter.
        view.setTag(filters.get(position));
        bindView(view, position);
        return view;
    }

    public void setSelectedPosition(View view, int position) {
        // -1 and a repeat tap on the highlighted row change nothing; view must be non-null, since
        // its children are looked up.
        if (position == -1 || selectedPosition == position) {
            return;
        }
        selectedPosition = position;

        if (selectedView != null) {
            selectedView.findViewById(R.id.filter_icon_bg).setBackgroundResource(0);
            ((TextView) selectedView.findViewById(R.id.name)).setTextColor(mContext.getResources().getColor(R.color.wbvs_white));
        }

        selectedView = view;
        selectedView.findViewById(R.id.filter_icon_bg).setBackgroundResource(FilterResources.selectedIconBg);
        ((TextView) selectedView.findViewById(R.id.name)).setTextColor(mContext.getResources().getColor(FilterResources.selectedTextColor));
    }

    /**
     * Decoded once, from the iconId of the first row bound, and then passed to loadBitmap for
     * every row.
     */
    private Bitmap iconBitmap;

    private void bindView(View view, int position) {
        if (position < 0 || (filters != null && position > filters.size())) {
            return;
        }

        ImageView icon = (ImageView) view.findViewById(R.id.filter_icon);
        RelativeLayout iconBg = (RelativeLayout) view.findViewById(R.id.filter_icon_bg);
        TextView name = (TextView) view.findViewById(R.id.name);
        if (position == selectedPosition) {
            selectedView = view;
            iconBg.setBackgroundResource(FilterResources.selectedIconBg);
            name.setTextColor(mContext.getResources().getColor(FilterResources.selectedTextColor));
        } else {
            name.setTextColor(mContext.getResources().getColor(
                    R.color.wbvs_white));
            iconBg.setBackgroundResource(0);
        }

        BaseFilterDes filter = filters.get(position);

        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(mContext.getResources(), filter.iconId);
        }

        AsyncLoadFilterIcon.loadBitmap(filter.filter_tag, icon, filter.id, iconBitmap, mContext.getResources());

        String filterName = filter.label;
        // Two-character labels are spaced out, so "AB" is shown as "A B"; labels of other lengths
        // are shown as they are.
        if (filterName.length() == 2) {
            String first = filterName.substring(0, 1);
            String last = filterName.substring(1, 2);
            name.setText(first + " " + last);
        } else {
            name.setText(filterName);
        }
    }

}
