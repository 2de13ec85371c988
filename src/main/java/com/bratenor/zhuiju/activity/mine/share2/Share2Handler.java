/*
 * Runs on the handler's thread. It dismisses the loading dialog first, then acts on the code: 3
 * fills the form, 4 and 8 toast a failure, and 7 toasts success and closes the activity.
 */
package com.bratenor.zhuiju.activity.mine.share2;

import android.os.Handler;
import android.os.Message;

import com.bratenor.zhuiju.activity.mine.share2.bean.NetWorkInfo;
import com.bratenor.zhuiju.commonutil.ToastUtil;

/** NetworkStatusMonitor 的结果：3/4 查询客人网络，7/8 设置客人网络 */
class Share2Handler extends Handler {
    final Share2Activity activity;

    Share2Handler(Share2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so any code, even an unknown one, closes the dialog.
        activity.loadingDialog.dismiss();
        switch (msg.what) {
            case 3:
                NetWorkInfo info = (NetWorkInfo) msg.obj;
                // Stored so that a later save reuses this object instead of making a new one.
                activity.netWorkInfo = info;
                // Only the exact string "ON" checks the box. Any other value, including "", leaves
                // it unchecked.
                activity.guestSwitch.setChecked("ON".equals(info.getmNetWorkStatus()));
                activity.nameEdit.setText(info.getmSsid());
                activity.pwdEdit.setText(info.getmPwd());
                break;
            case 4:
                ToastUtil.show("获取客人网络信息失败");
                break;
            case 7:
                ToastUtil.show("设置成功");
                activity.finish();
                break;
            case 8:
                ToastUtil.show("设置失败,请重试");
                break;
        }
    }
}
