package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;

import com.bramerel.kanjia.bean.ScanWifiBean;

import java.util.List;

/**
 * Camera hotspots found by the Wi-Fi scan; the chosen one is joined.
 */
public class ChooseHotspotAdapter extends ChoiceAdapter<ScanWifiBean> {

    public ChooseHotspotAdapter(Activity context, List<ScanWifiBean> list) {
        super(context, list);
    }

    @Override
    protected String label(ScanWifiBean item) {
        return item.getName();
    }
}
