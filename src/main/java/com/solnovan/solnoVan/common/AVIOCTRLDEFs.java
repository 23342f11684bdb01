package com.solnovan.solnoVan.common;

import android.content.Context;

import com.solnovan.solnoVan.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/** The payloads of the requests that the screens send to a camera; ints are little-endian. */
public class AVIOCTRLDEFs {

	private static ByteBuffer payload(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static byte[] ints(int... values) {
		ByteBuffer buffer = payload(values.length * 4);
		for (int value : values) {
			buffer.putInt(value);
		}
		return buffer.array();
	}

	public static class SMsgAVIoctrlGetMotionDetectReq {
		/** The channel and 4 reserved bytes. */
		public static byte[] parseContent(int channel) {
			return ints(channel, 0);
		}
	}

	public static class SMsgAVIoctrlGetEnvironmentReq {
		/** The channel and 4 reserved bytes. */
		public static byte[] parseContent(int channel) {
			return ints(channel, 0);
		}
	}

	public static class SMsgAVIoctrlGetSupportStreamReq {
		/** 4 reserved bytes. */
		public static byte[] parseContent() {
			return ints(0);
		}
	}

	public static class SMsgAVIoctrlSetMotionDetectReq {
		/** Channel @0, sensitivity @4. */
		public static byte[] parseContent(int channel, byte sensitivity) {
			return ints(channel, sensitivity);
		}
	}

	public static class SMsgAVIoctrlSetGuardReqEn {
		/** Channel @0, then on/off, sensitivity, preset and a reserved byte at [4]..[7]. */
		public static byte[] parseContent(int channel, byte onOff, byte sensitivity, byte preset, byte reserved) {
			return payload(8).putInt(channel).put(onOff).put(sensitivity).put(preset).put(reserved).array();
		}
	}

	public static class SMsgAVIoctrlSetAlarmLinkageReq {
		/** Channel, image ftp, video ftp, image sd and video sd, as ints @0..@16. */
		public static byte[] parseContent(int channel, int imageFtp, int videoFtp, int imageSdcard, byte videoSdcard) {
			return ints(channel, imageFtp, videoFtp, imageSdcard, videoSdcard);
		}
	}

	public static class SMsgAVIoctrlSetRecReq {
		/** Stream code, on/off, record time and the last two, as ints @0..@16. */
		public static byte[] parseContent(int stream, int onOff, int recordTime, int reserved1, int reserved2) {
			return ints(stream, onOff, recordTime, reserved1, reserved2);
		}
	}

	public static class SMsgAVIoctrlSetScheduleReq {
		private static final int[] DAYS = { R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
				R.string.thursday, R.string.friday, R.string.saturday };

		/**
		 * Type @0, count @4, then for each "<day>HH:MM——HH:MM" entry five bytes: the day (1 Sunday
		 * .. 7 Saturday), start hour, start minute, stop hour, stop minute.
		 */
		public static byte[] parseContent(int type, ArrayList<String> list, Context context) {
			ByteBuffer buffer = payload(8 + 5 * list.size()).putInt(type).putInt(list.size());
			for (String entry : list) {
				int times = entry.length() - 12;
				int day = 0;
				for (int i = 0; i < DAYS.length; i++) {
					if (entry.substring(0, times).equals(context.getString(DAYS[i]))) {
						day = i + 1;
					}
				}
				buffer.put((byte) day);
				for (int offset : new int[] { 0, 3, 7, 10 }) {
					buffer.put(Byte.parseByte(entry.substring(times + offset, times + offset + 2)));
				}
			}
			return buffer.array();
		}
	}
}
