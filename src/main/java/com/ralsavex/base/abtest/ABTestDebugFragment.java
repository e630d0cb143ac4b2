/*
 * Shows a debug screen that lists A/B test items with a mock value each, plus a switch that turns
 * mocking on or off, and keeps that state as JSON in a file on external storage. onCreateView
 * builds the list and asks for storage write permission; only when it is granted does loadMockData
 * read the file on an io thread, sort the items by lowercased key, and fill the list on the main
 * thread. Tapping an item's value opens a dialog of candidates, and its result updates the item
 * and saves the whole list again with the current switch state. The static syncMockItems merges
 * the saved file, the server values from ABTestManager and the ABTestConfigs registry, then saves
 * the result. Reading and saving do nothing unless ABTestManager reports debug mode and external
 * storage is mounted.
 */
package com.ralsavex.base.abtest;

import android.Manifest;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.base.BaseResources;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.page.JumpingEntrancePublicActivity;
import com.ralsavex.base.permission.PermissionRequester;
import com.ralsavex.base.permission.PermissionValue;
import com.ralsavex.uilib.dialog.config.DialogBuilder;
import com.ralsavex.uilib.dialog.config.DialogConfig;
import com.ralsavex.uilib.dialog.presenter.DialogCallback;
import com.ralsavex.uilib.dialog.presenter.DialogManager;
import com.ralsavex.uilib.dialog.state.DialogResult;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * AB Test 模拟配置界面
 */
public class ABTestDebugFragment extends BaseFragment {
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here changes
     * what the adapter shows without calling setItems again.
     */
    private List<ABTestItem> itemList;
    private ABTestAdapter adapter;
    private RecyclerView mRecyclerView;
    private CheckBox enableCheckBox;
    private TextView stateTipView;
    /**
     * Set on the io thread by loadMockData and read on the main thread by the switch, the dialog
     * callback and the load result.
     */
    private boolean mEnabled = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        View contentView = inflater.inflate(BaseResources.LayoutRes.fragment_abtest_debug, container, false);

        enableCheckBox = contentView.findViewById(BaseResources.IdRes.enableState);
        stateTipView = contentView.findViewById(BaseResources.IdRes.stateTip);
        enableCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap saves at once: the new switch state and the list as currently loaded
                // are written together.
                final boolean checked = enableCheckBox.isChecked();
                mEnabled = checked;
                stateTipView.setText(checked ? "已开启ABTest模拟" : "未开启ABTest模拟");

                ABTestMockVo abTestMockVo = new ABTestMockVo();
                abTestMockVo.setEnabled(checked);
                abTestMockVo.setItemList(itemList);
                saveMockVo(abTestMockVo);
            }
        });

        mRecyclerView = contentView.findViewById(BaseResources.IdRes.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getItemOffsets reserves 0.5dp below each row, and onDraw paints a gray line into that
        // gap, inset 15dp from the left and right edges.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter == null) {
                    return;
                }
                final int itemCount = parent.getChildCount();
                for (int i = 0; i < itemCount; i++) {
                    // Stops when there are more child views than adapter items, so no divider is
                    // drawn for a view without data.
                    if (i >= adapter.getItemCount()) {
                        break;
                    }
                    View view = parent.getChildAt(i);
                    if (view != null) {
                        Paint paint = new Paint();
                        paint.setColor(getResources().getColor(BaseResources.ColorRes.zzGrayColorForSeparatorLine));
                        int dividerBottom = view.getBottom();
                        int dividerTop = dividerBottom - AppUtils.getDisplayHelper().dp2px(0.5f);
                        c.drawRect(new Rect(AppUtils.getDisplayHelper().dp2px(15f), dividerTop,
                                view.getRight() - AppUtils.getDisplayHelper().dp2px(15f), dividerBottom), paint);
                    }
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, AppUtils.getDisplayHelper().dp2px(0.5f));
            }
        });

        ZLog.warn("开始读取");

        // The list and adapter are created before any data is loaded; rows appear only once
        // loadMockData delivers its result.
        itemList = new ArrayList<>();
        adapter = new ABTestAdapter();
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int adapterPosition, Object data) {
                // The item is null-checked below; when it is null the dialog data stays empty and
                // showMockDialog returns without showing anything.
                final ABTestItem testItem = AppUtils.getStringProvider().getItem(itemList, adapterPosition);
                MockOptionData dialogData = new MockOptionData();
                List<MockOptionItem> selectItems = new ArrayList<>();
                boolean haveSelected = false;
                if(testItem != null) {
                    // Builds one option per candidate and selects the option whose value equals
                    // the current mock value.
                    for (int i = 0; i < AppUtils.getStringProvider().getSize(testItem.candidate); i++) {
                        MockOptionItem item = new MockOptionItem();
                        item.setType(1);
                        final String candidate = AppUtils.getStringProvider().getItem(testItem.candidate, i);
                        item.setValue(candidate);
                        boolean s = AppUtils.getCommonHelper().isEqual(testItem.mockValue, candidate);
                        if (s) {
                            item.setSelected(true);
                            haveSelected = true;
                        } else {
                            item.setSelected(false);
                        }
                        selectItems.add(item);
                    }
                    // When the mock value is not among the candidates, it is added as an extra
                    // selected option so the dialog always shows it. For example, candidates
                    // ["0","1"] with mock value "2" give options 0, 1 and 2, with 2 selected.
                    if (!haveSelected) {
                        MockOptionItem item = new MockOptionItem();
                        item.setType(1);
                        item.setValue(testItem.mockValue);
                        item.setSelected(true);
                        selectItems.add(item);
                    }

                    dialogData.setItemList(selectItems);
                }
                showMockDialog(testItem, dialogData);
            }
        });
        adapter.setItems(itemList);
        mRecyclerView.setAdapter(adapter);
        // The saved file lives on external storage, so loading waits for the write permission; if
        // the user cancels, the list stays empty.
        PermissionRequester.getInstance().request(getActivity(), false, new PermissionValue[]{new PermissionValue(Manifest.permission.WRITE_EXTERNAL_STORAGE, true, false)}, new PermissionRequester.Callback() {
            @Override
            public void onGrant() {
                loadMockData();
            }

            @Override
            public void onCancel() {
            }
        });
        return contentView;
    }

    private void loadMockData() {
        Observable.just(true).map(new Func1<Boolean, List<ABTestItem>>() {
            @Override
            public List<ABTestItem> call(Boolean noUsed) {
                ABTestMockVo mockVo = readMockVo();
                List<ABTestItem> items = mockVo == null ? null : mockVo.getItemList();
                // With no saved file the switch reads as off, and an empty list replaces null so
                // the sort and addAll below have a list to work on.
                mEnabled = mockVo != null && mockVo.isEnabled();
                return items == null ? new ArrayList<>() : items;
            }
        }).map(new Func1<List<ABTestItem>, List<ABTestItem>>() {
            @Override
            public List<ABTestItem> call(List<ABTestItem> abTestItems) {
                // Orders items by key, ignoring case, comparing character codes one by one and
                // putting the shorter key first when one is a prefix of the other. For example,
                // "detail" against "detail_menu" matches for six characters and then returns 6 -
                // 11 = -5, so "detail" comes first. Null items or null keys compare as equal.
                Collections.sort(abTestItems, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareKeys((ABTestItem) o1, (ABTestItem) o2);
                    }

                    private int compareKeys(ABTestItem key1, ABTestItem key2) {
                        // 比较前统一先变成小写
                        if (key1 == null || key2 == null) {
                            return 0;
                        }
                        if (key1.getKey() != null && key2.getKey() != null) {
                            String str1 = key1.getKey().toLowerCase();
                            String str2 = key2.getKey().toLowerCase();

                            // 找到短的那个字符串的长度
                            int length = Math.min(str1.length(), str2.length());
                            // 第一个循环比较相同长度的位
                            for (int index = 0; index < length; index++) {
                                // 得到两个字符的码值
                                int oa = str1.charAt(index);
                                int ob = str2.charAt(index);
                                // 看看是否相等，若不相等，返回它们相减的结果
                                if (oa != ob) {
                                    return oa - ob;
                                }
                            }
                            // 可以到这一步，说明前面相同长度的位完全相等，接下来比较字符串长度
                            return str1.length() - str2.length();
                        }

                        return 0;
                    }
                });
                return abTestItems;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ABTestItem>>() {
            @Override
            public void call(List<ABTestItem> items) {
                // Replaces the contents of the shared list in place instead of swapping in a new
                // list, which keeps the adapter pointed at the data it renders.
                itemList.clear();
                itemList.addAll(items);
                adapter.notifyDataSetChanged();
                enableCheckBox.setChecked(mEnabled);
                stateTipView.setText(mEnabled ? "已开启ABTest模拟" : "未开启ABTest模拟");
            }
        });
    }

    /**
     * 合并本地持久化的、服务器返回的和注册的配置, 并保存到本地
     */
    public static void syncMockItems() {
        // localMap is keyed by the item keys as saved in the file. realMap is keyed by lowercase
        // key and ends up holding the server items first, then any registered items the server did
        // not return.
        Map<String, ABTestItem> localMap = new LinkedHashMap<>();
        Map<String, ABTestItem> realMap = new LinkedHashMap<>();
        // step1. 读取本地sp中配置的
        ABTestMockVo localAbTestMockVo = readMockVo();
        List<ABTestItem> localItemList = localAbTestMockVo == null ? null : localAbTestMockVo.getItemList();
        final boolean localEnabled = localAbTestMockVo != null && localAbTestMockVo.isEnabled();
        ZLog.warn("读取本地数目：" + AppUtils.getStringProvider().getSize(localItemList));
        for (int i = 0; i < AppUtils.getStringProvider().getSize(localItemList); i++) {
            ABTestItem abTestItem = AppUtils.getStringProvider().getItem(localItemList, i);
            if (abTestItem != null) {
                localMap.put(abTestItem.key, abTestItem);
            }
        }

        // step2. 读取服务器请求回来的
        final Map<String, String> itemMap = (Map<String, String>) ABTestManager.getInstance().getAll();
        for (Map.Entry<String, String> entry : itemMap.entrySet()) {
            final String key = entry.getKey();
            String concreteValue = entry.getValue();
            if (key == null) {
                continue;
            }
            final String lowerKey = key.toLowerCase();
            // 参照本地的配置
            ABTestItem localItem = localMap.get(lowerKey);
            // For a key already saved locally, the server value is always refreshed, but the mock
            // value follows the server only while mocking is off, so a mocked value survives a
            // sync when mocking is on.
            if (localItem != null) {
                localItem.setValue(concreteValue);
                if (!localEnabled) {
                    localItem.setMockValue(concreteValue);
                }
                realMap.put(lowerKey, localItem);
                continue;
            }

            // 到这一步说明只有这个数据是服务器请求回来的
            final ABTestItem newItem = new ABTestItem();
            newItem.key = lowerKey;
            newItem.value = concreteValue;
            newItem.mockValue = concreteValue;
            // 默认只有一个候选项
            List<String> candidate = new ArrayList<>();
            candidate.add(concreteValue);
            newItem.candidate = candidate;
            newItem.desc = "无描述";
            realMap.put(newItem.key, newItem);
        }

        // Registry keys are lowercase like realMap's keys, so a registered key the server also
        // returned is skipped rather than duplicated.
        LinkedHashMap<String, ABTestItem> registerItem = ABTestConfigs.itemMap;
        if (registerItem != null) {
            for (Map.Entry<String, ABTestItem> entry : registerItem.entrySet()) {
                if (entry == null) {
                    continue;
                }
                final String key = entry.getKey();
                if (realMap.containsKey(key)) {
                    continue;
                }

                // This is the registry's own object, so the setters below also change the item
                // held in ABTestConfigs.itemMap.
                final ABTestItem newItem = entry.getValue();
                // 本地有的, 继承候选列表, 开启模拟时还继承mockValue
                if (localMap.containsKey(key)) {
                    ABTestItem localItem = localMap.get(key);
                    if (localItem != null && newItem != null) {
                        if (localEnabled) {
                            newItem.setMockValue(localItem.mockValue);
                        }
                        newItem.setCandidate(localItem.candidate);
                    }
                }
                realMap.put(key, newItem);
            }
        }

        // Saved items that neither the server nor the registry knows are not in realMap, so this
        // save drops them. The switch state is kept as it was read.
        ABTestMockVo abTestMockVo = new ABTestMockVo();
        abTestMockVo.setEnabled(localEnabled);
        List<ABTestItem> abTestItems = new ArrayList<>();
        abTestItems.addAll(realMap.values());
        abTestMockVo.setItemList(abTestItems);
        saveMockVo(abTestMockVo);
    }

    private void showMockDialog(final ABTestItem abTestItem, MockOptionData dialogData) {
        if (abTestItem == null) {
            return;
        }
        DialogManager.create()
                .setDialogType("ABTestMockDialog")
                .setDataRequest(new DialogBuilder().setData(dialogData))
                .setLayoutParams(new DialogConfig()
                        .setOutsideCancelable(true)
                        .setPosition(0)
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN))
                .setCallbackHandler(new DialogCallback() {
                    @Override
                    public void callback(DialogResult dialogResult) {
                        if (dialogResult == null) {
                            return;
                        }
                        // Only dialog results at positions 1 and 2 change the item; any other
                        // position leaves it as it was.
                        if (dialogResult.getPosition() != 1 && dialogResult.getPosition() != 2) {
                            return;
                        }
                        if (dialogResult.getData() instanceof ABTestMockDialog.MockResult) {
                            final ABTestMockDialog.MockResult editData = (ABTestMockDialog.MockResult) dialogResult.getData();
                            // Position 1 replaces the candidates with the dialog's list, while
                            // position 2 appends the chosen value to it. For example, candidates
                            // ["0","1"] with value "3" at position 2 become ["0","1","3"].
                            if (dialogResult.getPosition() == 1) {
                                abTestItem.mockValue = editData.getValue();
                                abTestItem.candidate = editData.getCandidates();
                            } else if (dialogResult.getPosition() == 2) {
                                abTestItem.mockValue = editData.getValue();
                                List<String> candidates = new ArrayList<>();
                                candidates.addAll(editData.getCandidates());
                                candidates.add(editData.getValue());
                                abTestItem.candidate = candidates;
                            }
                            // Refreshes the rows and then saves the whole list with the current
                            // switch state.
                            adapter.notifyDataSetChanged();
                            ABTestMockVo abTestMockVo = new ABTestMockVo();
                            abTestMockVo.setEnabled(mEnabled);
                            abTestMockVo.setItemList(itemList);
                            saveMockVo(abTestMockVo);
                        }
                    }
                })
                .show(getActivity().getSupportFragmentManager());
    }

    /**
     * Starts with its own empty list, which setItems swaps for the fragment's shared list.
     */
    private class ABTestAdapter extends RecyclerView.Adapter {
        private List<ABTestItem> items = new ArrayList<>();

        public void setItems(List<ABTestItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(BaseResources.LayoutRes.adapter_abtest_debug, parent, false);
            // Each holder gets the listener when it is created and again on every bind, so a
            // holder created before setListener still gets it later.
            return new ABTestViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Shows the key, the mock value, the server value, the description and a 1-based row
            // number.
            final ABTestItem item = items.get(position);
            ABTestViewHolder viewHolder = (ABTestViewHolder) holder;
            viewHolder.keyView.setText(item.key);
            viewHolder.valueView.setText(item.mockValue);
            viewHolder.realValueView.setText("接口返回值：" + item.value);
            viewHolder.descView.setText("描述：" + item.desc);
            viewHolder.numberView.setText("No." + (position + 1));

            viewHolder.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private OnItemClickListener listener;

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        private class ABTestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView keyView;
            TextView valueView;
            TextView descView;
            TextView numberView;
            TextView realValueView;

            OnItemClickListener listener;

            public ABTestViewHolder(View itemView, final OnItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                keyView = itemView.findViewById(BaseResources.IdRes.key);
                valueView = itemView.findViewById(BaseResources.IdRes.value);
                descView = itemView.findViewById(BaseResources.IdRes.desc);
                realValueView = itemView.findViewById(BaseResources.IdRes.realValue);
                numberView = itemView.findViewById(BaseResources.IdRes.number);
                // Only the value text is clickable, not the whole row.
                valueView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener reads the third argument, the adapter position; the second
                    // argument is always passed as 0.
                    listener.onItemClick(v, 0, getAdapterPosition(), null);
                }
            }
        }
    }


    /**
     * 读取SP文件转换成实体
     */
    @Nullable
    public static ABTestMockVo readMockVo() {
        // 非debug环境，不读取本地缓存文件
        if (!ABTestManager.getInstance().isDebug()) {
            // Returns null, and so counts as no saved file, outside debug mode.
            return null;
        }
        // Returns null when external storage is not mounted.
        if (!isSDCardPrepare()) {
            return null;
        }
        // The file sits at external storage root / ralsavex / abtest_mock_sp.lxc; saveMockVo
        // builds the same path.
        String fileName = Environment.getExternalStorageDirectory() + File.separator
                + "ralsavex" + File.separator
                + SP_FILE_NAME_STR;
        byte[] bytes = AppUtils.getDeviceProvider().readFileBytes(new File(fileName));
        String str = null;
        if (bytes != null) {
            try {
                // A decoding failure leaves str null, which also returns null below.
                str = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (str != null) {
            return AppUtils.getFileProvider().fromJson(str, ABTestMockVo.class);
        }
        return null;
    }

    /**
     * 存储SP文件
     *
     * @param data 模拟配置
     */
    public static void saveMockVo(ABTestMockVo data) {
        // 非debug环境，不用将缓存文件写入到本地
        if (!ABTestManager.getInstance().isDebug()) {
            return;
        }
        // Skips writing when external storage is not mounted, so changes made in the dialog are
        // not saved.
        if (!isSDCardPrepare()) {
            return;
        }
        String fileName = Environment.getExternalStorageDirectory() + File.separator
                + "ralsavex" + File.separator
                + SP_FILE_NAME_STR;

        String result = AppUtils.getFileProvider().toJson(data);
        // If the JSON conversion gives null, an empty string is still written, which leaves the
        // file empty.
        if (result == null) {
            result = "";
        }
        writeFile(new File(fileName), result.getBytes());
    }

    /**
     * Returns false for a null file or any exception while writing; otherwise returns true after
     * the bytes are written and flushed.
     */
    public static boolean writeFile(File file, byte[] bytes) {
        if (file == null) {
            return false;
        }
        boolean ret = true;
        // Creates the file first if it does not exist; Okio.sink(file) then replaces any existing
        // contents rather than appending.
        if (!file.exists()) {
            AppUtils.getDeviceProvider().createFile(file);
        }

        BufferedSink bufferedSink = null;
        try {
            bufferedSink = Okio.buffer(Okio.sink(file));
            bufferedSink.writeUtf8(new String(bytes, "utf-8"));
            bufferedSink.flush();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        } finally {
            // The sink is closed whether or not the write failed; an exception while closing is
            // printed but does not change the result.
            if (bufferedSink != null) {
                try {
                    bufferedSink.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Only the fully mounted state counts, so read-only mounted storage makes both reading and
     * saving skip.
     */
    private static boolean isSDCardPrepare() {
        //获取外部存储的状态
        String sDCardStatus = Environment.getExternalStorageState();
        return sDCardStatus.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Opens this fragment through JumpingEntrancePublicActivity with a fixed label, without
     * requiring login.
     */
    public static void launch(Context context) {
        new JumpingEntrancePublicActivity.JumpingEntranceBuilder()
                .setTargetActivity(context, ABTestDebugFragment.class)
                .setLabel("ABTest 配置")
                .setIgnoreLogin(true)
                .start();
    }

    /**
     * sp文件名称
     */
    private static final String SP_FILE_NAME_STR = "abtest_mock_sp.lxc";
}
