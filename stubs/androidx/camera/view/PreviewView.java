// Stand-in for the camera library's preview view, for this project: a plain FrameLayout. The camera
// is a device; the stand-in scanner shows no picture in it (see com.king.zxing.CameraScan).
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
