/*
 * Runs FirmwareInfoLoader and caches the result on MyApp. When the box is behind the server and
 * the activity is still open, it shows a dialog whose positive button opens the upgrade screen. A
 * failed load stays silent.
 */
package com.bratenor.zhuiju.activity.mine.upgrade;

import android.app.Activity;

import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;
import com.bratenor.zhuiju.bean.FirmwareBean;

/**
 * 获取盒子固件信息，有新版本时提示升级，"立即升级"打开固件升级界面。
 */
public class UpgradeDialogHelper implements FirmwareInfoLoader.Callback {
	final Activity activity;

	public UpgradeDialogHelper(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		new FirmwareInfoLoader(activity, this).load();
	}

	@Override
	public void onFirmwareLoaded(FirmwareBean firmware) {
		// Cached before the checks, so the upgrade screen has versions even when no dialog
		// appears.
		MyApp.getInstance().setFirmware(firmware);
		// isFinishing keeps a dialog from being shown on an activity that began closing while the
		// request ran.
		if (activity.isFinishing()
				|| AppUpgradeManager.compareVersions(firmware.getCur_version_name(), firmware.getService_version_name()) >= 0) {
			return;
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setTitle("发现新版本V" + firmware.getService_version_name()).setMessage("盒子固件有新版本，是否升级？")
				.setPositiveButton("立即升级", new UpgradeConfirmListener(activity)).setNegativeButton("以后再说", null);
		builder.show();
	}

	@Override
	public void onFirmwareFailed() {
	}
}
