/*
 * Debug popup content for picking a server environment and an IM IP from two PickViews, each with
 * a free-text field that appears only for certain choices. Every edit in those fields is written
 * to the ServerAndIpListVo.lxc config. It is also patched straight into the static
 * HostFilter.host, HostConfig.allowedHosts and HostConfig.imHosts values. inflateView must run
 * before any click, because onClick reads the pickers it binds. The unfold button reports both
 * picker indices through the PopWindowCallback and then dismisses, while the close button only
 * dismisses. Dismissal works only once bindData has supplied a Dismissable.
 */
package com.ralsavex.yige.common.ui.custompopwindow.callback.impl;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralsavex.yige.R;
import com.ralsavex.yige.common.config.HostConfig;
import com.ralsavex.yige.common.config.HostFilter;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowCallback;
import com.ralsavex.yige.common.ui.custompopwindow.PopWindowResult;
import com.ralsavex.yige.common.ui.custompopwindow.animation.Dismissable;
import com.ralsavex.yige.common.ui.custompopwindow.callback.DataBindable;
import com.ralsavex.yige.common.ui.custompopwindow.callback.PopupContent;
import com.ralsavex.yige.debug.env.ConfigFileStore;
import com.ralsavex.yige.debug.env.PickView;
import com.ralsavex.yige.debug.vo.ServerAndIpListVo;

import java.util.ArrayList;

public class EnvSwitchView implements View.OnClickListener, PopupContent, DataBindable {

    /**
     * Bound in inflateView; null until it has run.
     */
    PickView envPicker;
    PickView ipPicker;
    EditText envEdit;
    EditText imIpEdit;

    /**
     * Rows for the environment picker; each row's showEditor flag decides whether envEdit is
     * visible.
     */
    private ArrayList<OptionItem> envItems;
    private ArrayList<String> ipItems;
    /**
     * Initial picker selections; envIndex must be a valid index into envItems, because inflateView
     * reads that row.
     */
    private int envIndex;
    private int ipIndex;
    private PopWindowCallback resultCallback;
    /**
     * Set by bindData and cleared after one dismissal.
     */
    private Dismissable dismissHandler;

    public EnvSwitchView(ArrayList<OptionItem> envItems,
                         int envIndex,
                         ArrayList<String> ipItems,
                         int ipIndex,
                         PopWindowCallback resultCallBack
    ) {
        this.envItems = envItems;
        this.ipItems = ipItems;
        this.envIndex = envIndex;
        this.ipIndex = ipIndex;
        this.resultCallback = resultCallBack;
    }

    @Override
    public View inflateView(View context) {
        // Only the Context of the passed view is used; the layout is inflated with no parent.
        View rootView = LayoutInflater.from(context.getContext())
                .inflate(R.layout.au, null);
        envPicker = rootView.findViewById(R.id.qd);
        ipPicker = rootView.findViewById(R.id.a1c);
        envEdit = rootView.findViewById(R.id.j1);
        imIpEdit = rootView.findViewById(R.id.iz);

        envPicker.setData(envItems);
        envPicker.setSelect(envIndex);
        // Initial visibility mirrors the listeners below: the environment edit shows only for rows
        // with showEditor, and the IM IP edit only for IP index 1.
        if(!envItems.get(envIndex).showEditor) {
            envEdit.setVisibility(View.GONE);
        }
        if(ipIndex != 1){
            imIpEdit.setVisibility(View.GONE);
        }

        ipPicker.setmData(ipItems);
        ipPicker.setSelect(ipIndex);

        View unfoldBtn = rootView.findViewById(R.id.q_);
        View closeBtn = rootView.findViewById(R.id.a1_);

        unfoldBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        envPicker.setListener(new PickView.OnSelectListener() {

            @Override
            public void onSelect(int index) {
                if(envItems.get(index).showEditor) {
                    envEdit.setVisibility(View.VISIBLE);
                } else {
                    envEdit.setVisibility(View.GONE);
                }
            }
        });
        ipPicker.setListener(new PickView.OnSelectListener() {

            @Override
            public void onSelect(int index) {
                if(index == 1){
                    imIpEdit.setVisibility(View.VISIBLE);
                } else {
                    imIpEdit.setVisibility(View.GONE);
                }
            }
        });

        // A null load result is replaced by a new empty object, so the fields and watchers below
        // always have a target.
        ServerAndIpListVo ipListVo = ConfigFileStore.loadConfig("ServerAndIpListVo.lxc", ServerAndIpListVo.class);

        if(ipListVo == null) {
            ipListVo = new ServerAndIpListVo();
        }

        // Text is set before the watcher is added, so filling in the saved value triggers no save
        // and no host change.
        envEdit.setText(ipListVo.netNewEnvironmentId);

        // Final copy for the anonymous watchers, which cannot capture ipListVo because it is
        // reassigned above.
        final ServerAndIpListVo listVo = ipListVo;
        envEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke rewrites the config and the host.
                // Example: with host "a.test-env.example", typing "b" saves "ab" and sets host to
                // "ab.test-env.example".
                listVo.netNewEnvironmentId = s.toString();
                ConfigFileStore.saveConfig(listVo, "ServerAndIpListVo.lxc");
                String oldHost = HostFilter.host;
                HostFilter.host = s.toString() + ".test-env.example";
                // replace the previous environment host in the allowed host list
                int idx = HostConfig.allowedHosts.lastIndexOf(oldHost);
                // Only the last match is swapped. When oldHost is absent, idx is -1 and the new
                // host is not added to the list.
                if(idx >= 0) {
                    HostConfig.allowedHosts.set(idx, HostFilter.host);
                }
            }
        });

        // Same ordering as envEdit: the saved IM IP is filled in before its watcher is attached.
        imIpEdit.setText(listVo.netNewEnvironmentImIp);
        imIpEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                listVo.netNewEnvironmentImIp = s.toString();
                ConfigFileStore.saveConfig(listVo, "ServerAndIpListVo.lxc");
                // Slot 1 of imHosts is the editable IM host, matching IP picker index 1. Removing
                // and then adding keeps the list length, and needs at least two entries.
                HostConfig.imHosts.remove(1);
                HostConfig.imHosts.add(1, s.toString());
            }
        });


        return rootView;
    }

    @Override
    public void onAttached(PopupWindow pw) {

    }

    @Override
    public void callBack() {
        // Dismisses through the bound Dismissable with a null argument and then drops it, so later
        // calls do nothing.
        if(dismissHandler != null) {
            dismissHandler.dismiss(null);
            dismissHandler = null;
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void bindData(Object data) {
        // Any other data is ignored and the previous handler is kept.
        if(data instanceof Dismissable) {
            this.dismissHandler = (Dismissable)data;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Reports the selection as [environment index, IP index] before dismissing. Without a
            // resultCallback this button does nothing, not even dismiss.
            case R.id.q_:
                if(resultCallback != null) {
                    PopWindowResult result = new PopWindowResult();
                    result.setSelectedValues(new Integer []{
                            envPicker.getSelect(),
                            ipPicker.getSelect()
                    });
                    resultCallback.callback(result);
                    callBack();
                }
                break;
            case R.id.a1_:
                callBack();
                break;
            default:
                break;
        }
    }

    /**
     * One environment picker row; url holds the constructor's key, and showEditor toggles the
     * environment edit field. The no-arg constructor leaves url null and showEditor false.
     */
    public static class OptionItem {
        public String url;
        public boolean showEditor;
        public OptionItem(String key, boolean editable) {
            this.url = key;
            this.showEditor = editable;
        }

        public OptionItem() {
        }
    }
}
