// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: something whose work can be paused and
// resumed (BitmapUtils, driven by PauseOnScrollListener).
package com.lidroid.xutils.task;

public interface TaskHandler {

    void pause();

    void resume();
}
