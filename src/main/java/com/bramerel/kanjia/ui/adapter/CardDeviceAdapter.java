package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.CardDeviceBean;
import com.bramerel.kanjia.ui.setting.EnterSimActivity;

import java.util.List;

/**
 * The user's 4G cameras with their SIM card numbers (EnterSimActivity); tapping one opens the data
 * top-up for that card.
 */
public class CardDeviceAdapter extends BaseAdapter {

    private final Activity context;
    private List<CardDeviceBean> list;

    public CardDeviceAdapter(Activity context, List<CardDeviceBean> list) {
        this.context = context;
        this.list = list;
    }

    public void notifyList(List<CardDeviceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_device_item, parent, false);
        }
        CardDeviceBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(
                TextUtils.isEmpty(bean.getDeviceNick()) ? bean.getDeviceName() : bean.getDeviceNick());
        ((TextView) convertView.findViewById(R.id.tv_card_number)).setText(bean.getIccid());
        convertView.setOnClickListener(v -> ((EnterSimActivity) context).goRecharge(position));
        return convertView;
    }
}
