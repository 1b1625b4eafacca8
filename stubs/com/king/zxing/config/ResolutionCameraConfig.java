// Stand-in for the zxing-lite scanner's camera resolution setting, for this project: there is no
// camera to configure (see CameraScan).
package com.king.zxing.config;

import android.content.Context;

public class ResolutionCameraConfig {

    public ResolutionCameraConfig(Context context) {
    }
}
