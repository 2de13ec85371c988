/*
 * Shows the locally cached list of apps as rows with an icon, name, version, size, download count
 * and an action button. It lets each row install, download, retry or open its app. The list is
 * read from AppInfoDao when the adapter is built and again on every refresh, so the database is
 * the source of truth for each row's state code. A click on a row's button goes through the view
 * holder to installApp, downloadApp or redownloadApp. Download callbacks keep a reference to the
 * holder and update its progress only while that row still shows the same package.
 */
package com.bratenor.zhuiju.activity.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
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
import com.bratenor.zhuiju.commonutil.BitmapUtilsProvider;
import com.bratenor.zhuiju.commonutil.ToastUtil;
import com.bratenor.zhuiju.commonutil.WifiFunction;
import com.bratenor.zhuiju.customview.processbutton.impl.SubmitProcessButton;
import com.bratenor.zhuiju.dbutil.dao.AppInfoDao;
import com.bratenor.zhuiju.service.DownloadController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 热点应用列表适配器
 */
public class AppListAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares one loader; each constructor call configures it
     * again with the same defaults.
     */
    public static BitmapUtils bitmapUtils;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_MOBILE = 2;
    public static final int NET_TYPE_CMNET = 3;
    public static final String TAG = AppListAdapter.class.getSimpleName();
    /**
     * Never null after loadData, which swaps a null DAO result for an empty list, so getCount and
     * getItem can index it directly.
     */
    private List<AppInfoEntity> appList;
    private LayoutInflater inflater;
    /**
     * Runs the actual transfer; it receives the per-row callback and the handler in downloadApp.
     */
    private DownloadController downloader;
    private Handler handler;
    private boolean resumeDownloads;
    private Context context;

    private AppInfoDao appInfoDao;
    /**
     * Set in handleDownloadState to the APK directory, which is created there if it is missing.
     */
    private File downloadDir;
    /**
     * Read once in the constructor, so storage mounted or removed later is not seen. When it is
     * false, states 0 and 3 do nothing on click.
     */
    private boolean sdCardMounted = false;
    private String lastFilter;
    private WifiFunction wifiFunction;


    public AppListAdapter(Context context,DownloadController downloader, Handler handler,boolean resumeDownloads) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.downloader = downloader;
        this.handler = handler;
        this.resumeDownloads = resumeDownloads;
        // Icons load at most a third of the screen size, as full ARGB_8888 bitmaps, with the
        // launcher icon shown while they load.
        bitmapUtils = BitmapUtilsProvider.getBitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context).scaleDown(3));
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        bitmapUtils.configDefaultShowOriginal(true);
        appInfoDao = new AppInfoDao(context);
        // Loads the rows before the storage check and the WifiFunction lookup, so getCount is
        // valid as soon as construction returns.
        loadData();
        sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        wifiFunction = WifiFunction.getInstance();
    }

    /**
     *刷新列表数据
     */
    public void refresh(){
        // Re-reads every row from the database so that state changes written by downloadApp show
        // up, then redraws the visible rows.
        loadData();
        notifyDataSetChanged();
        Log.d(TAG,"更新完毕");
    }

    @Override
    public int getCount() {
        return appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the entity ids, so they match the database rows rather than list
        // positions.
        return appList.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A reused row keeps its holder in the view tag. bind points that holder at the entity now
        // shown, which lets DownloadCallBack tell a reused row apart by package.
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the item layout's own layout params are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.item_hot_app, null);
            holder = new ViewHolder(appList.get(position));
            // Fills the holder's @ViewInject fields from this view and wires its @OnClick handler
            // to the download button.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.bind(appList.get(position));
        }
        holder.nameView.setText(appList.get(position).getName());
        holder.versionView.setText(appList.get(position).getVersionName());
        holder.downloadCountView.setText(appList.get(position).getDownloads() + "下载");
        // The button label and the hint below it both come from the stored state code, for example
        // 2 gives the open label and the downloaded hint.
        holder.downloadButton.setText(getStateText(appList.get(position)
                .getState_apk()));
        holder.stateView.setText(getStateHint(appList.get(position)
                .getState_apk()));

        String sizeInfo = AppUtils.formatSize(appList.get(position).getSize(), "#");
        holder.sizeView.setText(sizeInfo);
        bitmapUtils.display(holder.icon, appList.get(position).getIcon_url(),
                new ImageLoadCallBack(holder));
        // Each bound row starts at progress 0; download callbacks for the same package move it
        // afterwards.
        holder.downloadButton.setProgress(0);
        return convertView;
    }

    private void showTransition( ImageView view, Bitmap bitmap) {
        // Two layers: a transparent colour first and the loaded bitmap second, so startTransition
        // fades the icon in over 500 ms.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(context.getResources().getColor(android.R.color.transparent)),
                new BitmapDrawable(view.getResources(), bitmap)
        });
        view.setImageDrawable(transitionDrawable);
        transitionDrawable.startTransition(500);
    }

    /**
     * 装在数据库缓存的应用列表数据
     */
    private void loadData() {
        this.appList = appInfoDao.findAll();
        if(this.appList == null){
            this.appList = new ArrayList<AppInfoEntity>();
        }
        Log.d(TAG, "HotApp count" + this.appList.size());
    }

    /**
     * Maps the state codes used across this adapter to the button label. Codes 0 and 5 both show
     * the install label, 3 shows upgrade, 6 shows retry, and any other value falls through to
     * "UnKown".
     */
    private String getStateText(int stateValue) {
        String text = "UnKown";
        switch (stateValue) {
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
     * Hint under the button. Codes 0, 2, 3 and 5 say the package is downloaded, codes 1, 4 and 6
     * ask the user to wait, and any other code keeps the not-downloaded default.
     */
    private String getStateHint(int hintValue) {
        String text = "安装包未下载";
        switch (hintValue) {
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
                text = "请稍等...";
                break;
        }
        return text;

    }

    private String formatSize(int len) {
        int mBt = 1024, mKb = 1024 * 1024;
        String sizeInfo = "";
        if (len / mKb >= 1) {
            sizeInfo = len / mKb + "MB";
        } else {
            sizeInfo = len / mBt + "KB";
        }
        return sizeInfo;
    }

    /**
     * 安装应用
     */
    public void installApp(AppInfoEntity appInfoEntity, Context context,
                           ViewHolder holder) {
        // The package name becomes a file name in APK_DIR, so it is checked first; a name with a
        // separator would point outside that directory.
        if (!isApkFileName(appInfoEntity.getPkgString())) {
            Log.w(TAG, "invalid package name: " + appInfoEntity.getPkgString());
            return;
        }
        // Same path that downloadApp writes to: APK_DIR followed by the package name and ".apk".
        // For package com.x.y this is APK_DIR + "com.x.y.apk".
        File apkFile = new File(AppConstants.APK_DIR
                + appInfoEntity.getPkgString() + ".apk");
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the passed context may not be an Activity, and
            // startActivity from a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
            Log.d(TAG, "安装包存在，直接安装");
            ToastUtil.show("安装包存在手机中");

        } else {
            ToastUtil.show("安装包不存在手机中");
            // No cached package, so this falls back to downloading with the same holder. The row
            // then follows the download through its callback.
            downloadApp(appInfoEntity, holder);
            Log.d(TAG, "安装包不存在，去");
        }

    }

    /**
     * 下载应用
     */
    public void downloadApp(AppInfoEntity appInfo, ViewHolder holder) {
        if (!isApkFileName(appInfo.getPkgString())) {
            Log.w(TAG, "invalid package name: " + appInfo.getPkgString());
            return;
        }
        try {
            String target = AppConstants.APK_DIR + appInfo.getPkgString()
                    + ".apk";
            // The callback carries the holder as its user tag together with the package name.
            // getHolder can then drop updates once the row shows another app.
            RequestCallBack<File> callback = new DownloadCallBack(
                    holder, appInfo.getPkgString());
            // The download is started before the database write. If update throws DbException, the
            // transfer still runs, but the stored state and the list are not changed.
            downloader.startDownload(appInfo.getUrl(), appInfo.getName(), target,
                    true, false, callback, appInfo, handler,
                    AppConstants.APP_DOWNLOAD_TYPE);
            // State 1 makes a later click only show the wait toast and gives the in-progress label
            // and hint after refresh.
            appInfo.setState_apk(1);
            appInfoDao.update(appInfo);
            refresh();
            ToastUtil.show("start");
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * 包名只能作为下载目录中的单个文件名
     */
    private boolean isApkFileName(String pkg) {
        // Rejects null and any name holding '/', '\\' or the platform separator. For example
        // "com.a.b" passes while "../a" fails on '/'.
        return pkg != null && pkg.indexOf('/') < 0 && pkg.indexOf('\\') < 0
                && pkg.indexOf(File.separatorChar) < 0;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(context.CONNECTIVITY_SERVICE);
        // There is no active network when this is null, and the method then reports false instead
        // of asking for connection state.
        NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * 重新下载应用
     */
    public void redownloadApp(File file, AppInfoEntity appInfoEntity,
                              ViewHolder holder) {
        // An existing regular file is deleted before downloading again. A path that exists but is
        // not a file leads to no download at all.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                downloadApp(appInfoEntity, holder);
            }
        } else {
            downloadApp(appInfoEntity, holder);
        }

    }

    /**
     * 网络类型：0 无网络或未知，1 WiFi，2 其他移动网络，3 cmnet
     */
    public int getNetworkType() {
        return AppUtils.getNetworkType(context);
    }

    /**
     * 应用下载状态回调
     */
    private class DownloadCallBack extends RequestCallBack<File> {
        private final String pkg;

        public DownloadCallBack(Object userTag, String pkg) {
            super(userTag);
            this.pkg = pkg;
        }

        /**
         * Re-reads the stored download info into the row before each specific callback runs, so
         * the label and percentage match the controller's state.
         */
        private void refreshHolder() {
            ViewHolder holder = getHolder();
            if (holder != null) {
                holder.refreshState();
            }
        }

        /** 该行已被复用来显示别的应用时返回 null */
        public ViewHolder getHolder() {
            // Returns null both when no holder was tagged and when the holder was rebound to
            // another package by getView, so updates never reach an unrelated row.
            ViewHolder holder = userTag == null ? null : (ViewHolder) userTag;
            return holder != null && pkg.equals(holder.appInfo.getPkgString()) ? holder : null;
        }

        @Override
        public void onStart() {
            refreshHolder();
            if (getHolder() != null) {
                getHolder().onDownloadStart();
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
                getHolder().onDownloadCancelled();
            }
        }
    }

    /**
     * Hooks the icon loader's callbacks. Only completion does anything visible, by running the
     * fade-in from showTransition; the progress and failure hooks are empty.
     */
    public class ImageLoadCallBack extends BitmapLoadCallBack<ImageView> {

        private final ViewHolder holder;

        public ImageLoadCallBack(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
            showProgress(container, uri, config, total, current);
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            showBitmap(container, uri, bitmap, config, from);
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            showFailure(container, uri, drawable);
        }

        public void showProgress( ImageView view, String uri, BitmapDisplayConfig config, long total, long current) {

        }

        public void showBitmap( ImageView view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            showTransition(view, bitmap);
        }

        public void showFailure( ImageView view, String uri, Drawable drawable) {

        }
    }

    /**
     * Holds the injected child views of one row plus the entity it currently shows. getView
     * replaces that entity through bind whenever the row is reused.
     */
    private class ViewHolder {

        @ViewInject(R.id.imageViewgameicon)
        private ImageView icon;
        @ViewInject(R.id.textViewgamename)
        private TextView nameView;
        @ViewInject(R.id.textViewgameversion)
        private TextView versionView;
        @ViewInject(R.id.buttondowngame)
        private SubmitProcessButton downloadButton;
        @ViewInject(R.id.textViewgamestate)
        private TextView stateView;
        @ViewInject(R.id.textViewdownnumber)
        private TextView downloadCountView;
        @ViewInject(R.id.textViewgamesize)
        private TextView sizeView;

        private AppInfoEntity appInfo;

        public ViewHolder(AppInfoEntity appInfo) {
            this.appInfo = appInfo;
        }

        @OnClick(R.id.buttondowngame)
        public void onDownloadClick(View view) {
            Log.d(TAG, "download click:" + appInfo.toString());
           Log.d(TAG, "curSSId:" + AppUtils.getCurrentSsid(context));
            // 若前置条件检测通过，则进行下载
            if (AppUtils.isDeviceConnected(context) ) {
                handleDownloadState();
            } else {
                ToastUtil.show("请检查设备是否连接");
                Log.d(TAG, "请检查设备是否连接");
            }

        }

        private void handleDownloadState() {
            // State 0 (not installed) and state 3 (upgrade) both go through installApp, which
            // installs a cached package or downloads one. Nothing happens while storage is
            // unmounted.
            if (appInfo.getState_apk() == 0
                    || appInfo.getState_apk() == 3) {
                Log.d(TAG, "if first:" + appInfo.isFirst() + "  id=" + appInfo.getId() + "  url:" + appInfo.getUrl());
                if (sdCardMounted) {
                    downloadDir = new File(
                            AppConstants.APK_DIR);
                    if (!downloadDir.exists()) {
                        // Creates the APK directory before installApp or the downloader tries to
                        // read or write a file inside it.
                        downloadDir.mkdirs();
                    }
                    installApp(appInfo, context, this);
                }
            } else if (appInfo.getState_apk() == 1) {
                ToastUtil.show("请稍等正在下载中");
            } else if (appInfo.getState_apk() == 2) {
                PackageManager packageManager = context.getPackageManager();
                // Null when no launchable activity is found for the package, in which case the
                // click is ignored.
                Intent intent = packageManager.getLaunchIntentForPackage(appInfo.getPkgString());
                // 没有可启动的界面时不打开
                if (intent != null) {
                    context.startActivity(intent);
                }
            } else if (appInfo.getState_apk() == 5) {
                installApp(appInfo, context, this);
            } else if (appInfo.getState_apk() == 6) {
                if (!isApkFileName(appInfo.getPkgString())) {
                    Log.w(TAG, "invalid package name: " + appInfo.getPkgString());
                    return;
                }
                // State 6 (retry) removes any existing package file through redownloadApp and
                // starts a fresh download. Codes not handled here, such as 4, ignore the click.
                File file = new File(AppConstants.APK_DIR
                        + "/" + appInfo.getPkgString() + ".apk");
                redownloadApp(file, appInfo, this);
            }
        }

        public void bind(AppInfoEntity appInfo) {
            this.appInfo = appInfo;
            // Rows with no download info keep the labels getView sets from the state code.
            if (appInfo.getDownloadInfo() != null) {
                refreshState();
            }
        }

        public void updateProgress(long total, long current,
                                   boolean isUploading) {
            Log.d(TAG, "current download" + current + " total:" + total);

            // Multiplies before dividing to keep precision in long arithmetic: current 500 of
            // total 2000 gives 50000 / 2000 = 25. A total of 0 or less yields 0, which avoids
            // division by zero.
            int persent = total > 0 ? (int) ((current * 100) / total) : 0;
            downloadButton.setProgress(persent);

        }

        public void onDownloadStart() {

        }

        public void onDownloadSuccess(ResponseInfo<File> responseInfo) {
            downloadButton.setProgress(100);
        }

        public void onDownloadFailure(HttpException error, String msg) {
            // Passes -1 to the button instead of a percentage between 0 and 100.
            downloadButton.setProgress(-1);
        }

        public void onDownloadCancelled() {
        }

        public void refreshState() {
            APKDownloadInfo info = appInfo.getDownloadInfo();
            if (info != null) {
                int progress = (int) info.getProgress();
                // A percentage is shown only when the file length is known. Otherwise the bar is
                // held at 0 and the hint text is left as it was.
                if (info.getFileLength() > 0) {
                    stateView.setText("已下载:" + progress + "%");
                    downloadButton.setProgress(progress);
                }  else {
                    downloadButton.setProgress(0);
                }

                HttpHandler.State state = info.getState();
                // Waiting, started and loading all show the stop label, cancelled shows continue
                // and failure shows retry. Success only shows a toast and keeps the current label.
                switch (state) {
                    case WAITING:
                        downloadButton.setText("停止");
                        break;
                    case STARTED:
                        downloadButton.setText("停止");
                        break;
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
