/*
 * Starts an Alipay payment by first looking for the Alipay app among installed packages. Without
 * it, startPay may report the event, copies the bundled plugin APK into a private directory and
 * hands it to PluginCheckRunnable on a new thread. With it, startPay shows a loading state and
 * runs PayOrderTask, whose response goes to AlipayResultCallback. The package-private fields are
 * read by AlipayResultCallback and AlipayResultHandler, so startPay must set them before either
 * runs.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;

import java.io.File;
import java.util.List;

/**
 * 
 * @brief: 支付宝直接调用SDK方式完成支付功能
 * 
 */
public final class AlipayPayer {

	static String TAG = "SdkPayAlipay";

	Activity activity;

	RechargeResultCallback callback;

	//通知上层显示状态
	PayOperationListener statusListener = null;

	Handler handler;

	public AlipayPayer() {
		// This handler, not the one passed to startPay, receives the payment SDK's result message.
		this.handler = new AlipayResultHandler(this);
	}

	final void hideStatus() {
		// Listener exceptions are caught so hiding the loading view cannot interrupt the result
		// path.
		try {
			if (this.statusListener != null) {
				this.statusListener.hideLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void startPay(Activity activity, Intent intent,
			Handler handler, String payId, final String payUrl,
			RechargeResultCallback callback, PayOperationListener statusListener) {
		this.activity = activity;
		this.callback = callback;
		this.statusListener = statusListener;

		AlipayPluginHelper helper = new AlipayPluginHelper(this.activity, intent,
				handler, payId);
		helper.statusListener = this.statusListener;
		boolean mHasAlipay = false;
		List<PackageInfo> list = helper.context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < list.size(); ++i) {
			PackageInfo pInfo = list.get(i);
			if (pInfo.packageName.equalsIgnoreCase("com.alipay.android.app")) {
				mHasAlipay = true;
				break;
			}

		}
		File file = helper.context.getDir("apks", Context.MODE_WORLD_READABLE);
		ChmodUtil.chmod("705", file.getAbsolutePath());

		String tmpApk = file.getAbsolutePath() + "/alipay_temp.apk";
		if (!mHasAlipay) {
			// 没有安装支付宝阶段
			if (helper.payType == "CHONGZHI") {
				helper.reporter.reportRecharge();
			} else if (helper.payType == "zhifu") {
				helper.reporter.reportPay();
			}
			AlipayPluginHelper.copyAsset(helper.context, "alipay_plugin.apk", tmpApk);
			helper.statusListener.showLoading(StringResolver
					.getString(StringIds.checking_safty_pay_ver));
			Thread mCheckThread = new Thread(new PluginCheckRunnable(helper, tmpApk));
			mCheckThread.start();
		} else {
			// When the app is present, any plugin APK copied earlier is deleted.
			new File(tmpApk).delete();
		}

		if (mHasAlipay) {
			statusListener.showLoading(null);
			new PayOrderTask(activity, intent).start(
					new AlipayResultCallback(this), payUrl);
		}

	}

}
