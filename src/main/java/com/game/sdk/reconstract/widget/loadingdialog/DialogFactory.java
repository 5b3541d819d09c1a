/*
 * Shows and hides one loading dialog whose layout, views and spinning animation are looked up by
 * resource name through Config. showLoadingDialog builds a dialog only when none is held, so calls
 * made while one is up keep the first message. dismissLoading stops the animation, dismisses the
 * dialog and drops the reference.
 */
package com.game.sdk.reconstract.widget.loadingdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.sdk.reconstract.base.Config;

public class DialogFactory {
Context mContext;
	public DialogFactory(Context mContext){
		this.mContext = mContext;
	}
/**
 * Set by showLoadingDialog and cleared by dismissLoading; while set, it stops a second dialog from
 * being stacked.
 */
private AlertDialog loadingDialog = null;
private ImageView  loadingimg = null;

public void showLoadingDialog(String msg) {
	if(loadingDialog == null){
	loadingDialog = new AlertDialog.Builder(mContext).create();
	// Shown first so the custom layout set next replaces the content the dialog installs when
	// first shown.
	loadingDialog.show();
	loadingDialog.getWindow().setContentView(getLayoutByName("layout_my_progress_guaimao"));
	TextView title = loadingDialog.getWindow().findViewById(getIdByName("tv_my_progress_title_guaimao"));
	loadingimg= loadingDialog.getWindow().findViewById(getIdByName("iv_my_progress_loading_guaimao"));
	title.setText(msg);
	Animation operatingAnim=AnimationUtils.loadAnimation(mContext, getAnimByName("loading_tip_guaimao"));
	operatingAnim.setInterpolator(new LinearInterpolator());
	if(operatingAnim!=null){
		loadingimg.startAnimation(operatingAnim);
	}
	}
   
}

public void dismissLoading() {
	// A dialog cancelled with the back key is no longer showing but is still cleared here.
	if(loadingDialog != null){
		this.loadingimg.clearAnimation();
		this.loadingDialog.dismiss();
		// allow the next showLoadingDialog call to build and show a new dialog
		this.loadingDialog = null;
	}
}

/**
 * Resolves a resource name to its id at runtime with this factory's context; the two methods below
 * do the same for view ids and animations.
 */
public int getLayoutByName(String layoutName){
	return Config.getLayoutByName(mContext, layoutName);
}

public int getIdByName(String idName){
	return Config.getIdByName(mContext, idName);
}

public int getAnimByName(String animName){
	return Config.getAnimByName(mContext, animName);
}


}
