/*
 * Tells the user that a newer version exists and lets them update now or decline, using the
 * version-check result held by the Platform singleton. The entity is read in onCreate, the views
 * are found in onCreateView, and text and listeners are set in onViewCreated, so each step finds
 * the fields it needs already filled. Whether the update is forced decides both the wording and
 * what declining does.
 */
package com.game.sdk.reconstract.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.model.VersionCheckResultEntity;
import com.game.sdk.reconstract.widget.NewVersionDownloadDialog;

public class DownloadTipsFragment extends UserBaseFragment implements View.OnClickListener {
    private TextView title_TV;
    private TextView size_TV;
    private TextView tips_TV;
    private ImageView cancel_IV;
    private ImageView confirm_IV;
    private VersionCheckResultEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once each time the fragment is created. If no check result is stored, this stays
        // null and the title and tips keep their layout defaults.
        entity = Platform.getInstance().getVersionEntity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_download_tips_guaimao"), null, false);
        title_TV = view.findViewById(getIdByName("tv_download_tips_title_guaimao"));
        size_TV = view.findViewById(getIdByName("tv_download_tips_size_guaimao"));
        tips_TV = view.findViewById(getIdByName("tv_download_tips_tips_guaimao"));
        cancel_IV = view.findViewById(getIdByName("iv_download_tips_cancel_guaimao"));
        confirm_IV = view.findViewById(getIdByName("iv_download_tips_confirm_guaimao"));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (entity != null) {
            title_TV.setText(entity.forceUpdate ? "发现强更版本，立即更新" : "发现新版本，立即更新");
            // INVISIBLE rather than GONE keeps the tips line's space, so the layout does not shift
            // between the forced and optional cases.
            tips_TV.setVisibility(entity.forceUpdate ? View.VISIBLE : View.INVISIBLE);
        }
        cancel_IV.setOnClickListener(this);
        confirm_IV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cancel_IV.getId()) {
            // Declining a forced update exits the app through Platform, while declining an
            // optional one moves on to the login screen.
            if (entity.forceUpdate) {
                Platform.getInstance().exitApp();
            } else {
                showLoginView();
            }
        } else if (v.getId() == confirm_IV.getId()) {
            // The download dialog is a shared instance. It gets forceUpdate as its own argument as
            // well as the whole entity.
            NewVersionDownloadDialog.getInstance().showDownloadView(getActivity(), entity.forceUpdate, entity);
        }
    }

    private void showLoginView() {
        NewLoginFragment loginFragment = NewLoginFragment.getFragmentByName(baseActivity, NewLoginFragment.class);
        // The login screen is opened with redirectFragmentCantGoBack, unlike the plain
        // redirectFragment used by the other screens here.
        redirectFragmentCantGoBack(loginFragment);
    }
}
