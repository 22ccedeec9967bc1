// Stand-in for the Unity engine's UnityPlayer (the engine itself is not part of this project):
// the activity Unity runs in, and the message channel back to the game, which only prints.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only prints here, unlike Unity, which delivers the message to the named method on the named
     * GameObject in the running scene.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
