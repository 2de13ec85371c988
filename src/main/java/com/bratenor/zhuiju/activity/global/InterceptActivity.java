/*
 * Shows a portrait dialog offering to install an app, described by the AppInfoEntity passed as the
 * "name" extra, together with a traffic count and the time it stands for. Confirming broadcasts
 * user action 0. It then either installs an already complete APK, or shows a progress bar and
 * listens for local progress broadcasts until 100, when the file size decides between install and
 * cancel. Cancelling broadcasts action 1. A 20-second timer closes the screen only if neither
 * button was pressed, and onDestroy unregisters the receiver and stops the timer.
 */
package com.bratenor.zhuiju.activity.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.activity.BaseFragmentActivityUmeng;
import com.bratenor.zhuiju.bean.AppInfoEntity;
import com.bratenor.zhuiju.commonutil.AppConstants;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.BitmapUtilsProvider;
import com.bratenor.zhuiju.commonutil.ToastUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class InterceptActivity extends BaseFragmentActivityUmeng implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    static final String tag = InterceptActivity.class.getSimpleName();
    private TextView statusText;
    private Timer timer;
    private AppInfoEntity appInfo;
    private ProgressBar downloadProgress;
    private LinearLayout buttonsLayout;
    private BitmapUtils bitmapUtils;
    private DownloadProgressReceiver receiver;
    /**
     * Either button sets this first; the timer thread reads it to decide whether to close the
     * screen.
     */
    boolean actionTaken = false;
    /**
     * Holds the last percentage received from a progress broadcast, 0 until the first one arrives.
     */
    private int progress = 0;

    /**
     * Registered only in installOrDownload's download branch and only through
     * LocalBroadcastManager, so it hears in-app broadcasts alone.
     */
    class DownloadProgressReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.zhixiang.broadcast.intercept_download_PROCESS".equals(action))
            {
                progress = intent.getIntExtra("process_int", 0);
                downloadProgress.setProgress(progress);
                // Only a broadcast reporting exactly 100 triggers the check. The file on disk must
                // then match the advertised size exactly; otherwise the download counts as failed
                // and the dialog cancels.
                if (progress == 100)
                {
                    File appFile = new File(AppConstants.APK_DOWNLOAD_PATH + appInfo.getPkgString() + ".apk");
                    if (appInfo.getSize() == appFile.length())
                    {
                        Log.d(tag, appFile.getName() + " Had download");
                        installApk(appFile);
                    }
                    else
                    {
                        ToastUtil.show("Download Fail");
                        cancelIntercept();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_intercept);
        setFinishOnTouchOutside(false);
        bitmapUtils = BitmapUtilsProvider.getBitmapUtils(this.getApplicationContext());
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
        // Decoded icons are capped at the screen size scaled down by 3.
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(getApplicationContext()).scaleDown(3));
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        bitmapUtils.configDefaultShowOriginal(true);
        // Every later step reads this object, so the screen depends on the extra being present.
        appInfo = (AppInfoEntity) getIntent().getSerializableExtra("name");
        TextView appName = (TextView) findViewById(R.id.textViewinterceptappname);
        appName.setText(appInfo.getName());
        findViewById(R.id.button_OK).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        ImageView icon = (ImageView) findViewById(R.id.app_icon_iv);
        bitmapUtils.display(icon, appInfo.getIcon_url());
        buttonsLayout = (LinearLayout) findViewById(R.id.btns_ll);
        downloadProgress = (ProgressBar) findViewById(R.id.intercept_download_pb);
        this.showFlowInfo();

        timer = new Timer();
        timer.schedule(new TimerTask()
        {

            @Override
            public void run()
            {
                // Closes only an unanswered dialog; once the user chose, the download and install go on.
                if (!actionTaken)
                {
                    InterceptActivity.this.finish();
                }
            }
        }, 20 * 1000l);
        Log.d(tag, "open the intercept dialog");
    }

    @Override
    public void onClick(View v)
    {
        int vId = v.getId();
        switch (vId)
        {
        case R.id.button_cancel:
            actionTaken = true;
            cancelIntercept();
            break;
        case R.id.button_OK:
            long size = appInfo.getSize();
            AppUtils.recordDownloadSize(getApplicationContext(), size);
            actionTaken = true;
            sendUserAction(0);
            installOrDownload();
            break;
        }
    }

    /**
     * Compares the file length at the expected path with the advertised size. Equal means the APK
     * is complete and goes straight to install. Anything else, including a missing file whose
     * length is 0, swaps the buttons for the progress bar and starts listening.
     */
    private void installOrDownload()
    {
        File appFile = new File(AppConstants.APK_DOWNLOAD_PATH + appInfo.getPkgString() + ".apk");
        if (appInfo.getSize() == appFile.length())
        {
            Log.d(tag, appFile.getName() + " had download");
            installApk(appFile);
        }
        else
        {
            Log.d(tag, appFile.getName() + " had not download");
            showProgress();
            receiver = new DownloadProgressReceiver();
            IntentFilter filter = new IntentFilter("com.zhixiang.broadcast.intercept_download_PROCESS");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);
        }
    }

    /**
     * Hands the file to AppUtils for installation and closes the dialog right away.
     */
    private void installApk(File appFile)
    {
        AppUtils.installApk(getApplicationContext(), appFile);
        finish();
    }

    /**
     * Broadcasts action 1 and closes; both the cancel button and a failed download use it.
     */
    final void cancelIntercept()
    {
        sendUserAction(1);
        finish();
    }

    private void showProgress()
    {
        buttonsLayout.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.VISIBLE);
    }

    private void showFlowInfo()
    {
        long flow = AppUtils.getFlowCount(getApplicationContext());
        String flowStr = AppUtils.formatSize(flow);
        // Divides the count by 204800 to get seconds for the time text. For example, 3725 shows as
        // 1 hour and 2 minutes, since 3725 / 3600 = 1 and 3725 % 3600 / 60 = 125 / 60 = 2.
        long timeCount = flow / (200 * 1024);
        Log.d(tag, "流量： " + flow);
        Log.d(tag, "时间" + timeCount);
        String timeStr = timeCount / 3600 + "小时" + timeCount % 3600 / 60 + "分钟";
        TextView tvFlowCount = (TextView) findViewById(R.id.flow_count_tv);
        tvFlowCount.setText(flowStr);
        TextView tvTimeCount = (TextView) findViewById(R.id.flow_time_count_tv);
        tvTimeCount.setText(timeStr);

    }

    @Override
    protected void onDestroy()
    {
        // receiver stays null unless a download was started, so only then is there anything to
        // unregister.
        if (receiver != null)
        {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        }
        if (timer != null)
        {
            // Cancelling stops a pending 20-second close when the screen goes away earlier.
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    public void sendUserAction(int action)
    {
        Intent actionIntent = new Intent();
        actionIntent.setAction("com.zhixiang.broadcast.useraction");
        actionIntent.putExtra("action_int", action);
        // A global broadcast, unlike the local one used for progress; in this class 0 means
        // confirmed and 1 means cancelled.
        sendBroadcast(actionIntent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Stores the checked state through AppUtils each time it changes.
        AppUtils.saveChecked(getApplicationContext(), isChecked);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_HOME:
        case KeyEvent.KEYCODE_BACK:
            // Back and Home are consumed and do nothing here.
            flag = true;
            break;
        default:
            flag = super.onKeyDown(keyCode, event);
            break;
        }
        return flag;
    }
}
