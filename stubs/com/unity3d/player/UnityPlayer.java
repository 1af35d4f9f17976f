/*
 * Stand-in for Unity's player (the host program that loads the SDK in a Unity game): the game's Activity
 * holds one, the static currentActivity field points at that Activity, and UnitySendMessage, the way
 * events reach the game's C# objects, records every message it receives.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    /** What UnitySendMessage received, as "gameObject.method: message". */
    public static final List<String> received = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        received.add(gameObject + "." + method + ": " + message);
    }
}
