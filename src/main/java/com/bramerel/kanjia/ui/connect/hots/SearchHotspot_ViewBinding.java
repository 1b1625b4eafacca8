/*
 * Connects SearchHotspot's @BindView fields to views found by id under a root view, and routes
 * clicks on ll_left to the activity's OnClick through a debouncing listener. unbind reverses all
 * of it, clearing the fields and removing the listener. The one-argument constructor uses the
 * activity window's decor view as the root.
 */
package com.bramerel.kanjia.ui.connect.hots;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class SearchHotspot_ViewBinding implements Unbinder {
    private SearchHotspot target;

    /**
     * Kept only so that unbind can detach the click listener later.
     */
    private View llLeftView;

    public SearchHotspot_ViewBinding(SearchHotspot target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchHotspot_ViewBinding(final SearchHotspot target, View source) {
        this.target = target;

        View view;
        // If the view is missing or has a different type, this throws, and the quoted text names
        // the field in the error message.
        target.ivRightOther = Utils.findRequiredViewAsType(source, R.id.iv_right_other, "field 'ivRightOther'", ImageView.class);
        target.llRightImg = Utils.findRequiredViewAsType(source, R.id.ll_right_img, "field 'llRightImg'", LinearLayout.class);
        target.imgConnectType = Utils.findRequiredViewAsType(source, R.id.img_connect_type, "field 'imgConnectType'", ImageView.class);
        // ll_left has no field of its own, so only the view's click handler is wired up.
        view = Utils.findRequiredView(source, R.id.ll_left, "method 'OnClick'");
        llLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchHotspot target = this.target;
        // A second unbind call fails here because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRightOther = null;
        target.llRightImg = null;
        target.imgConnectType = null;

        llLeftView.setOnClickListener(null);
        llLeftView = null;
    }
}
