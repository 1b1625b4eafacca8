package com.bramerel.kanjia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable video view of the playback screens: the IPC demo module's view under this package's
 * name, with a listener whose methods take this class.
 */
public class ZoomableTextureView extends com.aliyun.iot.demo.ipcview.widget.ZoomableTextureView {

    public interface OnZoomableTextureListener extends ZoomListener<ZoomableTextureView> {
    }

    public ZoomableTextureView(Context context) {
        super(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
