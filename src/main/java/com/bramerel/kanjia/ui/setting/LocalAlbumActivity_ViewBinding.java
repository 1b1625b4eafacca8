/*
 * Connects LocalAlbumActivity to its layout by finding the snapshot entry, the video entry and the
 * back button. It stores the first two in the activity's fields and routes clicks on all three to
 * the activity's OnClick. unbind reverses this by clearing the fields and detaching the listeners,
 * and a second unbind throws.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class LocalAlbumActivity_ViewBinding implements Unbinder {
    private LocalAlbumActivity target;

    /**
     * Kept only so unbind can remove the listeners it attached.
     */
    private View view7f09040f;
    private View view7f090412;
    private View view7f0902be;

    @UiThread
    public LocalAlbumActivity_ViewBinding(LocalAlbumActivity target) {
        // Searches from the window's decor view, so it must run after setContentView has set the
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalAlbumActivity_ViewBinding(final LocalAlbumActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent; the text names the field and method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.rl_click_snapshot, "field 'rlClickSnapshot' and method 'OnClick'");
        target.rlClickSnapshot = Utils.castView(view, R.id.rl_click_snapshot, "field 'rlClickSnapshot'", RelativeLayout.class);
        view7f09040f = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_click_video, "field 'rlClickVideo' and method 'OnClick'");
        target.rlClickVideo = Utils.castView(view, R.id.rl_click_video, "field 'rlClickVideo'", RelativeLayout.class);
        view7f090412 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The back button gets a click listener but no field.
        view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
        view7f0902be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalAlbumActivity target = this.target;
        // target is nulled before the views are cleared, so any later unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlClickSnapshot = null;
        target.rlClickVideo = null;

        view7f09040f.setOnClickListener(null);
        view7f09040f = null;
        view7f090412.setOnClickListener(null);
        view7f090412 = null;
        view7f0902be.setOnClickListener(null);
        view7f0902be = null;
    }
}
