package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;

import com.bramerel.kanjia.bean.TimeZoneBean;

import java.util.List;

/**
 * Time zones as "name, offset"; the chosen one is saved to the camera.
 */
public class TimeZoneAdapter extends ChoiceAdapter<TimeZoneBean> {

    public TimeZoneAdapter(Activity context, List<TimeZoneBean> list) {
        super(context, list);
    }

    @Override
    protected String label(TimeZoneBean item) {
        return item.getName() + "," + item.getTime();
    }
}
