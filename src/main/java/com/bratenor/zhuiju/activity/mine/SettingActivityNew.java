/*
 * Shows a list of six settings rows whose titles and behaviors come from the MineItemBean entries
 * in items. addItems builds those entries in a fixed order, and both bindViews and onClick reach
 * them by position, so the list index is the only link between a row's layout id and its action.
 * Each tap runs the matching entry's action. Factory reset sends a GET to the device at
 * MyApp.baseUrl, and SettingFactoryResetCallback receives the result.
 */
package com.bratenor.zhuiju.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bratenor.zhuiju.MyApp;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.activity.apps.HelpActivity;
import com.bratenor.zhuiju.activity.mine.bean.MineItemBean;
import com.bratenor.zhuiju.activity.mine.problems.ProblemsActivity;
import com.bratenor.zhuiju.activity.mine.setting.AboutActivity;
import com.bratenor.zhuiju.commonutil.LoadingDialog;
import com.bratenor.zhuiju.commonutil.ViewFinder;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.bratenor.zhuiju.dlna.DeviceParamsHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingActivityNew extends BaseFragmentActivityUmeng implements View.OnClickListener {

    static final String TAG = SettingActivityNew.class.getSimpleName();
    /**
     * These fields are filled by ViewUtils.inject(this) in onCreate, after setContentView. They
     * are null before that.
     */
    @ViewInject(R.id.action_back_title_ll)
    private LinearLayout backTitleLayout;
    @ViewInject(R.id.action_btn1_ll)
    private LinearLayout btn1Layout;
    @ViewInject(R.id.action_btn2_ll)
    private LinearLayout btn2Layout;
    @ViewInject(R.id.action_title_tv)
    private TextView titleText;
    @ViewInject(R.id.action_back_iv)
    private ImageView backIcon;
    @ViewInject(R.id.action_text_tv)
    private TextView actionText;
    @ViewInject(R.id.action_btn1_iv)
    private ImageView btn1Icon;
    @ViewInject(R.id.action_btn2_iv)
    private ImageView btn2Icon;
    @ViewInject(R.id.switch_equipment)
    RelativeLayout switchEquipmentLayout;
    @ViewInject(R.id.factory_reset)
    RelativeLayout factoryResetLayout;
    @ViewInject(R.id.use_help)
    RelativeLayout useHelpLayout;
    @ViewInject(R.id.feedback)
    RelativeLayout feedbackLayout;
    @ViewInject(R.id.about)
    RelativeLayout aboutLayout;
    @ViewInject(R.id.log_upload_rl)
    RelativeLayout logUploadLayout;
    @ViewInject(R.id.tv_about)
    TextView aboutText;
    @ViewInject(R.id.tv_switchequipment)
    TextView switchEquipmentText;
    @ViewInject(R.id.tv_factoryreset)
    TextView factoryResetText;
    @ViewInject(R.id.tv_feedback)
    TextView feedbackText;
    @ViewInject(R.id.tv_usehelp)
    TextView useHelpText;
    @ViewInject(R.id.log_upload_tv)
    TextView logUploadText;
    @ViewInject(R.id.log_upload_pgb)
    ProgressBar logUploadProgress;
    LoadingDialog loadingDialog;
    WifiFunction wifiFunction;
    private SettingItemAdapter itemAdapter;
    /**
     * Final and filled once in onCreate. Its positions 0 to 5 are hard-coded in bindViews and
     * onClick.
     */
    private final List<MineItemBean> items = new ArrayList<MineItemBean>();

    /**
     * ui handler
     */
    Handler uiHandler = new SettingHandler(this);

    private static final int MODE_NONE = 0;
    private static final int MODE_ONE = 1;
    private static final int MODE_TWO = 2;
    private static final int MODE_THREE = 3;

    /**
     * 初始化ActionBar <br>
     */
    private void initActionBar() {
        btn1Icon.setVisibility(View.GONE);
        btn2Layout.setVisibility(View.GONE);
        titleText.setText(getResources().getString(R.string.action_mine_set));
        // The back row gets its own listener object rather than this activity's onClick.
        backTitleLayout.setOnClickListener(new SettingBackClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before injection, injection before
        // initActionBar, and addItems before bindViews, since bindViews reads items.get(0) through
        // items.get(5).
        setContentView(R.layout.activity_mine_settingnew);
        ViewUtils.inject(this);
        initActionBar();
        loadingDialog = new LoadingDialog(this, false);
        wifiFunction = WifiFunction.getInstance();
        addItems();
        bindViews();
    }

    private void addItems() {
        // Index 0 switches device, 1 resets, 2 to 4 open the help, feedback and about screens, and
        // 5 uploads the log. Reordering these lines changes what every row shows and does unless
        // bindViews and onClick change with it.
        items.add(new MineItemBean(0, "切换设备", new SwitchEquipmentAction(this)));
        items.add(new MineItemBean(0, "恢复出厂设置", new FactoryResetAction(this)));
        items.add(new MineItemBean(0, "使用帮助", new OpenScreenAction(this, HelpActivity.class)));
        items.add(new MineItemBean(0, "意见反馈", new OpenScreenAction(this, ProblemsActivity.class)));
        items.add(new MineItemBean(0, "关于", new OpenScreenAction(this, AboutActivity.class)));
        items.add(new MineItemBean(0, "上传日志", new UploadLogAction(this)));
    }

    private void bindViews() {
        itemAdapter = new SettingItemAdapter(this);
        // All six rows share this activity as their listener; onClick tells them apart by view id.
        switchEquipmentLayout.setOnClickListener(this);
        factoryResetLayout.setOnClickListener(this);
        useHelpLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logUploadLayout.setOnClickListener(this);

        // Each row's label is its item's title, so the text and the action always come from the
        // same entry.
        switchEquipmentText.setText(items.get(0).getTitle());
        factoryResetText.setText(items.get(1).getTitle());
        useHelpText.setText(items.get(2).getTitle());
        feedbackText.setText(items.get(3).getTitle());
        aboutText.setText(items.get(4).getTitle());
        logUploadText.setText(items.get(5).getTitle());
    }

    /**
     * A list adapter over the outer activity's items. It is an inner class, so it reads the same
     * list that onClick uses.
     */
    class SettingItemAdapter extends BaseAdapter {
        private Context context;

        public SettingItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are only stable while the list order stays the
            // same.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MineItemBean item = items.get(position);
            View view = convertView;
            // Reuses convertView when the list hands one back and inflates item_setting only when
            // there is none. Because of this, the title must be set on every call, not only on
            // inflation.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_setting, null);
            }
            TextView nameTv = ViewFinder.find(view, R.id.setting_item_name_tv);
            nameTv.setText(item.getTitle());

            return view;
        }

    }

    final static private String FACTORY_RESET_PATH = "/index.php/config/sys/sys_factory_reset";

    final void factoryReset() {
        System.out.println("出厂化6666");
        // Sets a 5000 ms timeout with no retries, so a reset is sent at most once per call.
        HttpUtils http = new HttpUtils(5000);
        http.configRequestRetryCount(0);
        RequestParams params = new RequestParams();
        DeviceParamsHelper.addDeviceParams(MyApp.getInstance(), params);
        http.send(HttpRequest.HttpMethod.GET, MyApp.baseUrl + FACTORY_RESET_PATH, params,
                new SettingFactoryResetCallback(this));
    }

    /**
     * Package-private, unlike the reset path, so other classes in this package can build the
     * upload URL from it.
     */
    final static String UPLOAD_LOG_PATH = "/index.php/config/sys/sys_upload_log";

    @Override
    public void onClick(View v) {
        // Maps each layout id to its item index. Note that log_upload_rl maps to 5 even though it
        // appears before feedback and about here. Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.switch_equipment:
                items.get(0).getAction().run();
                break;
            case R.id.factory_reset:
                items.get(1).getAction().run();
                break;
            case R.id.use_help:
                items.get(2).getAction().run();
                break;
            case R.id.log_upload_rl:
                items.get(5).getAction().run();
                break;
            case R.id.feedback:
                items.get(3).getAction().run();
                break;
            case R.id.about:
                items.get(4).getAction().run();
                break;

        }
    }

}
