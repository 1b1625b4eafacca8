// Stand-in for the SmartRefreshLayout library's classic header, for this project: a title that
// follows the refresh state and, unless turned off, the time of the last refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import java.text.DateFormat;
import java.util.Date;

/**
 * Unlike the library's ClassicsHeader: no arrow or progress icon, and fixed English texts instead
 * of string resources.
 */
public class ClassicsHeader extends InternalAbstract {

    private final TextView mTitleText;
    private final TextView mLastUpdateText;
    private boolean mEnableLastTime = true;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setText("Pull down to refresh");
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(12);
        // Hidden until a successful refresh of this view; the library's header shows it from the
        // start, with the time kept in SharedPreferences between runs.
        mLastUpdateText.setVisibility(View.GONE);
        texts.addView(mTitleText);
        texts.addView(mLastUpdateText);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(texts, params);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        if (!enable) {
            mLastUpdateText.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? "Refresh done" : "Refresh failed");
        if (success && mEnableLastTime) {
            mLastUpdateText.setText("Last update " + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()));
            mLastUpdateText.setVisibility(View.VISIBLE);
        }
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                mTitleText.setText("Pull down to refresh");
                break;
            case ReleaseToRefresh:
                mTitleText.setText("Release to refresh");
                break;
            case Refreshing:
                mTitleText.setText("Refreshing...");
                break;
            default:
                break;
        }
    }
}
