/*
 * Replacement for the TUTK IOTC SDK, which no registry serves: the session information that
 * IOTCAPIs.IOTC_Session_Check fills. The screens read none of its fields.
 */
package com.tutk.IOTC;

public class St_SInfo {
}
