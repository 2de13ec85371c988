/*
 * Empty support-library Fragment that serves as a base class; LazyBaseFragment extends it.
 */
package com.bratenor.zhuiju.activity;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
