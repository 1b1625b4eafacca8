/*
 * Lists one share_manager_item row per binding, showing the shared account's alias. The row's
 * cancel view passes that binding's identity id and device iotId to the hosting
 * ShareManagerActivity's cancelDialog.
 */
package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.ui.share.ShareManagerActivity;

import java.util.List;

/**
 * Accounts a camera is shared with (ShareManagerActivity, one binding per row); a row's stop
 * button asks to end that share.
 */
public class ShareManagerAdapter extends ListRowAdapter<KanJiaDeviceInfoBean> {


    public ShareManagerAdapter(Activity context, List<KanJiaDeviceInfoBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent, R.layout.share_manager_item);
        final KanJiaDeviceInfoBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_account)).setText(bean.getIdentityAlias());
        // The cast requires the adapter's activity to be a ShareManagerActivity. The bean is
        // captured on each getView, so a recycled row acts on its current item.
        convertView.findViewById(R.id.tv_cancel).setOnClickListener(
                v -> ((ShareManagerActivity) context).cancelDialog(bean.getIdentityId(), bean.getIotId()));
        return convertView;
    }
}
