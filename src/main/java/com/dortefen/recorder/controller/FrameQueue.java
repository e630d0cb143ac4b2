/*
 * Concurrent FIFO of FrameData. enqueue packs a CodecFrame's byte array, by reference, with the
 * given clip id, timestamp, size, orientation and index. pollFrame hands back the oldest entry.
 */
package com.dortefen.recorder.controller;

import com.dortefen.wbvideocodec.CodecFrame;

import java.util.concurrent.ConcurrentLinkedQueue;

public class FrameQueue {

    private ConcurrentLinkedQueue<FrameData> frames = new ConcurrentLinkedQueue<>();

    public void enqueue(int clipId, CodecFrame frame, long timestamp, int width, int height,int degree, boolean flip ,int frameIndex){
        FrameData data = new FrameData();

        data.clipId = clipId;
        data.data = frame.data;
        data.timestamp = timestamp;
        data.width = width;
        data.height = height;
        data.degree = degree;
        data.flip = flip;
        data.frameIndex = frameIndex;

        frames.add(data);
    }


    /**
     * Returns null when empty; poll alone would also return null if another thread drained the
     * queue after the check.
     */
    public FrameData pollFrame(){

        if(!frames.isEmpty())
            return frames.poll();

        return null;
    }

    public boolean isEmpty() {
        return frames.isEmpty();
    }

    public int size() {
        return frames.size();
    }

    public void release() {
        frames.removeAll(frames);
    }
}
