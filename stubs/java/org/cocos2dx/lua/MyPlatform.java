package org.cocos2dx.lua;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's own Java-to-Lua bridge (the cocos2dx game that loads this SDK): it
 * records and prints each call the SDK makes into the game.
 */
public class MyPlatform {
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        calls.add(call);
        System.out.println("[MyPlatform] " + call);
    }

    public static void onLoginCallback(int status, String uid, String extra) {
        record("onLoginCallback(" + status + ", " + uid + ", " + extra + ")");
    }

    public static void switchAccount() {
        record("switchAccount()");
    }

    public static void PlatformOnPayEnd(String result) {
        record("PlatformOnPayEnd(" + result + ")");
    }
}
