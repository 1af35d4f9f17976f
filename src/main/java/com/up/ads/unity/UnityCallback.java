/*
 * Single method through which SDK events are sent to Unity.
 */
package com.up.ads.unity;

public interface UnityCallback {
    public void invokeUnitySendMessage(String event, String message, String data);
}
