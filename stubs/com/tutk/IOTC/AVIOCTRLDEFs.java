/*
 * Replacement for the TUTK IOTC SDK, which no registry serves: the one request payload of the
 * SDK that the screens build.
 */
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

	public static class SMsgAVIoctrlGetBrightReq {

		/** The channel as a little-endian int, then 4 reserved bytes. */
		public static byte[] parseContent(int channel) {
			return new byte[] { (byte) channel, (byte) (channel >> 8), (byte) (channel >> 16), (byte) (channel >> 24), 0, 0, 0, 0 };
		}
	}
}
