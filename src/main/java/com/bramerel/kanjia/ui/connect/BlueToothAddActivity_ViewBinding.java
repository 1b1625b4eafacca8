/*
 * Attaches BlueToothAddActivity's fields to views in its layout: image and text views in three
 * numbered groups, a WiFi name text and password field, and connection views. The views that also
 * take clicks are the switch-WiFi text, the next button and the left bar area. Each gets a
 * debounced listener that forwards to the activity's OnClick, and each is kept in this object so
 * unbind can detach it. The constructor must find every listed id with the right type or it
 * throws; unbind clears each field once and throws on a second call.
 */
package com.bramerel.kanjia.ui.connect;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;

public class BlueToothAddActivity_ViewBinding implements Unbinder {
    private BlueToothAddActivity target;

    private View view7f090569;
    private View view7f0900bc;
    private View view7f0902be;

    public BlueToothAddActivity_ViewBinding(BlueToothAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BlueToothAddActivity_ViewBinding(final BlueToothAddActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType combines lookup and type check, and it throws with the field's
        // name if the id is missing or the view has another type.
        target.imgBuzhou1 = Utils.findRequiredViewAsType(source, R.id.img_buzhou1, "field 'imgBuzhou1'", ImageView.class);
        target.tvBuzhou1 = Utils.findRequiredViewAsType(source, R.id.tv_buzhou1, "field 'tvBuzhou1'", TextView.class);
        target.tvNumber1 = Utils.findRequiredViewAsType(source, R.id.tv_number1, "field 'tvNumber1'", TextView.class);
        target.imgBuzhou2 = Utils.findRequiredViewAsType(source, R.id.img_buzhou2, "field 'imgBuzhou2'", ImageView.class);
        target.tvBuzhou2 = Utils.findRequiredViewAsType(source, R.id.tv_buzhou2, "field 'tvBuzhou2'", TextView.class);
        target.tvNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_number2, "field 'tvNumber2'", TextView.class);
        target.imgBuzhou3 = Utils.findRequiredViewAsType(source, R.id.img_buzhou3, "field 'imgBuzhou3'", ImageView.class);
        target.tvBuzhou3 = Utils.findRequiredViewAsType(source, R.id.tv_buzhou3, "field 'tvBuzhou3'", TextView.class);
        target.tvNumber3 = Utils.findRequiredViewAsType(source, R.id.tv_number3, "field 'tvNumber3'", TextView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
        // line1 and line2 are bound as plain View, so no cast is needed and any view type fits
        // them.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
        // The description names both the field and the method, so a lookup failure reports both
        // uses of this view.
        view = Utils.findRequiredView(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi' and method 'OnClick'");
        target.tvSwitchWifi = Utils.castView(view, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
        view7f090569 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.etWifiPsd = Utils.findRequiredViewAsType(source, R.id.et_wifi_psd, "field 'etWifiPsd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
        view7f0900bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.llConnectOne = Utils.findRequiredViewAsType(source, R.id.ll_connect_one, "field 'llConnectOne'", LinearLayout.class);
        target.imgConnectType = Utils.findRequiredViewAsType(source, R.id.img_connect_type, "field 'imgConnectType'", ImageView.class);
        target.tvCountdownType = Utils.findRequiredViewAsType(source, R.id.tv_countdown_type, "field 'tvCountdownType'", TextView.class);
        target.tvConnectPrompt = Utils.findRequiredViewAsType(source, R.id.tv_connect_prompt, "field 'tvConnectPrompt'", TextView.class);
        target.llConnectType = Utils.findRequiredViewAsType(source, R.id.ll_connect_type, "field 'llConnectType'", LinearLayout.class);
        // ll_left has no field in the activity; only its click is bound, so the reference kept
        // here is the only one used in unbind.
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
    public void unbind() {
        BlueToothAddActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null first marks the binding as cleared for the check above.
        this.target = null;

        target.imgBuzhou1 = null;
        target.tvBuzhou1 = null;
        target.tvNumber1 = null;
        target.imgBuzhou2 = null;
        target.tvBuzhou2 = null;
        target.tvNumber2 = null;
        target.imgBuzhou3 = null;
        target.tvBuzhou3 = null;
        target.tvNumber3 = null;
        target.tv1 = null;
        target.line1 = null;
        target.tvWifiName = null;
        target.tvSwitchWifi = null;
        target.tv2 = null;
        target.line2 = null;
        target.etWifiPsd = null;
        target.btnNext = null;
        target.llConnectOne = null;
        target.imgConnectType = null;
        target.tvCountdownType = null;
        target.tvConnectPrompt = null;
        target.llConnectType = null;

        // Listeners are removed through the stored views because the activity's fields have just
        // been nulled and ll_left never had a field.
        view7f090569.setOnClickListener(null);
        view7f090569 = null;
        view7f0900bc.setOnClickListener(null);
        view7f0900bc = null;
        view7f0902be.setOnClickListener(null);
        view7f0902be = null;
    }
}
