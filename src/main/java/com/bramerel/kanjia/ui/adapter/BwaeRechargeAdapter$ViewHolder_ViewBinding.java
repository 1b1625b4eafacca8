/*
 * Binds the four views of one recharge row to the fields of a BwaeRechargeAdapter holder, and
 * clears them again on unbind.
 */
package com.bramerel.kanjia.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class BwaeRechargeAdapter$ViewHolder_ViewBinding implements Unbinder {

    private BwaeRechargeAdapter.ViewHolder target;

    @UiThread
    public BwaeRechargeAdapter$ViewHolder_ViewBinding(BwaeRechargeAdapter.ViewHolder target, View finder) {
        this.target = target;
        target.tvFlow = Utils.findRequiredViewAsType(finder, R.id.tv_flow, "field 'tvFlow'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(finder, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tv_recommend = Utils.findRequiredViewAsType(finder, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
        target.rl_back = Utils.findRequiredViewAsType(finder, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    }

    /**
     * A second call throws an IllegalStateException, because target is nulled on the first call.
     */
    @Override
    @CallSuper
    public void unbind() {
        BwaeRechargeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvFlow = null;
        target.tvPrice = null;
        target.tv_recommend = null;
        target.rl_back = null;
    }
}
