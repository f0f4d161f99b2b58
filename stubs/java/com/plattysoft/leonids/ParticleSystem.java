// Small working replacement for the leonids library's ParticleSystem: a one-shot burst of drawable particles flying
// out from the centre of a view, drawn in an overlay on that view's window.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Only one-shot bursts are offered, and the burst covers the setters shown; the leonids class also
 * has continuous emission and acceleration, which this stub lacks.
 */
public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();

    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = activity.getResources().getDrawable(drawableRedId).mutate();
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    /** Speed in dp per millisecond. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        return this;
    }

    /** Rotation speed in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    /** The particles fade out over the last millisecondsBeforeEnd of their life. */
    public ParticleSystem setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
        this.fadeOutMillis = millisecondsBeforeEnd;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    /** Emits numParticles (at most maxParticles) at once from the centre of emiter. */
    public void oneShot(View emiter, int numParticles) {
        View root = emiter.getRootView();
        final ViewGroup parent = root instanceof ViewGroup ? (ViewGroup) root
                : (ViewGroup) activity.findViewById(android.R.id.content);
        int count = Math.min(numParticles, maxParticles);
        float density = activity.getResources().getDisplayMetrics().density;
        final Field field = new Field(activity, emiter, count);
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = (minSpeed + random.nextFloat() * (maxSpeed - minSpeed)) * density;
            field.vx[i] = (float) (Math.cos(angle) * speed);
            field.vy[i] = (float) (Math.sin(angle) * speed);
            field.scale[i] = minScale + random.nextFloat() * (maxScale - minScale);
            field.rotation[i] = random.nextFloat() * 360f;
            field.rotationSpeed[i] = minRotationSpeed + random.nextFloat() * (maxRotationSpeed - minRotationSpeed);
        }
        parent.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                field.elapsed = (Float) animation.getAnimatedValue();
                if (field.allOutside) {
                    animation.end();
                } else {
                    field.invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(field);
            }
        });
        animator.start();
    }

    /** The overlay that draws the particles. */
    private class Field extends View {
        final View emiter;
        final float[] vx;
        final float[] vy;
        final float[] scale;
        final float[] rotation;
        final float[] rotationSpeed;
        float elapsed;
        boolean placed;
        float originX;
        float originY;
        boolean allOutside;

        Field(Context context, View emiter, int count) {
            super(context);
            this.emiter = emiter;
            vx = new float[count];
            vy = new float[count];
            scale = new float[count];
            rotation = new float[count];
            rotationSpeed = new float[count];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!placed) {
                // The emitter's centre, in this overlay's coordinates, once both are laid out.
                int[] e = new int[2];
                int[] f = new int[2];
                emiter.getLocationInWindow(e);
                getLocationInWindow(f);
                originX = e[0] - f[0] + emiter.getWidth() / 2f;
                originY = e[1] - f[1] + emiter.getHeight() / 2f;
                placed = true;
            }
            int alpha = 255;
            if (fadeOutMillis > 0 && elapsed > timeToLive - fadeOutMillis) {
                float t = (elapsed - (timeToLive - fadeOutMillis)) / fadeOutMillis;
                alpha = (int) (255 * (1 - fadeOutInterpolator.getInterpolation(Math.min(1f, t))));
            }
            drawable.setAlpha(alpha);
            int halfW = drawable.getIntrinsicWidth() / 2;
            int halfH = drawable.getIntrinsicHeight() / 2;
            drawable.setBounds(-halfW, -halfH, halfW, halfH);
            boolean outside = true;
            for (int i = 0; i < vx.length; i++) {
                float x = originX + vx[i] * elapsed;
                float y = originY + vy[i] * elapsed;
                if (x + halfW * scale[i] >= 0 && x - halfW * scale[i] <= getWidth()
                        && y + halfH * scale[i] >= 0 && y - halfH * scale[i] <= getHeight()) {
                    outside = false;
                }
                canvas.save();
                canvas.translate(x, y);
                canvas.rotate(rotation[i] + rotationSpeed[i] * elapsed / 1000f);
                canvas.scale(scale[i], scale[i]);
                drawable.draw(canvas);
                canvas.restore();
            }
            allOutside = outside;
        }
    }
}
