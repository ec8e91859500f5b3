// Stand-in for Unity's player, the engine that draws the wallpaper, which no registry here serves.
// It draws nothing: it logs the messages sent to the engine's objects and the calls that drive it.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.Surface;

public class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.i(TAG, gameObject + "." + method + "(" + argument + ")");
    }

    public boolean displayChanged(int display, Surface surface) {
        Log.i(TAG, "displayChanged");
        return true;
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void quit() {
        Log.i(TAG, "quit");
    }
}
