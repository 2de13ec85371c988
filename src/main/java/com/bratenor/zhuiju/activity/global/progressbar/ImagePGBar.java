/*
 * Compound LinearLayout that shows a looping frame animation next to a text label. The
 * two-argument constructor inflates imagepbgar_layout into this view, sets the frame drawable as
 * the image background, keeps that background as an AnimationDrawable and posts an
 * AnimationStarter to start it. The two setters later change the image background or the label
 * text.
 */
package com.bratenor.zhuiju.activity.global.progressbar;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenor.zhuiju.R;

public class ImagePGBar extends LinearLayout {

    /**
     * Package-private so AnimationStarter can start it; only the two-argument constructor assigns
     * it.
     */
    AnimationDrawable animation;
    private ImageView imageView;
    private TextView progressText;

    /**
     * This and the one-argument constructor only call super, so they inflate nothing and leave
     * imageView, progressText and animation null.
     */
    public ImagePGBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImagePGBar(Context context) {
        super(context);
    }

    public ImagePGBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.imagepbgar_layout, this);
        progressText = (TextView) findViewById(R.id.progress_poimt_text);
        imageView = (ImageView) findViewById(R.id.loadingIv);
        // The AnimationDrawable cast below only succeeds if this resource inflates to an
        // AnimationDrawable; otherwise it throws ClassCastException.
        imageView.setBackgroundResource(R.drawable.frame);

        // Get the background, which has been compiled to an AnimationDrawable object.
        animation = (AnimationDrawable) imageView.getBackground();

        // Start the animation.

        imageView.post(new AnimationStarter(this));


    }

    /**
     * Replaces only the image background; the animation field still refers to the drawable set in
     * the constructor.
     */
    public void setBackgroundResFram(int resId) {
        imageView.setBackgroundResource(resId);
    }

    public void setProgressText(String text){
    	progressText.setText(text);
    }
}
