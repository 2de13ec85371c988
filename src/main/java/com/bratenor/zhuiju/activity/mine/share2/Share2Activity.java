/*
 * Guest-network settings screen. onCreate binds the views, shows the loading dialog and asks
 * NetworkStatusMonitor for the current guest settings. Share2Handler then fills the switch and
 * fields and closes the dialog. The title-bar text saves the form: saveGuestNetwork validates the
 * input, writes it into netWorkInfo and sends setGuestMode. A successful save closes the screen.
 */
package com.bratenor.zhuiju.activity.mine.share2;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.activity.mine.share2.bean.NetWorkInfo;
import com.bratenor.zhuiju.activity.mine.share2.util.NetworkStatusMonitor;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ToastUtil;

/**
 * 客人网络设置：开关客人网络，修改它的名称和密码
 */
public class Share2Activity extends BaseFragmentActivityUmeng implements View.OnClickListener {

    CheckBox guestSwitch;
    EditText nameEdit;
    EditText pwdEdit;
    /**
     * Filled by Share2Handler from the query reply. It stays null if the query failed.
     */
    NetWorkInfo netWorkInfo;
    LoadingDialog loadingDialog;
    NetworkStatusMonitor networkMonitor = new NetworkStatusMonitor();
    /**
     * Shared by the query and the save, so both kinds of reply go to the same Share2Handler.
     */
    Handler handler = new Share2Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share2);
        ((TextView) findViewById(R.id.action_title_tv)).setText("客人网络设置");
        TextView saveView = (TextView) findViewById(R.id.action_text_tv);
        saveView.setText("保存");
        saveView.setOnClickListener(this);
        findViewById(R.id.action_back_title_ll).setOnClickListener(this);
        guestSwitch = (CheckBox) findViewById(R.id.share2_guest_cb);
        nameEdit = (EditText) findViewById(R.id.share2_name_et);
        pwdEdit = (EditText) findViewById(R.id.share2_pwd_et);
        loadingDialog = new LoadingDialog(this, true);
        // Shown before the query. Share2Handler dismisses it on every message it gets.
        loadingDialog.show("请稍等..");
        networkMonitor.queryNetworkStatus(handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back_title_ll:
                finish();
                break;
            case R.id.action_text_tv:
                saveGuestNetwork();
                break;
        }
    }

    /**
     * 名称不能为空；密码可为空（不加密），否则至少8位
     */
    private void saveGuestNetwork() {
        // The name is trimmed but the password is not, so spaces in a password count toward its
        // length.
        String name = nameEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("名称不能为空!");
            return;
        }
        // For example, "" passes (no password), "abc1234" with 7 characters is rejected, and 8
        // characters pass.
        if (pwd.length() > 0 && pwd.length() < 8) {
            ToastUtil.show("密码不能少于8位");
            return;
        }
        // Covers a failed or unanswered query, so the save still has an object to fill.
        if (netWorkInfo == null) {
            netWorkInfo = new NetWorkInfo();
        }
        netWorkInfo.setmSsid(name);
        netWorkInfo.setmPwd(pwd);
        loadingDialog.show("保存中..");
        // The mode comes from the checkbox at save time, "ON" when checked and "OFF" otherwise.
        networkMonitor.setGuestMode(handler, netWorkInfo, guestSwitch.isChecked() ? "ON" : "OFF");
    }
}
