/*
 * Shows the box's storage list. onCreate binds the views and calls loadStorage, which shows a
 * spinner and sends StoreInfoRequest with this activity's StorageHandler. The handler then calls
 * showStorage with the bean list or showStorageError. Both of those hide the spinner and replace
 * the info text.
 */
package com.bratenor.zhuiju.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.http.StoreInfoRequest;
import com.bratenor.zhuiju.http.StoreInfoBean;

import java.util.List;

/**
 * 盒子的存储：每个存储的状态、容量和剩余空间
 */
public class StorageActivityNew extends BaseFragmentActivityUmeng {

    protected TextView infoView;
    protected ProgressBar loadingBar;
    protected ProgressBar usedBar;
    protected Button formatButton;
    /**
     * Target for StoreInfoRequest. StorageHandler sends what==0 to showStorage and every other
     * code to showStorageError.
     */
    Handler handler = new StorageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);
        ((TextView) findViewById(R.id.action_title_tv)).setText("存储");
        findViewById(R.id.action_back_title_ll).setOnClickListener(new BackClickListener(this));
        infoView = (TextView) findViewById(R.id.storage_info_tv);
        loadingBar = (ProgressBar) findViewById(R.id.storage_loading_pb);
        usedBar = (ProgressBar) findViewById(R.id.storage_used_pb);
        formatButton = (Button) findViewById(R.id.storage_format_btn);
        // Called last because loadStorage and the result methods use the views bound above.
        loadStorage();
    }

    public void loadStorage() {
        loadingBar.setVisibility(View.VISIBLE);
        StoreInfoRequest.requestStoreInfo(handler, this);
    }

    /**
     * Builds one line per bean, in list order. An empty list leaves the text empty and usedBar
     * unchanged.
     */
    final void showStorage(List<StoreInfoBean> list) {
        loadingBar.setVisibility(View.GONE);
        StringBuilder text = new StringBuilder();
        for (StoreInfoBean bean : list) {
            // Only the type "sd" (any case) is renamed. Any other type string is shown as it is.
            String name = "sd".equalsIgnoreCase(bean.getType()) ? "SD卡" : bean.getType();
            if ("no sd card".equalsIgnoreCase(bean.getStatus())) {
                text.append(name).append("：未检测到SD卡\n");
            } else if ("no format".equalsIgnoreCase(bean.getStatus())) {
                text.append(name).append("：未格式化\n");
            } else {
                // Sizes are multiplied by 1024*1024 before formatting. For example, a size of 2048
                // becomes 2147483648. The long literals keep the product in long arithmetic.
                text.append(name).append("：总容量").append(AppUtils.formatSize(bean.getSize() * 1024L * 1024L, "###.0"))
                        .append("，剩余空间").append(AppUtils.formatSize(bean.getAvailable() * 1024L * 1024L, "###.0"))
                        .append("\n");
                // Set for each ready entry, so when several entries are ready the last one's
                // percentage is what stays on the bar.
                usedBar.setProgress(bean.getUsepercent());
            }
        }
        // trim drops the newline after the last line.
        infoView.setText(text.toString().trim());
    }

    final void showStorageError() {
        loadingBar.setVisibility(View.GONE);
        infoView.setText("获取存储信息失败");
    }
}
