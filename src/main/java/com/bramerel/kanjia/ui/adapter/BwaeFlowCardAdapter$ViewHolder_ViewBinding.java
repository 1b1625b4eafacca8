/*
 * Binds the four views of one flow-card row to the fields of a BwaeFlowCardAdapter holder, and
 * clears them again on unbind.
 */
package com.bramerel.kanjia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class BwaeFlowCardAdapter$ViewHolder_ViewBinding implements Unbinder {

    private BwaeFlowCardAdapter.ViewHolder target;

    @UiThread
    public BwaeFlowCardAdapter$ViewHolder_ViewBinding(BwaeFlowCardAdapter.ViewHolder target, View finder) {
        this.target = target;
        target.tvPackage = Utils.findRequiredViewAsType(finder, R.id.tv_package, "field 'tvPackage'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(finder, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.img1 = Utils.findRequiredViewAsType(finder, R.id.img1, "field 'img1'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(finder, R.id.tv_status, "field 'tvStatus'", TextView.class);
    }

    /**
     * A second call throws, because target is nulled on the first call.
     */
    @Override
    @CallSuper
    public void unbind() {
        BwaeFlowCardAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvPackage = null;
        target.tvPrice = null;
        target.img1 = null;
        target.tvStatus = null;
    }
}
