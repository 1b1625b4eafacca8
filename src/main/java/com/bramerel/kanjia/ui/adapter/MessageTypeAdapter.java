/*
 * Backs the message-type picker of a DropDownMenu, showing each type's name with its count and
 * marking the chosen row. setCheckItem stores the tapped index, writes the label to the menu tab,
 * remembers the type value and closes the menu. Callers read the index and the type back with
 * getCurrentPosition and getCurrentMessage. Rows reuse the device item layout.
 */
package com.bramerel.kanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.MessageTypeBean;
import com.bramerel.kanjia.widget.DropDownMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageTypeAdapter.java
 */
public class MessageTypeAdapter extends BaseAdapter{

	private Context context;
	private List<MessageTypeBean> messageTypeBeanList = new ArrayList<>();
	private ViewHolder viewHolder;
	/**
	 * Chosen row index. It is 0 at start, so the first type is marked; -1 leaves the check icon
	 * untouched in fillValue.
	 */
	private int checkItemPosition = 0;
	/**
	 * Message type of the chosen row; it stays 0 until setCheckItem runs on a non-empty list.
	 */
	private int selectTypeId;//选中的项目的id

	/**
	 * Copies the given types into the adapter's own list; the argument must not be null.
	 */
	public MessageTypeAdapter(Context context, List<MessageTypeBean> messageTypeBeanList) {
		this.context = context;
		this.messageTypeBeanList.clear();
		this.messageTypeBeanList.addAll(messageTypeBeanList);
	}

	/**参数 position 代表点击的位置 此处用全局变量 checkItemPosition 保存选择项的position*/
	/*即：根据position来控制选中标记的状态*/
	public void setCheckItem(int checkItemPosition, DropDownMenu menu) {
		// The index is stored before the empty check, so getCurrentPosition returns the tapped
		// index even with no types. Otherwise the index must be within the list.
		this.checkItemPosition = checkItemPosition;
		// With no types the tab reads type_all, the type value is kept and the menu stays open.
		if (messageTypeBeanList == null || messageTypeBeanList.size() == 0) {//类型列表为空时
			menu.setTabText(context.getResources().getString(R.string.type_all));
			notifyDataSetChanged();
			return;
		}

		MessageTypeBean messageTypeBean = messageTypeBeanList.get(checkItemPosition);
		// A count above zero is added in brackets, so a name X with count 3 becomes "X (3)"; a
		// count of 0 or less shows just the name.
		if (messageTypeBean.getNum() <= 0) {
			menu.setTabText(messageTypeBean.getMessageName());
		}else{
			menu.setTabText(messageTypeBean.getMessageName() + " (" + messageTypeBean.getNum() + ")");
		}
		selectTypeId = messageTypeBean.getMessageType();

		menu.closeMenu(true);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the types with a copy of the given list and redraws; null is ignored, and the
	 * chosen index is not changed.
	 */
	public void updateTypeList(List<MessageTypeBean> messageTypeBeanList) {
		if (messageTypeBeanList != null) {
			this.messageTypeBeanList.clear();
			this.messageTypeBeanList.addAll(messageTypeBeanList);
			notifyDataSetChanged();
		}
	}

	public int getCurrentPosition() {
		return this.checkItemPosition;
	}

	public int getCurrentMessage() {
		return this.selectTypeId;
	}

	@Override
	public int getCount() {
		return this.messageTypeBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messageTypeBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.message_device_item, null);
			viewHolder.device_name_tv = (TextView) convertView.findViewById(R.id.device_name_tv);
			viewHolder.selected_iv = (ImageView) convertView.findViewById(R.id.selected_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		fillValue(position, viewHolder);
		return convertView;
	}

	/**
	 * Uses the same label rule as setCheckItem, then marks only the chosen row.
	 */
	private void fillValue(int position, ViewHolder viewHolder) {
		MessageTypeBean messageTypeBean = this.messageTypeBeanList.get(position);
		if (messageTypeBean.getNum() <= 0) {
			viewHolder.device_name_tv.setText(messageTypeBean.getMessageName());
		}else{
			viewHolder.device_name_tv.setText(messageTypeBean.getMessageName() + " (" + messageTypeBean.getNum() + ")");
		}
		if (checkItemPosition != -1) {
			if (checkItemPosition == position) {
				viewHolder.selected_iv.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.selected_iv.setVisibility(View.INVISIBLE);
			}
		}
	}

	class ViewHolder {
		TextView device_name_tv;
		ImageView selected_iv;
	}

}
