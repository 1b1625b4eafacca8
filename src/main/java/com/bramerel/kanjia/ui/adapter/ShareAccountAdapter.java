package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaShare;

import java.util.List;

/**
 * Pending share invitations (who shares which camera) with accept and decline buttons; the answer
 * goes to the onClickMyTextView callback.
 */
public class ShareAccountAdapter extends BaseAdapter {

    public interface onClickMyTextView {
        /** status: 1 accept, 0 decline. */
        void myTextViewClick(int position, String recordId, int status);
    }

    private final Activity context;
    private List<KanJiaShare> list;
    private onClickMyTextView callback;

    public ShareAccountAdapter(Activity context, List<KanJiaShare> list) {
        this.context = context;
        this.list = list;
    }

    public void notifyList(List<KanJiaShare> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnClickMyTextView(onClickMyTextView callback) {
        this.callback = callback;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.share_account_item, parent, false);
        }
        final KanJiaShare share = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_account)).setText(share.getInitiatorAlias());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(share.getDeviceName());
        convertView.findViewById(R.id.btn_yes).setOnClickListener(v -> answer(position, share, 1));
        convertView.findViewById(R.id.btn_no).setOnClickListener(v -> answer(position, share, 0));
        return convertView;
    }

    private void answer(int position, KanJiaShare share, int status) {
        if (callback != null) {
            callback.myTextViewClick(position, share.getRecordId(), status);
        }
    }
}
