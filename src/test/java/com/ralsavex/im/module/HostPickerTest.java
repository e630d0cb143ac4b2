/*
 * Checks the order in which HostPicker hands out addresses from a SocketConfig. With two hosts and
 * two ports, each getHost/getPort pair steps through every host for one port before moving to the
 * next port, then wraps around. With empty lists the picker returns the host and port from
 * setServer.
 */
package com.ralsavex.im.module;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The address the socket dials: the host and port lists in turn, or the server setting when they are empty. */
@RunWith(RobolectricTestRunner.class)
public class HostPickerTest {

    @Test
    public void listsAreWalkedHostByHostForEachPortAndEmptyListsFallBackToTheSetting() {
        SocketConfig config = new SocketConfig();
        config.getHostList().addAll(Arrays.asList("a.example", "b.example"));
        config.setPortList(new ArrayList<>(Arrays.asList(80, 443)));
        HostPicker picker = new HostPicker(config);
        StringBuilder dialed = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            dialed.append(picker.getHost()).append(':').append(picker.getPort()).append(' ');
        }
        // Two hosts times two ports make a cycle of four, so the fifth pair is the first one
        // again.
        assertEquals("a.example:80 b.example:80 a.example:443 b.example:443 a.example:80 ", dialed.toString());

        SocketConfig empty = new SocketConfig();
        empty.setServer("127.0.0.1", 4321);
        // A new SocketConfig given only setServer, so the picker falls back to that host and port.
        HostPicker fallback = new HostPicker(empty);
        assertEquals("127.0.0.1", fallback.getHost());
        assertEquals(4321, fallback.getPort());
    }
}
