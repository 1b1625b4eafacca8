// Stand-in for the SmartRefreshLayout library's layout, for this project: holds a header, the
// content and a footer (headers/footers are InternalAbstract views before/after the content; a
// ClassicsHeader/ClassicsFooter is added when none is given). Pulling the content down past the
// header's height and releasing refreshes, pulling it up past the footer's height loads more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pulls are driven only by touch interception and touch events here. Nested scrolling from the
 * content is not handled, unlike the library, which also acts as a nested-scrolling parent.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private InternalAbstract mHeader;
    private InternalAbstract mFooter;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableAutoLoadMore = true;
    private boolean mContentAtEnd;
    private RefreshState mState = RefreshState.None;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private boolean mPullDown;
    private int mOffset;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof InternalAbstract)) {
                if (mContent == null) {
                    mContent = child;
                }
            } else if (mContent == null) {
                mHeader = (InternalAbstract) child;
            } else {
                mFooter = (InternalAbstract) child;
            }
        }
        if (mHeader == null) {
            mHeader = new ClassicsHeader(getContext());
            addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            mFooter = new ClassicsFooter(getContext());
            addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mContent != null) {
            // Auto load-more: the content reaching its end while scrolling loads the next page.
            mContent.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    boolean atEnd = canScroll(mContent, -1) && !canScroll(mContent, 1);
                    if (atEnd && !mContentAtEnd && mEnableAutoLoadMore && mLoadMoreListener != null
                            && mState == RefreshState.None) {
                        startLoadMore();
                    }
                    mContentAtEnd = atEnd;
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the content, the footer just below it, both out of sight
        // until the content is pulled.
        int l = getPaddingLeft();
        mHeader.layout(l, getPaddingTop() - mHeader.getMeasuredHeight(), l + mHeader.getMeasuredWidth(), getPaddingTop());
        int b = getMeasuredHeight() - getPaddingBottom();
        mFooter.layout(l, b, l + mFooter.getMeasuredWidth(), b + mFooter.getMeasuredHeight());
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    /**
     * Opens the header and refreshes as if pulled; false when a refresh or load is under way.
     */
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        finish(false, delayed);
    }

    @Override
    public void finishLoadMore() {
        finishLoadMore(0);
    }

    @Override
    public void finishLoadMore(int delayed) {
        finish(true, delayed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDrag(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && !startDrag(dy)) {
                    return true;
                }
                // Half of the finger's way, with resistance, and only in the pulled direction.
                int offset = mPullDown ? Math.max(0, (int) dy / 2) : Math.min(0, (int) dy / 2);
                moveSpinner(offset);
                if (mPullDown) {
                    setState(offset >= height(mHeader) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    setState(-offset >= height(mFooter) ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else {
                        animateSpinner(0);
                        setState(RefreshState.None);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Starts a drag when the finger moved dy past the touch slop towards an edge the content
     * cannot scroll beyond, and a listener waits for that edge.
     */
    private boolean startDrag(float dy) {
        if (mState != RefreshState.None || Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0 && mRefreshListener != null && !canScroll(mContent, -1)) {
            mPullDown = true;
        } else if (dy < 0 && mLoadMoreListener != null && !canScroll(mContent, 1)) {
            mPullDown = false;
        } else {
            return false;
        }
        mDragging = true;
        mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(height(mHeader));
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-height(mFooter));
        mLoadMoreListener.onLoadMore(this);
    }

    /**
     * After delayed ms, shows the result in the header (or footer) for as long as it asks, then
     * closes it.
     */
    private void finish(final boolean footer, int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != (footer ? RefreshState.Loading : RefreshState.Refreshing)) {
                    return;
                }
                setState(footer ? RefreshState.LoadFinish : RefreshState.RefreshFinish);
                int keep = (footer ? mFooter : mHeader).onFinish(SmartRefreshLayout.this, true);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateSpinner(0);
                        setState(RefreshState.None);
                    }
                }, keep);
            }
        }, delayed);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        boolean footer = state == RefreshState.None ? old.isFooter : state.isFooter;
        (footer ? mFooter : mHeader).onStateChanged(this, old, state);
    }

    private void moveSpinner(int offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void animateSpinner(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset).setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /**
     * The pull distance that opens view: its height, or 60 dp before it is measured.
     */
    private int height(View view) {
        int h = view.getMeasuredHeight();
        return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
