/*
 * Lists recharge products as rows with a check mark, a name and a price, with one row at a time
 * marked as clicked. Callers replace the list with notifyList and move the mark with
 * setClickPosition, which redraws. getClickPosition reads the marked index back.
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
import com.bramerel.kanjia.bean.bwae.TerminalProductBean;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {

	/**
	 * The adapter keeps the caller's list object itself, both in the constructor and in
	 * notifyList, so changes the caller makes to it show at the next redraw.
	 */
	private List<TerminalProductBean> list = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater = null;
	private ViewHolder holder = null;
	/**
	 * Marked row index. It is 0 at start, so the first product is marked before any click.
	 */
	private int clickPosition = 0;

	public int getClickPosition() {
		return clickPosition;
	}

	public void notifyList(List<TerminalProductBean> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	public void setClickPosition(int clickPosition) {
		this.clickPosition = clickPosition;
		notifyDataSetChanged();
	}

	/**
	 * The list must not be null, because getCount calls size on it.
	 */
	public RechargeAdapter(Context context, List<TerminalProductBean> list) {
		super();

		this.context = context;
		this.list = list;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recharge_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TerminalProductBean bean = this.list.get(position);
		// A null entry fills nothing, so the row keeps whatever its recycled views held.
		if (bean != null) {

			holder.ivCheck.setBackgroundResource(
					clickPosition == position ? R.drawable.check_yes : R.drawable.check_no);
			holder.tvFlow.setText(bean.getName());
			// The price is prefixed with the yuan sign, so a price of 30 shows as ¥30.
			holder.tvPrice.setText("¥" + bean.getProduct_price());
		}

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.iv_check)
		ImageView ivCheck;
		@BindView(R.id.tv_flow)
		TextView tvFlow;
		@BindView(R.id.tv_price)
		TextView tvPrice;

		/**
		 * ButterKnife fills the annotated fields from the row view.
		 */
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
