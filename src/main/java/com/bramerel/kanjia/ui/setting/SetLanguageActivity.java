/*
 * Lets the user pick the app language. Four rows mark one choice with a check image, and
 * savedLanguageType tracks that choice. Nothing is applied until the ll_right action, which stores
 * the type through MultiLanguageUtil, finishes all activities and starts KanJiaMain again. The
 * codes, per the click handler, are 0 for system, 1 for English, 2 for simplified Chinese and 3
 * for traditional Chinese.
 */
package com.bramerel.kanjia.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.tool.local.MultiLanguageUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;

public class SetLanguageActivity extends BaseActivity {

    @BindView(R.id.img_jian)
    ImageView imgJian;
    @BindView(R.id.img_fan)
    ImageView imgFan;
    @BindView(R.id.img_eng)
    ImageView imgEng;
    @BindView(R.id.img_sys)
    ImageView imgSys;
    @BindView(R.id.rl_jian)
    RelativeLayout rlJian;
    @BindView(R.id.rl_fan)
    RelativeLayout rlFan;
    @BindView(R.id.rl_eng)
    RelativeLayout rlEng;
    @BindView(R.id.rl_sys)
    RelativeLayout rlSys;

    /**
     * The current selection code, read from MultiLanguageUtil in initView and changed by row
     * clicks; leaving without pressing ll_right discards the change.
     */
    private int savedLanguageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_language);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.setting_language_auto);
        setNavigationRightText(R.string.save);
        savedLanguageType = MultiLanguageUtil.getInstance().getLanguageType();
        // A stored value outside 0 to 3 matches no branch, so every image keeps its layout
        // visibility.
        if (savedLanguageType == 0) {
            imgSys.setVisibility(View.VISIBLE);
            imgFan.setVisibility(View.GONE);
            imgEng.setVisibility(View.GONE);
            imgJian.setVisibility(View.GONE);
        } else if (savedLanguageType == 3) {
            imgSys.setVisibility(View.GONE);
            imgFan.setVisibility(View.VISIBLE);
            imgEng.setVisibility(View.GONE);
            imgJian.setVisibility(View.GONE);
        } else if (savedLanguageType == 1) {
            imgSys.setVisibility(View.GONE);
            imgFan.setVisibility(View.GONE);
            imgEng.setVisibility(View.VISIBLE);
            imgJian.setVisibility(View.GONE);
        } else if (savedLanguageType == 2) {
            imgSys.setVisibility(View.GONE);
            imgFan.setVisibility(View.GONE);
            imgEng.setVisibility(View.GONE);
            imgJian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row clicks only move the check mark and update savedLanguageType; only ll_right applies the
     * choice.
     */
    @OnClick({R.id.rl_jian, R.id.rl_fan, R.id.rl_eng, R.id.rl_sys, R.id.ll_right})
    public void OnClick(View view) {
        switch (view.getId()) {
            // Each row case sets its code and makes exactly one of the four check images visible,
            // keeping the marks consistent with savedLanguageType.
            case R.id.rl_jian://简体
                savedLanguageType = 2;
                imgSys.setVisibility(View.GONE);
                imgFan.setVisibility(View.GONE);
                imgEng.setVisibility(View.GONE);
                imgJian.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_fan://繁体
                savedLanguageType = 3;
                imgSys.setVisibility(View.GONE);
                imgFan.setVisibility(View.VISIBLE);
                imgEng.setVisibility(View.GONE);
                imgJian.setVisibility(View.GONE);
                break;
            case R.id.rl_eng://英文
                savedLanguageType = 1;
                imgSys.setVisibility(View.GONE);
                imgFan.setVisibility(View.GONE);
                imgEng.setVisibility(View.VISIBLE);
                imgJian.setVisibility(View.GONE);
                break;
            case R.id.rl_sys://系统
                savedLanguageType = 0;
                imgSys.setVisibility(View.VISIBLE);
                imgFan.setVisibility(View.GONE);
                imgEng.setVisibility(View.GONE);
                imgJian.setVisibility(View.GONE);
                break;
            case R.id.ll_right:
                // The type is stored first; then every open activity is finished and KanJiaMain is
                // started, so the user returns to a fresh main screen instead of this one.
                MultiLanguageUtil.getInstance().updateLanguage(savedLanguageType);
                KanJiaALiApplication.getInstance().finishAllActivity();
                KanJiaMain.start(mBaseActivity);
                break;


        }
    }
}
