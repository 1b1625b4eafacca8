package com.bramerel.kanjia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Small preview of a snapshot or recording just saved: a quarter-size thumbnail over the video
 * that hides itself after three seconds.
 */
public class ScreenshotNotifyView extends AppCompatImageView {

    private static final long SHOW_MS = 3000;
    private final Runnable hide = () -> setVisibility(View.GONE);

    public ScreenshotNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Shows filePath at a quarter of width x height (the size of the video area). isImage is true
     * for a picture file, false for a video file, whose first frame is shown.
     */
    public void setPath(String filePath, int width, int height, boolean isImage) {
        int w = Math.max(width / 4, 1), h = Math.max(height / 4, 1);
        Bitmap thumb;
        if (isImage) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = Math.max(1, Math.min(options.outWidth / w, options.outHeight / h));
            options.inJustDecodeBounds = false;
            thumb = BitmapFactory.decodeFile(filePath, options);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                thumb = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                thumb = null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        setImageBitmap(thumb);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = w;
            lp.height = h;
            setLayoutParams(lp);
        }
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MS);
    }
}
