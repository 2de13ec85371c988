/*
 * Sends the sendRemoveNqa command through a new CmdUtils each time start is called; results arrive
 * only as handler messages.
 */
package com.bratenor.zhuiju.activity.global;

import android.content.Context;
import android.os.Handler;

/**
 * 启动时在盒子上执行的命令，失败结果发到handler。
 */
public class StartupTasks
{
    public void start(Context context, Handler handler)
    {
        new CmdUtils().sendRemoveNqa(context, handler);
    }
}
