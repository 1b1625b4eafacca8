// Stand-in for the zxing-lite scanner's frame analyzer, for this project: holds the decode settings
// for the camera frames, of which the stand-in camera delivers none (see CameraScan).
package com.king.zxing.analyze;

import com.king.zxing.DecodeConfig;

public class MultiFormatAnalyzer {

    private final DecodeConfig mDecodeConfig;

    public MultiFormatAnalyzer(DecodeConfig decodeConfig) {
        mDecodeConfig = decodeConfig;
    }
}
