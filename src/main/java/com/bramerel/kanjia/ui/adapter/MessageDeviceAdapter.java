/*
 * Backs the device picker of a DropDownMenu: it lists devices by nickname, marks the chosen row
 * with a check icon, and remembers the chosen device's iotId, name and owned value for callers to
 * read. Callers fill the list with updateDeviceList, then call setCheckItem on a tap. That call
 * updates the menu's tab text, closes the menu and redraws. An entry whose iotId equals the
 * no_device string is shown by that text alone.
 */
package com.bramerel.kanjia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.widget.DropDownMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MessageDeviceAdapter.java
 */
public class MessageDeviceAdapter extends BaseAdapter{

	private Context context;
	private List<KanJiaDeviceInfoBean> deviceList = new ArrayList<>(0);
	private ViewHolder viewHolder;
	/**
	 * Index of the chosen row. It starts at 0, so the first row is marked before any tap; -1 makes
	 * fillValue leave the check icon as it is.
	 */
	private int checkItemPosition = 0;
	private String selectDeviceId;//选中的项目的id
	private String selectDeviceName;//选中的项目的名称
	
	/**
	 * Owned value of the chosen device; it stays 0 until a device is chosen.
	 */
	private int owned = 0;

	public MessageDeviceAdapter(Context context) {
		this.context = context;
	}
	
	/**参数 position 代表点击的位置 此处用全局变量 checkItemPosition 保存选择项的position*/
	/*即：根据position来控制选中标记的状态*/
	public void setCheckItem(final int checkItemPosition, final DropDownMenu menu) {
		// The index is stored before the empty check, so the mark position changes even when the
		// list is empty. When the list is not empty, the index must be less than its size.
		this.checkItemPosition = checkItemPosition;
		// With no devices the tab shows the no_device text, the chosen id, name and owned value
		// stay as they were, and the menu is left open.
		if (deviceList == null || deviceList.size() == 0) {//设备列表为空时
			menu.setTabText(context.getResources().getString(R.string.no_device));
			notifyDataSetChanged();
			return;
		}

		KanJiaDeviceInfoBean deviceInfoBean = deviceList.get(checkItemPosition);
		if (deviceInfoBean.getIotId().equals(context.getResources().getString(R.string.no_device))) {//排除“无设备情况
			menu.setTabText(deviceInfoBean.getIotId());
		}else{
			// The name is the nickname if one is set, else the default camera string; the iotId is
			// shown only if that string is empty too. selectDeviceName is not updated for the
			// no_device entry.
			String name = "";
			if (!TextUtils.isEmpty(deviceInfoBean.getNickName())) {
				name = deviceInfoBean.getNickName();
			}else{
				name = context.getString(R.string.ilook_netword_camera);
			}
			if (!TextUtils.isEmpty(name)) {
				menu.setTabText(name);
			}else{
				menu.setTabText(deviceInfoBean.getIotId());
			}
			selectDeviceName = name;
		}
		// The id and owned value are stored for both the no_device entry and real devices.
		selectDeviceId = deviceInfoBean.getIotId();
		owned = deviceInfoBean.getOwned();

		menu.closeMenu(true);
		notifyDataSetChanged();
	}

	/**
	 * Copies the entries into the adapter's own list; null is ignored with no redraw. The chosen
	 * index is not changed here.
	 */
	public void updateDeviceList(List<KanJiaDeviceInfoBean> deviceList) {
		if (deviceList != null) {
			this.deviceList.clear();
			this.deviceList.addAll(deviceList);
			notifyDataSetChanged();
		}
	}

	public String getCurrentDevice() {
		return this.selectDeviceId;
	}

	public int getCurrentDeviceOwned() {
		return this.owned;
	}

	public String getCurrentDeviceName(){
		return  this.selectDeviceName;
	}

	/**
	 * Removes every entry whose iotId equals the given one, using the iterator so removal during
	 * the walk is allowed, then redraws even if nothing matched.
	 */
	public void removeDevice(String iotId) {
		if (this.deviceList != null && this.deviceList.size() > 0) {
			Iterator<KanJiaDeviceInfoBean> iterator = this.deviceList.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getIotId().equals(iotId)) {
					iterator.remove();
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.deviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.deviceList.get(position);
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
	 * Labels a row by the same rule setCheckItem uses for the tab text, then shows the check icon
	 * only on the chosen index. INVISIBLE keeps the icon's space in the layout.
	 */
	private void fillValue(int position, ViewHolder viewHolder) {
		KanJiaDeviceInfoBean deviceInfoBean = this.deviceList.get(position);
		if (deviceInfoBean.getIotId().equals(context.getResources().getString(R.string.no_device))) {
			viewHolder.device_name_tv.setText(deviceInfoBean.getIotId());
		}else{
			String name = "";
			if (!TextUtils.isEmpty(deviceInfoBean.getNickName())) {
				name = deviceInfoBean.getNickName();
			}else{
				name = context.getString(R.string.ilook_netword_camera);
			}
			if (!TextUtils.isEmpty(name)) {
				viewHolder.device_name_tv.setText(name);
			}else{
				viewHolder.device_name_tv.setText(deviceInfoBean.getIotId());
			}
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
