// Stand-in for the vendor thing-model SDK's panel callback, for this project: the answer of a camera
// command, delivered on the main thread.
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    /**
     * @param success whether the camera (or the cloud for it) answered
     * @param data    the answer as JSON text: {"code":200,"data":{...}} on success, {"code":n,"message":"..."} otherwise
     */
    void onComplete(boolean success, Object data);
}
