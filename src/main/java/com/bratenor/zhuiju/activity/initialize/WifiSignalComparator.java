/*
 * Raw Comparator that orders WifiBean entries by getSignal in ascending order, so sorting with it
 * puts the lowest signal value first.
 */
package com.bratenor.zhuiju.activity.initialize;

import com.bratenor.zhuiju.bean.WifiBean;

import java.util.Comparator;

/**
 * Wifi强度比较器类
 */
class WifiSignalComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // The casts are unchecked, so any element that is not a WifiBean throws
        // ClassCastException.
        return compareSignal((WifiBean) lhs, (WifiBean) rhs);
    }

    /**
     * 比较wifi强度
     *
     * @param o1 第一个扫描到的结果
     * @param o2 另一个扫描到的结果
     * @return o1信号值大返回1，小返回-1，相同返回0
     */
    public int compareSignal(WifiBean o1, WifiBean o2) {
        int level1 = o1.getSignal();
        int level2 = o2.getSignal();
        // Uses comparisons rather than subtraction, so extreme signal values cannot overflow the
        // result.
        if (level1 > level2) {
            return 1;
        } else if (level1 == level2) {
            return 0;
        } else {
            return -1;
        }
    }
}
