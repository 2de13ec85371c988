/*
 * Declares an empty public class with no fields or methods.
 */
package com.bratenor.zhuiju.activity.global.progressbar;

public class ProgressPlaceholder {
}
