package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.ui.share.ShareManagerActivity;

import java.util.List;

/**
 * Accounts a camera is shared with (ShareManagerActivity, one binding per row); a row's stop
 * button asks to end that share.
 */
public class ShareManagerAdapter extends BaseAdapter {

    private final Activity context;
    private List<KanJiaDeviceInfoBean> list;

    public ShareManagerAdapter(Activity context, List<KanJiaDeviceInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    public void notifyList(List<KanJiaDeviceInfoBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_manager_item, parent, false);
        }
        final KanJiaDeviceInfoBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_account)).setText(bean.getIdentityAlias());
        convertView.findViewById(R.id.tv_cancel).setOnClickListener(
                v -> ((ShareManagerActivity) context).cancelDialog(bean.getIdentityId(), bean.getIotId()));
        return convertView;
    }
}
