package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.List;

/**
 * Cameras found on the local network; the chosen one is added.
 */
public class ChooseCameraeAdapter extends ChoiceAdapter<DeviceInfo> {

    public ChooseCameraeAdapter(Activity context, List<DeviceInfo> list) {
        super(context, list);
    }

    @Override
    protected String label(DeviceInfo item) {
        return TextUtils.isEmpty(item.deviceName) ? item.productKey : item.deviceName;
    }
}
