/*
 * Shows the details of one card order passed in through the launching intent. startAct puts the
 * product under the "detail" key. onCreate binds the layout's views, then initData reads the
 * product back before initView fills the text fields. The status text and which rows are shown
 * depend on the service status string and on how much of the total flow is left. The back control
 * closes the screen.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.bwae.KanJiaKanJiaBwaeDetailBean;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.ui.base.BaseActivity;

public class CardOrderDetailActivity extends BaseActivity {

    /**
     * Stores the product as a serializable extra under the "detail" key that initData reads back.
     */
    public static void startAct(Context context, KanJiaKanJiaBwaeDetailBean.Product bean) {
        Intent intent = new Intent();
        intent.putExtra("detail", bean);
        intent.setClass(context, CardOrderDetailActivity.class);
        context.startActivity(intent);
    }

    private KanJiaKanJiaBwaeDetailBean.Product mDetail;

    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_begin_time)
    TextView tvBeginTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.rl_begin)
    RelativeLayout rlBegin;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.tv_card_flow)
    TextView tvCardFlow;
    @BindView(R.id.rl_learh)
    RelativeLayout rlLearh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_order_detail);
        // Binding must come before initView, which writes to the bound fields.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        // Stays null when the intent has no "detail" extra, and then initView only sets the title.
        mDetail = (KanJiaKanJiaBwaeDetailBean.Product) getIntent().getSerializableExtra("detail");
    }

    private void initView() {
        tvTitle.setText(R.string.order_detail);
        if (mDetail != null) {
            tvOrderNumber.setText(mDetail.getServiceId());
            tvOrderName.setText(mDetail.getServiceName());
            // The creation time arrives as yyyyMMddHHmmss and is shown as yyyy-MM-dd HH:mm:ss; the
            // start and end dates below use the date-only pair yyyyMMdd to yyyy-MM-dd.
            tvOrderTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceCreateTime(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
            // A total of zero or less takes the branch that never shows remaining flow. Here
            // ACTIVE and TOBE_ACTIVE are matched exactly, and any other status is shown as
            // expired.
            if (mDetail.getTotal() <= 0) {

                if (mDetail.getServiceStatus().equals("ACTIVE")) {
                    tvOrderStatus.setText(R.string.using);
                    tvBeginTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceStartTime(), "yyyyMMdd", "yyyy-MM-dd"));
                    tvEndTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceEndTime(), "yyyyMMdd", "yyyy-MM-dd"));
                } else if (mDetail.getServiceStatus().equals("TOBE_ACTIVE")) {
                    tvOrderStatus.setText(R.string.pending);
                    // Pending services get no dates: the begin and end rows are hidden rather than
                    // filled.
                    rlBegin.setVisibility(View.GONE);
                    rlEnd.setVisibility(View.GONE);
                } else {
                    tvOrderStatus.setText(R.string.flow_expired);
                    tvBeginTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceStartTime(), "yyyyMMdd", "yyyy-MM-dd"));
                    tvEndTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceEndTime(), "yyyyMMdd", "yyyy-MM-dd"));
                }
            } else {
                // Remaining flow is total minus used; when it is zero or below, the status reads
                // as run out whatever the service status is.
                if (mDetail.getTotal() - mDetail.getUsed() > 0) {
                    if (mDetail.getServiceStatus().equals("TOBE_ACTIVE")) {
                        tvOrderStatus.setText(R.string.pending);
                        rlBegin.setVisibility(View.GONE);
                        rlEnd.setVisibility(View.GONE);
                    } else if (mDetail.getServiceStatus().equals("ACTIVE")) {
                        rlLearh.setVisibility(View.VISIBLE);
                        // Only this branch shows the remaining-flow row. For example, total 500
                        // and used 120 display "380M". No branch here hides the row again.
                        tvCardFlow.setText((mDetail.getTotal() - mDetail.getUsed()) + "M");
                        tvOrderStatus.setText(R.string.using);
                        tvBeginTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceStartTime(), "yyyyMMdd", "yyyy-MM-dd"));
                        tvEndTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceEndTime(), "yyyyMMdd", "yyyy-MM-dd"));
                    } else {
                        tvOrderStatus.setText(R.string.flow_expired);
                        tvBeginTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceStartTime(), "yyyyMMdd", "yyyy-MM-dd"));
                        tvEndTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceEndTime(), "yyyyMMdd", "yyyy-MM-dd"));
                    }
                } else {
                    tvOrderStatus.setText(R.string.run_out_of);
                    tvBeginTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceStartTime(), "yyyyMMdd", "yyyy-MM-dd"));
                    tvEndTime.setText(DateUtil.converToStandardTime3(mDetail.getServiceEndTime(), "yyyyMMdd", "yyyy-MM-dd"));
                }
            }
        }
    }

    @OnClick(R.id.ll_left)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
