package com.bratenor.zhuiju.activity.follow.download;

import android.content.Context;
import android.os.Handler;

public class DownloadTaskManager extends DownloadController {

    public DownloadTaskManager(Handler handler, Context context) {
        super(handler, context);
    }
}
