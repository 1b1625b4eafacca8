// Stand-in for the vendor account SDK's third-party authorisation service, for this project.
package com.alibaba.sdk.android.openaccount;

import android.content.Intent;
import android.util.Log;

public class OauthService {

    /**
     * Takes the result of a third-party authorisation screen. The stand-in account service has
     * no third-party providers, so no screen of it is ever waiting for one.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        Log.d("OauthService", "no authorisation waiting for request " + requestCode);
    }
}
