/*
 * Hands out server hosts and ports in turn from the shared SocketConfig. Its constructor rewrites
 * the config's port list so that, when getHost and getPort are called in pairs, each host meets
 * each port once per cycle. Both getters are synchronized on the picker and each keeps its own
 * round-robin index.
 */
package com.ralsavex.im.module;

import java.util.ArrayList;

public class HostPicker {

    private final SocketConfig config;

    private int hostIndex = -1;
    private int portIndex = -1;

    HostPicker(SocketConfig socketConfig) {
        config = socketConfig;
        rebuildAddresses();
        hostIndex = -1;
        portIndex = -1;
    }

    /**
     * Repeats each port once per host, in order. Hosts [A, B] and ports [80, 443] give capacity 4,
     * and i / 2 picks ports 0, 0, 1, 1, so the list becomes [80, 80, 443, 443] and paired calls
     * yield A:80, B:80, A:443, B:443. An empty host or port list gives capacity 0 and an empty
     * port list.
     */
    private void rebuildAddresses() {
        ArrayList<String> hostList;
        ArrayList<Integer> portList;
        synchronized (this) {
            if(config==null){
                return;
            }
            hostList = config.getHostList();
            portList = config.getPortList();
            ArrayList<Integer> portTmp = new ArrayList<>();

            if (hostList != null && portList != null) {
                int hostSize = hostList.size();
                int portSize = portList.size();
                int capacity = hostSize * portSize;
                for (int i = 0; i < capacity; i++) {
                    int portIndex = i / hostSize;

                    Integer port = portList.get(portIndex);
                    portTmp.add(port);
                }

                portList = portTmp;
            } else {
                return;
            }

            config.setPortList(portList);
        }
    }

    synchronized String getHost() {
        if (config == null) {
            return "";
        }

        ArrayList<String> hostList = config.getHostList();
        if (hostList != null && hostList.size() != 0) {
            // The index starts at -1, so the first call returns entry 0, and the modulo wraps it
            // back to 0 after the last entry.
            hostIndex = (++hostIndex) % hostList.size();
            String host = hostList.get(hostIndex);
            return host;
        }
        return config.getDefaultHost();
    }

    synchronized int getPort() {
        if (config == null) {
            return 0;
        }

        ArrayList<Integer> portList = config.getPortList();
        if (portList != null && portList.size() != 0) {
            portIndex = (++portIndex) % portList.size();
            int host = portList.get(portIndex);
            return host;
        }
        return config.getDefaultPort();
    }
}
