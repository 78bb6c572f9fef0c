/*
 * Four public entry points pick only the start angle, the end angle and the leaving flag. flip
 * measures the display, sets the timing, interpolator and end callback, and starts a
 * FlipAnimation, which builds each frame's matrix with a Camera.
 */
package com.lanvovik.portal.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Flips a screen's root view about the vertical axis through the display's centre, so that two
 * activities look like the two sides of a card: animationOut turns the leaving screen edge-on, and
 * animationIn turns the arriving one from edge-on to flat. The ClockWise variants turn the other
 * way. The listener is called when the half-turn ends (at once when there is no view).
 */
public final class ActivitySwitcher {

    private static final long DURATION_MS = 300;
    /**
     * The greatest push away from the viewer, reached at the edge-on end of each half-turn.
     */
    private static final float DEPTH_Z = 310.0f;

    private ActivitySwitcher() {
    }

    public interface AnimationFinishedListener {
        void onAnimationFinished();
    }

    public static void animationIn(View container, WindowManager windowManager,
            AnimationFinishedListener listener) {
        flip(container, windowManager, 90, 0, false, listener);
    }

    public static void animationInClockWise(View container, WindowManager windowManager,
            AnimationFinishedListener listener) {
        flip(container, windowManager, -90, 0, false, listener);
    }

    public static void animationOut(View container, WindowManager windowManager,
            AnimationFinishedListener listener) {
        flip(container, windowManager, 0, -90, true, listener);
    }

    public static void animationOutClockWise(View container, WindowManager windowManager,
            AnimationFinishedListener listener) {
        flip(container, windowManager, 0, 90, true, listener);
    }

    private static void flip(View container, WindowManager windowManager, float fromDegrees,
            float toDegrees, boolean leaving, final AnimationFinishedListener listener) {
        // With no view there is nothing to animate, but the listener still fires so the caller's
        // activity switch goes ahead.
        if (container == null) {
            if (listener != null) {
                listener.onAnimationFinished();
            }
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // The pivot is the display's centre, not the view's centre, so the turn looks centred only
        // when the view fills the screen.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        FlipAnimation animation = new FlipAnimation(fromDegrees, toDegrees,
                metrics.widthPixels / 2.0f, metrics.heightPixels / 2.0f, leaving);
        animation.setDuration(DURATION_MS);
        // The leaving half accelerates and the arriving half decelerates, so motion is fastest
        // around the edge-on moment where the two screens meet.
        animation.setInterpolator(leaving ? new AccelerateInterpolator()
                : new DecelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(animation);
    }

    /**
     * Turns the view about the Y axis through (centerX, centerY), moving it away from the viewer
     * as it nears edge-on.
     */
    private static final class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final float centerX;
        private final float centerY;
        private final boolean leaving;
        private Camera camera;

        FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                boolean leaving) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.centerX = centerX;
            this.centerY = centerY;
            this.leaving = leaving;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // Made here rather than in the constructor, and every frame reuses it between save and
            // restore.
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Moves linearly between the two angles on the interpolated time. For animationIn at
            // 0.5 this is 90 + (0 − 90) × 0.5 = 45 degrees.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            // Depth grows as the view turns when leaving and shrinks when arriving, so it is 310
            // whenever the view is edge-on. At 0.25, a leaving view gets 77.5 and an arriving one
            // 232.5.
            float depth = DEPTH_Z * (leaving ? interpolatedTime : 1.0f - interpolatedTime);
            Matrix matrix = t.getMatrix();
            // save and restore keep each frame's translate and rotate from piling onto the next
            // frame's.
            camera.save();
            camera.translate(0.0f, 0.0f, depth);
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Camera rotates about the view's origin, so shifting by the centre before and back
            // after moves the pivot to (centerX, centerY).
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
