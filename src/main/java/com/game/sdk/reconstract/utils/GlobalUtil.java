/*
 * Static helpers shared across the SDK UI for reading the stored token and device IDs, building
 * URLs that carry the current user's sid, showing toasts and a short-lived top dialog, opening
 * URLs in a browser, and checking network and foreground state. The sid comes from UserModel's
 * current user, so the URL helpers need a logged-in user whose sid is set. The custom toast and
 * dialog layouts are looked up by resource name through Config, so the host app must ship those
 * layouts and IDs. Most toasts go through the five-argument toast method.
 */
package com.game.sdk.reconstract.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.presenter.UserModel;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 全局公共类 token一直是保存在本地的
 */
public class GlobalUtil {

	/**
	 * Values returned by getNetworkType: 0 means no usable network, 1 Wi-Fi, 2 any other connected
	 * type.
	 */
	public static final int NET_TYPE_NO = 0;
	public static final int NET_TYPE_WIFI = 1;
	public static final int NET_TYPE_MOBILE = 2;
	// 每次从本地app里获取token
	public static String getToken(Context context) {
		// Reads the "token" key from the private "userinfo" preferences and returns an empty
		// string when it was never stored.
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getString("token", "");
	}

	public static String getDeviceNo(Context context) {
		// Returns the same TelephonyManager device ID as getIMEI.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String replaceUrl(String url) {
		String afterReplace = url;
		// Replaces every "{sid}" with the current sid, and a URL without the placeholder comes
		// back unchanged: "a?s={sid}" with sid "x" becomes "a?s=x".
		if (url.contains("{sid}")) {
			afterReplace = url.replace("{sid}", UserModel.getInstance().getUser().getSid());
		}
		return afterReplace;
	}

	public static String getRealUrl(String url) {
		return url.trim() + "&sid=" + UserModel.getInstance().getUser().getSid();
	}

	public static void shortToast(CharSequence text) {
		// Uses the platform context and the default custom layout, so the 3000 passed here is
		// replaced by LENGTH_SHORT inside toast.
		toast(Platform.getInstance().getContext(), text, 3000);
	}

	public static void shortToast(Context context, int resId) {
		// Resolves the string resource, then takes the same custom-layout path as shortToast.
		toast(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void toast(final Context context, final CharSequence text, final int duration) {
		// Defaults to the custom layout without the logo.
		toast(context, text, duration, true, false);
	}

	public static void toast(final Context context, final CharSequence text, final int duration, final boolean isCustom, final boolean shouldShowLogo) {
		final Toast toast = new Toast(context);
		toast.setDuration(duration);
		TextView textView = new TextView(context);
		if (isCustom) {
			// The layout and view IDs are resolved with the platform context, not the context
			// passed in.
			View toastView = LayoutInflater.from(context).inflate(Config.getLayoutByName(Platform.getInstance().getContext(), "view_ben_toast_guaimao"), null);
			TextView msgTips = toastView.findViewById(Config.getIdByName(Platform.getInstance().getContext(), "tv_toast_msg_guaimao"));
			ImageView logoIV = toastView.findViewById(Config.getIdByName(Platform.getInstance().getContext(), "iv_toast_logo_guaimao"));
			logoIV.setVisibility(shouldShowLogo ? View.VISIBLE : View.GONE);
			msgTips.setText(text);
			toast.setView(toastView);
			// Logo toasts sit at the top, 150 px down; toasts without the logo are centred.
			if (shouldShowLogo) {
				toast.setGravity(Gravity.TOP, 0, 150);
			} else {
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
			// This overrides the duration set above, so custom toasts are always short.
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		} else {
			// The plain branch uses the TextView built above, with a translucent black background
			// (alpha 0x77).
			textView.setBackgroundColor(0x77000000);
			toast.setGravity(Gravity.CENTER, 0, 0);
			textView.setTextColor(Color.WHITE);
			textView.setText(text);
			textView.setSingleLine(false);
			textView.setPadding(20, 20, 20, 20);
			textView.setGravity(Gravity.CENTER);
			toast.setView(textView);
			toast.show();
		}
	}

	public static void dialog(Context context, String message, View.OnClickListener clickListener) {
		// Builds a title-less, transparent, undimmed dialog pinned to the top of the window, which
		// removes itself after 4000 ms.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setDimAmount(0f);
		dialog.getWindow().setGravity(Gravity.TOP);
		View toastView = LayoutInflater.from(context).inflate(Config.getLayoutByName(context, "view_ben_toast_guaimao"), null);
		TextView msgTips = toastView.findViewById(Config.getIdByName(context, "tv_toast_msg_guaimao"));
		msgTips.setText(message);
		dialog.setContentView(toastView);
		if (clickListener != null) {
			// The listener covers the whole message view; with null the view stays non-clickable.
			toastView.setOnClickListener(clickListener);
		}
		dialog.show();
		final Timer timer = new Timer();
		// The timer fires once, dismisses the dialog and then cancels itself so its thread ends.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				dialog.dismiss();
				timer.cancel();
			}
		}, 4000);
	}

	public static void shortToastWithLogo(CharSequence text) {
		// Same custom toast, but with the logo visible and the toast placed at the top.
		toast(Platform.getInstance().getContext(), text, 3000, true, true);
	}

	public static void openUrlWithSid(Context context, String url) {
		// Null or empty URLs are ignored; otherwise "&sid=" is appended and any "{sid}" is also
		// replaced before the browser intent starts.
		if (!TextUtils.isEmpty(url)) {
			String realUrl = url.trim() + "&sid=" + UserModel.getInstance().getUser().getSid();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(replaceUrl(realUrl)));
			context.startActivity(intent);
		}
	}

	public static void openUrl(Context context, String url) {
		if (!TextUtils.isEmpty(url)) {
			// Like openUrlWithSid but with no sid appended; "{sid}" placeholders are still filled
			// in.
			String realUrl = url.trim();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(replaceUrl(realUrl)));
			context.startActivity(intent);
		}
	}

	/**
	 * 返回当前的网络状态
	 * 
	 * @return 0：没网络；1：WIFI；2：移动
	 */
	public static int getNetworkType(Context context) {
		// A null or unavailable active network gives NET_TYPE_NO, Wi-Fi gives NET_TYPE_WIFI, and
		// every other type counts as NET_TYPE_MOBILE.
		int netType = NET_TYPE_NO;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
		} else {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = NET_TYPE_WIFI;
			} else {
				netType = NET_TYPE_MOBILE;
			}
		}
		return netType;
	}

	/**
	 * 判断程序是否在前台运行
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is fetched, and the app counts as foreground when that task's top
		// activity has this package name.
		List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			Log.i("GlobalUtl", "top Activity = " + tasksInfo.get(0).topActivity.getPackageName());
			if (context.getPackageName().equals(tasksInfo.get(0).topActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取本机WIFI Mac地址。 要先判断是否已经打开网络
	 **/
	public static String getLocalMacAddress(Context context) {
		// Starts empty so that a missing WifiManager or connection info also yields an empty
		// string.
		String macResult = "";
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (null != wifi) {
				WifiInfo info = wifi.getConnectionInfo();
				if (null != info) {
					macResult = info.getMacAddress();
				}
			}
		} catch (Exception e) {
			// On failure this returns an empty string, as when no Wi-Fi info is available.
			macResult = "";
		}
		return macResult;
	}

	/**
	 * 通过TelephonyManager类获取IMEI
	 * 
	 * @param context
	 * @return String
	 */
	public static String getIMEI(Context context) {
		// Reads the ID directly from TelephonyManager and does no null check on the service.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
