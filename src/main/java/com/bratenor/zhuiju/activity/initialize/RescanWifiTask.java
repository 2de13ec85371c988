/*
 * Runs after a wifi rescan to look for a pending network by SSID and add it once it shows up. The
 * task reads the fragment's wifiFunction scan list. When that list is empty or has no exact SSID
 * match, it asks the fragment to schedule another rescan in 5000 ms, so retries go on until the
 * network is seen. A match sets the found flag on the shared PendingWifi, and a configuration
 * built from its ssid and pwd is added.
 */
package com.bratenor.zhuiju.activity.initialize;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.util.Log;

import java.util.List;

class RescanWifiTask implements Runnable
{
    final GuideThirdIndexFragment.PendingWifi target;
    RescanWifiTask(GuideThirdIndexFragment.PendingWifi target)
    {this.target = target;}
    @Override
    public void run()
    {
        Log.d(GuideThirdIndexFragment.TAG, "重新扫描wifi完成");
        // 判断是否找到wifi
        if (target.fragment.wifiFunction.getScanWifiList() == null || target.fragment.wifiFunction.getScanWifiList().size() <= 0)
        {
            // 没找到，重新刷新
            target.fragment.scheduleRescan(5000);// 再次重新扫描
        }
        else
        {
            List<ScanResult> scanWifiList = target.fragment.wifiFunction.getScanWifiList();
            // The SSID comparison is exact and case-sensitive, results with a null SSID are
            // skipped, and the loop stops at the first match.
            for (int i = 0; i < scanWifiList.size(); i++)
            {
                ScanResult scanWifi = scanWifiList.get(i);
                Log.d(GuideThirdIndexFragment.TAG, "scanWifi:" + scanWifi.SSID + "vs curSSidPwd" + target.ssid + ":" + target.pwd);
                if (scanWifi.SSID != null && scanWifi.SSID.equals(target.ssid))
                {
                    target.found = true;
                    Log.d(GuideThirdIndexFragment.TAG, scanWifi.SSID + ((target.found) ? " rescan succ"
                            : " rescan fail") + " miss:" + System.currentTimeMillis());
                    break;
                }
            }
            if (target.found)
            {
                boolean succ = false;
                // An empty password builds the configuration with type 1 and any other password
                // with type 3. Both results go to addNetWork, whose boolean result is only logged.
                if ("".equals(target.pwd))
                {
                    WifiConfiguration config = target.fragment.wifiFunction.CreateWifiInfo(target.ssid, target.pwd,
                            1);
                    succ = target.fragment.wifiFunction.addNetWork(config);
                }
                else
                {
                    WifiConfiguration config = target.fragment.wifiFunction.CreateWifiInfo(target.ssid, target.pwd,
                            3);
                    succ = target.fragment.wifiFunction.addNetWork(config);
                }
                Log.d(GuideThirdIndexFragment.TAG, succ + "reconnete miss:" + System.currentTimeMillis());
            }
            else
            {
                target.fragment.scheduleRescan(5000);// 再次重新扫描
            }
        }
    }
}
