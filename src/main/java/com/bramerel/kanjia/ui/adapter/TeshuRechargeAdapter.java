package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;

import com.bramerel.kanjia.bean.bwae.BwaeTerminalProductBean;

import java.util.List;

/**
 * Grid of the special data packages (free or continuous-period) shown above the regular ones; the
 * cells, the price display and the single choice are BwaeRechargeAdapter's.
 */
public class TeshuRechargeAdapter extends BwaeRechargeAdapter {

    public TeshuRechargeAdapter(Activity context, List<BwaeTerminalProductBean> list) {
        super(context, list);
    }
}
