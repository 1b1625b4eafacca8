/*
 * Adapter that lists flow-card products for a ListView. Each row shows the package name, a detail
 * line and a coloured status, all chosen from the product's total, used amount and service status.
 * notifyList swaps in a new non-null list and redraws. Rows are recycled through a
 * ButterKnife-bound holder.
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
import com.bramerel.kanjia.bean.bwae.KanJiaKanJiaBwaeDetailBean;
import com.bramerel.kanjia.tool.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class BwaeFlowCardAdapter extends BaseAdapter {
    private Context context;
    private List<KanJiaKanJiaBwaeDetailBean.Product> list;
    private LayoutInflater inflater = null;
    private ViewHolder holder = null;

    ArrayList arrayList = new ArrayList();

    private int count = 0;

    public BwaeFlowCardAdapter(Context context, List<KanJiaKanJiaBwaeDetailBean.Product> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A null list is ignored, so the current rows stay on screen.
     */
    public void notifyList(List<KanJiaKanJiaBwaeDetailBean.Product> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_order_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KanJiaKanJiaBwaeDetailBean.Product bean = list.get(position);
        if (bean != null) {
            holder.tvPackage.setText(context.getString(R.string.flow_name) + ": " + bean.getServiceName());

            // A total of zero or less takes the status-only branch. A positive total compares the
            // remaining amount first.
            if (bean.getTotal() <= 0) {
                //流量叠加包
                if (bean.getServiceStatus().equals("ACTIVE")) {
                    // The remaining days are (end stamp − now) divided by one day in milliseconds,
                    // plus one. For example, an end stamp exactly 172800000 ms ahead shows 3.
                    holder.tvPrice.setText(context.getString(R.string.validity_remaining) + (((DateUtil.dateToStamp(bean.getServiceEndTime(), "yyyyMMdd")) -
                            System.currentTimeMillis()) / (60 * 60 * 1000 * 24) + 1) + context.getString(R.string.day));
                    holder.tvStatus.setText(R.string.using);
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.red_d80));
                } else if (bean.getServiceStatus().equals("TOBE_ACTIVE")) {
                    // The creation time is reformatted from yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss.
                    holder.tvPrice.setText(context.getString(R.string.create_order_time) + ": " + DateUtil.converToStandardTime3(bean.getServiceCreateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
                    holder.tvStatus.setText(R.string.pending);
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.black_222));
                } else {
                    holder.tvPrice.setText(context.getString(R.string.order_number) + ": " + bean.getServiceId());
                    holder.tvStatus.setText(R.string.flow_expired);
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_8f9));
                }
            } else {
                //流量卡
                if ((bean.getTotal() - bean.getUsed()) <= 0) {
                    holder.tvPrice.setText(context.getString(R.string.order_number) + ": " + bean.getServiceId());
                    holder.tvStatus.setText(R.string.run_out_of);
                    holder.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_8f9));
                } else {
                    if (bean.getServiceStatus().equals("TOBE_ACTIVE")) {
                        holder.tvPrice.setText(context.getString(R.string.create_order_time) + ": " + DateUtil.converToStandardTime3(bean.getServiceCreateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
                        holder.tvStatus.setText(R.string.pending);
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.black_222));
                    } else if (bean.getServiceStatus().equals("ACTIVE")) {
                        // For example, a total of 500 with 120 used shows "380M".
                        holder.tvPrice.setText(context.getString(R.string.card_flow) + ": " + (bean.getTotal() - bean.getUsed()) + "M");
                        holder.tvStatus.setText(R.string.using);
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.red_d80));

                    } else {
                        holder.tvPrice.setText(context.getString(R.string.order_number) + ": " + bean.getServiceId());
                        holder.tvStatus.setText(R.string.flow_expired);
                        holder.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_8f9));
                    }
                }
            }

        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.img1)
        ImageView img1;
        @BindView(R.id.tv_package)
        TextView tvPackage;

        @BindView(R.id.tv_price)
        TextView tvPrice;

        @BindView(R.id.tv_status)
        TextView tvStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
