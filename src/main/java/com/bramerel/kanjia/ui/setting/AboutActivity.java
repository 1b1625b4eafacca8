package com.bramerel.kanjia.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.base.BaseWebViewActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.tv_zhengce)
    TextView tvZhengce;
    @BindView(R.id.copyright)
    TextView copyright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.about);
        String regionId = IoTSmart.getShortRegionId();
        if (regionId.equals("0")) {
            copyright.setText("Acme Corp. All rights reserved");
        } else {
            copyright.setText("Globex Corp. All rights reserved");
        }
    }


    /**
     * One handler serves both links and switches on the clicked view's id.
     */
    @OnClick({R.id.tv_xieyi, R.id.tv_zhengce})
    public void OnClick(View v) {
        switch (v.getId()) {

            case R.id.tv_xieyi:

                // Country codes are compared exactly: CN gets one page, HK and TW share a second,
                // and every other country falls to the last branch.
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    BaseWebViewActivity.startAct(mBaseActivity, "http://www.vendor.example/misc/api/apps/kanjia/aikanjia_user_agreement_cn.html", getString(R.string.user_xieyi));

                } else if (getResources().getConfiguration().locale.getCountry().equals("HK") || getResources().getConfiguration().locale.getCountry().equals("TW")) {
                    BaseWebViewActivity.startAct(mBaseActivity, "http://www.vendor.example/misc/api/apps/kanjia/aikanjia_user_agreement_fan.html", getString(R.string.user_xieyi));

                } else {
                    BaseWebViewActivity.startAct(mBaseActivity, "http://www.vendor.example/misc/api/apps/kanjia/aikanjia_user_agreement_en.html", getString(R.string.user_xieyi));

                }
                break;
            case R.id.tv_zhengce:
                // This is the same three-way country choice as the agreement link, here titled
                // with privacy_and_policy.
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    BaseWebViewActivity.startAct(mBaseActivity, "http://www.vendor.example/misc/api/apps/kanjia/aikanjia_privacy_policy_cn.html", getString(R.string.privacy_and_policy));

                } else if (getResources().getConfiguration().locale.getCountry().equals("HK") || getResources().getConfiguration().locale.getCountry().equals("TW")) {
                    BaseWebViewActivity.startAct(mBaseActivity, "http://www.vendor.example/misc/api/apps/kanjia/aikanjia_privacy_policy_fan.html", getString(R.string.privacy_and_policy));

                } else {
                    BaseWebViewActivity.startAct(mBaseActivity, "http://www.vendor.example/misc/api/apps/kanjia/aikanjia_privacy_policy_en.html", getString(R.string.privacy_and_policy));

                }
                break;

            default:
                break;
        }
    }

}
