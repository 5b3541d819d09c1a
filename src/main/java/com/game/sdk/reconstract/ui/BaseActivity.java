package com.game.sdk.reconstract.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.game.sdk.reconstract.base.Config;

/**
 * Hosts the SDK's fragments in the content_guaimao container.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Config.getLayoutByName(this, "activity_fragment_guaimao"));
    }

    public int getContentId() {
        return Config.getIdByName(this, "content_guaimao");
    }

    public void initFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(getContentId(), fragment, fragment.getClass().getName())
                .commit();
    }
}
