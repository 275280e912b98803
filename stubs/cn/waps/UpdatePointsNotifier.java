/*
 * 替身：WAPS 广告 SDK 的积分回调接口（cn.waps.UpdatePointsNotifier），不是真正的 SDK。
 * 只保留 Game 实现的两个回调。
 */
package cn.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
