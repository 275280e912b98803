/*
 * 替身：WAPS 广告 SDK（cn.waps.AppConnect）的简单替身，不是真正的 SDK。
 * 广告服务在此不可得，只保留本项目调用的成员，它们不展示任何广告。
 */
package cn.waps;

import android.content.Context;

public class AppConnect {
	private static AppConnect instance;

	public static AppConnect getInstance(String appId, String appPid, Context context) {
		return getInstance(context);
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void setCrashReport(boolean report) {
	}

	public void initPopAd(Context context) {
	}

	public void showPopAd(Context context) {
	}

	public void showOffers(Context context) {
	}
}
