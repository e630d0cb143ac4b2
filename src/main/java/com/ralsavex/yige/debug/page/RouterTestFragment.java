/*
 * Debug screen where a route URL is typed or picked and then fired through the router, with the
 * outcome shown in a toast. onCreateView binds the views and the go button, then addPresetButtons
 * fills a wrapping row of chips that write template URLs into the input, and setupHistoryList
 * loads earlier URLs from persistent preferences into a list. Both the go button and a history tap
 * go through jump, which also moves the URL to the top of the shared history list. onStop writes
 * that list back as a space-joined string.
 */
package com.ralsavex.yige.debug.page;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.ralsavex.base.page.BaseFragment;
import com.ralsavex.base.page.JumpingEntrancePublicActivity;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.R;
import com.ralsavex.yige.common.util.KeyboardUtils;
import com.ralsavex.zzrouter.RouteCallback;
import com.ralsavex.zzrouter.core.RouteBusFactory;
import com.ralsavex.zzrouter.vo.RouteBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FileName: com.ralsavex.yige.debug.page.RouterTestFragment
 * Description: 手动输入跳转路由测试
 */
public class RouterTestFragment extends BaseFragment {

    /**
     * Shared by the preset chips, the history long-press and jump; holds the route URL that will
     * be parsed.
     */
    private EditText urlInput;
    /**
     * When checked, jump hands the router a null context instead of the hosting activity.
     */
    private ToggleButton contextToggle;
    private FlexboxLayout presetFlexLayout;

    private ListView historyList;

    /**
     * Pairs a chip label with the action run on tap; each chip stores its item as its view tag, so
     * one shared listener can dispatch every chip.
     */
    private class PresetItem {
        String text;
        Runnable runnable;

        PresetItem(String text, Runnable runnable) {
            this.text = text;
            this.runnable = runnable;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the page opens; a preset tap shows it explicitly
        // later.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        View rootView = inflater.inflate(R.layout.e8, container, false);

        // Kept local and captured by the go listener; its text is parsed as an int and used as the
        // jump source.
        EditText paramInput = rootView.findViewById(R.id.jh);

        presetFlexLayout = rootView.findViewById(R.id.l9);
        urlInput = rootView.findViewById(R.id.j3);
        contextToggle = rootView.findViewById(R.id.a6m);
        historyList = rootView.findViewById(R.id.qq);

        // Restores a URL saved under this class's simple name, leaving the field untouched when
        // nothing is stored.
        String url = AppUtils.getPersistentPreferences().getString(getClass().getSimpleName(), null);
        if (url != null) {
            urlInput.setText(url);
        }
        rootView.findViewById(R.id.en).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed; only a value the helper reports as empty is rejected
                // with a toast, otherwise the URL and the source field go to jump.
                String trim = urlInput.getText().toString();
                if (AppUtils.getCommonHelper().isEmpty(trim)) {
                    Toast.makeText(view.getContext(), "请填写统跳地址", Toast.LENGTH_SHORT).show();
                } else {
                    jump(urlInput.getText().toString(), paramInput.getText().toString());
                }
            }
        });

        // Runs after the fields are assigned, because the chip and history callbacks read urlInput
        // and historyList.
        addPresetButtons();
        setupHistoryList();

        return rootView;
    }

    private void addPresetButtons() {
        List<PresetItem> presetList = new ArrayList<>();
        presetList.add(new PresetItem("个人主页", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/core/personHome/jump" + "?uid=&cateId=");
                // Puts the cursor just after the first '=', on the first empty value: for
                // "...jump?uid=&cateId=" that is right after "uid=".
                urlInput.setSelection(urlInput.getText().toString().indexOf("=") + 1);
            }
        }));
        presetList.add(new PresetItem("商品详情页", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/core/infoDetail/jump" + "?infoId=&metric=&channel=");
                urlInput.setSelection(urlInput.getText().toString().indexOf("=") + 1);
            }
        }));
        presetList.add(new PresetItem("聊天页", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/core/chat/jump" + "?uid=&infoId=");
                urlInput.setSelection(urlInput.getText().toString().indexOf("=") + 1);
            }
        }));
        presetList.add(new PresetItem("批量发布", new Runnable() {
            @Override
            public void run() {
                // This template comes with values filled in, so the cursor lands after
                // "usePgPost=" and before its "1".
                urlInput.setText("ralsavex://jump/core/panguPublish/jump" + "?usePgPost=1&usePgParam=1&cateId=111");
                urlInput.setSelection(urlInput.getText().toString().indexOf("=") + 1);
            }
        }));
        presetList.add(new PresetItem("查成交", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/core/queryTrade/jump");
                urlInput.setSelection(urlInput.getText().toString().indexOf("=") + 1);
            }
        }));
        presetList.add(new PresetItem("M页", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/core/web/jump" + "?url=&title=");
                urlInput.setSelection(urlInput.getText().toString().indexOf("=") + 1);
            }
        }));
        presetList.add(new PresetItem("答题直播", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/video/answerroom/jump" + "?roomId=");
                // From this preset on, the cursor goes to the end of the text, where the last
                // empty value sits.
                urlInput.setSelection(urlInput.getText().toString().length());
            }
        }));
        presetList.add(new PresetItem("短视频首页", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/shortVideo/videoHome/jump");
                urlInput.setSelection(urlInput.getText().toString().length());
            }
        }));
        presetList.add(new PresetItem("直播-主播侧", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/live/auctionLivePush/jump" + "?liveBusiType=&");
                urlInput.setSelection(urlInput.getText().toString().length());
            }
        }));
        presetList.add(new PresetItem("直播-观众侧", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/live/auctionLivePull/jump" + "?liveBusiType=&roomId=");
                urlInput.setSelection(urlInput.getText().toString().length());
            }
        }));
        presetList.add(new PresetItem("直播首页", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/live/tab/jump");
                urlInput.setSelection(urlInput.getText().toString().length());
            }
        }));
        presetList.add(new PresetItem("JSSDK测试", new Runnable() {
            @Override
            public void run() {
                // The inner web address is percent-encoded, so its ':', '/' and '#' stay inside
                // the url value instead of splitting the outer query.
                urlInput.setText("ralsavex://jump/core/web/jump"
                        + "?url=https%3a%2f%2fm.market.example%2fcommon%2fsdktest%2findex.html%23%2f");
                urlInput.setSelection(urlInput.getText().toString().length());
            }
        }));
        presetList.add(new PresetItem("视频相册页", new Runnable() {
            @Override
            public void run() {
                urlInput.setText("ralsavex://jump/core/mediaStudioTest/jump");
                urlInput.setSelection(urlInput.getText().toString().length());
            }
        }));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only views tagged with a PresetItem react, so a click without that tag is
                // ignored.
                Object tag = v.getTag();
                if (tag instanceof PresetItem) {
                    ((PresetItem) tag).runnable.run();
                    // The keyboard is shown after the template is written, so the empty value can
                    // be typed straight away.
                    KeyboardUtils.showKeyboard(getActivity(), urlInput);
                }
            }
        };


        presetFlexLayout.setDividerDrawable(AppUtils.getApplicationProvider().getDrawable(R.drawable.e2));
        //设置主轴排列方式
        presetFlexLayout.setFlexWrap(1);
        // With wrap set to 1 (FLEX_WRAP_WRAP) just above, 0 is FLEX_START: chips pack from the
        // start and flow onto new rows as needed.
        presetFlexLayout.setJustifyContent(0);

        // The divider drawable set above is drawn only between chips, not before the first or
        // after the last.
        presetFlexLayout.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
        for (PresetItem preset : presetList) {
            TextView textView = new TextView(getActivity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTextColor(AppUtils.getApplicationProvider().getColor(R.color.by));
            textView.setIncludeFontPadding(false);
            textView.setText(preset.text);
            textView.setBackgroundResource(R.drawable.ao);
            // Padding is in raw pixels, while the text size above is in dp.
            textView.setPadding(10, 2, 10, 2);
            textView.setTag(preset);
            textView.setOnClickListener(listener);

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 2;
            presetFlexLayout.addView(textView, params);
        }
    }

    private void setupHistoryList() {
        // History is stored as one string joined with single spaces, most recent first; a missing
        // key gives "", and each space splits it into separate entries.
        history = AppUtils.getStringProvider().splitToList(AppUtils.getPersistentPreferences().getString("RouterTestFragmentHistory", ""), " ");
        // The adapter is backed by the history list itself, so adding to that list and calling
        // notifyDataSetChanged updates the rows.
        historyAdapter = new ArrayAdapter<>(historyList.getContext(), R.layout.is, history);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = (String) adapterView.getItemAtPosition(i);
                // A history tap jumps at once with the source fixed at 1, ignoring the source
                // field.
                jump(item, "1");
            }
        });
        historyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = (String) adapterView.getItemAtPosition(i);
                // A long press copies the entry into the input for editing instead of jumping;
                // returning true consumes it so no click fires as well.
                urlInput.setText(item);
                urlInput.setSelection(item.length());
                return true;
            }
        });
    }

    /**
     * Most recent URL first; filled by setupHistoryList, updated by jump and saved in onStop.
     */
    private List<String> history;
    private ArrayAdapter<String> historyAdapter;

    /**
     * Opens this page inside the shared entrance activity under the given label, without requiring
     * login.
     */
    public static void launch(Context context) {
        new JumpingEntrancePublicActivity.JumpingEntranceBuilder()
                .setTargetActivity(context, RouterTestFragment.class)
                .setIgnoreLogin(true)
                .setLabel("统跳协议测试")
                .start();
    }

    /**
     * Fires the URL through the router, then records it in the history. The source string must
     * parse as an int through the number parser.
     */
    private void jump(String url, String source) {
        RouteBus routeBus = RouteBusFactory.parseString(url);
        // The callback only reports results: a short "success" toast, or a long toast with the
        // route code and the bus text on failure.
        routeBus.setJumpSource(AppUtils.getNumberParser().parseInt(source))
                .setCallback(new RouteCallback() {
                    @Override
                    public void onSuccess(RouteBus routerBus) {
                        Toast.makeText(getActivity(), "success", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(RouteBus routerBus, int routeCode) {
                        Toast.makeText(getActivity(), "fail: " + routeCode + "\n" + routerBus.toString(), Toast.LENGTH_LONG).show();
                    }
                })
                .jump(contextToggle.isChecked() ? null : getActivity());

        // Guards the case where history has not been loaded yet, so the first jump still gets
        // recorded.
        if (history == null) {
            history = new ArrayList<>();
        }

        // Move the url to the top of the history, dropping earlier duplicates
        if (!history.isEmpty()) {
            // Removes every earlier copy of the URL before adding it at the front: [a, b, a] with
            // url a becomes [b], then [a, b].
            Iterator<String> iterator = history.iterator();
            while (iterator.hasNext()) {
                String historyItem = iterator.next();
                if (AppUtils.getCommonHelper().isEqual(historyItem, url)) {
                    iterator.remove();
                }
            }
        }
        history.add(0, url);
        // Caps the list: with 101 entries, indices 0 to 98 are kept, leaving 99.
        if (history.size() > 100) {
            history = history.subList(0, 99);
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        // Saves the current input under the class's simple name in the temp preferences.
        AppUtils.getTempPreferences().setString(getClass().getSimpleName(), urlInput.getText().toString());
        if (history != null) {
            // History is written only if it was ever created, joined with the same single space
            // used to split it on load.
            AppUtils.getPersistentPreferences()
                    .setString("RouterTestFragmentHistory", AppUtils.getStringProvider().join(history, " "));
        }
        super.onStop();
    }
}
