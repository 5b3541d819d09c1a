/*
 * Shows a promotional banner image from the Platform singleton, then leads into the login
 * activity. The image URL is chosen by screen orientation when the view is created. Tapping the
 * close area or the banner both start the login activity and finish the current one. A banner tap
 * that has a link also opens that link shortly afterward.
 */
package com.game.sdk.reconstract.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.game.network.HttpProxy;
import com.game.sdk.Platform;
import com.game.sdk.reconstract.model.BannerResultEntity;
import com.game.sdk.reconstract.presenter.UserPresenter;
import com.game.sdk.reconstract.utils.GlobalUtil;

public class FirstBannerFragment extends UserBaseFragment implements View.OnClickListener{
    private ImageView banner_IV;
    private RelativeLayout close_RL;
    private RelativeLayout whole_RL;
    /**
     * Defaults to true, but onViewCreated overwrites it from isVerticalScreen before it is read.
     */
    private boolean isVertical = true;
    private boolean isFirstInApp = true;
    private BannerResultEntity entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = Platform.getInstance().getBannerEntity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutByName("fragment_first_banner_guaimao"), null, false);
        banner_IV = view.findViewById(getIdByName("iv_first_banner_pic_guaimao"));
        close_RL = view.findViewById(getIdByName("rl_first_banner_close_guaimao"));
        whole_RL = view.findViewById(getIdByName("rl_first_banner_whole_guaimao"));

        banner_IV.setOnClickListener(this);
        close_RL.setOnClickListener(this);
        whole_RL.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isVertical = isVerticalScreen();
        if (entity != null) {
            // A vertical screen uses banner_h and a horizontal one uses banner_w. If the field for
            // the current orientation is empty, no image is loaded even when the other field is
            // set. For example, on a vertical screen with an empty banner_h and a set banner_w,
            // the banner stays blank.
            if (isVertical && !TextUtils.isEmpty(entity.banner_h)) {
                HttpProxy.displayImage(entity.banner_h, banner_IV);
            } else if (!isVertical && !TextUtils.isEmpty(entity.banner_w)) {
                HttpProxy.displayImage(entity.banner_w, banner_IV);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == close_RL.getId()) {
            // Close and banner taps share the same exit: open the login activity from this
            // activity first, then finish it.
            UserPresenter.showLoginActivity(getActivity());
            finishActivity();
        } else if (v.getId() == banner_IV.getId()) {
            if (entity != null && !TextUtils.isEmpty(entity.link_url)) {
                // postDelayed takes milliseconds, so the link opens 200 ms later, after the login
                // activity has been started and the finish issued below. The activity is taken
                // now, as the fragment may be detached by then.
                final Context context = getActivity();
                // The Handler is created on the thread handling the click, so the Runnable later
                // runs on that thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // entity is read when the Runnable runs, not at the click. Because it is a
                        // field of this fragment, the Runnable holds the fragment until it has
                        // run.
                        GlobalUtil.openUrl(context, entity.link_url);
                    }
                }, 200);
            }
            UserPresenter.showLoginActivity(getActivity());
            finishActivity();
        } else if (v.getId() == whole_RL.getId()) {

        }
    }
}
