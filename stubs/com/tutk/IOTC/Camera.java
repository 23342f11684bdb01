/*
 * Replacement for the TUTK IOTC SDK, which no registry serves: a camera whose session reaches
 * the StandInDevice of its UID. Requests are handed to that device and its replies given to
 * every registered listener on the caller's thread. The stand-in has no video.
 */
package com.tutk.IOTC;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {

	private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
	private CameraListener cameraListener;
	private StandInDevice device;
	private int sid = IOTCAPIs.NO_SESSION;

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		listeners.remove(listener);
	}

	public void SetCameraListener(CameraListener listener) {
		cameraListener = listener;
	}

	/** Opens a session to the device of that UID. */
	public void connect(String uid) {
		device = StandInDevice.of(uid);
		sid = IOTCAPIs.openSession();
	}

	public boolean isSessionConnected() {
		return device != null;
	}

	public int getMSID() {
		return sid;
	}

	/** Starts an AV channel; the stand-in device asks for no login. */
	public void start(int avChannel, String viewAccount, String viewPassword) {
	}

	/** Hands the request to the device; with no session nothing is sent. */
	public void sendIOCtrl(int avChannel, int type, byte[] data) {
		if (device != null) {
			device.receive(type, data, (replyType, payload) -> {
				for (IRegisterIOTCListener listener : listeners) {
					listener.receiveIOCtrlData(this, avChannel, replyType, payload);
				}
			});
		}
	}

	/** Stops the video of a channel; the stand-in device sends none. */
	public void stopShow(int avChannel) {
	}
}
