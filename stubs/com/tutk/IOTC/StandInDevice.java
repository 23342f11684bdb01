/*
 * Stand-in for the camera device at the other end of an IOTC session; not a real camera. One
 * per UID for the life of the process: it keeps the last payload of every request type it gets
 * and answers each get request with the last payload of the set request that the reply reads
 * back, or 20 zero bytes before any came.
 */
package com.tutk.IOTC;

import java.util.HashMap;
import java.util.Map;

public class StandInDevice {

	/** get request, its reply, the set request whose payload the reply carries */
	private static final int[][] ANSWERS = { { 806, 807, 804 }, { 1056, 1057, 1058 }, { 1340, 1341, 1338 }, { 8721, 8722, 8723 } };

	private static final Map<String, StandInDevice> devices = new HashMap<>();

	private final Map<Integer, byte[]> kept = new HashMap<>();

	public static synchronized StandInDevice of(String uid) {
		return devices.computeIfAbsent(uid, key -> new StandInDevice());
	}

	/** The last payload of that request type, or null when none came. */
	public synchronized byte[] lastPayload(int type) {
		return kept.get(type);
	}

	/** Keeps the request; gives {reply type} and its payload to the reply, or nothing. */
	synchronized void receive(int type, byte[] data, Reply reply) {
		kept.put(type, data.clone());
		for (int[] answer : ANSWERS) {
			if (answer[0] == type) {
				byte[] payload = kept.get(answer[2]);
				reply.send(answer[1], payload == null ? new byte[20] : payload.clone());
			}
		}
	}

	interface Reply {
		void send(int type, byte[] payload);
	}
}
