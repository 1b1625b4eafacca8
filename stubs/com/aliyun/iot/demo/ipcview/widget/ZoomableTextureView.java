// Stand-in for the vendor's IPC demo-module zoomable video view, for this project: a TextureView whose
// picture zooms with a pinch or a double tap (between its resting scale and the maximum) and pans
// while zoomed; taps, long presses and scale changes go to the listener.
package com.aliyun.iot.demo.ipcview.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

public class ZoomableTextureView extends TextureView {

    /** Listener of a view of type V (a subclass may name its own listener type with it). */
    public interface ZoomListener<V extends ZoomableTextureView> {
        void onScaleChanged(V view, float scale);

        void onLongPress(V view, MotionEvent e);

        /** @return true when the tap is handled; otherwise the view zooms in or back */
        boolean onDoubleTap(V view, MotionEvent e);

        boolean onSingleTapConfirmed(V view, MotionEvent e);
    }

    public interface OnZoomableTextureListener extends ZoomListener<ZoomableTextureView> {
    }

    private final Matrix mMatrix = new Matrix();
    private float mRestScale = 1f;
    private float mMaxScale = 4f;
    private float mScale = 1f;
    private ZoomListener<?> mListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomableTextureView(Context context) {
        this(context, null);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return mListener != null && listener().onSingleTapConfirmed(ZoomableTextureView.this, e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener == null || !listener().onDoubleTap(ZoomableTextureView.this, e)) {
                    zoomTo(mScale > mRestScale ? mRestScale : Math.min(mRestScale * 2, mMaxScale), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mListener != null) {
                    listener().onLongPress(ZoomableTextureView.this, e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale <= mRestScale) {
                    return false;
                }
                mMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public void setOnZoomableTextureListener(ZoomListener<?> listener) {
        mListener = listener;
    }

    /** Shows the picture at scale around (pivotX, pivotY); the view zooms back to this scale. */
    public void start(float scale, int pivotX, int pivotY) {
        mRestScale = scale;
        mMatrix.setScale(scale, scale, pivotX, pivotY);
        mScale = scale;
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void zoomTo(float scale, float pivotX, float pivotY) {
        scale = Math.max(mRestScale, Math.min(scale, mMaxScale));
        if (scale == mScale) {
            return;
        }
        mMatrix.postScale(scale / mScale, scale / mScale, pivotX, pivotY);
        mScale = scale;
        apply();
        if (mListener != null) {
            listener().onScaleChanged(this, scale);
        }
    }

    /** Keeps a picture larger than the view over the whole view, a smaller one centred, and shows it. */
    private void apply() {
        RectF picture = new RectF(0, 0, getWidth(), getHeight());
        mMatrix.mapRect(picture);
        float dx = picture.width() >= getWidth() ? Math.min(0, -picture.left) + Math.max(0, getWidth() - picture.right)
                : getWidth() / 2f - picture.centerX();
        float dy = picture.height() >= getHeight() ? Math.min(0, -picture.top) + Math.max(0, getHeight() - picture.bottom)
                : getHeight() / 2f - picture.centerY();
        mMatrix.postTranslate(dx, dy);
        setTransform(mMatrix);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ZoomListener<ZoomableTextureView> listener() {
        return (ZoomListener) mListener;
    }
}
