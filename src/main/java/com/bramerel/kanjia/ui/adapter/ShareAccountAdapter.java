/*
 * Each share_account_item row shows the inviter's alias and the device name. Its yes and no
 * buttons both go through answer, which hands the row position, the invitation's record id and 1
 * or 0 to the registered callback.
 */
package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaShare;

import java.util.List;

/**
 * Pending share invitations (who shares which camera) with accept and decline buttons; the answer
 * goes to the onClickMyTextView callback.
 */
public class ShareAccountAdapter extends ListRowAdapter<KanJiaShare> {

    public interface onClickMyTextView {
        /** status: 1 accept, 0 decline. */
        void myTextViewClick(int position, String recordId, int status);
    }

    private onClickMyTextView callback;

    public ShareAccountAdapter(Activity context, List<KanJiaShare> list) {
        super(context, list);
    }

    public void setOnClickMyTextView(onClickMyTextView callback) {
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = row(convertView, parent, R.layout.share_account_item);
        final KanJiaShare share = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_account)).setText(share.getInitiatorAlias());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(share.getDeviceName());
        // Both listeners are rebound on every getView, so a recycled row's buttons answer for its
        // current position and share, not for the item it was first inflated for.
        convertView.findViewById(R.id.btn_yes).setOnClickListener(v -> answer(position, share, 1));
        convertView.findViewById(R.id.btn_no).setOnClickListener(v -> answer(position, share, 0));
        return convertView;
    }

    /**
     * Until setOnClickMyTextView registers a callback, taps on either button do nothing.
     */
    private void answer(int position, KanJiaShare share, int status) {
        if (callback != null) {
            callback.myTextViewClick(position, share.getRecordId(), status);
        }
    }
}
