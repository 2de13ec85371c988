/*
 * Lists apps that have a newer version, read from the local database, and drives the download and
 * install of their APKs. loadApps takes the entries from AppInfoDao, adds icons from installed
 * packages and sets the empty view; refresh reloads the list and redraws it. getView binds each
 * row to an AppViewHolder, and a button click branches on the entry's numeric state_apk code to
 * download, install, launch or retry. Downloads go through the shared DownloadController. A
 * download started from a row gets a DownloadCallback that passes progress to that row's holder.
 * After a download starts, the entry is set to state 4, saved and reloaded.
 */
package com.bratenor.zhuiju.activity.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bratenor.zhuiju.R;
import com.bratenor.zhuiju.bean.APKDownloadInfo;
import com.bratenor.zhuiju.bean.AppInfoEntity;
import com.bratenor.zhuiju.commonutil.AppConstants;
import com.bratenor.zhuiju.commonutil.AppUtils;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.customview.processbutton.impl.SubmitProcessButton;
import com.bratenor.zhuiju.dbutil.dao.AppInfoDao;
import com.bratenor.zhuiju.service.DownloadController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class AppUpdateAdapter extends BaseAdapter {

    public static final String TAG = AppUpdateAdapter.class.getSimpleName();
    private Context context;
    private List<AppInfoEntity> appList;
    private DownloadController downloader;
    private Handler handler;
    /**
     * Set once in the constructor; downloadPending and handleClick start a download for states 0
     * and 3 only when this is true.
     */
    private boolean sdCardMounted = false;
    /**
     * Reassigned to AppConstants.APK_DIR each time a download is prepared, and created if missing.
     */
    private File downloadDir;
    private LinearLayout emptyView;
    private boolean showEmptyView;
    private AppInfoDao appInfoDao;
    private String extraTag;

    /**
     * The list is loaded at the end of construction, so appInfoDao and emptyView are assigned
     * before loadApps runs.
     */
    public AppUpdateAdapter(Context context, DownloadController downloader,
                            Handler handler, LinearLayout emptyView, boolean showemptyView) {
        this.context = context;
        this.downloader = downloader;
        this.handler = handler;
        this.emptyView = emptyView;
        this.showEmptyView = showemptyView;
        this.extraTag = extraTag;
        this.appInfoDao = new AppInfoDao(context);
        this.sdCardMounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // loadApps reads appInfoDao and emptyView, so it must come after both are assigned above.
        loadApps();
    }

    /**
     * Reloads from the database instead of reusing appList, so state saved by a download start
     * shows up; notifyDataSetChanged then makes the list call getView again.
     */
    public void refresh() {
        loadApps();
        notifyDataSetChanged();
    }

    /**
     * Starts a download for each entry in state 0 or 3, the same states handleClick treats as
     * needing a download, and skips the rest. It passes a null callback, so no row gets progress
     * from these downloads. If storage is not mounted, nothing happens and no message is shown.
     */
    public void downloadPending() {
        for (AppInfoEntity app : appList) {
            if (app.getState_apk() != 0 && app.getState_apk() != 3) {
                continue;
            }
            Log.d(TAG, app.isFirst() + ":" + app.getId() + ":" + app.getUrl());
            if (sdCardMounted) {
                downloadDir = new File(AppConstants.APK_DIR);
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                try {

                    // APK_DIR plus the package name plus ".apk" is the same path that openApk
                    // checks and retryDownload deletes, so a finished download is found there
                    // later.
                    String target = AppConstants.APK_DIR + app.getPkgString()
                            + ".apk";
                    downloader.startDownload(app.getUrl(), app.getName(), target,
                            true, false, null, app, handler,
                            AppConstants.DOWNLOAD_TYPE_APP);
                    // State 4 is shown as "更新中" by getStateText; saving it lets the next loadApps
                    // read it back.
                    app.setState_apk(4);
                    appInfoDao.saveOrUpdate(app);
                    refresh();
                    ToastUtil.show("开始下载...");
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public AppInfoEntity getEntity(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entity id serves as the row id and is also the key getView passes to
        // refreshDownloadInfo.
        return appList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Called on every bind, before the holder reads the entry's download info.
        downloader.refreshDownloadInfo(appList.get(position).getId());
        AppViewHolder apptag;
        // A new row is inflated, and ViewUtils.inject fills the holder's @ViewInject fields and
        // wires its @OnClick method. A recycled row keeps its holder, and bind points it at the
        // new entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_update_app, null);
            apptag = new AppViewHolder(appList.get(position));
            ViewUtils.inject(apptag, convertView);
            convertView.setTag(apptag);
        } else {
            apptag = (AppViewHolder) convertView.getTag();
            apptag.bind(appList.get(position));
        }

        // 设置应用信息
        apptag.iconView.setImageDrawable(appList.get(position).getDrawable());
        apptag.nameView.setText(appList.get(position).getName());
        String versionText = "v" + appList.get(position).getNewVersionName();
        apptag.versionView.setText(versionText);

        String currentText = "当前: v" + appList.get(position).getVersionName();
        apptag.oldVersionView.setText(currentText);

        String stateText = this.getStateText(appList.get(position)
                .getState_apk());
        // getStateText gives "安装" for states 0 and 5; on this screen it is shown as "升级". Example:
        // state 5 gives "安装", which becomes "升级".
        if ("安装".equals(stateText)) {
            stateText = "升级";
        }
        // This runs after bind, so on a recycled row it overwrites any label refreshState set,
        // such as "停止" or "重试".
        apptag.downloadButton.setText(stateText);

        String sizeText = AppUtils.formatSize(appList.get(position).getSize(), "#");
        apptag.sizeView.setText(sizeText);

        return convertView;
    }

    /**
     * Maps state_apk codes 0 to 6 to button labels, and any other code to "UnKown". Example: 6
     * gives "重试" and 7 gives "UnKown".
     */
    private String getStateText(int state) {
        String text = "UnKown";
        switch (state) {
            case 0:
                text = "安装";
                break;
            case 1:
                text = "安装中";
                break;
            case 2:
                text = "打开";
                break;
            case 3:
                text = "升级";
                break;
            case 4:
                text = "更新中";
                break;
            case 5:
                text = "安装";
                break;
            case 6:
                text = "重试";
                break;
        }

        return text;
    }

    /**
     * Codes 1 and 4 give "请稍等...", the other codes from 0 to 6 give "安装包已下载", and any other value
     * keeps the default.
     */
    private String getHintText(int state) {
        String text = "安装包未下载";
        switch (state) {
            case 0:
                text = "安装包已下载";
                break;
            case 1:
                text = "请稍等...";
                break;
            case 2:
                text = "安装包已下载";
                break;
            case 3:
                text = "安装包已下载";
                break;
            case 4:
                text = "请稍等...";
                break;
            case 5:
                text = "安装包已下载";
                break;
            case 6:
                text = "安装包已下载";
                break;
        }

        return text;
    }

    /**
     * Replaces appList with the DAO result, and a null result becomes an empty list. Each non-null
     * entry is matched by package name against every installed package, so the cost is entries
     * times installed packages. An entry with no installed match gets no icon here.
     */
    private void loadApps() {
        this.appList = appInfoDao.findUpdateApps();
        if (this.appList == null) {
            this.appList = new ArrayList<AppInfoEntity>();
        }

        // 找出已安装的应用
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageList = pm.getInstalledPackages(0);

        for (AppInfoEntity app : this.appList) {
            if (app != null) {
                String pkg = app.getPkgString();
                for (PackageInfo info : packageList) {
                    if (pkg.equals(info.packageName)) {
                        app.setDrawable(info.applicationInfo
                                .loadIcon(context.getPackageManager()));
                    }
                }
            }
        }
        // The empty view is shown when the list has entries and hidden when the list is empty.
        if (this.appList.size() > 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        Log.d(TAG, "updateApk size:" + appList.size());
    }

    // 下载回调，转发给对应的 ViewHolder
    @SuppressWarnings("rawtypes")
    private class DownloadCallback extends RequestCallBack<File> {
        private final String pkg;

        public DownloadCallback(Object userTag, String pkg) {
            super(userTag);
            this.pkg = pkg;
        }

        /**
         * Each callback first redraws the holder from its stored download info, then applies the
         * event itself.
         */
        private void refreshHolder() {
            if (getHolder() != null) {
                getHolder().refreshState();
            }
        }

        // 该行已被复用来显示别的应用时返回 null
        public AppViewHolder getHolder() {
            // getView's bind can point a recycled holder at another entry; comparing packages then
            // returns null, so this download's events are not drawn on another app's row.
            if (this.userTag == null
                    || !pkg.equals(((AppViewHolder) this.userTag).appInfo.getPkgString())) {
                return null;
            }
            return (AppViewHolder) this.userTag;
        }

        @Override
        public void onStart() {
            refreshHolder();
            if (getHolder() != null) {
                getHolder().onStartDownload();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            refreshHolder();
            if (getHolder() != null) {
                getHolder().updateProgress(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            refreshHolder();
            if (getHolder() != null) {
                getHolder().onDownloadSuccess(responseInfo);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshHolder();
            if (getHolder() != null) {
                getHolder().onDownloadFailure(error, msg);
            }
        }

        @Override
        public void onCancelled() {
            refreshHolder();
            if (getHolder() != null) {
                getHolder().onDownloadCancel();
            }
        }
    }

    /**
     * If the APK exists at the target path, it opens the system installer with ACTION_VIEW and the
     * package-archive MIME type; FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not
     * an Activity. Otherwise it starts a download.
     */
    public void openApk(AppInfoEntity app, Context context,
                        AppViewHolder apptag) {
        File target = new File(AppConstants.APK_DIR
                + app.getPkgString() + ".apk");
        if (target.exists()) {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(target),
                    "application/vnd.android.package-archive");
            context.startActivity(i);
        } else {
            startDownload(app, apptag);
        }
    }

    /**
     * Like the body of downloadPending, but its callback is tied to the row's holder so progress
     * shows on the button; this method does not check sdCardMounted itself.
     */
    public void startDownload(AppInfoEntity app, final AppViewHolder apptag) {
        try {

            String target = AppConstants.APK_DIR
                    + app.getPkgString() + ".apk";
            DownloadCallback call = new DownloadCallback(apptag, app.getPkgString());
            downloader.startDownload(app.getUrl(), app.getName(), target, true,
                    false, call, app, handler, AppConstants.DOWNLOAD_TYPE_APP);
            app.setState_apk(4);
            appInfoDao.saveOrUpdate(app);
            refresh();
            ToastUtil.show("开始下载...");
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * Deletes an old file first so the download starts fresh. If the path exists but is not a
     * regular file, nothing is deleted and no download starts.
     */
    public void retryDownload(File apkFile, AppInfoEntity app,
                              final AppViewHolder apptag) {

        if (apkFile.exists()) {
            if (apkFile.isFile()) {
                apkFile.delete();
                startDownload(app, apptag);
            }
        } else {
            startDownload(app, apptag);
        }
    }

    // 自定义ViewHolder，更新应用的显示状态
    private class AppViewHolder {

        @ViewInject(R.id.imageViewappicon)
        private ImageView iconView;
        @ViewInject(R.id.textViewappname)
        private TextView nameView;
        @ViewInject(R.id.textViewappversion)
        private TextView versionView;
        @ViewInject(R.id.textViewolderversion)
        private TextView oldVersionView;
        @ViewInject(R.id.textViewappsize)
        private TextView sizeView;
        @ViewInject(R.id.buttondownapp)
        private SubmitProcessButton downloadButton;

        private AppInfoEntity appInfo;
        /**
         * Taken once when the holder is built; refreshState reads the entry's current download
         * info instead.
         */
        private APKDownloadInfo downloadInfo;

        public AppViewHolder(AppInfoEntity app) {
            this.appInfo = app;
            this.downloadInfo = app.getDownloadInfo();
        }

        @OnClick(R.id.buttondownapp)
        public void onDownloadClick(View view) {
            // No action runs unless AppUtils.isDeviceConnected returns true; otherwise only a
            // toast and a log line appear.
            if (AppUtils.isDeviceConnected(context)) {
                handleClick();
            } else {
                ToastUtil.show("请检查设备是否连接");
                Log.d(TAG, "请检查设备是否连接");
            }

        }

        /**
         * States 0 and 3 make sure the directory exists, then install an existing file or download
         * one. State 1 shows a wait toast, 2 launches the installed app, 5 opens or downloads the
         * APK, and 6 deletes and downloads again. State 4 and any other code do nothing.
         */
        private void handleClick() {
            if (appInfo.getState_apk() == 0
                    || appInfo.getState_apk() == 3) {
                Log.d(TAG, appInfo.isFirst() + " " + appInfo.getId()
                        + "  " + appInfo.getUrl());
                if (sdCardMounted) {
                    downloadDir = new File(AppConstants.APK_DIR);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    openApk(appInfo, context, this);
                }
            } else if (appInfo.getState_apk() == 1) {
                ToastUtil.show("请稍等正在下载中");
            } else if (appInfo.getState_apk() == 2) {
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(appInfo.getPkgString());
                // 没有可启动的界面时不打开
                if (intent != null) {
                    context.startActivity(intent);
                }
            } else if (appInfo.getState_apk() == 5) {
                openApk(appInfo, context, this);
            } else if (appInfo.getState_apk() == 6) {
                File delfile = new File(AppConstants.APK_DIR + appInfo.getPkgString()
                        + ".apk");
                retryDownload(delfile, appInfo, this);
            }

        }

        /**
         * refreshState runs only when download info exists, so a row without a download keeps the
         * progress its button last showed.
         */
        public void bind(AppInfoEntity app) {
            this.appInfo = app;
            if (appInfo.getDownloadInfo() != null) {
                refreshState();
            }
        }

        public void updateProgress(long total, long current, boolean isUploading) {
            Log.d(TAG, "current download:" + current + " total:" + total);
            // Computed as a long before the cast, so large byte counts do not overflow; a total of
            // 0 or less gives 0. Example: current 500 of total 2000 gives 50000 / 2000 = 25.
            int progress = total > 0 ? (int) (current * 100 / total) : 0;
            downloadButton.setProgress(progress);
        }

        public void onStartDownload() {
        }

        public void onDownloadSuccess(ResponseInfo<File> responseInfo) {
            downloadButton.setProgress(100);
        }

        public void onDownloadFailure(HttpException error, String msg) {
            downloadButton.setProgress(-1);
        }

        public void onDownloadCancel() {
        }

        /**
         * Progress is shown only when the file length is known, otherwise 0. The label follows the
         * HttpHandler state. A SUCCESS state shows the "下载完成" toast each time this runs, including
         * on every bind of that row and every callback.
         */
        public void refreshState() {
            APKDownloadInfo downloadInfo = this.appInfo.getDownloadInfo();
            if (downloadInfo != null) {
                int progress = (int) downloadInfo.getProgress();
                if (downloadInfo.getFileLength() > 0) {
                    downloadButton.setProgress(progress);
                } else {
                    downloadButton.setProgress(0);
                }

                HttpHandler.State state = downloadInfo.getState();
                switch (state) {
                    case WAITING:
                    case STARTED:
                    case LOADING:
                        downloadButton.setText("停止");
                        break;
                    case CANCELLED:
                        downloadButton.setText("继续");
                        break;
                    case SUCCESS:
                        ToastUtil.show("下载完成");
                        break;
                    case FAILURE:
                        downloadButton.setText("重试");
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
