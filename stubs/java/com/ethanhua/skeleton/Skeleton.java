/*
 * Stand-in for the outside Skeleton library (com.ethanhua.skeleton), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.ethanhua.skeleton;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Skeleton.bind(view).load(layout).duration(ms).color(colorRes).angle(deg).show() covers the
 * view with the inflated placeholder layout, a band of the shimmer colour sweeping across it;
 * hide() uncovers the view.
 */
public class Skeleton {

    public static Builder bind(View view) {
        return new Builder(view);
    }

    public static class Builder {
        private final View mView;
        private int mLayoutRes;
        private int mDuration = 1000;
        private int mColorRes;
        private int mAngle = 20;

        Builder(View view) {
            mView = view;
        }

        /** The placeholder layout. */
        public Builder load(int layoutRes) {
            mLayoutRes = layoutRes;
            return this;
        }

        /** Time of one shimmer sweep, in ms. */
        public Builder duration(int millis) {
            mDuration = millis;
            return this;
        }

        /** Colour resource of the shimmer band. */
        public Builder color(int colorRes) {
            mColorRes = colorRes;
            return this;
        }

        /** Tilt of the shimmer band in degrees (0 = vertical band sweeping left to right). */
        public Builder angle(int degrees) {
            mAngle = degrees;
            return this;
        }

        public SkeletonScreen show() {
            final ViewGroup parent = (ViewGroup) mView.getParent();
            final ViewGroup.LayoutParams params = mView.getLayoutParams();

            // The placeholder covers the view inside a frame that takes the view's place, so the
            // view stays in the hierarchy (found by id, still loading) while it is hidden.
            final FrameLayout holder = new FrameLayout(mView.getContext());
            final FrameLayout skeleton = new FrameLayout(mView.getContext());
            skeleton.setBackgroundColor(Color.WHITE);
            skeleton.setClickable(true);
            LayoutInflater.from(mView.getContext()).inflate(mLayoutRes, skeleton, true);
            final View band = new View(mView.getContext());
            // With no colour set, resource 0 makes getColor throw here. The library falls back to
            // its own shimmer colour.
            int color = ContextCompat.getColor(mView.getContext(), mColorRes);
            band.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.TRANSPARENT, color, Color.TRANSPARENT}));
            band.setRotation(mAngle);
            skeleton.addView(band, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TranslateAnimation sweep = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
            sweep.setDuration(mDuration);
            sweep.setRepeatCount(Animation.INFINITE);
            band.startAnimation(sweep);

            // The library swaps the view out for the skeleton, where this stub keeps it attached
            // under an overlay.
            int index = parent.indexOfChild(mView);
            parent.removeViewAt(index);
            holder.addView(mView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.addView(skeleton, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(holder, index, params);
            return new SkeletonScreen() {
                @Override
                public void hide() {
                    int at = parent.indexOfChild(holder);
                    if (at < 0) {
                        return;
                    }
                    band.clearAnimation();
                    holder.removeAllViews();
                    parent.removeViewAt(at);
                    parent.addView(mView, at, params);
                }
            };
        }
    }
}
