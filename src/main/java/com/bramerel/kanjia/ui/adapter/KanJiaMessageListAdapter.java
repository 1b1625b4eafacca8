/*
 * Binds a list of device event messages into rows of an AdapterView. Each row shows a thumbnail,
 * an event-type icon and text, a formatted time, read or unread coloring and an optional check
 * area. Callers feed events through setEventList, which also loads the device's stored properties
 * by iotId so row times can be shown in the device's time zone. Read ids come in through the
 * constructors or setReadList. setDelete shows or hides the check area on every row, and taps on
 * it are passed to the owning KanJiaEventFragment's setCheck.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.bean.KanJiaEvent;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.ui.main.KanJiaEventFragment;
import com.bramerel.kanjia.widget.CustomRoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * KanJiaMessageListAdapter.java
 */
public class KanJiaMessageListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own copy of the events. The constructors and setEventList copy into it, so
     * later changes to the caller's list are not seen until setEventList is called again.
     */
    private List<KanJiaEvent.Message> eventList = new ArrayList<>();
    /**
     * Scratch reference to the holder of the row being bound; it is reassigned on every getView
     * call and carries nothing between rows.
     */
    private ViewHolder viewHolder;
    /**
     * Ids of events already read; a row whose event id is in here is drawn in gray, otherwise in
     * near-black.
     */
    private List<String> mReadList;
    /**
     * First stored property row for the device of the current event list. It is null until
     * setEventList finds one, and only its time zone is read.
     */
    private KanJiaDeviceProperties mProperties;
    /**
     * Set only by the fragment constructor; check taps on a row call into it.
     */
    private KanJiaEventFragment eventFragment;
    //CheckBox按钮展示  控制显示用
    private boolean isdelete;
    /**
     * Shows or hides the check area on all rows and redraws, so the visible rows pick up the
     * change at once.
     */
    public void setDelete(boolean isdelete) {
        this.isdelete = isdelete;
        notifyDataSetChanged();
    }

    /**
     * Copies both lists into fresh lists owned by the adapter; both arguments must be non-null,
     * since addAll is called on them.
     */
    public KanJiaMessageListAdapter(Context context, List<KanJiaEvent.Message> eventList, List<String> readList) {
        mReadList = new ArrayList<>();
        mReadList.clear();
        this.eventList.clear();
        this.context = context;
        this.eventList.addAll(eventList);
        mReadList.addAll(readList);
    }

    /**
     * Works like the Context constructor, but keeps the fragment so check taps can reach it. The
     * context comes from the fragment's getActivity(), so the fragment should be attached when
     * this runs.
     */
    public KanJiaMessageListAdapter(KanJiaEventFragment eventFragment, List<KanJiaEvent.Message> eventList, List<String> readList) {
        mReadList = new ArrayList<>();
        mReadList.clear();
        this.eventList.clear();
        this.eventFragment = eventFragment;
        this.context = eventFragment.getActivity();
        this.eventList.addAll(eventList);
        mReadList.addAll(readList);
    }

    /**
     * A null list is ignored without a redraw. Otherwise the events are replaced, then the first
     * KanJiaDeviceProperties row whose iotId matches is loaded through LitePal. If no row matches,
     * the earlier properties stay in place.
     */
    public void setEventList(List<KanJiaEvent.Message> eventList, String iotId) {
        if (eventList != null) {
            this.eventList.clear();
            this.eventList.addAll(eventList);

            List<KanJiaDeviceProperties> list = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
            if (list != null && list.size() > 0) {
                mProperties = list.get(0);
            }

            notifyDataSetChanged();
        }
    }

    //加载全部已读信息
    public void setReadList(List<String> mReadList) {
        // Unlike the constructors, this keeps the caller's list object itself, so later changes
        // made to it show at the next redraw; null is ignored and no redraw is requested here.
        if (mReadList != null) {
            this.mReadList = mReadList;
        }
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row and looks up its six child views once per new row, then stores the
        // holder in the view's tag so recycled rows skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
            viewHolder.message_info_img = (ImageView) convertView.findViewById(R.id.message_info_img);
            viewHolder.message_info_tv = (TextView) convertView.findViewById(R.id.message_info_tv);
            viewHolder.message_time_tv = (TextView) convertView.findViewById(R.id.message_time_tv);
            viewHolder.message_type_iv = (CustomRoundAngleImageView) convertView.findViewById(R.id.message_type_iv);
            viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            viewHolder.llCheck = (LinearLayout) convertView.findViewById(R.id.ll_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        kanjiasetView(position, viewHolder);
        return convertView;
    }

    /**
     * Fills one row from the event at position, reading mProperties, mReadList and isdelete, which
     * the setters above change.
     */
    private void kanjiasetView(final int position, ViewHolder viewHolder) {
        if (this.eventList == null || this.eventList.size() == 0) {
            return;
        }
        final KanJiaEvent.Message event = this.eventList.get(position);
        // The default time is the local event time as HH:mm:ss; it is replaced below only when the
        // device time zone is usable.
        String time = DateUtil.converToStandardTime(event.getEventTime(), "HH:mm:ss");

        if (mProperties != null && !TextUtils.isEmpty(mProperties.getTimeZone())) {
            String[] timeZoneArray = mProperties.getTimeZone().split(",");
            // The stored time zone must split on commas into exactly two parts. The second part
            // gives the raw offset applied to the UTC event time; with one part or three, the
            // local time above is kept.
            if (timeZoneArray.length == 2) {
                //string to ->  string  by  UTC time  ;
                time = DateUtil.string2TimezoneUTC(event.getEventTimeUTC(), DateUtil.getTimeZoneRawOffset(timeZoneArray[1]), "HH:mm:ss");
            }
        }

        //设置阅读已读未读
        if (mReadList.contains(event.getEventId())) {
            viewHolder.message_time_tv.setTextColor(context.getResources().getColor(R.color.gray_8f9));
            viewHolder.message_info_tv.setTextColor(context.getResources().getColor(R.color.gray_8f9));
        } else {
            viewHolder.message_time_tv.setTextColor(context.getResources().getColor(R.color.black_222));
            viewHolder.message_info_tv.setTextColor(context.getResources().getColor(R.color.black_222));
        }

        /** 设置按钮选择状态 **/
        viewHolder.iv_check.setBackgroundResource(event.isCheck() ? R.drawable.check_yes : R.drawable.check_no);

        // The listener is set again on each bind because row views are recycled across positions.
        // It does not change the event itself; it passes the inverted flag and this row's position
        // to the fragment's setCheck.
        viewHolder.llCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = !event.isCheck();
                eventFragment.setCheck(flag, position);
            }
        });
        /** 添加选择按钮控制（isdelete）是否显示  **/

        if (isdelete) {
            viewHolder.llCheck.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llCheck.setVisibility(View.GONE);
        }

        // Event type 3 gets the people icon and the human message; every other type gets the move
        // icon and the motion message.
        if (event.getEventType() == 3) {
            viewHolder.message_info_img.setBackgroundResource(R.drawable.iconpeople);
            viewHolder.message_info_tv.setText(context.getResources().getString(R.string.pir_human_message));
        } else {
            viewHolder.message_info_img.setBackgroundResource(R.drawable.iconmove);
            viewHolder.message_info_tv.setText(context.getResources().getString(R.string.pir_motion_message));
        }

        viewHolder.message_time_tv.setText(time);
        // Glide shows message_defalut while the thumbnail loads and when loading fails, so a
        // recycled row does not keep the previous row's picture.
        Glide.with(context).load(event.getEventPicThumbUrl())
                .centerCrop()
                .placeholder(R.drawable.message_defalut)
                .error(R.drawable.message_defalut)
                .into(viewHolder.message_type_iv);
    }


    /**
     * Returns the part after the first space, so "a b" gives "b". If there is no second part, or
     * the input is null, the exception is caught and the input comes back unchanged.
     */
    private String praseTime(String dateTime) {
        try {
            String[] time = dateTime.split(" ");
            return time[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * Holds a row's child views so getView looks them up only once per inflated row.
     */
    class ViewHolder {
        ImageView message_info_img;
        TextView message_info_tv;
        TextView message_time_tv;
        CustomRoundAngleImageView message_type_iv;
        ImageView iv_check;
        LinearLayout llCheck;
    }

}
