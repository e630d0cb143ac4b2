/*
 * Plain holder pairing a packet type, raw bytes and integer timestamp.
 */
package com.dortefen.recorder.controller;

public class DataPacket {
	public int packetType;
	public byte[] data;
	public int ts;
}
