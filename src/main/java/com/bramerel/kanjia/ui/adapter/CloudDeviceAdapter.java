/*
 * Shows one cloud_device_item row per device, holding only its nickname. The rows set no click
 * listener of their own.
 */
package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;

import java.util.List;

/**
 * Cameras that can have cloud storage (CloudDeviceList); the screen opens the chosen one's plan.
 */
public class CloudDeviceAdapter extends ListRowAdapter<KanJiaDeviceInfoBean> {


    public CloudDeviceAdapter(Activity context, List<KanJiaDeviceInfoBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent, R.layout.cloud_device_item);
        // A null or empty nickname shows the generic camera label from
        // R.string.ilook_netword_camera instead.
        String nick = list.get(position).getNickName();
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(
                TextUtils.isEmpty(nick) ? context.getString(R.string.ilook_netword_camera) : nick);
        return convertView;
    }
}
