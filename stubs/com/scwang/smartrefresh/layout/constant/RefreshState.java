// Stand-in for the SmartRefreshLayout library's states, for this project: the header goes through
// the refresh states, the footer through the load states.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false),
    PullDownToRefresh(false),
    ReleaseToRefresh(false),
    Refreshing(false),
    RefreshFinish(false),
    PullUpToLoad(true),
    ReleaseToLoad(true),
    Loading(true),
    LoadFinish(true);

    /** True for the states of the footer. */
    public final boolean isFooter;

    RefreshState(boolean isFooter) {
        this.isFooter = isFooter;
    }
}
