/*
 * Fills each card_device_item row with a camera's nickname, or with its device name when the
 * nickname is empty, and with its ICCID. Tapping a row hands the row position back to the hosting
 * EnterSimActivity's goRecharge.
 */
package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.CardDeviceBean;
import com.bramerel.kanjia.ui.setting.EnterSimActivity;

import java.util.List;

/**
 * The user's 4G cameras with their SIM card numbers (EnterSimActivity); tapping one opens the data
 * top-up for that card.
 */
public class CardDeviceAdapter extends ListRowAdapter<CardDeviceBean> {


    public CardDeviceAdapter(Activity context, List<CardDeviceBean> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent, R.layout.card_device_item);
        CardDeviceBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(
                TextUtils.isEmpty(bean.getDeviceNick()) ? bean.getDeviceName() : bean.getDeviceNick());
        ((TextView) convertView.findViewById(R.id.tv_card_number)).setText(bean.getIccid());
        // The cast requires the adapter's activity to be an EnterSimActivity. The listener is set
        // again on each getView, so a recycled row passes its current position.
        convertView.setOnClickListener(v -> ((EnterSimActivity) context).goRecharge(position));
        return convertView;
    }
}
