/*
 * Bottom dialog of per-device actions for one camera: traffic card, SD-card playback, sharing and
 * cloud recording. initView chooses which rows are visible from the capability string and the
 * ownership flag. While the dialog is being created, request() pages through the device's cloud
 * storage orders and falls back to freeDetailRequest when no paid, unexpired order is found. Both
 * requests write the shared cloud field, which the cloud row reads when clicked. A value of 3
 * means no answer yet, 2 opens CloudServiceActivity, and 0 or 1 is passed on to cloud playback.
 */
package com.bramerel.kanjia.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.bean.KanJiaCloudServerBean;
import com.bramerel.kanjia.bean.KanJiaCloudServerListBean;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.bean.KanJiaFreeCloudStorage;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.play.CloudPlayBackActivity;
import com.bramerel.kanjia.ui.play.KanJiaPlayBack;
import com.bramerel.kanjia.ui.setting.CloudServiceActivity;
import com.bramerel.kanjia.ui.setting.FlowCardActivity;
import com.bramerel.kanjia.ui.share.ShareMainActivity;
import com.bramerel.kanjia.widget.BaseDialogInBottom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreDialog extends BaseDialogInBottom implements View.OnClickListener {
    private Context context;
    private LinearLayout ll_flow, ll_sd_record, ll_cancel, ll_share;
    private RelativeLayout rl_cloud_record;
    private View view;
    private KanJiaDeviceInfoBean mDeviceInfo;
    private KanJiaCloudServerListBean listBean;
    /**
     * A value of 0 or 1 comes from the chosen order's commodity type or the free storage type:
     * type 1 gives 0, and any other type gives 1.
     */
    private int cloud = 3;// 3 still loading, 2 no active cloud service
    private final int PAGE_SIZE = 20;
    /**
     * Zero-based page index, advanced once per page as request() calls itself.
     */
    private int mRequestPage = 0;
    /**
     * Collects orders from every page before they are filtered.
     */
    private List<KanJiaCloudServerBean> allList = new ArrayList<>();

    public MoreDialog(Context context, KanJiaDeviceInfoBean deviceInfo) {
        super(context);
        this.context = context;
        this.mDeviceInfo = deviceInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        view = LayoutInflater.from(context).inflate(R.layout.more_dialog, null);
        setContentView(view);
        initView();
        // The order query starts while the dialog is being created. Until it answers, tapping the
        // cloud row only shows a wait toast.
        request();
    }


    private void initView() {
        ll_flow = view.findViewById(R.id.ll_flow);
        ll_sd_record = view.findViewById(R.id.ll_sd_record);
        ll_cancel = view.findViewById(R.id.ll_cancel);
        rl_cloud_record = view.findViewById(R.id.rl_cloud_record);
        ll_share = view.findViewById(R.id.ll_share);

        ll_share.setOnClickListener(this);
        ll_flow.setOnClickListener(this);
        ll_sd_record.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
        rl_cloud_record.setOnClickListener(this);

        // The checks run in order. "4g" hides the cloud row and shows the flow row only for region
        // "0" or isChina. "wifi" is checked afterwards and wins, so a capability string containing
        // both ends with flow hidden and cloud shown.
        if (mDeviceInfo != null && !TextUtils.isEmpty(mDeviceInfo.getDeviceCaps())) {

            if (mDeviceInfo.getDeviceCaps().contains("4g")) {
                if (IoTSmart.getShortRegionId().equals("0") || KanJiaALiApplication.isChina) {
                    ll_flow.setVisibility(View.VISIBLE);
                }
                rl_cloud_record.setVisibility(View.GONE);
            }

            if (mDeviceInfo.getDeviceCaps().contains("wifi")) {
                ll_flow.setVisibility(View.GONE);
                rl_cloud_record.setVisibility(View.VISIBLE);
            }
        }

        // Sharing is offered only when the owned flag equals 1, and it is also hidden when there
        // is no device info.
        if (mDeviceInfo != null && mDeviceInfo.getOwned() == 1) {
            ll_share.setVisibility(View.VISIBLE);
        } else {
            ll_share.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cancel:
                dismiss();
                break;
            case R.id.ll_flow: {
                dismiss();
                // An empty device nickname falls back to the default camera name string.
                FlowCardActivity.startAct(context, null, mDeviceInfo.getIotId(), !TextUtils.isEmpty(mDeviceInfo.getNickName()) ? mDeviceInfo.getNickName() : context.getString(R.string.ilook_netword_camera)
                        , mDeviceInfo.getCardNumber(), mDeviceInfo.getCardShop(), mDeviceInfo.getProductKey(), mDeviceInfo.getDeviceName());
                break;
            }
            case R.id.ll_sd_record: {
                // The gates apply in order: the device must report status 1, a bind status that is
                // not negative, and an SD card status of 1. Each failing gate shows its own toast
                // and keeps the dialog open.
                if (mDeviceInfo.getStatus() != 1) {
                    ToastUtil.ToastDefult(context, R.string.connect_device_offline);
                    return;
                }
                if (mDeviceInfo.getBindStatus() < 0) {
                    ToastUtil.ToastDefult(context, R.string.sim_card_not_support);
                    return;
                }
                if (mDeviceInfo.getSdCardStatus() == 1) {
                    dismiss();
                    // Playback starts at the time five minutes before now, which is the current
                    // time minus 300000 ms.
                    KanJiaPlayBack.startAct(context, mDeviceInfo.getIotId(), !TextUtils.isEmpty(mDeviceInfo.getNickName()) ? mDeviceInfo.getNickName() : context.getString(R.string.ilook_netword_camera),
                            DateUtil.stampToDate(System.currentTimeMillis() - 300000), 0);
                } else {
                    ToastUtil.ToastDefult(context, R.string.not_found_card);
                }
                break;
            }
            case R.id.ll_share: {
                ShareMainActivity.startAct(context, mDeviceInfo.getIotId());
                break;
            }
            case R.id.rl_cloud_record: {

                // 3 is the initial value and stays until one of the requests answers.
                if (cloud == 3) {
                    ToastUtil.ToastDefult(context, R.string.get_cloud_waiting);
                    return;
                }

                if (cloud == 2) {
                    dismiss();
                    CloudServiceActivity.startAct(context, mDeviceInfo.getIotId(), mDeviceInfo.getProductKey(), mDeviceInfo.getDeviceName(), mDeviceInfo.getDeviceCaps());
                } else {
                    dismiss();
                    CloudPlayBackActivity.startAct(context, mDeviceInfo.getIotId(), !TextUtils.isEmpty(mDeviceInfo.getNickName()) ? mDeviceInfo.getNickName() : context.getString(R.string.ilook_netword_camera),
                            DateUtil.stampToDate(System.currentTimeMillis()), cloud, 0);
                }

                break;
            }

        }

    }

    private void request() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("iotId", mDeviceInfo.getIotId());
        // Sends the current page index and a page size of 20 for this device and region.
        map.put("pageNo", mRequestPage);
        map.put("pageSize", PAGE_SIZE);
        map.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/orderlist", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                listBean = JSON.parseObject(result, KanJiaCloudServerListBean.class);
                if (listBean != null) {
                    if (listBean.getOrderList() != null && listBean.getOrderList().size() > 0) {
                        allList.addAll(listBean.getOrderList());
                    }
                    // Fetches the next page while pages remain. For example, with a page count of
                    // 3, pages 0, 1 and 2 are fetched; after page 2, 3-1 is not greater than 2, so
                    // paging stops.
                    if ((listBean.getPageCount() - 1) > mRequestPage) {
                        mRequestPage++;
                        request();  //下一页请求
                    } else {
                        // With no orders at all, the free storage query is sent and cloud becomes
                        // 2. The free query's callback can set cloud again when it runs.
                        if (allList.size() == 0) {
                            freeDetailRequest();
                            cloud = 2;
                            return;
                        }
                        List<KanJiaCloudServerBean> newList = new ArrayList<>();
                        for (int i = 0; i < allList.size(); i++) {
                            // Only orders with expired 0 and payment status 1 are kept. Each kept
                            // order's start time is converted to a long so it can be sorted.
                            if (allList.get(i).getExpired() == 0 && allList.get(i).getPaymentStatus() == 1) {
                                allList.get(i).setStartLongTime(DateUtil.dateToStamp(allList.get(i).getStartTime()));
                                newList.add(allList.get(i));
                            }
                        }
                        // Sorts by start time in ascending order, so the earliest-starting active
                        // order decides between 0 and 1.
                        Util.sortList(newList, "startLongTime", "ASC");
                        if (newList.size() == 0) {
                            freeDetailRequest();
                            cloud = 2;
                            return;
                        }
                        if (newList.get(0).getCommodityType() == 1) {
                            cloud = 0;
                        } else {
                            cloud = 1;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int error) {
                // A failed page counts as no service; orders gathered from earlier pages are not
                // used.
                cloud = 2;
            }
        });

    }

    /**
     * Asks about free cloud storage for the device; it is called only when request() found no
     * usable order.
     */
    private void freeDetailRequest() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("iotId", mDeviceInfo.getIotId());
        map.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/free/detail", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("请求成功");
                KanJiaFreeCloudStorage freeCloudStorage = JSON.parseObject(result, KanJiaFreeCloudStorage.class);
                // If parsing yields null, cloud keeps the value already set by the caller.
                if (freeCloudStorage != null) {
                    // A consumed value of 0 maps to 2, so CloudServiceActivity opens instead of
                    // playback.
                    if (freeCloudStorage.getConsumed() == 0) {
                        cloud = 2;
                        return;
                    }
                    // Before the end time, type 1 gives 0 and any other type gives 1; at or after
                    // the end time, cloud becomes 2.
                    if (System.currentTimeMillis() < DateUtil.dateToStamp(freeCloudStorage.getEndTime())) {
                        if (freeCloudStorage.getType() == 1) {
                            cloud = 0;
                        } else {
                            cloud = 1;
                        }
                    } else {
                        cloud = 2;
                    }
                }
            }

            @Override
            public void onFailure(int error) {
                // A failed request also maps to 2, the same as having no service.
                cloud = 2;
            }
        });

    }

}
