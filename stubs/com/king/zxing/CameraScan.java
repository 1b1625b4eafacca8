// Stand-in for the zxing-lite scanner's camera control, for this project. The camera is a device:
// this stand-in opens none and delivers no frames, so the analyzer never runs and the result
// callback is never called; the camera-side settings (beep, vibration, zoom, flashlight, resolution)
// have nothing to act on and only chain. Codes in picture files are read with CodeUtils.parseCode.
package com.king.zxing;

import android.widget.ImageView;

import com.google.zxing.Result;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.ResolutionCameraConfig;

public class CameraScan {

    public interface OnScanResultCallback {

        /** Returns true when the result is consumed. */
        boolean onScanResultCallback(Result result);
    }

    private OnScanResultCallback mCallback;
    private MultiFormatAnalyzer mAnalyzer;
    private boolean mAnalyzeImage = true;

    public CameraScan setPlayBeep(boolean playBeep) {
        return this;
    }

    public CameraScan setVibrate(boolean vibrate) {
        return this;
    }

    public CameraScan setCameraConfig(ResolutionCameraConfig cameraConfig) {
        return this;
    }

    public CameraScan setNeedAutoZoom(boolean needAutoZoom) {
        return this;
    }

    public CameraScan setNeedTouchZoom(boolean needTouchZoom) {
        return this;
    }

    public CameraScan bindFlashlightView(ImageView flashlightView) {
        return this;
    }

    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        mCallback = callback;
        return this;
    }

    public CameraScan setAnalyzer(MultiFormatAnalyzer analyzer) {
        mAnalyzer = analyzer;
        return this;
    }

    /** Whether frames are analyzed; the screen turns it off while it handles a result. */
    public CameraScan setAnalyzeImage(boolean analyze) {
        mAnalyzeImage = analyze;
        return this;
    }

    /** No camera is opened: no frame reaches the analyzer. */
    public void startCamera() {
    }
}
