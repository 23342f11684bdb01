/*
 * Replacement for the TUTK IOTC SDK, which no registry serves: reading ints out of payloads.
 */
package com.tutk.IOTC;

public class Packet {

	/** The little-endian int at offset. */
	public static int byteArrayToInt_Little(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | data[offset + 3] << 24;
	}
}
