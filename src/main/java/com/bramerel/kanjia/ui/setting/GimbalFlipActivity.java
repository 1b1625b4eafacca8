/*
 * Lets the user pick one of four rows, stored as the local PTZ preset 0–3 on the device's LitePal
 * record for the iotId passed by startAct. initView loads that record and shows the check image of
 * the stored row, and OnClick saves each new choice at once and moves the check. The loading view
 * that updateSet shows is hidden by onCallFlip, which is registered with KanJiaDeviceSettings in
 * onResume and answers every settings callback.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.List;

import org.litepal.LitePal;

public class GimbalFlipActivity extends BaseActivity {

    @BindView(R.id.line1)
    RelativeLayout line1;
    @BindView(R.id.line2)
    RelativeLayout line2;
    @BindView(R.id.line3)
    RelativeLayout line3;
    @BindView(R.id.line4)
    RelativeLayout line4;
    @BindView(R.id.image_line1)
    ImageView image_line1;
    @BindView(R.id.image_line2)
    ImageView image_line2;
    @BindView(R.id.image_line3)
    ImageView image_line3;
    @BindView(R.id.image_line4)
    ImageView image_line4;


    /**
     * iotId from the launching intent; it is the LitePal lookup key and the device passed to
     * updateSettings.
     */
    private String deviceId;

    /**
     * First LitePal row whose iotId equals deviceId; OnClick writes the chosen preset into it and
     * saves it straight away.
     */
    private KanJiaDeviceProperties mProperties;

    private int turnType;

    /**
     * Posts to mHandler before hiding the loading view, and hides it whether isSuccess is true or
     * false, so any finished setting call clears the spinner.
     */
    private KanJiaDeviceSettings.OnCallSetListener onCallFlip = new KanJiaDeviceSettings.OnCallSetListener() {
        @Override
        public void onCallSet(KanJiaDeviceProperties properties, final boolean isSuccess) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView();
                }
            });
        }
    };


    /**
     * The extra keys must match what initView reads; only "iotId" is read back there.
     */
    public static void startAct(Context context, String iotId, int PTZInvert) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("PTZInvert", PTZInvert);
        intent.setClass(context, GimbalFlipActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gimbal_flip_layout);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, so the callback is in place before any updateSet
        // sends.
        KanJiaDeviceSettings.getInstance().registerOnCallSetListener(onCallFlip);
    }

    void initView() {
        deviceId = getIntent().getStringExtra("iotId");
        // The "?" placeholder binds deviceId as a value; if several rows match, the first one
        // wins.
        List<KanJiaDeviceProperties> properties = LitePal.where("iotId = ?", deviceId).find(KanJiaDeviceProperties.class);
        if (properties != null && properties.size() > 0) {
            mProperties = properties.get(0);
        }
        // Values 0, 1, 2 and 3 show image_line1 to image_line4. Any other value shows none, and
        // the check images keep the visibility the layout gives them.
        int ptzPreset = mProperties.getLocalPTZPreset();
        switch (ptzPreset) {
            case 0:
                image_line1.setVisibility(View.VISIBLE);
                break;
            case 1:
                image_line2.setVisibility(View.VISIBLE);
                break;
            case 2:
                image_line3.setVisibility(View.VISIBLE);
                break;
            case 3:
                image_line4.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Shows the loading view at once and sends the value 1000 ms later through mHandler;
     * onCallFlip hides the view when the result comes back.
     */
    private void updateSet(final String key, final int value) {
        showLoadingView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KanJiaDeviceSettings.getInstance().updateSettings(deviceId, key, value);
            }
        }, 1000);
    }

    /**
     * Each row saves its index before the visibility test, so tapping the row that is already
     * checked still writes the same value again. The GONE tests rely on the layout starting the
     * check images as GONE, because initView only ever turns one on. Example: tapping line3 while
     * line1 is checked saves 2, shows image_line3 and hides the other three.
     */
    @OnClick({R.id.line1, R.id.line2, R.id.line3, R.id.line4})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.line1:
                mProperties.setLocalPTZPreset(0);
                mProperties.save();

                if (image_line1.getVisibility() == View.GONE) {
                    image_line1.setVisibility(View.VISIBLE);
                    image_line2.setVisibility(View.GONE);
                    image_line3.setVisibility(View.GONE);
                    image_line4.setVisibility(View.GONE);
                }
                break;
            case R.id.line2:
                mProperties.setLocalPTZPreset(1);
                mProperties.save();
                if (image_line2.getVisibility() == View.GONE) {
                    image_line2.setVisibility(View.VISIBLE);
                    image_line1.setVisibility(View.GONE);
                    image_line3.setVisibility(View.GONE);
                    image_line4.setVisibility(View.GONE);
                } else {
                    return;
                }
                break;
            case R.id.line3:
                mProperties.setLocalPTZPreset(2);
                mProperties.save();
                if (image_line3.getVisibility() == View.GONE) {
                    image_line3.setVisibility(View.VISIBLE);
                    image_line1.setVisibility(View.GONE);
                    image_line2.setVisibility(View.GONE);
                    image_line4.setVisibility(View.GONE);
                } else {
                    return;
                }
                break;
            case R.id.line4:
                mProperties.setLocalPTZPreset(3);
                mProperties.save();
                if (image_line4.getVisibility() == View.GONE) {
                    image_line4.setVisibility(View.VISIBLE);
                    image_line1.setVisibility(View.GONE);
                    image_line2.setVisibility(View.GONE);
                    image_line3.setVisibility(View.GONE);
                } else {
                    return;
                }
                break;
        }
    }
}
