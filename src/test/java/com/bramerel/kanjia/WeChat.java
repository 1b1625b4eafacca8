package com.bramerel.kanjia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.bramerel.kanjia.tool.Constants;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test help: plays the WeChat app (the host of sign-in and pay answers, not on this machine). It
 * answers as WeChat does: the SDK's response bundle, sent through the SDK's message channel
 * (with its checksum) to the app's entry screen, which is then run.
 */
public final class WeChat {

    private WeChat() {
    }

    public static void answers(Class<? extends Activity> entry, BaseResp resp) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + Constants.WX_APP_ID;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        }, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("not open to WeChat", app.getPackageManager().getActivityInfo(intent.getComponent(), 0).exported);
        Robolectric.buildActivity(entry, intent).setup();
    }
}
