/*
 * Builds a centred, fixed-size dialog with a title, a message or custom view, and up to three text
 * buttons. The nested Builder collects text, listeners and flags through chained setters; create()
 * then inflates the layout, sizes the window from the display, wires the buttons and applies the
 * cancel settings, and show() calls create() and keeps the result. After create(), the builder
 * holds the inflated title, button bar and button views, so updateTitle and the visibility setters
 * act on the most recently created dialog and do nothing before one exists. A neutral button, when
 * given, takes the place of the positive and negative pair.
 */
package com.bratenor.zhuiju.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.zhuiju.R;

public class CustomDialog extends Dialog {


    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }


    /**
     * Applies the theme resId, then overwrites the window's layout attributes so the dialog is
     * centred at exactly width by height pixels; create() passes sizes derived from the display,
     * so direct callers must supply pixel values themselves.
     */
    public CustomDialog(Context context, int width, int height, int resId) {
        super(context, resId);
        Window window = getWindow();
        WindowManager.LayoutParams lpParams = window.getAttributes();
        lpParams.gravity = Gravity.CENTER;
        lpParams.width = width;
        lpParams.height = height;
        window.setAttributes(lpParams);
    }


    /**
     * Nothing is inflated until create(); one builder can create several dialogs, and its view
     * fields always point at the views of the last one created.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String neutralText;   //按键中间
        private String positiveText;
        private String negativeText;
        private boolean fullWidth = false;
        /**
         * -1 means no request was made; hideContent() sets it to stateHidden (0), the only value
         * create() checks for.
         */
        private int contentState = -1;  //初始状态未知，0不显示
        private int stateHidden = 0;

        /**
         * Assigned only by show(), so getDialog() stays null after a bare create().
         */
        private CustomDialog dialog;

        private View contentView;
        private View dividerLine;

        private DialogInterface.OnClickListener clickListener;
        private DialogInterface.OnCancelListener cancelListener;
        /**
         * Each button setter replaces a null listener with an empty one, so whenever a button's
         * text is set its listener is non-null and create() always attaches the click handler.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnClickListener neutralListener;
        /**
         * When true, a positive or negative click dismisses the dialog after its listener runs;
         * only the ...Dismiss setters change these, and the neutral button has no such flag.
         */
        boolean dismissOnPositive = true;
        boolean dismissOnNegative = true;

        /**
         * Filled in by create() and still null before the first create(), which is why updateTitle
         * and the visibility setters check them and otherwise do nothing.
         */
        private TextView titleView;
        private LinearLayout buttonBar;
        private TextView neutralButton;
        private TextView positiveButton;
        private TextView negativeButton;

        /**
         * Copied onto the dialog in create(): by default the back key cancels it but a touch
         * outside does not.
         */
        private boolean cancelable = true;
        private boolean cancelableOnTouchOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Takes effect in create() even when setContentView was also called, because the custom
         * view is added first and then removed along with the rest of the content area.
         */
        public Builder hideContent() {
            contentState = stateHidden;
            return this;
        }


        /**
         * 设置dialog的宽度 是否全屏显示
         */
        public Builder setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
            return this;
        }

        /**
         * 设置点击窗体外部弹窗是否可以取消
         */
        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        /**
         * 设置是否可以取消
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource is resolved through context.getText and cast to String right away, not at
         * create().
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }


        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Unlike setTitle, also writes the text into the title view of the last created dialog, so
         * it can rename a dialog already showing; before create() it only stores the text.
         */
        public Builder updateTitle(String title) {
            this.title = title;
            if (titleView != null) {
                titleView.setText(title);
            }
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * An empty listener stands in for null so the button still gets a handler that dismisses
         * the dialog on click.
         */
        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            if (listener == null) {
                this.neutralListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
            } else {
                this.neutralListener = listener;
            }
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);

            if (listener == null) {
                this.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
            } else {
                this.positiveListener = listener;
            }
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;

            if (listener == null) {
                this.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
            } else {
                this.positiveListener = listener;
            }
            return this;
        }


        /**
         * Same as setPositiveButton(int, listener) but also sets whether a positive click
         * dismisses; with false the dialog stays open after the listener runs.
         */
        public Builder setPositiveButtonDismiss(int positiveButtonText,
                                                DialogInterface.OnClickListener listener, boolean dismissOnPositive) {
            this.dismissOnPositive = dismissOnPositive;
            this.positiveText = (String) context.getText(positiveButtonText);

            if (listener == null) {
                this.positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
            } else {
                this.positiveListener = listener;
            }
            return this;
        }


        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            if (listener == null) {
                this.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
            } else {
                this.negativeListener = listener;
            }
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            if (listener == null) {
                this.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
            } else {
                this.negativeListener = listener;
            }
            return this;
        }


        /**
         * Negative counterpart of setPositiveButtonDismiss; the flag it sets stays in the builder
         * and applies to later create() calls as well.
         */
        public Builder setNegativeButtonDismiss(int negativeButtonText,
                                                DialogInterface.OnClickListener listener, boolean dismissOnNegative) {
            this.dismissOnNegative = dismissOnNegative;
            this.negativeText = (String) context.getText(negativeButtonText);
            if (listener == null) {
                this.negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
            } else {
                this.negativeListener = listener;
            }
            return this;
        }


        /**
         * Handed to the dialog only in create(); calling this afterwards does not reach a dialog
         * that already exists.
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }


        /**
         * Acts only on an already created dialog that had positive text, since the button
         * reference is set only in that case; otherwise the call is ignored.
         */
        public Builder setPositiveButtonVisible(boolean flag) {
            if (positiveButton != null) {
                if (flag) {
                    positiveButton.setVisibility(View.VISIBLE);
                } else {
                    positiveButton.setVisibility(View.GONE);
                }
            }
            return this;
        }

        public Builder setNegativeButtonVisible(boolean flag) {
            if (negativeButton != null) {
                if (flag) {
                    negativeButton.setVisibility(View.VISIBLE);
                } else {
                    negativeButton.setVisibility(View.GONE);
                }
            }
            return this;
        }

        public Builder setNeutralButtonVisible(boolean flag) {
            if (neutralButton != null) {
                if (flag) {
                    neutralButton.setVisibility(View.VISIBLE);
                } else {
                    neutralButton.setVisibility(View.GONE);
                }
            }
            return this;
        }

        /**
         * Toggles the horizontal divider together with the bar; create() assigns both references
         * together, so dividerLine is non-null whenever buttonBar is.
         */
        public Builder setButtonBarVisible(boolean flag) {
            if (buttonBar != null) {
                if (flag) {
                    buttonBar.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    buttonBar.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                }
            }
            return this;
        }


        public CustomDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            // Integer arithmetic on the default display size, multiplying before dividing: on a
            // 1080 x 1920 display the dialog is 1080*4/5 = 864 wide and 1920*2/3 = 1280 tall, or
            // 1080 wide with fullWidth.
            int width = fullWidth ? size.x : size.x * 4 / 5;
            int height = size.y * 2 / 3;


            // This local dialog is what the click handlers capture and dismiss; the builder's
            // dialog field is left unchanged here.
            final CustomDialog dialog = new CustomDialog(context, width, height, R.style.wifiDialog);
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            // Kept in fields so setButtonBarVisible can toggle them after the dialog exists.
            buttonBar = (LinearLayout) layout.findViewById(R.id.button_push);
            dividerLine = layout.findViewById(R.id.horizontal_line);
            titleView = (TextView) layout.findViewById(R.id.title);
            titleView.setText(title);

            // Without positive text the whole button bar and its divider are hidden; the negative
            // branch below does the same, so the pair shows only when both texts are set, unless a
            // neutral button brings the bar back.
            if (positiveText != null) {
                positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener runs before any dismiss, so it still sees an
                                    // open dialog and receives BUTTON_POSITIVE as the which
                                    // argument.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    if (dismissOnPositive) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.horizontal_line).setVisibility(View.GONE);
                layout.findViewById(R.id.button_push).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                negativeButton = (TextView) layout.findViewById(R.id.negativeButton);
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                    if (dismissOnNegative) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.horizontal_line).setVisibility(View.GONE);
                layout.findViewById(R.id.button_push).setVisibility(View.GONE);
            }

            // Neutral mode hides the positive and negative buttons and the vertical separator,
            // then forces the bar and horizontal divider visible, overriding any GONE set above
            // for missing positive or negative text; the references and handlers set above remain
            // but their views stay hidden.
            if (neutralText != null) {
                layout.findViewById(R.id.button_push).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.positiveButton).setVisibility(ViewGroup.GONE);
                layout.findViewById(R.id.negativeButton).setVisibility(ViewGroup.GONE);
                layout.findViewById(R.id.vertical_line).setVisibility(ViewGroup.GONE);
                layout.findViewById(R.id.horizontal_line).setVisibility(ViewGroup.VISIBLE);
                layout.findViewById(R.id.button_push).setVisibility(ViewGroup.VISIBLE);

                neutralButton = (TextView) layout.findViewById(R.id.neutralButton);
                neutralButton.setText(neutralText);
                neutralButton.setVisibility(ViewGroup.VISIBLE);

                if (neutralListener != null) {
                    layout.findViewById(R.id.neutralButton).setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    neutralListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEUTRAL);
                                    // The neutral button always dismisses after its listener, with
                                    // no flag to keep the dialog open.
                                    dialog.dismiss();
                                }
                            });
                }
            }


            // set the message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            }

            // add a custom view
            if (contentView != null) {
                // The custom view replaces whatever the content container held; the 20 on each
                // side is horizontal padding in pixels.
                setCustomContent(layout, contentView);
                contentView.setPadding(20, 0, 20, 0);
            }

            // Checked after the custom view was added, so hideContent() overrides
            // setContentView().
            if (contentState == stateHidden) {
                hideContentArea(layout, contentView);
            }

            // Cancel settings and the cancel listener are applied after the content, straight from
            // the builder's current values.
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.setOnCancelListener(cancelListener);

            return dialog;
        }

        /**
         * Returns the dialog from the most recent show(), or null if show() has not been called.
         */
        public CustomDialog getDialog() {
            return dialog;
        }

        /**
         * Each call builds and shows a new dialog; an earlier one is not dismissed, and only the
         * newest is kept for getDialog().
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            this.dialog = dialog;
            dialog.show();
            return dialog;
        }


        /**
         * Clearing first leaves the custom view as the container's only child, stretched to the
         * container's width and as tall as its own content.
         */
        private void setCustomContent(View layout, View customView) {
            ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
            ((LinearLayout) layout.findViewById(R.id.content)).addView(customView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Emptying the container and setting it GONE removes the area from the layout so it takes
         * no space.
         */
        private void hideContentArea(View layout, View customView) {
            ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
            layout.findViewById(R.id.content).setVisibility(ViewGroup.GONE);
        }




    }
}
