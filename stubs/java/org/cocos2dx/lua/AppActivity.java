package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the game's activity: it does the game's part and no more, as the Lua layer would,
 * starting the SDK and asking for login.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformHelper.getInstance().init(this);
        PlatformHelper.getInstance().login();
    }
}
