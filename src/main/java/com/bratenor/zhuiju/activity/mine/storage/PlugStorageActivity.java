/*
 * Adds SD-card formatting to the storage screen. Both the format button and the intent extra open
 * a confirmation dialog, and confirming sends a GET to the box that FormatCallback answers. The
 * activity is both the view listener and the dialog listener: the View overload opens the dialog
 * and the DialogInterface overload starts the request. The loading dialog built in onCreate is
 * shared with the callback, which closes it.
 */
package com.bratenor.zhuiju.activity.mine.storage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.activity.mine.StorageActivityNew;
import com.bratenor.zhuiju.activity.mine.share2.util.CustomDialog;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

/**
 * 插件存储（SD卡）：在存储信息之外可以格式化SD卡；extra_is_direct_format 为 true 时打开即询问格式化
 */
public class PlugStorageActivity extends StorageActivityNew implements View.OnClickListener, DialogInterface.OnClickListener {

    public static final String EXTRA_IS_DIRECT_FORMAT = "extra_is_direct_format";
    /**
     * Appended to MyApp.baseUrl, with type=sd added as a query parameter.
     */
    static final String FORMAT_PATH = "/index.php/config/sys/sys_format_storage";

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any format can begin, because both the request and FormatCallback use it.
        loadingDialog = new LoadingDialog(this, false);
        // formatButton is inherited and is used right after super.onCreate, so the parent sets it
        // up there.
        formatButton.setVisibility(View.VISIBLE);
        formatButton.setOnClickListener(this);
        // The extra defaults to false, so a normal launch shows the button and waits for a tap.
        if (getIntent().getBooleanExtra(EXTRA_IS_DIRECT_FORMAT, false)) {
            confirmFormat();
        }
    }

    @Override
    public void onClick(View v) {
        confirmFormat();
    }

    private void confirmFormat() {
        // Only the positive button has a listener, so cancel closes the dialog and sends nothing.
        new CustomDialog.Builder(this).setTitle("格式化SD卡")
                .setMessage("格式化将删除SD卡上的所有内容，确定要格式化吗？")
                .setPositiveButton("格式化", this).setNegativeButton("取消", null).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reached only from the positive button, so which is not checked.
        loadingDialog.show("正在格式化,请稍等...");
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        params.addQueryStringParameter("type", "sd");
        // Thirty-second timeout, against five seconds for the upgrade and Wi-Fi calls in this
        // package.
        new HttpUtils(30000).send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + FORMAT_PATH, params,
                new FormatCallback(this));
    }
}
