/*
 * Stand-in for the Unity player (the engine that hosts the game), which cannot be had here: only
 * the members that the app uses. See README.md, "Stand-ins".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's view. UnitySendMessage prints each message that reaches the game and keeps it in
 * messages.
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + ": " + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("[Unity] " + line);
    }
}
