/*
 * Custom view that draws a full ring, then a progress arc over it, sized to the smaller side of
 * the view. Progress changes either at once through setProgress or over time through
 * setProgressWithAnimation, whose animator writes progress on each frame and invalidates.
 * setProgress cancels that animator first, so a value set directly is not overwritten by a running
 * animation.
 */
package in.co.obtato.feelcom;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring in the circle colour with an arc from the start angle for the progress (0 to 100), and
 * the percent in the middle when text is enabled.
 */
public class CircleProgressView extends View {

    /**
     * Percent, so 100 sweeps the full 360 degrees.
     */
    private float progress = 0;
    /**
     * Degrees on the canvas, where 0 points right and angles grow clockwise.
     */
    private float startAngle = 0;
    private int circleColor = Color.parseColor("#cccccc");
    private int progressColor = Color.parseColor("#5F304A");
    private boolean textEnabled = false;
    private TimeInterpolator interpolator;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextEnabled(boolean textEnabled) {
        this.textEnabled = textEnabled;
        invalidate();
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        // A running animator keeps its own interpolator; this one takes effect with the next
        // setProgressWithAnimation.
        this.interpolator = interpolator;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets the progress at once, stopping any running animation.
     */
    public void setProgress(float progress) {
        if (animator != null)
            animator.cancel();
        this.progress = progress;
        invalidate();
    }

    /**
     * Animates from the current progress to the given one over durationMs, with the interpolator.
     */
    public void setProgressWithAnimation(float progress, int durationMs) {
        // Cancels any running animation while keeping the value it reached, so the new animator
        // starts from there and not from the old target.
        setProgress(this.progress);
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(durationMs);
        if (interpolator != null)
            animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleProgressView.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // A 200-pixel view gives a 20-pixel stroke and an oval from 10 to 190, so the stroke,
        // centred on the oval edge, stays inside the view.
        float stroke = size / 10;
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(circleColor);
        canvas.drawOval(oval, paint);
        paint.setColor(progressColor);
        // The sweep is the share of a full turn: progress 25 gives 90 degrees.
        canvas.drawArc(oval, startAngle, 360 * progress / 100, false, paint);
        if (textEnabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(size / 4);
            paint.setTextAlign(Paint.Align.CENTER);
            // Subtracting half of descent plus ascent centres the glyphs vertically on size / 2;
            // the cast truncates, so 93.7 shows as "93%". The text keeps progressColor from the
            // arc.
            canvas.drawText((int) progress + "%", size / 2, size / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
