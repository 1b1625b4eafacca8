/*
 * Lists recording lengths in seconds and shows a check beside the one equal to the current alarm
 * recording time. notifyList sets both the choices and the current value, while notifyCurrent
 * changes only the current value; both redraw.
 */
package com.bramerel.kanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.kanjia.R;

public class RecordTimeAdapter extends BaseAdapter {

	/**
	 * The choices, held as numeric strings such as "10". The array is null until notifyList runs,
	 * and getCount returns 0 for null, so no row is built before then.
	 */
	private String[] mRecordTimeArr;
	private int mAlarmRecTime;
	private LayoutInflater inflater = null;
	private ViewHolder holder = null;
	private Context context;

	public void notifyList(String[] mRecordTimeArr, int mAlarmRecTime) {
		this.mRecordTimeArr = mRecordTimeArr;
		this.mAlarmRecTime = mAlarmRecTime;
		notifyDataSetChanged();
	}
	
	public void notifyCurrent(int mAlarmRecTime) {
		this.mAlarmRecTime = mAlarmRecTime;
		notifyDataSetChanged();
	}

	public RecordTimeAdapter(Context context) {
		super();

		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		if (mRecordTimeArr == null) {
			return 0;
		}
		return this.mRecordTimeArr.length;
	}

	@Override
	public Object getItem(int position) {
		return mRecordTimeArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.record_time_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row shows the number followed by the localized seconds text.
		holder.tvTime.setText(mRecordTimeArr[position] + context.getString(R.string.second));	
		
		// Each entry must parse as an int, or parseInt throws. With entries 10 and 20 and a
		// current time of 20, only the second row shows the check; GONE removes the icon's space
		// on the other rows.
		if (mAlarmRecTime == Integer.parseInt(mRecordTimeArr[position])) {
			holder.imgSjCheck.setVisibility(View.VISIBLE);
		}else {
			holder.imgSjCheck.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.tv_time)
		TextView tvTime;
		@BindView(R.id.img_sj_check)
		ImageView imgSjCheck;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
