// Stand-in for the arc dial (com.king.view.arcseekbar), which is not served: a progress value from 0 to
// max drawn as an arc; dragging along the arc sets the progress. setProgress from code reports
// fromUser = false, a drag or tap reports fromUser = true.
package com.king.view.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a progress from 0 to 14, clamped on every update, draws it as a 270-degree arc starting at
 * 135 degrees, and sets it from the touch angle rounded to whole steps. The max is fixed at 14 and
 * no layout attribute is read, whereas the library's ArcSeekBar takes its max from its attributes
 * or from setMax.
 */
public class ArcSeekBar extends View {

    public interface OnChangeListener {
        void onStartTrackingTouch(boolean isCanDrag);

        void onProgressChanged(float progress, float max, boolean fromUser);

        void onStopTrackingTouch(boolean isCanDrag);

        void onSingleTapUp();
    }

    private static final float START_ANGLE = 135f, SWEEP_ANGLE = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final float max = 14f;
    private float progress;
    private OnChangeListener listener;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(16f);
    }

    public void setProgress(int progress) {
        update(progress, false);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    private void update(float value, boolean fromUser) {
        progress = Math.max(0f, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(progress, max, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = paint.getStrokeWidth();
        arc.set(pad, pad, getWidth() - pad, getHeight() - pad);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(Color.rgb(0x2e, 0x7d, 0xd2));
        canvas.drawArc(arc, START_ANGLE, SWEEP_ANGLE * progress / max, false, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                update(progressAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
                update(progressAt(event.getX(), event.getY()), true);
                if (listener != null) {
                    listener.onStopTrackingTouch(true);
                    listener.onSingleTapUp();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The progress at a touch point: its angle along the arc, rounded to a whole step. */
    private float progressAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double along = (angle - START_ANGLE + 720) % 360;
        if (along > SWEEP_ANGLE) {
            along = along > SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? 0 : SWEEP_ANGLE;
        }
        return Math.round(along / SWEEP_ANGLE * max);
    }
}
