package com.bramerel.kanjia.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.YGLoadingView;

/**
 * Page of the main screen's pager. The pager resumes only the page on show (FragmentAdapter), so
 * resume and pause here are "shown to the user" and "hidden from the user".
 */
public abstract class BaseLazyFragment extends Fragment {

    /** The host activity. */
    protected Activity mBaseActivity;
    /** The page's root view, inflated once by the subclass in onCreateView. */
    protected ViewGroup mRootView;
    private boolean shownOnce;
    private YGLoadingView loadingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBaseActivity = (Activity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shownOnce) {
            shownOnce = true;
            onFirstUserVisiable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onUserInVisiable();
    }

    public abstract void initData();

    public abstract void initView();

    /** The page is shown for the first time. */
    protected abstract void onFirstUserVisiable();

    /** The page is no longer shown; its loading dialog goes with it. */
    protected void onUserInVisiable() {
        hideLoadingView();
    }

    public void showLoadingView() {
        if (mBaseActivity == null || mBaseActivity.isFinishing()) {
            return;
        }
        if (loadingView == null) {
            loadingView = new YGLoadingView(mBaseActivity);
            loadingView.setMessage(mBaseActivity.getString(R.string.loading));
        }
        loadingView.show();
    }

    public void hideLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }
}
