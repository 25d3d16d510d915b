package com.unity3d.player;

import android.app.Activity;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view, which is not rebuilt: an empty view whose messages
 * to the game are printed on standard output.
 */
public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static void UnitySendMessage(String object, String method, String arg) {
        System.out.println("UnitySendMessage " + object + " " + method + " " + arg);
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void lowMemory() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(android.content.res.Configuration newConfig) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
