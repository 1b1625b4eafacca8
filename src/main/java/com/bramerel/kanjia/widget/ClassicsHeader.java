/*
 * Refresh header for SmartRefreshLayout that inflates refresh_head into itself and sets its title
 * from the refresh state. It shows a pull prompt while pulling or ready to release, a refreshing
 * message during the refresh, and a done or failed message at the end.
 */
package com.bramerel.kanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.bramerel.kanjia.R;

public class ClassicsHeader extends InternalAbstract {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor reaches this one, so mTitleText is set before any refresh callback
        // reads it.
        initView(context);
    }

    private TextView mTitleText;

    private void initView(Context context) {
        // The layout is attached to this header, so inflate returns the header itself and
        // findViewById searches the inflated title.
        mTitleText = LayoutInflater.from(context).inflate(R.layout.refresh_head, this).findViewById(R.id.title);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (success) {
            mTitleText.setText(getResources().getString(R.string.refresh_done));
        } else {
            mTitleText.setText(getResources().getString(R.string.refresh_failed));
        }
        // The text is set before the superclass finishes, so the result message is already in
        // place.
        super.onFinish(refreshLayout, success);
        // 完成提示的显示时长(毫秒)
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and any state not listed leave the text unchanged; both pulling states show the
        // same open_refresh text.
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:
                mTitleText.setText(getResources().getString(R.string.open_refresh));
                break;
            case ReleaseToRefresh:
                mTitleText.setText(getResources().getString(R.string.open_refresh));
                break;
            case Refreshing:
                mTitleText.setText(getResources().getString(R.string.refreshing));
                break;
        }
    }
}
