package com.bramerel.kanjia.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.StatusBarUtil;
import com.bramerel.kanjia.widget.YGLoadingView;

/**
 * Base of the app's screens. It owns the title bar of the content view (title_bar with tv_title,
 * ll_left and tv_right), the status bar look and the loading dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The activity itself, for calls that take an Activity or a Context. */
    protected Activity mBaseActivity;
    /** Main-thread handler the screens post their UI work and timers to. */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /** Title of the title bar; null when the layout has none. */
    protected TextView tvTitle;
    private TextView tvRight;
    private View navigationView;
    private YGLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        if (isUseFullScreenMode()) {
            // The content is drawn under a transparent status bar; such screens pad their own top.
            StatusBarUtil.transparencyBar(this);
        } else {
            StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
            StatusBarUtil.setLightStatusBar(this, true, false);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findTitleBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findTitleBar();
    }

    private void findTitleBar() {
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        navigationView = findViewById(R.id.title_bar);
        // Back closes the screen; a screen that binds ll_left itself replaces this listener when
        // it binds its views after setContentView.
        View left = findViewById(R.id.ll_left);
        if (left != null) {
            left.setOnClickListener(v -> finish());
        }
    }

    /** Content drawn under the status bar instead of below a coloured one. */
    protected boolean isUseFullScreenMode() {
        return false;
    }

    /** Colour resource of the status bar above the title bar. */
    public int getStatusBarColor() {
        return R.color.white;
    }

    /** The title bar, hidden by the players in landscape. */
    public View getNavigationView() {
        return navigationView;
    }

    public void setNavigationRightText(int resId) {
        tvRight.setText(resId);
        tvRight.setVisibility(View.VISIBLE);
    }

    /** True once the screen is going away, when players and listeners are released. */
    public boolean isRelease() {
        return isFinishing();
    }

    public void showLoadingView() {
        showLoadingView(getString(R.string.loading));
    }

    public void showLoadingView(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingView == null) {
            loadingView = new YGLoadingView(this);
        }
        loadingView.setMessage(message);
        loadingView.show();
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingView();
        super.onDestroy();
    }
}
