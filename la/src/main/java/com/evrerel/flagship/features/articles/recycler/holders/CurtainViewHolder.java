/*
 * Holds a curtain view with a shine image and a horizontal animation that is loaded once per
 * holder. stopAnimation clears the animation from the image only when the animationRunning flag,
 * set by outside code, says it is running.
 */
package com.evrerel.flagship.features.articles.recycler.holders;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorvalor.android.articles.R;

public final class CurtainViewHolder extends ScalableViewHolder {
    public final ImageView shineView;

    public Animation animation;

    public boolean animationRunning = false;

    public CurtainViewHolder(View itemView) {
        super(itemView);
        shineView = (ImageView) itemView.findViewById(R.id.imageview_article_curtain_shine);
        animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.horizontal_anim);
    }

    public final void stopAnimation() {
        // The flag makes repeated stop calls do nothing after the first.
        if (animationRunning) {
            shineView.clearAnimation();
            animationRunning = false;
        }
    }
}
