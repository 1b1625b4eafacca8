/*
 * Fills the five view fields of a LocalPhotoActivity list-row holder from the row's inflated view,
 * and unbind sets them back to null. It attaches no listeners; the adapter sets those on each
 * getView.
 */
package com.bramerel.kanjia.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.widget.CustomRoundAngleImageView;

public class LocalPhotoActivity$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LocalPhotoActivity.MyAdapter.ViewHolder target;

    @UiThread
    public LocalPhotoActivity$MyAdapter$ViewHolder_ViewBinding(LocalPhotoActivity.MyAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view is not of the
        // stated type.
        target.imgLocal = Utils.findRequiredViewAsType(source, R.id.img_local, "field 'imgLocal'", CustomRoundAngleImageView.class);
        target.tvNameLocal = Utils.findRequiredViewAsType(source, R.id.tv_name_local, "field 'tvNameLocal'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.imgShare = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'imgShare'", LinearLayout.class);
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalPhotoActivity.MyAdapter.ViewHolder target = this.target;
        // A second unbind throws here, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLocal = null;
        target.tvNameLocal = null;
        target.tvSize = null;
        target.imgShare = null;
        target.imgDelete = null;
    }
}
