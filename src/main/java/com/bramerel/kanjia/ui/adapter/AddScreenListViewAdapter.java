/*
 * ListView adapter that shows one cell per device: a cached background image, a display name, an
 * optional highlight and an offline or SIM status overlay. The constructor snapshots the caller's
 * devices into its own list. refreshUI replaces the set of highlighted positions and redraws.
 * getView reuses recycled rows through the nested holder.
 */
package com.bramerel.kanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.tool.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AddScreenListViewAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Its own ArrayList, so later changes to the list passed to the constructor do not show until
     * a new adapter is built.
     */
    public List<KanJiaDeviceInfoBean> deviceList = new ArrayList<KanJiaDeviceInfoBean>();

    private ViewHolder holder = null;

    /**
     * Holds the row positions to highlight; getView tests it with contains(position).
     */
    ArrayList arrayList = new ArrayList();

    public AddScreenListViewAdapter(Context sadapter, List<KanJiaDeviceInfoBean> sarray) {
        this.context = sadapter;
        deviceList.clear();
        deviceList.addAll(sarray);
    }

    /**
     * The list is kept by reference rather than copied. Replacing it and calling
     * notifyDataSetChanged repaints every visible row.
     */
    public void refreshUI(ArrayList list) {
        arrayList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_screen_listview_item, null);

            holder._imageView = (ImageView) convertView.findViewById(R.id._imageView);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            holder.ll_offline = (LinearLayout) convertView.
                    findViewById(R.id.offline);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KanJiaDeviceInfoBean kanJiaDeviceInfoBean = deviceList.get(position);
        if (kanJiaDeviceInfoBean != null) {
            // The path is the BACKGROUND directory, then iotId, then the stored pic_random suffix,
            // then ".jpg"; for example, iotId X with suffix R loads X R .jpg, joined with no
            // separator. Keying the cache signature on "last_live_back" makes Glide reload the
            // image once that stored value changes.
            Glide.with(context)
                    .load(Constants.BACKGROUND.getAbsolutePath() + "/" + kanJiaDeviceInfoBean.getIotId() +
                            PreferenceUtils.getInstance().getStringValue("pic_random") + ".jpg")
                    .signature(new ObjectKey(PreferenceUtils.getInstance().getLongValue("last_live_back")))
                    .centerCrop()
                    .placeholder(R.drawable.device_default)
                    .error(R.drawable.device_default)
                    .into(holder._imageView);

            // An empty or null nickname falls back to a generic camera label.
            if (!TextUtils.isEmpty(kanJiaDeviceInfoBean.getNickName())) {
                holder.tv_name.setText(kanJiaDeviceInfoBean.getNickName());
            } else {
                holder.tv_name.setText(context.getString(R.string.ilook_netword_camera));
            }
        }

        if (arrayList.contains(position)) {
            holder.bottom_layout.setBackgroundResource(R.drawable.white_ff393939_circle);
        } else {
            holder.bottom_layout.setBackgroundResource(R.color.clear);
        }

        // The overlay shows when status is not 1 or bindStatus is negative. For example, status 1
        // with bindStatus -2 shows sim_card_not_cha, bindStatus -1 shows sim_card_not_support, and
        // any other case, such as status 0 with bindStatus 0, shows the offline text.
        if (kanJiaDeviceInfoBean.getStatus() != 1 || kanJiaDeviceInfoBean.getBindStatus() < 0) {
            holder.ll_offline.setVisibility(View.VISIBLE);
            if (kanJiaDeviceInfoBean.getBindStatus() == -1) {
                holder.tv_status.setText(R.string.sim_card_not_support);
            } else if (kanJiaDeviceInfoBean.getBindStatus() == -2) {
                holder.tv_status.setText(R.string.sim_card_not_cha);
            } else {
                holder.tv_status.setText(R.string.video_device_offline);
            }
        } else {
            holder.ll_offline.setVisibility(View.GONE);
        }


        return convertView;
    }


    static class ViewHolder {
        ImageView _imageView;
        TextView tv_name, tv_status;
        RelativeLayout bottom_layout;
        LinearLayout ll_offline;
    }
}
