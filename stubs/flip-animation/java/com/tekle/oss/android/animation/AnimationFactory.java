package com.tekle.oss.android.animation;

/*
 * Stand-in for com.tekle.oss.android.animation.AnimationFactory of the android-flip-animation
 * library (tekle), which is not served to this build. It keeps the one call the app makes:
 * flipTransition, which turns a ViewAnimator (the card's ViewFlipper) over to its next child
 * with a 3D rotation around the vertical axis, the leaving face turning away in the first half
 * and the coming face turning in during the second half.
 */

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

public class AnimationFactory {

    private static final long FLIP_DURATION = 500;

    public enum FlipDirection {
        LEFT_RIGHT,
        RIGHT_LEFT;

        float startDegreeForFirstView() {
            return 0;
        }

        float endDegreeForFirstView() {
            return this == LEFT_RIGHT ? 90 : -90;
        }

        float startDegreeForSecondView() {
            return this == LEFT_RIGHT ? -90 : 90;
        }

        float endDegreeForSecondView() {
            return 0;
        }

        FlipDirection theOtherDirection() {
            return this == LEFT_RIGHT ? RIGHT_LEFT : LEFT_RIGHT;
        }
    }

    private AnimationFactory() {
    }

    /**
     * Flips the animator from its shown child to the next one (the first again after the last).
     */
    public static void flipTransition(final ViewAnimator viewAnimator, FlipDirection dir) {
        int childCount = viewAnimator.getChildCount();
        if (childCount < 2) {
            return;
        }
        int currentIndex = viewAnimator.getDisplayedChild();
        int nextIndex = (currentIndex + 1) % childCount;
        FlipDirection direction = nextIndex < currentIndex ? dir.theOtherDirection() : dir;

        Animation outFlip = new FlipAnimation(direction.startDegreeForFirstView(), direction.endDegreeForFirstView(), true);
        outFlip.setDuration(FLIP_DURATION / 2);
        outFlip.setFillAfter(false);
        outFlip.setInterpolator(new AccelerateInterpolator());

        Animation inFlip = new FlipAnimation(direction.startDegreeForSecondView(), direction.endDegreeForSecondView(), false);
        inFlip.setDuration(FLIP_DURATION / 2);
        inFlip.setStartOffset(FLIP_DURATION / 2);
        inFlip.setFillBefore(true);
        inFlip.setInterpolator(new DecelerateInterpolator());

        viewAnimator.setOutAnimation(outFlip);
        viewAnimator.setInAnimation(inFlip);
        if (nextIndex < currentIndex) {
            viewAnimator.showPrevious();
        } else {
            viewAnimator.showNext();
        }
    }

    /**
     * Rotates a view around its vertical centre line, seen through a camera, from one angle to
     * another. The face turning away is hidden once it passes edge-on.
     */
    private static class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final boolean leaving;
        private Camera camera;
        private float centerX;
        private float centerY;

        FlipAnimation(float fromDegrees, float toDegrees, boolean leaving) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.leaving = leaving;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2f;
            centerY = height / 2f;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            if (leaving && interpolatedTime >= 1f) {
                t.setAlpha(0f);
            }
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
