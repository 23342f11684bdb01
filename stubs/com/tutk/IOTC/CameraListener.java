/*
 * Replacement for the TUTK IOTC SDK, which no registry serves: the video callbacks of a Camera.
 * The stand-in device sends no video, so nothing calls them here.
 */
package com.tutk.IOTC;

public interface CameraListener {

	void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int videoWidth, byte[] sps, boolean Islive, int nReserve);

	void OnSnapshotComplete();
}
