// Stand-in for SVGAPlayer's SVGAImageView (not served by the package registry): instead of
// rendering an SVGA file it plays a short pulse (scale and fade) on its own image.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        AnimationSet pulse = new AnimationSet(true);
        pulse.addAnimation(new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        pulse.addAnimation(new AlphaAnimation(1f, 0.3f));
        // Grows and fades once, then the image is back as it was.
        pulse.setDuration(600);
        startAnimation(pulse);
    }
}
