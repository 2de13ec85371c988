/*
 * Runnable that, when run, calls start() on the AnimationDrawable held in the given ImagePGBar's
 * animation field.
 */
package com.bratenor.zhuiju.activity.global.progressbar;

class AnimationStarter implements Runnable {

    final ImagePGBar progressBar;

    AnimationStarter(ImagePGBar bar) {
        progressBar = bar;
    }

    @Override
    public void run() {
        this.progressBar.animation.start();
    }
}
