/*
 * Keeps one boolean and draws it as a switch. A touch goes from onTouchEvent to performClick to
 * setChecked, which is the only place the state changes and the listener fires. performClick marks
 * the view pressed around that call, while direct setChecked calls leave the pressed state as it
 * is.
 */
package com.bramerel.kanjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.kanjia.R;

/**
 * On/off switch: a rounded track with a round thumb, red when on. A tap toggles it. Listeners are
 * called while the view is pressed for the user's toggles and not pressed for setChecked calls,
 * which is how the screens tell the two apart.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing and calls no listener.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
                // Only a press that began here and was not cancelled becomes a click; moves are
                // not tracked, so lifting the finger outside the view still toggles.
                if (isPressed()) {
                    performClick();
                }
                setPressed(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }
        return true;
    }

    /** A click (touch or accessibility) is a user toggle. */
    @Override
    public boolean performClick() {
        // The super call runs any OnClickListener before the toggle, so that listener sees the old
        // state.
        super.performClick();
        boolean wasPressed = isPressed();
        setPressed(true);
        setChecked(!checked);
        setPressed(wasPressed);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // The default size is 44x26 dp, for example 88x52 px at density 2; resolveSize takes an
        // exact size from the parent as given and caps the default under an at-most limit.
        setMeasuredDimension(resolveSize((int) (44 * d), widthMeasureSpec), resolveSize((int) (26 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives the track round ends; with h=52, r=26 and the thumb
        // radius is about 21.7, centred at r when off or at w - r when on.
        float h = getHeight(), w = getWidth(), r = h / 2, inset = h / 12;
        paint.setColor(getResources().getColor(checked ? R.color.red_d80 : R.color.gray_8f9));
        paint.setAlpha(isEnabled() ? 255 : 120);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(getResources().getColor(R.color.white));
        float cx = checked ? w - r : r;
        canvas.drawCircle(cx, r, r - inset, paint);
    }
}
