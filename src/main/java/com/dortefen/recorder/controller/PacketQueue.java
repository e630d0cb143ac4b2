/*
 * Thread-safe first-in first-out queue of DataPacket objects on a ConcurrentLinkedQueue. enqueue
 * wraps type, bytes and timestamp in a new packet, dequeue hands back the oldest one or null when
 * empty, and release empties the queue.
 */
package com.dortefen.recorder.controller;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @Description : 数据包队列
 */
public class PacketQueue {

    private ConcurrentLinkedQueue<DataPacket> packets = new ConcurrentLinkedQueue<DataPacket>();

    public void enqueue(int type, byte[] data, int ts) {
        DataPacket packet = new DataPacket();
        packet.packetType = type;
        packet.data = data;
        packet.ts = ts;
        // The concurrent queue is unbounded, so add always appends the packet.
        packets.add(packet);
    }

    public DataPacket dequeue() {
        if (!packets.isEmpty()) {
            return packets.poll();
        }
        return null;
    }

    public boolean isEmpty() {
        return packets.isEmpty();
    }

    public int size() {
        return packets.size();
    }

    public void release() {
        packets.removeAll(packets);
    }
}
