/*
 * Keeps a Wi-Fi name field at no more than 32 UTF-8 bytes. After each edit it saves a text that
 * fits as the activity's lastInput, and rolls back to that text when an edit goes over the limit.
 */
package com.bratenor.zhuiju.commonutil;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratenor.zhuiju.activity.initialize.DeviceInitActivity;

import java.nio.charset.Charset;

/**
 * wifi名称最多32个字节（UTF-8），超出时恢复为上一次的输入
 */
public class WifiNameTextWatcher implements TextWatcher {

	private static final int MAX_SSID_BYTES = 32;
	private final DeviceInitActivity activity;

	public WifiNameTextWatcher(DeviceInitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = s.toString();
		// Counts bytes, not characters. A CJK character takes 3 bytes in UTF-8, so 10 of them (30
		// bytes) fit but 11 (33 bytes) are rejected.
		if (input.getBytes(Charset.forName("UTF-8")).length <= MAX_SSID_BYTES) {
			activity.lastInput = input;
		} else {
			String last = activity.lastInput == null ? "" : activity.lastInput;
			// setText fires this watcher again with the old text. That text fits, so the second
			// pass just stores it again and does not loop.
			activity.wifiNameEdit.setText(last);
			// Puts the cursor at the end of the restored text.
			activity.wifiNameEdit.setSelection(last.length());
		}
	}
}
