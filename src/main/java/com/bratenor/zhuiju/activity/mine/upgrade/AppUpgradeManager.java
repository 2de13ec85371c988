/*
 * Compares dotted version strings numerically, one segment at a time, for the firmware screens
 * that decide whether to offer an upgrade.
 */
package com.bratenor.zhuiju.activity.mine.upgrade;

/**
 * 版本号比较
 */
public class AppUpgradeManager {

    /**
     * 按"."逐段比较两个版本号，缺的段按0算。
     *
     * @return 0 相同；a较新时为正，a较旧时为负；首段（主版本）不同时为 2 或 -2，其他段不同时为 1 或 -1
     */
    public static int compareVersions(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        // Runs to the longer length, so "1.2" and "1.2.0" are equal, while "1.2" against "1.2.1"
        // returns -1.
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int numA = i < partsA.length ? parsePart(partsA[i]) : 0;
            int numB = i < partsB.length ? parsePart(partsB[i]) : 0;
            if (numA != numB) {
                // For example, "2.0" against "1.9" returns 2 at the first segment.
                int step = (i == 0) ? 2 : 1;
                return numA > numB ? step : -step;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        // Only the leading digits are kept, so "3beta" reads as 3 and "rc1" as 0; a digit run
        // beyond int range makes parseInt throw.
        String digits = part.trim().replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
