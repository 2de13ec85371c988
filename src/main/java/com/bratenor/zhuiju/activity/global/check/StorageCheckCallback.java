package com.bratenor.zhuiju.activity.global.check;

/**
 * 盒子存储检查的结果
 */
public interface StorageCheckCallback {

    /**
     * @param status sd卡的状态："ok"、"no sd card"、"no format"；请求失败时为盒子返回的错误或失败原因，可能为null
     */
    void onStorageChecked(String status);
}
