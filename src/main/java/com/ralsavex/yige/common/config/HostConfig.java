package com.ralsavex.yige.common.config;

import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.ui.custompopwindow.callback.impl.EnvSwitchView.OptionItem;

import java.util.ArrayList;

public class HostConfig {

    /**
     * host:port of the local stand-in backend (stubs: com.ralsavex.yige.stub.StubBackend) that debug
     * builds use until another environment is picked. The host is a name that no DNS knows: the run's
     * proxy setting (the stand-in on 127.0.0.1:18731) answers it, on this port and on 443 alike.
     */
    public static String localBackend = "backend.test:18731";

    /**
     * host:port of the local IM stand-in server (stubs: com.ralsavex.im.stub.ImServerStandIn) that
     * debug builds log into until another environment is picked.
     */
    public static String localIm = "127.0.0.1:18732";

    /**
     * The fourth entry copies HostFilter.host once, when this class initializes; later changes to
     * that field are not reflected here.
     */
    public static ArrayList<String> allowedHosts = new ArrayList<>();

    static {
        allowedHosts.add("app.market.example");
        allowedHosts.add("testing.internal.example");
        allowedHosts.add("app.internal.example");
        allowedHosts.add(com.ralsavex.yige.common.config.HostFilter.host);
        allowedHosts.add("apidoc.devtools.example/mock");
    }

    public static ArrayList<OptionItem> envOptions = new ArrayList<>();

    static {
        envOptions.add(new OptionItem("线上", false));
        envOptions.add(new OptionItem("线下最新", false));
        envOptions.add(new OptionItem("线下稳定", false));
        envOptions.add(new OptionItem("线下自定义", true));
        envOptions.add(new OptionItem("MOCK", false));
    }

    public static ArrayList<String> envNames = new ArrayList<>();

    static {
        envNames.add("线上");
        envNames.add("自定义");
        envNames.add("稳定");
        envNames.add("测试");
        envNames.add("沙箱");
    }

    public static ArrayList<String> imHosts = new ArrayList<>();

    static {
        imHosts.add("im.market.example");
        // The saved IM address is read once, during class initialization, with an empty string
        // when none is saved; later preference changes do not update this list.
        imHosts.add(AppUtils.getTempPreferences().getString(PrefKeys.netNewEnvironmentImIpKey, ""));
        imHosts.add("192.168.152.102");
        imHosts.add("192.168.187.153");
        imHosts.add("10.9.193.107");
    }

    /**
     * Five entries, as in imHosts; adding a host there without a port here leaves the two lists of
     * unequal length.
     */
    public static ArrayList<Integer> imPorts = new ArrayList<>();

    static {
        imPorts.add(80);
        imPorts.add(58001);
        imPorts.add(58001);
        imPorts.add(58001);
        imPorts.add(58001);
    }

}
