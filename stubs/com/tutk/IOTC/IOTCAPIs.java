/*
 * Replacement for the TUTK IOTC SDK, which no registry serves: the session check, over the
 * sessions that Camera.connect opens to stand-in devices.
 */
package com.tutk.IOTC;

import java.util.HashSet;
import java.util.Set;

public class IOTCAPIs {

	/** What a session id that names no open session gets. */
	static final int NO_SESSION = -1;

	static final Set<Integer> openSessions = new HashSet<>();

	/** 0 when sid is an open session, NO_SESSION otherwise. */
	public static synchronized int IOTC_Session_Check(int sid, St_SInfo info) {
		return openSessions.contains(sid) ? 0 : NO_SESSION;
	}

	static synchronized int openSession() {
		int sid = openSessions.size();
		openSessions.add(sid);
		return sid;
	}
}
