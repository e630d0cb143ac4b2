/*
 * Models a fixed 48-byte packet header. getBytes writes the fields big-endian in declaration
 * order, and wapper reads them back from the same offsets. The layout is four ints at bytes 0–15,
 * four single bytes at 16–19, then seven ints at 20–47. cmd and the three length fields start at
 * -1 until the two-argument constructor or wapper sets them.
 */
package com.ralsavex.im.module.data.inner;

import java.io.Serializable;

/**
 * 包含包头、解包
 */
public class PackagerHeader implements Serializable {
    private static final long serialVersionUID = 8930511447685778601L;
    public int version = CS_HEADER_VERSION;
    public int magic_num = CS_HEADER_MAGIC;
    public int cmd = -1;
    public int sub_cmd = 0;
    public byte connectStatus = 5;
    public byte unsymMethod = 1;
    public byte symMethod = 1;
    public byte compactMethod = 1;
    public int org_len = -1;
    public int zip_len = -1;
    public int enc_len = -1;
    public int reserved1 = 2;
    public int reserved2 = 0;
    public int reserved3 = 1;
    public int reserved4 = 4;
    public static final int CS_HEADER_MAGIC = 0x20110708;
    public static final int CS_HEADER_VERSION = 2;
    /**
     * Eleven 4-byte ints plus four single bytes: 11 × 4 + 4 = 48.
     */
    public static final int ABSOLUTE_LENGTH = 48;

    public PackagerHeader() {
    }

    /**
     * All three lengths get the same value, so new PackagerHeader(2, 100) has org_len, zip_len and
     * enc_len all equal to 100.
     */
    public PackagerHeader(int cmd, int bodyLen) {
        this.cmd = cmd;
        this.org_len = bodyLen;
        this.zip_len = bodyLen;
        this.enc_len = bodyLen;
    }

    @Override
    public String toString() {
        return "IMHeader [version=" + version + ", magic_num=" + magic_num
                + ", cmd=" + cmd + ", sub_cmd=" + sub_cmd
                + ", connectStatus=" + connectStatus + ", unsymMethod="
                + unsymMethod + ", symMethod=" + symMethod
                + ", compactMethod=" + compactMethod + ", org_len=" + org_len
                + ", zip_len=" + zip_len + ", enc_len=" + enc_len
                + ", reserved1=" + reserved1 + ", reserved2=" + reserved2
                + ", reserved3=" + reserved3 + ", reserved4=" + reserved4 + "]";
    }

    public byte[] getBytes() {
        byte[] buff = new byte[ABSOLUTE_LENGTH];
        int offset = 0;
        // Each append helper returns the next write offset, so the offset chains from 0 to 16
        // after four ints, then to 20 after four bytes.
        offset = appendIntToBytes(buff, offset, version, magic_num, cmd, sub_cmd);// 从第0字节开始
        offset = appendByteToBytes(buff, offset, connectStatus, unsymMethod, symMethod, compactMethod);// 从第16字节开始
        // The return value is dropped because seven more ints end exactly at byte 48, filling the
        // buffer.
        appendIntToBytes(buff, offset,
                org_len, zip_len, enc_len,// 从第20字节开始
                reserved1, reserved2, reserved3, reserved4);// 从第32字节开始
        // len = 48
        return buff;
    }

    public boolean wapper(byte[] buf) {
        // A short or null buffer leaves every field unchanged and returns false. Bytes past index
        // 47 are ignored.
        if ((buf == null) || (buf.length < ABSOLUTE_LENGTH)) {
            return false;
        }

        version = byte2int(buf, 0);// 从第0字节开始
        magic_num = byte2int(buf, 4);
        cmd = byte2int(buf, 8);
        sub_cmd = byte2int(buf, 12);
        // Single bytes are copied raw, so values above 0x7F read back as negative Java bytes.
        connectStatus = buf[16]; // 从第16字节开始
        unsymMethod = buf[17];
        symMethod = buf[18];
        compactMethod = buf[19];
        org_len = byte2int(buf, 20);// 从第20字节开始
        zip_len = byte2int(buf, 24);
        enc_len = byte2int(buf, 28);
        reserved1 = byte2int(buf, 32);// 从第32字节开始
        reserved2 = byte2int(buf, 36);
        reserved3 = byte2int(buf, 40);
        reserved4 = byte2int(buf, 44);

        return true;
    }

    private static int byte2int(byte[] B, int start) {
        // Each lower byte is shifted or masked so that its sign extension cannot spill into higher
        // bits; the second byte goes to the top and then >>> 8 clears the bits above it. For
        // example, bytes 12 34 56 78 give 0x12345678.
        return B[start] << 24 | ((B[start + 1] << 24) >>> 8 | (B[start + 2] << 8) & 0x00ff00 | (B[start + 3] & 0xff));
    }

    /**
     * 按大端顺序添加int到byte[]
     * 返回追加后的写索引
     */
    private static int appendIntToBytes(byte[] buff, int offset, int... vals) {
        int index = offset;
        for (int i : vals) {
            // Big-endian order: the high byte comes first, so -1 is written as FF FF FF FF.
            buff[index] = (byte) (i >> 24 & 0xFF);
            buff[index + 1] = (byte) (i >> 16 & 0xFF);
            buff[index + 2] = (byte) (i >> 8 & 0xFF);
            buff[index + 3] = (byte) (i & 0xFF);
            index += 4;
        }
        return index;
    }

    /**
     * 追加byte到byte数组并
     * 返回追加后的写索引
     */
    private static int appendByteToBytes(byte[] buff, int offset, byte... vals) {
        int index = offset;
        for (byte val : vals) {
            buff[index] = val;
            index += 1;
        }
        return index;
    }
}
