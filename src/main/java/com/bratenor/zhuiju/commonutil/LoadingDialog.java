/*
 * Wraps an Android Dialog that shows a looping frame animation and a message line for loading
 * states. show re-shows it with the normal text colour, and showTimed changes the text, turns it
 * orange on failure and starts a DialogDismisser thread that closes it after 1.5 seconds. dialog
 * and frameAnimation are package-visible so AnimationStarter and DialogDismisser can reach them,
 * and the show, cancel and dismiss calls catch exceptions from the underlying dialog.
 */
package com.bratenor.zhuiju.commonutil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.zhuiju.R;

public class LoadingDialog {

	Dialog dialog;
	private LinearLayout layout;
	private final ImageView loadingImage;
	private TextView submitText;
	final AnimationDrawable frameAnimation;
	private Context context;

	public LoadingDialog(Context context, boolean isCancel) {
		this.context = context;
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(isCancel);
		// Overrides the false set two lines above, so touching outside cancels only when isCancel
		// is true.
		dialog.setCanceledOnTouchOutside(isCancel);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View v = View.inflate(context, R.layout.loading_dialog, null);
		layout = (LinearLayout) v.findViewById(R.id.dialog_ll);
		loadingImage = (ImageView) v.findViewById(R.id.loadingIv);
		loadingImage.setBackgroundResource(R.drawable.frame);
		frameAnimation = (AnimationDrawable) loadingImage.getBackground();
		// Posting defers start until the view's queue runs, after the image has its frame
		// drawable.
		loadingImage.post(new AnimationStarter(this));
		submitText = (TextView) v.findViewById(R.id.dialog_submit_text);
		dialog.setContentView(v);
	}

	public void setMessage(String text) {
		submitText.setText(text);
	}

	/**
	 * Does not show the dialog; it changes whatever is showing and closes it 1.5 seconds later.
	 */
	public void showTimed(boolean success, String text) {
		submitText.setText(text);
		if (!success) {
			submitText.setTextColor(context.getResources().getColor(
					R.color.orange_st));
		}
		new Thread(new DialogDismisser(this)).start();
	}

	public void show() {
		if (context != null) {
			// Dismissing first makes a second show start from a fresh display.
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Resets the orange a failed showTimed may have left on the text.
			submitText.setTextColor(context.getResources().getColor(
					R.color.label_text_color));
			if (context != null) {
				try {
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void cancel() {
		if (context != null) {
			try {
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void cancelIfShowing()
	{
		if(context!=null)
		{
			try {
				if (isShowing())
				{ 
					dialog.cancel();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	public boolean isShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	/** The dialog is built in the constructor. */
	public void create() {
	}

	public void show(String text) {
		setMessage(text);
		show();
	}

	/**
	 * Cancels rather than dismisses, and only while showing.
	 */
	public void dismiss() {
		cancelIfShowing();
	}





}
