/*
 * Handles a spin dialog around an animation: it starts icon frames and hides the label, then
 * dismisses the dialog, tilts the icon and stops the frames.
 */
package app.ui.animation;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class SpinAnimationListener implements Animation.AnimationListener {

	/**
	 * All three fields must be set before the animation starts, and icon must hold an
	 * AnimationDrawable, or the casts and calls throw.
	 */
	public Dialog dialog;
	public ImageView icon;
	public TextView label;

	@Override
	public void onAnimationEnd(Animation animation) {
		dialog.dismiss();
		icon.setRotation(-45);
		((AnimationDrawable) icon.getDrawable()).stop();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		icon.setRotation(0);
		((AnimationDrawable) icon.getDrawable()).start();
		label.setVisibility(View.GONE);
	}

}
