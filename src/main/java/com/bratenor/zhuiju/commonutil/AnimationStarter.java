/*
 * Starts the loading dialog's frame animation once the image view runs this posted task.
 */
package com.bratenor.zhuiju.commonutil;

class AnimationStarter implements Runnable {
	final LoadingDialog dialog;

	AnimationStarter(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.frameAnimation.start();
	}
}
