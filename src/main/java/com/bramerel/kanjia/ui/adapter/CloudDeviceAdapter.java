package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;

import java.util.List;

/**
 * Cameras that can have cloud storage (CloudDeviceList); the screen opens the chosen one's plan.
 */
public class CloudDeviceAdapter extends BaseAdapter {

    private final Activity context;
    private final List<KanJiaDeviceInfoBean> list;

    public CloudDeviceAdapter(Activity context, List<KanJiaDeviceInfoBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cloud_device_item, parent, false);
        }
        String nick = list.get(position).getNickName();
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(
                TextUtils.isEmpty(nick) ? context.getString(R.string.ilook_netword_camera) : nick);
        return convertView;
    }
}
