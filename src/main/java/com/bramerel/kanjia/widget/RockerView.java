/*
 * Turns a touch into a knob position and one of nine directions, and draws both. onTouchEvent
 * clamps the finger to the pad and stores the knob centre in knobX/knobY for onDraw. It then maps
 * the offset to a SECTORS entry. lastDirection is kept across the events of one gesture and
 * decides whether an unchanged direction is reported again. onSizeChanged centres the knob before
 * the first draw.
 */
package com.bramerel.kanjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.kanjia.R;

/**
 * Joystick for pan/tilt: a round pad with a knob that follows the finger inside it. The knob's
 * angle picks one of eight directions (codes 0-7 as the camera's PTZ command takes them; 8 is the
 * centre), reported to the OnShakeListener between onShakeStart and onShakeFinish.
 */
public class RockerView extends View {

    /** When directions are reported: on every move of the knob. Without it, only on a change. */
    public enum CallBackMode {
        /**
         * With any other setting, including null before setCallBackMode is called, a direction is
         * reported only when it differs from the last one.
         */
        CALL_BACK_MODE_MOVE
    }

    /** How many directions the pad tells apart. */
    public enum DirectionMode {
        DIRECTION_8
    }

    public enum Direction {
        DIRECTION_LEFT(0, "left"),
        DIRECTION_RIGHT(1, "right"),
        DIRECTION_UP(2, "up"),
        DIRECTION_DOWN(3, "down"),
        DIRECTION_UP_LEFT(4, "up left"),
        DIRECTION_UP_RIGHT(5, "up right"),
        DIRECTION_DOWN_LEFT(6, "down left"),
        DIRECTION_DOWN_RIGHT(7, "down right"),
        DIRECTION_CENTER(8, "centre");

        private final int code;
        private final String desc;

        Direction(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    public interface OnShakeListener {
        void onShakeStart();

        void onShakeDirection(Direction direction);

        void onShakeFinish();
    }

    /** Sectors of 45 degrees, counter-clockwise from the right (screen y grows downwards). */
    private static final Direction[] SECTORS = {Direction.DIRECTION_RIGHT, Direction.DIRECTION_UP_RIGHT,
            Direction.DIRECTION_UP, Direction.DIRECTION_UP_LEFT, Direction.DIRECTION_LEFT,
            Direction.DIRECTION_DOWN_LEFT, Direction.DIRECTION_DOWN, Direction.DIRECTION_DOWN_RIGHT};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackMode callBackMode;
    private OnShakeListener listener;
    /**
     * Reset to centre on each touch down, so the first direction of a new gesture is reported even
     * if it equals the last one of the previous gesture.
     */
    private Direction lastDirection = Direction.DIRECTION_CENTER;
    private float knobX, knobY;

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackMode(CallBackMode mode) {
        this.callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        knobX = w / 2f;
        knobY = h / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The knob centre may travel two thirds of the drawn pad radius, and the knob radius is
        // one third, so the knob's edge just reaches the pad's rim; a 300x300 view gives cx=150,
        // padRadius=100, knob radius 50.
        float padRadius = Math.min(cx, cy) * 2 / 3;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDirection = Direction.DIRECTION_CENTER;
                if (listener != null) {
                    listener.onShakeStart();
                }
                // fall through: the knob jumps to the finger
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - cx, dy = event.getY() - cy;
                double dist = Math.hypot(dx, dy);
                // Both offsets are scaled by the same factor, which keeps the angle, so clamping
                // never changes the direction.
                if (dist > padRadius) {
                    dx *= padRadius / dist;
                    dy *= padRadius / dist;
                }
                knobX = cx + dx;
                knobY = cy + dy;
                invalidate();
                Direction direction = Direction.DIRECTION_CENTER;
                // a small dead zone around the centre
                if (dist > padRadius / 4) {
                    // y is negated because screen y grows downwards; atan2 then gives degrees
                    // counter-clockwise from the right, between -180 and 180.
                    double angle = Math.toDegrees(Math.atan2(-dy, dx));
                    // Adding 360 makes the angle positive, and 22.5 centres each 45-degree sector
                    // on its direction: a finger straight up (dx=0, dy=-50) gives 90, then 112.5,
                    // /45 = 2.5, floor 2, which is up; a finger to the left gives 180, then 202.5,
                    // which is sector 4, left.
                    int sector = (int) Math.floor(((angle + 360 + 22.5) % 360) / 45);
                    direction = SECTORS[sector];
                }
                if (listener != null && (callBackMode == CallBackMode.CALL_BACK_MODE_MOVE || direction != lastDirection)) {
                    listener.onShakeDirection(direction);
                }
                lastDirection = direction;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps the knob back to the centre; lastDirection stays as it was until
                // the next touch down resets it.
                knobX = cx;
                knobY = cy;
                invalidate();
                if (listener != null) {
                    listener.onShakeFinish();
                }
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pad radius r fills the smaller side, and the knob is drawn at r/3, which matches the
        // clamp in onTouchEvent.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setColor(getResources().getColor(R.color.gray_8f9));
        paint.setAlpha(90);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setAlpha(230);
        canvas.drawCircle(knobX, knobY, r / 3, paint);
    }
}
