package com.bramerel.kanjia.ui.connect;

import android.os.Bundle;

/**
 * Entry of the 4G (cellular) add flow from the add-camera menu: the reset prompt of the cellular
 * flow (ResetActivity, type 3). With no product key known yet, Next opens the QR code page that
 * the camera scans (FlowScanQRCode), then the binding (BwaeScanConnectActivity).
 */
public class GprsAddActivity extends ResetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("net_type", "NET_CELLULAR").putExtra("addtype", 3);
        super.onCreate(savedInstanceState);
    }
}
