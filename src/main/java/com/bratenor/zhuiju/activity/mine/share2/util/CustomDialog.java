/*
 * Builds a themed dialog from one shared layout with a title, a message or custom content view,
 * and up to two text buttons. Builder setters only record text, listeners and flags. create()
 * inflates the layout, applies them and keeps references to the title, buttons, button panel and
 * divider so updateTitle and the visibility setters can change the built dialog later. show()
 * creates, stores and displays the dialog, and setCancelable and getDialog act on that stored
 * instance.
 */
package com.bratenor.zhuiju.activity.mine.share2.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.zhuiju.R;

/**
 * Plain Dialog subclass; all setup is done by Builder.
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener neutralListener;
		private DialogInterface.OnClickListener extraListener;
		/**
		 * Applied to the dialog in create; the three-argument setPositiveButton also sets it.
		 */
		boolean cancelable = true;
		boolean canceledOnTouchOutside = true;
		private DialogInterface.OnCancelListener cancelListener;
		private View customView;
		/**
		 * These view references are assigned by create and are null until then, so the matching
		 * visibility setters do nothing before create.
		 */
		private TextView positiveButton;
		private TextView neutralButton;
		private TextView negativeButton;
		private LinearLayout buttonPanel;
		private TextView titleTextView;
		private View horizontalLine;
		private boolean showTitle = true;
		private boolean secondFlag = false;
		private boolean firstFlag = false;

		/**
		 * Set only by show(). create() builds into a local variable of the same name, so a dialog
		 * made by create alone is not stored here and getDialog returns null for it.
		 */
		private CustomDialog dialog;

		/** 内容区域模式，等于 defaultMode 时隐藏内容区域 */
		private int layoutMode = -1;
		/** 隐藏内容区域的模式值 */
		private int defaultMode = 0;
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 隐藏内容区域
		 * 
		 * @return
		 */
		public Builder hideContainer() {
			// Once set, create clears and hides the content area even when a message or a custom
			// view was given.
			layoutMode = defaultMode;
			return this;
		}

		public Builder setFirstFlag(boolean flag) {
			firstFlag = flag;
			return this;
		}

		public Builder setSecondFlag(boolean flag) {
			secondFlag = flag;
			return this;
		}

		public Builder setShowTitle(boolean showTitle) {
			this.showTitle = showTitle;
			return this;
		}

		/**
		 * Set the Dialog message from String
		 *
		 * @param message
		 *            message 内容
		 * @return Builder
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 弹窗内容
		 *
		 * @param message
		 *            int
		 * @return Builder
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 *            int
		 * @return Builder
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 *            字符串标题
		 * @return Builder
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置标题.
		 *
		 * @param title
		 *            新标题
		 * @return Builder
		 */
		public Builder updateTitle(String title) {
			this.title = title;
			// Before create, titleTextView is null, so only the stored title changes and create
			// shows it later; after create, the visible title changes at once.
			if (titleTextView != null)
				titleTextView.setText(title);
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 * 
		 * @param v
		 *            View
		 * @return Builder
		 */
		public Builder setCustomView(View v) {
			customView = v;
			return this;
		}

		public Builder setContentView(View v) {
			return setCustomView(v);
		}

		/**
		 * 是否可以取消（返回键、点按键后关闭）；对话框已显示时也立即生效
		 */
		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			if (dialog != null)
				dialog.setCancelable(cancelable);
			return this;
		}

		/**
		 * 点击事件监听，void接口
		 *
		 * @param positiveButtonText
		 *            确定键文本
		 * @param listener
		 *            监听器
		 * @return Builder
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			positiveText = (String) context.getText(positiveButtonText);
			// A null listener is replaced by a DismissListener built on this Builder, so the
			// button still receives a click handler in create.
			if (listener == null)
				positiveListener = new DismissListener(this);
			else
				positiveListener = listener;
			return this;
		}

		/**
		 * 点击事件监听，void接口
		 *
		 * @param positiveButtonText
		 *            需要显示的文字
		 * @param listener
		 *            监听器
		 * @return Builder
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			positiveText = positiveButtonText;
			if (listener == null)
				positiveListener = new DismissListener(this);
			else
				positiveListener = listener;
			return this;
		}

		/**
		 * Set the positive button resource id and it's listener
		 *
		 * @param positiveButtonText
		 *            int
		 * @param listener
		 *            DialogInterface.OnClickListener监听
		 * @param cancelable
		 *            boolean
		 * @return Builder
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener, boolean cancelable) {
			// Besides setting the button, this form also sets the cancelable flag that create
			// applies.
			this.cancelable = cancelable;
			positiveText = (String) context.getText(positiveButtonText);
			if (listener == null)
				positiveListener = new DismissListener(this);
			else
				positiveListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 *
		 * @param negativeButtonText
		 *            int
		 * @param listener
		 *            DialogInterface.OnClickListener
		 * @return Builder
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			negativeText = (String) context.getText(negativeButtonText);
			if (listener == null)
				negativeListener = new DismissListener(this);
			else
				negativeListener = listener;
			return this;
		}

		/**
		 * 取反点击事件
		 *
		 * @param negativeButtonText
		 *            String
		 * @param listener
		 *            DialogInterface.OnClickListener
		 * @return Builder
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			negativeText = negativeButtonText;
			if (listener == null)
				negativeListener = new DismissListener(this);
			else
				negativeListener = listener;
			return this;
		}

		/**
		 * 取反对话框选择结果
		 *
		 * @param negativeButtonText
		 *            int
		 * @param listener
		 *            DialogInterface.OnClickListener监听
		 * @param canceledOnTouchOutside
		 *            boolean
		 * @return Builder
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener,
						 boolean canceledOnTouchOutside) {
			// This form also records canceledOnTouchOutside along with the button.
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			negativeText = (String) context.getText(negativeButtonText);
			if (listener == null)
				negativeListener = new DismissListener(this);
			else
				negativeListener = listener;
			return this;
		}

		/**
		 * 设置对话框取消监听
		 * 
		 * @param listener
		 *            DialogInterface.OnCancelListener
		 * @return Builder
		 */
		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			cancelListener = listener;
			return this;
		}

		/**
		 * show正向按钮
		 * 
		 * @param visible
		 *            是否可见按钮
		 * @return Builder
		 */
		public Builder setPositiveButtonVisible(boolean visible) {
			// Acts only on a button found by the last create; called earlier, it returns without
			// effect.
			if (positiveButton != null) {
				if (visible) {
					positiveButton.setVisibility(View.VISIBLE);
				} else {
					positiveButton.setVisibility(View.GONE);
				}
			}
			return this;
		}

		/**
		 * show中立按钮
		 * @param visible
		 * @return Builder
		 */
		public Builder setNeutralButtonVisible(boolean visible) {
			if (neutralButton != null) {
				if (visible) {
					neutralButton.setVisibility(View.VISIBLE);
				} else {
					neutralButton.setVisibility(View.GONE);
				}
			}
			return this;
		}

		/**
		 * show反向按钮
		 * @param visible
		 * @return Builder
		 */
		public Builder setNegativeButtonVisible(boolean visible) {
			if (negativeButton != null) {
				if (visible) {
					negativeButton.setVisibility(View.VISIBLE);
				} else {
					negativeButton.setVisibility(View.GONE);
				}
			}
			return this;
		}

		/**
		 * show底部按钮
		 * @param visible
		 * @return Builder
		 */
		public Builder setButtonPanelVisible(boolean visible) {
			// buttonPanel and horizontalLine are assigned together in create, so one null check
			// covers both.
			if (buttonPanel != null) {
				if (visible) {
					buttonPanel.setVisibility(View.VISIBLE);
					horizontalLine.setVisibility(View.VISIBLE);
				} else {
					buttonPanel.setVisibility(View.GONE);
					horizontalLine.setVisibility(View.GONE);
				}
			}
			return this;
		}

		/**
		 * 创建对话框
		 *
		 * @return dialog
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The listeners wired below receive this local instance, built with the R.style.Dialog
			// theme.
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			View layout = inflater.inflate(R.layout.custom_dialog, null);

			//是否显示底部按钮
			buttonPanel = (LinearLayout) layout.findViewById(R.id.button_push);
			horizontalLine = layout.findViewById(R.id.horizontal_line);

			titleTextView = (TextView) layout.findViewById(R.id.title);
			titleTextView.setText(title);
			if (!showTitle)
				titleTextView.setVisibility(View.GONE);

			// A missing text on either side hides the whole button panel, so the buttons show only
			// when both texts are set. For example, a dialog with only a positive text shows no
			// buttons until setButtonPanelVisible(true). A missing positive text also hides the
			// divider; a missing negative text does not.
			if (positiveText != null) {
				positiveButton = (TextView)layout.findViewById(R.id.positiveButton);
				positiveButton.setText(positiveText);
				if (positiveListener != null)
					((TextView)layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new PositiveButtonClickListener(this, dialog));
			} else {
				layout.findViewById(R.id.button_push).setVisibility(View.GONE);
				// In this branch the positive button is still looked up and stored, hidden, so
				// setPositiveButtonVisible(true) can show it later.
				positiveButton = (TextView)layout.findViewById(R.id.positiveButton);
				positiveButton.setVisibility(View.GONE);
				layout.findViewById(R.id.horizontal_line).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				negativeButton = (TextView)layout.findViewById(R.id.negativeButton);
				negativeButton.setText(negativeText);
				if (negativeListener != null)
					((TextView)layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new NegativeButtonClickListener(this, dialog));
			} else {
				// negativeButton is not assigned here and stays null on a first create, so
				// setNegativeButtonVisible then has nothing to act on.
				layout.findViewById(R.id.button_push).setVisibility(View.GONE);
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}

			// set the content message
			if (message != null) {// 弹窗内容
				((TextView) layout.findViewById(R.id.message)).setText(message);
			}
			// addCustomView empties the content container before adding the view, so this view is
			// its only child. The padding is 20 pixels on the left and right.
			if (customView != null) {
				addCustomView(layout, customView);
				customView.setPadding(20,0,20,0);
			}
			// Runs after the custom view is added, so hideContainer wins over it; layoutMode
			// starts at -1, so by default the content stays.
			if(layoutMode == defaultMode){
				hideContent(layout, customView);
			}
			dialog.setContentView(layout);
			// Applies the cancelable flag as set when create runs; cancelListener may still be
			// null.
			dialog.setCancelable(cancelable);
			dialog.setOnCancelListener(cancelListener);
			// 设置对话框属性
			Window dialogWindow = dialog.getWindow();
			// The window is centred and sized to its content in both dimensions.
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);

			return dialog;
		}

		public CustomDialog getDialog() {
			return dialog;
		}

		public CustomDialog show() {
			this.dialog = create();
			// Outside touches never close a dialog opened through show(), whatever was set before.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return dialog;
		}

		/**
		 * 为对话框添加动态视图
		 * 
		 * @param layout
		 * @param view
		 */
		private void addCustomView(View layout, View view) {
			((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content)).addView(view,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		/**
		 * Empties the content container and collapses it with GONE so it takes no space.
		 */
		private void hideContent(View layout, View view) {
			((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content)).setVisibility(View.GONE);
		}
	}
}
