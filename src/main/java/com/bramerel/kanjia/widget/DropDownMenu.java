package com.bramerel.kanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerel.kanjia.R;

import java.util.List;

/**
 * Filter bar with drop-down lists: a row of tabs above the content view. Tapping a tab drops its
 * popup view over the content (with a dimmed mask that closes it); tapping it again, or the mask,
 * closes it. Tabs sit at the even children of the tab row (dividers between them), and
 * setCurTabPosition/setTabText address a tab by that child index; -1 means no tab. Opening a tab
 * makes it the current one, so a choice made in its list can set its text before closeMenu.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private FrameLayout popupContainer;
    private View mask;
    private int currentTabPosition = -1;
    private int openTab = -1;
    private boolean tabClickable = true;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setGravity(Gravity.CENTER_VERTICAL);
        tabBar.setBackgroundColor(getResources().getColor(R.color.white));
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View underline = new View(context);
        underline.setBackgroundColor(getResources().getColor(R.color.gray_8f9));
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** One tab per text, popupViews index-matched to the tabs, contentView below the bar. */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabBar.removeAllViews();
        container.removeAllViews();
        openTab = -1;
        currentTabPosition = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getResources().getColor(R.color.gray_8f9));
                tabBar.addView(divider, new LayoutParams(1, dp(20)));
            }
            final TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(getResources().getColor(R.color.black_222));
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(v -> {
                if (tabClickable) {
                    switchMenu(tabBar.indexOfChild(tab));
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        container.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mask = new View(getContext());
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(v -> closeMenu(true));
        container.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popupContainer = new FrameLayout(getContext());
        popupContainer.setVisibility(GONE);
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popup.setBackgroundColor(getResources().getColor(R.color.white));
            popupContainer.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        container.addView(popupContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(int tabIndex) {
        if (tabIndex == openTab) {
            closeMenu(true);
            return;
        }
        for (int i = 0; i < popupContainer.getChildCount(); i++) {
            popupContainer.getChildAt(i).setVisibility(i * 2 == tabIndex ? VISIBLE : GONE);
            ((TextView) tabBar.getChildAt(i * 2)).setTextColor(getResources().getColor(i * 2 == tabIndex ? R.color.red_d80 : R.color.black_222));
        }
        popupContainer.setVisibility(VISIBLE);
        mask.animate().cancel();
        mask.setAlpha(1);
        mask.setVisibility(VISIBLE);
        openTab = tabIndex;
        currentTabPosition = tabIndex;
    }

    /** Closes the open list; animate fades the mask out. */
    public void closeMenu(boolean animate) {
        if (openTab == -1) {
            return;
        }
        ((TextView) tabBar.getChildAt(openTab)).setTextColor(getResources().getColor(R.color.black_222));
        popupContainer.setVisibility(GONE);
        if (animate) {
            mask.animate().alpha(0).withEndAction(() -> {
                mask.setVisibility(GONE);
                mask.setAlpha(1);
            });
        } else {
            mask.setVisibility(GONE);
        }
        openTab = -1;
        currentTabPosition = -1;
    }

    public boolean isShowing() {
        return openTab != -1;
    }

    /** Chooses the tab setTabText writes to (child index of the tab row), or -1 for none. */
    public void setCurTabPosition(int position) {
        this.currentTabPosition = position;
    }

    /** Text of the current tab; does nothing while no tab is current. */
    public void setTabText(String text) {
        View tab = tabBar.getChildAt(currentTabPosition);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(text);
        }
    }

    public void setTabClickable(boolean clickable) {
        this.tabClickable = clickable;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
