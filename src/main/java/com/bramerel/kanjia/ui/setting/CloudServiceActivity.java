/*
 * Shows a device's cloud-storage state, meaning its current and next paid packages and its free
 * storage offer, and lets the user claim the free offer or go to the purchase screen. startAct
 * passes four intent extras, and onCreate binds views before initData reads them and fires two
 * independent POSTs. The first is the order list, fetched page by page into allList by request()
 * calling itself. The second is the free-storage detail. The text shown in tvFree doubles as state
 * that decides what a click on it does. Returning from a purchase with code 1002 and RESULT_OK
 * reloads the order list after a delay.
 */
package com.bramerel.kanjia.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaCloudServerBean;
import com.bramerel.kanjia.bean.KanJiaCloudServerListBean;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.bean.KanJiaFreeCloudStorage;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;

/**
 * Every view update happens inside network callbacks, so the ButterKnife-bound fields must be
 * bound before any request is sent.
 */
public class CloudServiceActivity extends BaseActivity {

    /**
     * These identifiers come from the launching intent and are passed unchanged to
     * NewCloudStorageBuyActivity.startAct.
     */
    private String product_device_name;
    private String product_key;
    private String mIotId;

    /**
     * This holds the first locally stored properties row for mIotId, and it stays null when
     * LitePal finds none.
     */
    private KanJiaDeviceProperties mProperties;

    @BindView(R.id.tv_package)
    TextView tvPackage;

    @BindView(R.id.tv_next)
    TextView tvNext;

    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;

    @BindView(R.id.tv_begin)
    TextView tvBegin;

    @BindView(R.id.tv_timeout)
    TextView tvTimeout;

    @BindView(R.id.tv_free)
    TextView tvFree;

    @BindView(R.id.rl_free_time)
    RelativeLayout rlFreeTime;

    @BindView(R.id.tv_free_time)
    TextView tvFreeTime;

    @BindView(R.id.tv_cloud_choose)
    TextView tvCloudChoose;

    /**
     * The tv_cloud_choose click tests this for the substring "4g" to decide whether to confirm
     * through a dialog before opening the purchase screen.
     */
    private String deviceCaps;
    /**
     * This holds only the most recently parsed page; the orders from every page collect in
     * allList.
     */
    private KanJiaCloudServerListBean listBean;
    private KanJiaFreeCloudStorage freeCloudStorage;
    /**
     * This value is sent as pageSize on every order-list request.
     */
    private final int PAGE_SIZE = 20;
    /**
     * This is the zero-based page index of the next order-list request, reset to 0 by
     * getalicloudList.
     */
    private int mRequestPage = 0;
    /**
     * Orders from all fetched pages collect here. It must be cleared before a fresh load, or a
     * reload would add duplicate orders.
     */
    private List<KanJiaCloudServerBean> allList = new ArrayList<>();

    //报警录像时长，领取免费云存储时上报
    private int mAlarmRecTime = 30;

    /**
     * 启动
     *
     * @param mContext
     */
    public static void startAct(Context mContext, String iotId, String product_key, String product_device_name, String deviceCaps) {
        // These extra keys must match the ones initData reads; a key that is missing there reads
        // back as null.
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.putExtra("product_key", product_key);
        intent.putExtra("product_device_name", product_device_name);
        intent.putExtra("device_caps", deviceCaps);
        intent.setClass(mContext, CloudServiceActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and bound before initData so that its request callbacks can write to
        // tvPackage, tvFree and the other views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_service);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * 视图初始化
     */
    private void initView() {
        tvTitle.setText(R.string.cloud_service);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        product_device_name = getIntent().getStringExtra("product_device_name");
        product_key = getIntent().getStringExtra("product_key");
        mIotId = getIntent().getStringExtra("iotId");
        deviceCaps = getIntent().getStringExtra("device_caps");

        // Only the first match is used, and an empty result leaves mProperties null.
        List<KanJiaDeviceProperties> propertiesList = LitePal.where("iotId = ?", mIotId).find(KanJiaDeviceProperties.class);
        if (propertiesList != null && propertiesList.size() > 0) {
            mProperties = propertiesList.get(0);
        }
        // A stored alarm recording time of 0 or less keeps the default of 30, which
        // freeConsumeRequest sends as recordDuration.
        if ((mProperties != null) && (mProperties.getAlarmRecTime() > 0)) {
            mAlarmRecTime = mProperties.getAlarmRecTime();
        }

        // The order-list callbacks hide this loading view; the free-detail callbacks never touch
        // it.
        showLoadingView();
        //获取套餐列表
        getalicloudList();

        //查看免费流量详情
        freeDetailRequest();
    }

    /**
     * 获取套餐列表
     */
    private void getalicloudList() {
        // Resetting the page and clearing the list here is what makes a later reload from
        // onActivityResult start cleanly.
        mRequestPage = 0;
        allList.clear();
        request();
    }

    private void request() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("iotId", mIotId);
        // Pages are numbered from 0, matching how mRequestPage is compared with pageCount below.
        params.put("pageNo", mRequestPage);
        params.put("pageSize", PAGE_SIZE);
        params.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/orderlist", params, new KanJiaAbstractObserver<String>() {

            @Override
            public void onSuccess(String object) {
                LogUtil.e("请求成功");
                //解析
                listBean = JSON.parseObject(object, KanJiaCloudServerListBean.class);
                if (listBean != null) {

                    if (listBean.getOrderList() != null && listBean.getOrderList().size() > 0) {
                        allList.addAll(listBean.getOrderList());
                    }
                    // This chains requests until the last page. For example, with pageCount 3,
                    // pages 0, 1 and 2 are fetched, and after page 2 the test 3 - 1 > 2 fails and
                    // the display branch runs. A pageCount of 0 or 1 stops after the first page.
                    if (listBean.getPageCount() - 1 > mRequestPage) {
                        mRequestPage = mRequestPage + 1;
                        request();
                    } else {//请求完了
                        hideLoadingView();
                        // When no orders exist on any page, every field shows its "none" text.
                        if(allList.size() == 0){
                            tvPackage.setText(R.string.no_query_package);
                            tvNext.setText(R.string.no_query_next_package);
                            tvOrderNumber.setText(R.string.wu);
                            tvBegin.setText(R.string.wu);
                            tvTimeout.setText(R.string.wu);
                            return;
                        }
                        List<KanJiaCloudServerBean> chooseList = new ArrayList<>();

                        //筛选未过期且已支付的套餐
                        for (int i = 0; i < allList.size(); i++) {
                            // Only orders with expired == 0 and paymentStatus == 1 are kept.
                            if (allList.get(i).getExpired() == 0 && allList.get(i).getPaymentStatus() == 1) {
                                // The start time is turned into a timestamp so that the list can
                                // be ordered on startLongTime.
                                allList.get(i).setStartLongTime(DateUtil.dateToStamp(allList.get(i).getStartTime()));
                                chooseList.add(allList.get(i));
                            }
                        }
                        // After this call the code reads index 0 as the current package and index
                        // 1 as the next one.
                        Util.sortList(chooseList, "startLongTime", "ASC");
                        // This regex strips every non-digit, so a specification like "30 days"
                        // becomes "30" before the day string resource is appended.
                        Pattern p = Pattern.compile("[^0-9]");
                        // Orders can exist while none are paid and unexpired; that case gets the
                        // same "none" display.
                        if(chooseList.size() == 0){
                            tvPackage.setText(R.string.no_query_package);
                            tvNext.setText(R.string.no_query_next_package);
                            tvOrderNumber.setText(R.string.wu);
                            tvBegin.setText(R.string.wu);
                            tvTimeout.setText(R.string.wu);
                            return;
                        }

                        // With a single valid order there is no next package to show.
                        if(chooseList.size() == 1){
                            tvNext.setText(R.string.no_query_next_package);
                        }else{
                            // A commodityType of 1 gets the throughout_the_video label; every
                            // other value gets event_video.
                            if(chooseList.get(1).getCommodityType() == 1){
                                Matcher m = p.matcher(chooseList.get(1).getSpecification());
                                tvNext.setText(m.replaceAll("").trim()+getResources().getString(R.string.day)+"("+getResources().getString(R.string.throughout_the_video)+")");
                            }else{
                                Matcher m = p.matcher(chooseList.get(1).getSpecification());
                                tvNext.setText(m.replaceAll("").trim()+getResources().getString(R.string.day)+"("+getResources().getString(R.string.event_video)+")");
                            }
                        }
                        if(chooseList.get(0).getCommodityType() == 1){
                            Matcher m = p.matcher(chooseList.get(0).getSpecification());
                            tvPackage.setText(m.replaceAll("").trim()+getResources().getString(R.string.day)+"("+getResources().getString(R.string.throughout_the_video)+")");
                        }else{
                            Matcher m = p.matcher(chooseList.get(0).getSpecification());
                            tvPackage.setText(m.replaceAll("").trim()+getResources().getString(R.string.day)+"("+getResources().getString(R.string.event_video)+")");
                        }
                        // The order number, start and end shown all come from the first order
                        // after sorting.
                        tvOrderNumber.setText(chooseList.get(0).getOrderId());
                        tvBegin.setText(chooseList.get(0).getStartTime());
                        tvTimeout.setText(chooseList.get(0).getEndTime());
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                // A failure on any page stops the chain. The pages already added stay in allList,
                // but no package fields are updated.
                LogUtil.e("请求失败" + code);
                ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
                hideLoadingView();
            }
        });
    }

    //查看免费流量详情
    private void freeDetailRequest() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("iotId", mIotId);
        params.put("regionId", IoTSmart.getShortRegionId());

        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/free/detail", params, new KanJiaAbstractObserver<String>() {

            @Override
            public void onSuccess(String object) {
                LogUtil.e("请求成功");
                //解析
                freeCloudStorage = JSON.parseObject(object, KanJiaFreeCloudStorage.class);
                if (freeCloudStorage != null) {
                    // With consumed == 0 the offer is unclaimed, so tvFree is styled as a red
                    // button with the go_to_receive text that OnClick checks for.
                    if (freeCloudStorage.getConsumed() == 0) {//未消费
                        tvFree.setText(R.string.go_to_receive);
                        tvFree.setTextColor(getResources().getColor(R.color.white));
                        tvFree.setPadding(DisplayUtil.dip2px(mBaseActivity, 10),DisplayUtil.dip2px(mBaseActivity, 3),DisplayUtil.dip2px(mBaseActivity, 10),DisplayUtil.dip2px(mBaseActivity, 3));
                        tvFree.setBackgroundResource(R.drawable.red_d80_12dp);
                        rlFreeTime.setVisibility(View.GONE);
                    } else {
                        //已消费,判断是否过期
                        if (System.currentTimeMillis() < DateUtil.dateToStamp(freeCloudStorage.getEndTime())) {
                            //未过期
                            if (freeCloudStorage.getType() == 1) {
                                // When claimed and unexpired, the lifecycle number is shown as
                                // days, labelled by type in the same way as commodityType for paid
                                // orders.
                                tvFree.setText(freeCloudStorage.getLifecycle() + getResources().getString(R.string.day) + "(" + getResources().getString(R.string.throughout_the_video) + ")");

                            } else {
                                tvFree.setText(freeCloudStorage.getLifecycle() + getResources().getString(R.string.day) + "(" + getResources().getString(R.string.event_video) + ")");
                            }
                            tvFree.setTextColor(getResources().getColor(R.color.gray_8f9));
                            tvFree.setPadding(0, 0, 0, 0);
                            tvFree.setBackgroundResource(R.color.clear);

                            rlFreeTime.setVisibility(View.VISIBLE);
                            // Both ends of the free period are reformatted to yyyy-MM-dd for the
                            // range text.
                            tvFreeTime.setText(DateUtil.converToStandardTime(freeCloudStorage.getStartTime(), "yyyy-MM-dd") + " - " + DateUtil.converToStandardTime(freeCloudStorage.getEndTime(), "yyyy-MM-dd"));
                        } else {
                            //过期了
                            tvFree.setText(R.string.expired);
                            tvFree.setPadding(0, 0, 0, 0);
                            tvFree.setTextColor(getResources().getColor(R.color.gray_8f9));
                            tvFree.setBackgroundResource(R.color.clear);
                            rlFreeTime.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                LogUtil.e("请求失败" + code);
                // A failed detail request shows the same plain expired text as a real expiry, and
                // that text matches neither OnClick branch, so tapping does nothing.
                tvFree.setText(R.string.expired);
                tvFree.setPadding(0, 0, 0, 0);
                tvFree.setTextColor(getResources().getColor(R.color.gray_8f9));
                tvFree.setBackgroundResource(R.color.clear);
                rlFreeTime.setVisibility(View.GONE);
            }
        });
    }

    //消费免费流量
    private void freeConsumeRequest() {
        // The loading view is shown here and hidden in both callbacks.
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        params.put("iotId", mIotId);
        params.put("regionId", IoTSmart.getShortRegionId());
        // This sends the recording time chosen in initData, either 30 or the stored positive
        // value.
        params.put("recordDuration", mAlarmRecTime);

        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/free/consume", params, new KanJiaAbstractObserver<String>() {

            @Override
            public void onSuccess(String object) {
                hideLoadingView();
                LogUtil.e("请求成功");
                //解析
                freeCloudStorage = JSON.parseObject(object, KanJiaFreeCloudStorage.class);
                if (freeCloudStorage != null) {
                    // The response is handled with the same three-way display logic as
                    // freeDetailRequest.
                    if (freeCloudStorage.getConsumed() == 0) {//未消费
                        tvFree.setText(R.string.go_to_receive);
                        tvFree.setTextColor(getResources().getColor(R.color.white));
                        tvFree.setPadding(DisplayUtil.dip2px(mBaseActivity, 10),DisplayUtil.dip2px(mBaseActivity, 3),DisplayUtil.dip2px(mBaseActivity, 10),DisplayUtil.dip2px(mBaseActivity, 3));
                        tvFree.setBackgroundResource(R.drawable.red_d80_12dp);
                        rlFreeTime.setVisibility(View.GONE);
                    } else {//已消费
                        if (System.currentTimeMillis() < DateUtil.dateToStamp(freeCloudStorage.getEndTime())) {
                            //未过期
                            if (freeCloudStorage.getType() == 1) {
                                tvFree.setText(freeCloudStorage.getLifecycle() + getResources().getString(R.string.day) + "(" + getResources().getString(R.string.throughout_the_video) + ")");
                            } else {
                                tvFree.setText(freeCloudStorage.getLifecycle() + getResources().getString(R.string.day) + "(" + getResources().getString(R.string.event_video) + ")");
                            }
                            // Only a successful, unexpired claim notifies the channel with this
                            // topic and the device's iotId.
                            ChannelManager.getInstance().notify("/_thing/cloud",mIotId);
                            tvFree.setTextColor(getResources().getColor(R.color.gray_8f9));
                            tvFree.setPadding(0, 0, 0, 0);
                            tvFree.setBackgroundResource(R.color.clear);
                            rlFreeTime.setVisibility(View.VISIBLE);
                            tvFreeTime.setText(DateUtil.converToStandardTime(freeCloudStorage.getStartTime(), "yyyy-MM-dd") + " - " + DateUtil.converToStandardTime(freeCloudStorage.getEndTime(), "yyyy-MM-dd"));
                        } else {
                            //过期了
                            tvFree.setText(R.string.expired);
                            tvFree.setTextColor(getResources().getColor(R.color.gray_8f9));
                            tvFree.setPadding(0, 0, 0, 0);
                            tvFree.setBackgroundResource(R.color.clear);
                            rlFreeTime.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                hideLoadingView();
                LogUtil.e("请求失败" + code);
                // The reacquire text arms the tvFree click to re-run freeDetailRequest instead of
                // trying the claim again.
                tvFree.setText(R.string.reacquire);
                tvFree.setTextColor(getResources().getColor(R.color.white));
                tvFree.setPadding(DisplayUtil.dip2px(mBaseActivity, 10),DisplayUtil.dip2px(mBaseActivity, 3),DisplayUtil.dip2px(mBaseActivity, 10),DisplayUtil.dip2px(mBaseActivity, 3));
                tvFree.setBackgroundResource(R.drawable.red_d80_12dp);
                rlFreeTime.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.ll_left, R.id.tv_cloud_choose, R.id.tv_free})
    public void OnClick(View view) {
        // ll_left closes the screen, tv_cloud_choose starts a purchase, and tv_free acts on its
        // current text.
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_cloud_choose:
                // Devices whose caps contain "4g" go through a confirmation dialog first; all
                // others open the purchase screen directly.
                if (deviceCaps.contains("4g")) {
                    showDialog();
                }else {
                    NewCloudStorageBuyActivity.startAct(mBaseActivity, mIotId, product_key, product_device_name);
                }
                break;
            case R.id.tv_free:
                // Because the branch depends on the visible text, switching it to the loading text
                // blocks repeated requests until a callback sets the text again.
                if (tvFree.getText().toString().equals(getString(R.string.reacquire))) {
                    tvFree.setText(R.string.loading);
                    tvFree.setTextColor(getResources().getColor(R.color.gray_8f9));
                    tvFree.setPadding(0, 0, 0, 0);
                    tvFree.setBackgroundResource(R.color.clear);
                    freeDetailRequest();
                } else if (tvFree.getText().toString().equals(getString(R.string.go_to_receive))) {
                    tvFree.setText(R.string.loading);
                    tvFree.setPadding(0, 0, 0, 0);
                    tvFree.setTextColor(getResources().getColor(R.color.gray_8f9));
                    tvFree.setBackgroundResource(R.color.clear);
                    freeConsumeRequest();
                }
                break;
        }
    }

    /**
     * This holds the time of the last first tap on the dialog's yes button, used to demand a
     * second tap within two seconds.
     */
    private long mExitTime = 0;

    private void showDialog() {
        // The dialog uses general_dialog with a 0.3 dim amount, is centred, and is shown through
        // the support fragment manager.
        NiceDialog.init().setLayoutId(R.layout.general_dialog).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                ((TextView) (holder.getView(R.id.title))).setText(getResources().getString(R.string.prompt));
                ((TextView) (holder.getView(R.id.message))).setText(R.string.buy_storage_cloud_prompt);
                holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because mExitTime starts at 0, the first tap always shows the
                        // again_to_buy toast and records the time. A second tap within 2000 ms
                        // dismisses the dialog and opens the purchase screen, and a slower tap
                        // starts the cycle over.
                        if (System.currentTimeMillis() - mExitTime > 2000) {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.again_to_buy);
                            mExitTime = System.currentTimeMillis();
                        } else {
                            dialog.dismiss();
                            NewCloudStorageBuyActivity.startAct(mBaseActivity, mIotId, product_key, product_device_name);
                        }
                    }
                });
                holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The no button only closes the dialog.
                        dialog.dismiss();
                    }
                });

            }
        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code combined with RESULT_OK reloads the data; any other result is
        // ignored.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {//刷新
            showLoadingView();
            // The order list is reloaded after a 2000 ms delay, from page 0 with allList cleared;
            // the free-storage detail is not reloaded.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //重新查购买套餐
                    getalicloudList();
                }
            },2000);
        }
    }
}
