// Stand-in for the vendor video SDK's audio format, for this project: the talk-back audio format
// (the stand-in sends no audio, so it carries no settings).
package com.aliyun.iotx.linkvisual.media.audio;

public final class AudioParams {
    /** mono, 8 kHz, G.711 A-law */
    public static final AudioParams AUDIOPARAM_MONO_8K_G711A = new AudioParams();

    private AudioParams() {
    }
}
