/*
 * List item listener that gets the clicked WifiBean from the adapter. If that network is not the
 * connected one, it posts the bean to the handler as message 100 in msg.obj. Tapping the connected
 * entry only shows change_device_notice.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.bean.WifiBean;
import com.bratenor.zhuiju.commonutil.ToastUtil;

/**
 * Wifi列表Item点击监听器类
 */
class WifiItemClickListener implements AdapterView.OnItemClickListener {
    private final Handler wifiHandler;

    WifiItemClickListener(Handler wifiHandler) {
        this.wifiHandler = wifiHandler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        WifiBean result = (WifiBean) parent
            .getAdapter().getItem(position);
        // A null item is ignored, and nothing is sent.
        if (result != null) {
            if (!result.isConnect()) {
                Message message = wifiHandler
                    .obtainMessage(100, result);
                wifiHandler.sendMessage(message);
            } else {
                ToastUtil.show(R.string.change_device_notice);
            }
        }
    }
}
