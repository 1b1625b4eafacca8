/*
 * Adapter that lists recharge products as selectable tiles. The selected index lives in
 * clickPosition; setClickPosition changes it and redraws. getView paints the selected tile
 * differently and shows the recommend label only on the selected recommended tile. Each price is
 * the first price entry divided by 100.
 */
package com.bramerel.kanjia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.bwae.BwaeTerminalProductBean;

import java.util.ArrayList;
import java.util.List;

public class BwaeRechargeAdapter extends BaseAdapter {
    private Context context ;
    private List<BwaeTerminalProductBean> list ;
    private LayoutInflater inflater = null;
    private ViewHolder holder = null;

    ArrayList arrayList =  new ArrayList();

    /**
     * Starts at 0, so the first tile is selected until changed; -1 means no tile is selected.
     */
    private int clickPosition = 0;

    public BwaeRechargeAdapter(Context context,List<BwaeTerminalProductBean> list){
        this.context=context;
        this.list=list;
        inflater = LayoutInflater.from(context);
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void notifyList(List<BwaeTerminalProductBean> list){
        if (list!=null){
            this.list=list;
            notifyDataSetChanged();
        }
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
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
        if(convertView==null){
            convertView = inflater.inflate(R.layout.new_recharge_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        BwaeTerminalProductBean bean = list.get(position);
        if (bean!=null){
            // With -1 every tile gets the plain background and no recommend label.
            if (clickPosition != -1){
                if (clickPosition == position){
                    holder.rl_back.setBackgroundResource(R.drawable.bg_alibuybutton_selected);
                }else {
                    holder.rl_back.setBackgroundResource(R.drawable.blue_12dp_fill_);
                }

                if (bean.isRecommend() && clickPosition == position){
                    holder.tv_recommend.setVisibility(View.VISIBLE);
                    holder.tv_recommend.setText(bean.getRecommendText());
                }else {
                    holder.tv_recommend.setVisibility(View.GONE);
                }

            }else {
                holder.rl_back.setBackgroundResource(R.drawable.blue_12dp_fill_);
                holder.tv_recommend.setVisibility(View.GONE);
            }
            holder.tvFlow.setText(bean.getServiceName());
            // Reads only the first price entry, so each product needs at least one. For example,
            // "1990" becomes 19.9 and "2000" becomes 20.0.
            double price = Double.valueOf(bean.getPriceInfos().get(0).getPrice())/100;

            // Whole values drop the decimal part, so 20.0 shows as "20" while 19.9 stays "19.9".
            if (isInt(price)){
                holder.tvPrice.setText(""+(int)Math.round(price));
            }else {
                holder.tvPrice.setText(""+ price);
            }

        }

        return convertView;
    }

    //判断一个double类型是否是整数
    private boolean isInt(double num){
        // Double.MIN_VALUE is the smallest positive double, so this is true only when the value
        // equals its rounded value exactly.
        return Math.abs(num - Math.round(num)) < Double.MIN_VALUE;
    }

    static class ViewHolder {
        @BindView(R.id.tv_flow)
        TextView tvFlow;

        @BindView(R.id.tv_price)
        TextView tvPrice;

        @BindView(R.id.tv_recommend)
        TextView tv_recommend;

        @BindView(R.id.rl_back)
        RelativeLayout rl_back;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
