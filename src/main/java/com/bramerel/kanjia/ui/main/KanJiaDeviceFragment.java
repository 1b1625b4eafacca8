/*
 * Drives the home screen that lists the cameras bound to the signed-in account, keeps each row's
 * state current and opens per-device actions. A pull-to-refresh, started once automatically after
 * layout, fetches the binding list. It then either copies cached properties from the local LitePal
 * store onto each row or asks KanJiaDeviceSettings to fetch them, and those results return through
 * mOnCallListener. Pushed messages from ChannelManager patch rows in place, and store or re-fetch
 * the list. For 4G devices it queries SIM card detail and bind state; for Wi-Fi devices it pages
 * through cloud-storage orders, falling back to a free-plan query. Listeners registered in
 * initData are removed in onDestroy.
 */
package com.bramerel.kanjia.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.bean.KanJiaCloudServerBean;
import com.bramerel.kanjia.bean.KanJiaCloudServerListBean;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.bean.KanJiaFreeCloudStorage;
import com.bramerel.kanjia.bean.bwae.KanJiaKanJiaBwaeDetailBean;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.http.own.OwnAbstractObserver;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.StatusBarUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.adapter.KanJiaDeviceAdapter;
import com.bramerel.kanjia.ui.base.BaseLazyFragment;
import com.bramerel.kanjia.ui.connect.ScanActivity;
import com.bramerel.kanjia.ui.play.AddScreenPlayActivity;
import com.bramerel.kanjia.ui.play.KanJiaPlayBack;
import com.bramerel.kanjia.ui.setting.DeviceSetActivity;
import com.bramerel.kanjia.ui.setting.EnterSimActivity;
import com.bramerel.kanjia.ui.setting.FlowCardActivity;
import com.bramerel.kanjia.ui.share.ShareMainActivity;
import com.bramerel.kanjia.widget.SwitchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Also serves as the click listener for the two add buttons; onClick(View) handles only img_add
 * and linear, because the other views it is set on later get their own listeners.
 */
public class KanJiaDeviceFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Created in initView over the initial list. Every callback that replaces or edits
     * deviceInfoBeanList hands the list back through notifyList(deviceInfoBeanList) rather than
     * relying on notifyDataSetChanged alone.
     */
    private KanJiaDeviceAdapter adapter;

    private ImageView imgAdd;
    private ListView dev_list;
    private LinearLayout btnAdd;
    private LinearLayout ll_banner;
    private RelativeLayout rl_name;
    private RelativeLayout rlNoData;
    private TextView tv_date;
    private SwitchView switchView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout screenLayout;
    private LinearLayout home_click_4g;
    private LinearLayout home_click_cloud;
    /**
     * Account identifier chosen in initData: the phone number if set, else the email, else openId.
     * initView compares it with one fixed account to decide whether the banner is shown.
     */
    private String user;
    /**
     * Replaced with a new parsed list on every successful getDeviceList. The asynchronous SIM,
     * bind and cloud handlers index into it by a position captured earlier, which is why they
     * re-check position < size before use.
     */
    private List<KanJiaDeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment. Callbacks post their view updates here, and the delayed list reload
     * timeRunnable is scheduled on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Set true when a pull-to-refresh starts and false once the list request ends, on both the
     * success and failure paths.
     */
    public boolean refreshing = false;
    /**
     * While true, the next successful list load requests fresh properties for every device from
     * KanJiaDeviceSettings instead of reading the cache. It is cleared by that load and set again
     * by /thing/add and by most /_thing/event/notify messages.
     */
    private boolean isFirst = true;
    /**
     * Camera plus legacy storage access, requested below Android 13. onClick treats either this
     * set or permsCamera2 being fully granted as enough to open the scanner.
     */
    private String[] permsCamera = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Camera plus the Android 13 media-read permissions, requested on TIRAMISU and later.
     */
    private String[] permsCamera2 = {Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO};

    /**
     * Inflates the layout only once and caches it in mRootView. On a later call the cached view is
     * detached from its previous parent before being returned, because a view can have only one
     * parent and adding it again would throw.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 首先判断mRootView是否为null
        if (mRootView == null) {
            // 实例化我们的Fragment视图，注意第三个参数为false，不直接添加到container中。
            mRootView = (ViewGroup) inflater.inflate(R.layout.kanjia_home_fragment, null, false);
            // initData runs first because initView reads the user field that initData fills in.
            initData();
            initView();
        } else {
            // 防止重复添加报错。首先mRootView在当前状态没有父布局的时候才添加到container中。
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Redraws the rows from the adapter's current data without handing the list over again.
     */
    public void notifyList(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A positive dialogFlag means flow-warning entries are still queued. Resuming retries
        // them, and showFlowDialog still applies its own 24-hour limit.
        if(dialogFlag > 0){
            showFlowDialog();
        }
        LogUtil.e("首页生命周期onResume");
    }

    /**
     * Cancels any pending timeRunnable so no list reload fires after destruction. It also undoes
     * the two listener registrations made in initData.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null && timeRunnable != null) {
            mHandler.removeCallbacks(timeRunnable);
        }
        KanJiaDeviceSettings.getInstance().unRegisterOnCallSetListener(mOnCallListener);
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }

    /**
     * Reads the user's device-notification mode. A data value of "MESSAGE" checks the switch, and
     * any other non-empty value unchecks it. A failure, a non-200 code or empty data leaves the
     * switch as it is.
     */
    private void getSwitch() {
        Map<String, Object> map = new HashMap<>();
        IoTRequest ioTRequest = new IoTRequestBuilder()
                //设置API
                .setPath("/living/message/device/notice/user/config/get")
                //设置https
                .setScheme(Scheme.HTTPS)
                //设置apiVersion
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                //添加入参
                .setParams(map).build();
        //创建执行request实例
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        //发送请求，注册监听回调函数
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                //请求失败
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // The view change is posted to mHandler so it runs on the handler's thread,
                // whatever thread the client calls back on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = response.getCode();
                        String msg = response.getLocalizedMsg();
                        if (code == 200) {//成功
                            Object data = response.getData();
                            if (data != null) {
                                try {
                                    if (!TextUtils.isEmpty(data.toString())) {
                                        if (data.toString().equals("MESSAGE")) {
                                            switchView.setChecked(true);
                                        } else {
                                            switchView.setChecked(false);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the mode that matches the switch: checked becomes "MESSAGE" and unchecked becomes
     * "MESSAGE_AND_NOTICE", the same mapping getSwitch reads back. On a send failure or a non-200
     * reply the switch is flipped back to !ischeck, so it again shows the state before the tap.
     */
    private void setSwitch(boolean ischeck) {
        Map<String, Object> map = new HashMap<>();
        if (ischeck) {
            map.put("noticeMode", "MESSAGE");
        } else {
            map.put("noticeMode", "MESSAGE_AND_NOTICE");
        }
        IoTRequest ioTRequest = new IoTRequestBuilder()
                //设置API
                .setPath("/living/message/device/notice/user/config/set")
                //设置https
                .setScheme(Scheme.HTTPS)
                //设置apiVersion
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                //添加入参
                .setParams(map).build();
        //创建执行request实例
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        //发送请求，注册监听回调函数
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                //请求失败
                switchView.setChecked(!ischeck);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = response.getCode();
                        String msg = response.getLocalizedMsg();
                        // Only a non-200 code reverts the switch; a 200 keeps the user's choice
                        // with no further update.
                        if (code != 200) {//失败
                            switchView.setChecked(!ischeck);
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds the views, wires their listeners, attaches the adapter to the still-empty list and
     * starts the first load through autoRefresh.
     */
    @Override
    public void initView() {
        // Stamps the current time under "last_live_back". onActivityResult stamps the same key
        // again when request 1001 returns.
        PreferenceUtils.getInstance().setLongValue("last_live_back",System.currentTimeMillis());
        refreshLayout = mRootView.findViewById(R.id.refreshLayout);
        imgAdd = mRootView.findViewById(R.id.img_add);
        rl_name = mRootView.findViewById(R.id.rl_name);
        rlNoData = mRootView.findViewById(R.id.rl_no_data);
        btnAdd = mRootView.findViewById(R.id.linear);
        dev_list = mRootView.findViewById(R.id.dev_list);
        tv_date = mRootView.findViewById(R.id.tv_date);
        switchView = mRootView.findViewById(R.id.switchView);
        // Sends whatever isChecked() reports when the switch's own click callback fires, so the
        // server receives the state the switch shows at that moment.
        switchView.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                setSwitch(switchView.isChecked());
            }
        });
        tv_date.setText(DateUtil.StringData(mBaseActivity));
        imgAdd.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        adapter = new KanJiaDeviceAdapter(this, deviceInfoBeanList);
        dev_list.setAdapter(adapter);
        // A manual pull marks refreshing and reloads the full list. The spinner is stopped in
        // getDeviceList's callbacks.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshing = true;
                getDeviceList();
            }
        });
        // Posted so that autoRefresh runs once the layout is attached. autoRefresh fires the
        // refresh listener above, which makes the first getDeviceList call.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
        // Pushes the title row below the status bar: the top margin is the status bar height plus
        // 20 dp converted to pixels. For example, a 72 px status bar plus 60 px for the 20 dp
        // gives a 132 px margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_name.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mBaseActivity) + DisplayUtil.dip2px(mBaseActivity, 20);
        rl_name.setLayoutParams(layoutParams);
        screenLayout = mRootView.findViewById(R.id.screen);
        // A view keeps a single click listener, so the anonymous listener set on the next line
        // replaces this one, and screen taps never reach onClick(View).
        screenLayout.setOnClickListener(this);
        screenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands over the list object held at tap time. A later refresh assigns a new list
                // to the field and does not change the one already passed.
                AddScreenPlayActivity.startAct(mBaseActivity,deviceInfoBeanList);
            }
        });
        home_click_4g = mRootView.findViewById(R.id.home_click_4g);
        // Replaced by the next line's listener, as with the screen view; taps open the SIM entry
        // screen directly.
        home_click_4g.setOnClickListener(this);
        home_click_4g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mBaseActivity, EnterSimActivity.class);
                startActivity(intent);
            }
        });
        home_click_cloud = mRootView.findViewById(R.id.home_click_cloud);
        // Replaced by the next line's listener; taps open CloudDeviceList with the current device
        // list.
        home_click_cloud.setOnClickListener(this);
        home_click_cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CloudDeviceList.startAct(mBaseActivity,deviceInfoBeanList);
            }
        });
        ll_banner = mRootView.findViewById(R.id.ll_banner);
        // Hides the banner for one fixed account identifier only; every other user, including one
        // with a null identifier, sees it.
        if("demo@mail.example".equals(user)){
            ll_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the per-device action sheet. The share row is set INVISIBLE, keeping its space, unless
     * owned is exactly 1. The new-event dot follows a boolean preference keyed by the device's
     * iotId, which the message action clears.
     */
    public void showMoreDialog(final KanJiaDeviceInfoBean bean) {
        NiceDialog.init().setLayoutId(R.layout.kanjia_more)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        LinearLayout view =  holder.getView(R.id.ll_click_share);
                        ImageView newEvent =  holder.getView(R.id.img_new_event);
                        if(bean.getOwned() != 1){
                            view.setVisibility(View.INVISIBLE);
                        }else{
                            view.setVisibility(View.VISIBLE);
                        }
                        if(PreferenceUtils.getInstance().getBooleanValue(bean.getIotId(),false)){
                            newEvent.setVisibility(View.VISIBLE);
                        }else{
                            newEvent.setVisibility(View.GONE);
                        }
                        holder.setOnClickListener(R.id.ll_click_message, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clears the device's new-event flag before switching tabs. The
                                // host activity is cast to KanJiaMain, so this fragment must be
                                // hosted by that activity or the tap throws ClassCastException.
                                PreferenceUtils.getInstance().setBooleanValue(bean.getIotId(),false);
                                ((KanJiaMain) getActivity()).setCurrentTab(bean.getIotId());
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.ll_click_flow, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A bindStatus of -1 or -2 blocks the flow, SD-card and share
                                // actions, each with its own toast. Every other value, including
                                // the 0 and 1 written by requestIsSimBind, lets the action
                                // proceed.
                                if(bean.getBindStatus() == -1){
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_support);
                                }else if(bean.getBindStatus() == -2){
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_cha);
                                }else{
                                    FlowCardActivity.startAct(mBaseActivity, null, bean.getIotId(), !TextUtils.isEmpty(bean.getNickName()) ? bean.getNickName() : mBaseActivity.getString(R.string.ilook_netword_camera), bean.getCardNumber(), bean.getCardShop(), bean.getProductKey(), bean.getDeviceName());
                                }
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.ll_click_sdcard, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Checks run in order: the device must be online (status 1), must
                                // report an SD card (sdCardStatus 1) and must pass the bind-status
                                // check. Playback then opens at now minus 5 × 60 × 1000 = 300000
                                // ms, that is five minutes back. The dialog is dismissed on every
                                // outcome.
                                if(bean.getStatus() != 1){
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.connect_device_offline);
                                }else if(bean.getSdCardStatus() == 1) {
                                    if(bean.getBindStatus() == -1){
                                        ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_support);
                                    }else if(bean.getBindStatus() == -2){
                                        ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_cha);
                                    }else{
                                        KanJiaPlayBack.startAct(mBaseActivity, bean.getIotId(), !TextUtils.isEmpty(bean.getNickName()) ? bean.getNickName() : mBaseActivity.getString(R.string.ilook_netword_camera), DateUtil.stampToDate(System.currentTimeMillis() - 5 * 60 * 1000), 0);
                                    }
                                    dialog.dismiss();
                                }else{
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.not_found_card);
                                }
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.ll_click_set, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens settings with the device's ownership flag and online
                                // status, falling back to the default camera name when nickName is
                                // empty.
                                DeviceSetActivity.startAct(mBaseActivity, bean.getIotId(), !TextUtils.isEmpty(bean.getNickName()) ? bean.getNickName() : mBaseActivity.getString(R.string.ilook_netword_camera), bean.getOwned(), bean.getStatus(), bean.getProductKey(), bean.getDeviceName());
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.ll_click_share, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(bean.getBindStatus() == -1){
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_support);
                                }else if(bean.getBindStatus() == -2){
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_cha);
                                }else{
                                    ShareMainActivity.startAct(mBaseActivity, bean.getIotId());
                                }
                                dialog.dismiss();
                            }
                        });
                        holder.setOnClickListener(R.id.ll_click_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getFragmentManager());
    }

    /**
     * Last error message shown as a toast by getDeviceList. An identical message from a later
     * failed load is not shown again, and nothing resets this field after a successful load. For
     * example, two refresh failures with the same text produce one toast.
     */
    private String displayingMessage = null;

    /**
     * True when there is no host activity or the host is finishing or destroyed; getDeviceList
     * then sends nothing.
     */
    private boolean isActivityFinished() {
        return mBaseActivity == null || mBaseActivity.isFinishing() || mBaseActivity.isDestroyed();
    }

    /**
     * Asks for page 1 with a page size of 100, so at most 100 bindings are loaded and no further
     * pages are requested.
     */
    private void getDeviceList() {
        if (isActivityFinished()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", 100);
        IoTRequest ioTRequest = new IoTRequestBuilder()
                //设置API
                .setPath("/uc/listBindingByAccount")
                //设置https
                .setScheme(Scheme.HTTPS)
                //设置apiVersion
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                //添加入参
                .setParams(map)
                .build();
        //创建执行request实例
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        //发送请求，注册监听回调函数
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                //请求失败
                if(!isAdded()){
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The refreshing flag and the spinner are reset on the failure path as
                        // well, so the pull indicator always stops.
                        refreshing = false;
                        refreshLayout.finishRefresh();
                        if(e != null && e.getMessage() != null){
                            // Only a host-name resolution failure is reported to the user; every
                            // other failure ends silently.
                            if(e.getMessage().contains("No address associated with hostname")){
                                ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.network_error));
                            }
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if(!isAdded()){
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = response.getCode();
                        String msg = response.getLocalizedMsg();
                        refreshing = false;
                        refreshLayout.finishRefresh();
                        if (code == 200) {//成功
                            Object data = response.getData();
                            // Expects an org.json object holding a "data" array. The array is
                            // re-serialised and parsed by fastjson into beans that replace the
                            // whole list, so any state set on the old rows is dropped.
                            if (data != null && data instanceof JSONObject) {
                                try {
                                    JSONArray jsonArray = ((JSONObject) data).getJSONArray("data");
                                    deviceInfoBeanList = JSON.parseArray(jsonArray.toString(), KanJiaDeviceInfoBean.class);
                                    if (deviceInfoBeanList != null) {
                                        // On the first load, or after isFirst has been set again,
                                        // fresh properties are requested for every device and
                                        // arrive through mOnCallListener. Later loads copy the
                                        // first cached LitePal row that matches each iotId, and
                                        // only devices with no cached row fall back to a fetch.
                                        if(isFirst){
                                            isFirst = false;
                                            for(int i = 0; i < deviceInfoBeanList.size(); i++){
                                                KanJiaDeviceSettings.getInstance().getProperties(deviceInfoBeanList.get(i).getIotId(), true);
                                            }
                                        }else{
                                            for(int i = 0; i < deviceInfoBeanList.size(); i++){
                                                List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", deviceInfoBeanList.get(i).getIotId()).find(KanJiaDeviceProperties.class);
                                                if (find != null && find.size() > 0) {
                                                    KanJiaDeviceProperties properties = find.get(0);
                                                    if(deviceInfoBeanList.get(i).getIotId().equals(properties.getIotId())){
                                                        // Devices whose capabilities contain "4g" have
                                                        // cloud-storage value 3 written to the cache first,
                                                        // so the value copied a few lines below is 3.
                                                        if(properties.getDeviceCaps().contains("4g")){
                                                            properties.setCloudStroage(3);
                                                            properties.save();
                                                        }
                                                        deviceInfoBeanList.get(i).setRecordStatus(properties.getRecordStatus());
                                                        deviceInfoBeanList.get(i).setRecharging(properties.isRecharging());
                                                        deviceInfoBeanList.get(i).setBattery(properties.getBattery());
                                                        deviceInfoBeanList.get(i).setCardNumber(Util.getICCID(properties.getSimCardCCID()));
                                                        deviceInfoBeanList.get(i).setDeviceCaps(properties.getDeviceCaps());
                                                        deviceInfoBeanList.get(i).setSdCardStatus(properties.getStorageStatus());
                                                        deviceInfoBeanList.get(i).setSignalStrength(properties.getSignalStrength());
                                                        deviceInfoBeanList.get(i).setFlowPrompt(properties.getFlowPrompt());
                                                        deviceInfoBeanList.get(i).setLoadSuccess(properties.isLoadSuccess());
                                                        deviceInfoBeanList.get(i).setCardShop(properties.getCardShop());
                                                        deviceInfoBeanList.get(i).setJumpUrl(properties.getJumpUrl());
                                                        deviceInfoBeanList.get(i).setSleepState(properties.getSleepState());
                                                        deviceInfoBeanList.get(i).setBindStatus(properties.getBindStatus());
                                                        deviceInfoBeanList.get(i).setCloudStroage(properties.getCloudStroage());
                                                        // Re-queries SIM detail for 4G rows only when the
                                                        // last successful card/detail call, stamped under
                                                        // "request_time", is more than 10000 ms old. For
                                                        // example, a stamp from 4 s ago skips the query, and
                                                        // one from 12 s ago sends it.
                                                        if(deviceInfoBeanList.get(i).getDeviceCaps().contains("4g") && PreferenceUtils.getInstance().getLongValue("request_time") < System.currentTimeMillis() - (10000)){
                                                            getSIMCardRequest(i, deviceInfoBeanList.get(i).getCardNumber(), deviceInfoBeanList.get(i).getCardShop());
                                                        }
                                                    }
                                                }else{
                                                    KanJiaDeviceSettings.getInstance().getProperties(deviceInfoBeanList.get(i).getIotId(), true);
                                                }
                                            }
                                        }
                                        // Toggles the empty state before the adapter is given the
                                        // new list.
                                        dataChangeView();
                                        if(adapter != null){
                                            adapter.notifyList(deviceInfoBeanList);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dataChangeView();
                                    if(adapter != null){
                                        adapter.notifyList(deviceInfoBeanList);
                                    }
                                }
                            }
                        } else {//失败
                            // Non-200 replies are toasted only when their text differs from the
                            // last one shown, and code 401 is never toasted, though its text is
                            // still recorded.
                            if (!Objects.equals(displayingMessage, msg)) {
                                displayingMessage = msg;
                                if (code != 401) {
                                    ToastUtil.ToastDefult(mBaseActivity, msg);
                                }
                            }
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Receives property results requested from KanJiaDeviceSettings and ignores failed ones. It
     * copies the fields onto each row with the same iotId and then branches on capabilities. "4g"
     * rows get the bind check, when the region allows, and a SIM detail query; rows with "wifi"
     * but not "4g" start a cloud-order chain. It ends with actResume so sleeping devices get a
     * heartbeat. loadSuccess is not copied here; getSIMCardRequest sets it.
     */
    private KanJiaDeviceSettings.OnCallSetListener mOnCallListener = new KanJiaDeviceSettings.OnCallSetListener() {

        @Override
        public void onCallSet(final KanJiaDeviceProperties properties, boolean isSuccess) {
            if (!isSuccess) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(int i = 0; i < deviceInfoBeanList.size(); i++){
                        if(properties.getIotId().equals(deviceInfoBeanList.get(i).getIotId())){
                            deviceInfoBeanList.get(i).setRecordStatus(properties.getRecordStatus());
                            deviceInfoBeanList.get(i).setRecharging(properties.isRecharging());
                            deviceInfoBeanList.get(i).setBattery(properties.getBattery());
                            deviceInfoBeanList.get(i).setCardNumber(Util.getICCID(properties.getSimCardCCID()));
                            deviceInfoBeanList.get(i).setDeviceCaps(properties.getDeviceCaps());
                            deviceInfoBeanList.get(i).setSdCardStatus(properties.getStorageStatus());
                            deviceInfoBeanList.get(i).setSignalStrength(properties.getSignalStrength());
                            deviceInfoBeanList.get(i).setCardShop(properties.getCardShop());
                            deviceInfoBeanList.get(i).setFlowPrompt(properties.getFlowPrompt());
                            deviceInfoBeanList.get(i).setJumpUrl(properties.getJumpUrl());
                            deviceInfoBeanList.get(i).setSleepState(properties.getSleepState());
                            deviceInfoBeanList.get(i).setBindStatus(properties.getBindStatus());
                            deviceInfoBeanList.get(i).setCloudStroage(properties.getCloudStroage());
                            // Notifies inside the loop, once for each matching row, before the
                            // follow-up requests are sent.
                            adapter.notifyList(deviceInfoBeanList);
                            if(deviceInfoBeanList != null){
                                if(deviceInfoBeanList.get(i) != null){
                                    if(!TextUtils.isEmpty(deviceInfoBeanList.get(i).getDeviceCaps())){
                                        if(deviceInfoBeanList.get(i).getDeviceCaps().contains("4g")){
                                            // The SIM bind check runs only when the short region
                                            // id is "0".
                                            if(IoTSmart.getShortRegionId().equals("0")){
                                                requestIsSimBind(i, deviceInfoBeanList.get(i).getCardNumber(), properties.getSimbind(), deviceInfoBeanList.get(i).getDeviceName());
                                            }
                                            // Unlike the merge in getDeviceList, this call does
                                            // not check the 10 s "request_time" limit, so every
                                            // successful property result for a 4G device sends a
                                            // card/detail request.
                                            getSIMCardRequest(i, deviceInfoBeanList.get(i).getCardNumber(), deviceInfoBeanList.get(i).getCardShop());
                                        }else if(deviceInfoBeanList.get(i).getDeviceCaps().contains("wifi")){//判断是否有云存储
                                            // Resets the page counter that all cloud chains share,
                                            // so cloudRequest starts at page 0 and clears this
                                            // device's collected orders.
                                            mRequestPage = 0;
                                            cloudRequest(deviceInfoBeanList.get(i).getIotId(), i);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs after every successful property result, not only the first, so
                    // heartbeats are sent again each time.
                    actResume();
                }
            });
        }

    };

    /**
     * Handles pushed messages by topic. Each topic is tested in its own if and compared with
     * equals, so one message runs at most one branch. Every branch runs on mHandler's thread.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {

        @Override
        public void onCommand(String topic, final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (topic.equals("/thing/events")) {
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The message body is taken as the iotId. The position is -1 because no row
                    // index is known, so setListCloud matches rows by iotId.
                    if(topic.equals("/_thing/cloud")){
                        mRequestPage = 0;
                        cloudRequest(msg, -1);
                    }
                    if (topic.equals("/thing/properties")) {
                        try {
                            // Strips the "msg:" prefix before parsing. Each key under "items" is
                            // handled on its own, so one message can update several properties. A
                            // parse error drops the rest of the message.
                            String replace = msg.replace("msg:","");
                            JSONObject jsonObject = new JSONObject(replace);
                            JSONObject items = jsonObject.getJSONObject("items");
                            // Signal strength updates only the in-memory row, never the cache.
                            JSONObject signalStrength = items.optJSONObject("SignalStrength");
                            if (signalStrength != null) {
                                int value1 = signalStrength.optInt("value");
                                String iotId = jsonObject.optString("iotId");
                                for(int i = 0; i < deviceInfoBeanList.size(); i++){
                                    if(deviceInfoBeanList.get(i).getIotId().equals(iotId)){
                                        deviceInfoBeanList.get(i).setSignalStrength(value1);
                                        adapter.notifyList(deviceInfoBeanList);
                                    }
                                }
                            }
                            // PlaybackReady is written only to the cache; no row shows it.
                            JSONObject PlaybackReady = items.optJSONObject("PlaybackReady");
                            if (PlaybackReady != null) {
                                int value1 = PlaybackReady.optInt("value");
                                List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", jsonObject.optString("iotId")) .find(KanJiaDeviceProperties.class);
                                if (find != null && find.size() > 0) {
                                    KanJiaDeviceProperties properties = find.get(0);
                                    properties.setPlaybackReady(value1);
                                    properties.save();
                                }
                            }
                            // Storage status is written to the cached row, if there is one, and to
                            // the matching list row; the list row is updated even without a cached
                            // row.
                            JSONObject StorageStatus = items.optJSONObject("StorageStatus");
                            if (StorageStatus != null) {
                                int value1 = StorageStatus.optInt("value");
                                List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", jsonObject.optString("iotId")) .find(KanJiaDeviceProperties.class);
                                if (find != null && find.size() > 0) {
                                    KanJiaDeviceProperties properties = find.get(0);
                                    properties.setStorageStatus(value1);
                                    properties.save();
                                }
                                String iotId = jsonObject.optString("iotId");
                                for(int i = 0; i < deviceInfoBeanList.size(); i++){
                                    if(deviceInfoBeanList.get(i).getIotId().equals(iotId)){
                                        deviceInfoBeanList.get(i).setSdCardStatus(value1);
                                        adapter.notifyList(deviceInfoBeanList);
                                    }
                                }
                            }
                            // Record status is updated in both the cache and the list, the same
                            // way as storage status.
                            JSONObject RecordStatus = items.optJSONObject("RecordStatus");
                            if (RecordStatus != null) {
                                int value1 = RecordStatus.optInt("value");
                                List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", jsonObject.optString("iotId")) .find(KanJiaDeviceProperties.class);
                                if (find != null && find.size() > 0) {
                                    KanJiaDeviceProperties properties = find.get(0);
                                    properties.setRecordStatus(value1);
                                    properties.save();
                                }
                                String iotId = jsonObject.optString("iotId");
                                for(int i = 0; i < deviceInfoBeanList.size(); i++){
                                    if(deviceInfoBeanList.get(i).getIotId().equals(iotId)){
                                        deviceInfoBeanList.get(i).setRecordStatus(value1);
                                        adapter.notifyList(deviceInfoBeanList);
                                    }
                                }
                            }
                            // The "batpt" value is stored as the battery level in both the cache
                            // and the list.
                            JSONObject batpt = items.optJSONObject("batpt");
                            if (batpt != null) {
                                int value1 = batpt.optInt("value");
                                List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", jsonObject.optString("iotId")) .find(KanJiaDeviceProperties.class);
                                if (find != null && find.size() > 0) {
                                    KanJiaDeviceProperties properties = find.get(0);
                                    properties.setBattery(value1);
                                    properties.save();
                                }
                                String iotId = jsonObject.optString("iotId");
                                for(int i = 0; i < deviceInfoBeanList.size(); i++){
                                    if(deviceInfoBeanList.get(i).getIotId().equals(iotId)){
                                        deviceInfoBeanList.get(i).setBattery(value1);
                                        adapter.notifyList(deviceInfoBeanList);
                                    }
                                }
                            }
                            // The sleep state updated here is what actResume checks to decide
                            // which devices get a heartbeat.
                            JSONObject SleepState = items.optJSONObject("SleepState");
                            if (SleepState != null) {
                                int value1 = SleepState.optInt("value");
                                List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", jsonObject.optString("iotId")) .find(KanJiaDeviceProperties.class);
                                if (find != null && find.size() > 0) {
                                    KanJiaDeviceProperties properties = find.get(0);
                                    properties.setSleepState(value1);
                                    properties.save();
                                }
                                String iotId = jsonObject.optString("iotId");
                                for(int i = 0; i < deviceInfoBeanList.size(); i++){
                                    if(deviceInfoBeanList.get(i).getIotId().equals(iotId)){
                                        deviceInfoBeanList.get(i).setSleepState(value1);
                                        adapter.notifyList(deviceInfoBeanList);
                                    }
                                }
                            }
                            // A capability change triggers a full property fetch for that device
                            // after 1500 ms. The result returns through mOnCallListener, which
                            // re-runs the 4G or Wi-Fi follow-ups.
                            JSONObject DeviceCaps = items.optJSONObject("DeviceCaps");
                            if (DeviceCaps != null) {
                                String iotid = jsonObject.optString("iotId");
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KanJiaDeviceSettings.getInstance().getProperties(iotid, true);
                                    }
                                },1500);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A status value of 1 marks the row online, cancels any pending reload and
                    // redraws. Any other value leaves the row unchanged and schedules a full
                    // reload in 20000 ms. Only the first row with the iotId is handled. For
                    // example, an offline report followed by an online one within 20 s cancels the
                    // reload.
                    if (topic.equals("/thing/status")) {
                        String replace = msg.replace("msg:","");
                        try {
                            JSONObject jsonObject = new JSONObject(replace);
                            JSONObject status = jsonObject.getJSONObject("status");
                            if (status != null) {
                                int value1 = status.optInt("value");
                                String iotId = jsonObject.optString("iotId");
                                for(int i = 0; i < deviceInfoBeanList.size(); i++){
                                    if(deviceInfoBeanList.get(i).getIotId().equals(iotId)){
                                        if(value1 == 1){
                                            deviceInfoBeanList.get(i).setStatus(value1);
                                            if (mHandler != null && timeRunnable != null) {
                                                mHandler.removeCallbacks(timeRunnable);
                                            }
                                            adapter.notifyList(deviceInfoBeanList);
                                            break;
                                        }else{
                                            mHandler.postDelayed(timeRunnable,20000);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The message body is an iotId. The cached row is marked as recharging and the
                    // list is always reloaded, and a non-first load copies that flag onto the row.
                    if (topic.equals("dev/state")) {
                        for (int i = 0; i < deviceInfoBeanList.size(); i++) {
                            if (deviceInfoBeanList.get(i).getIotId().equals(msg)) {
                                List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", deviceInfoBeanList.get(i).getIotId()).find(KanJiaDeviceProperties.class);
                                if (find != null && find.size() > 0) {
                                    KanJiaDeviceProperties properties = find.get(0);
                                    properties.setRecharging(true);
                                    properties.save();
                                }
                            }
                        }
                        getDeviceList();
                    }
                    // A newly added device makes the next load fetch fresh properties for every
                    // device.
                    if(topic.equals("/thing/add")){
                        isFirst = true;
                        getDeviceList();
                    }
                    // A message containing "Bind" whose value.operation is "Bind" is ignored. Any
                    // other message reloads the list, and if that parse fails it falls through to
                    // the reload. A body of exactly "name" reloads without forcing a property
                    // fetch.
                    if (topic.equals("/_thing/event/notify")) {
                        if (msg.contains("Bind")) {
                            String replace = msg.replace("msg:","");
                            try {
                                JSONObject jsonObject = new JSONObject(replace);
                                JSONObject value = jsonObject.getJSONObject("value");
                                if(value.optString("operation").equals("Bind")){
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(!msg.equals("name")){
                            isFirst = true;
                        }
                        getDeviceList();
                    }
                }
            });
        }
    };

    /**
     * Delayed full reload scheduled by an offline status report; online reports and onDestroy
     * remove it.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            getDeviceList();
        }
    };
    /**
     * Page number of the current cloud-order chain. One field serves every device, and each chain
     * resets it to 0 before starting.
     */
    private int mRequestPage = 0;
    /**
     * Cloud orders collected so far for each device's page chain, keyed by iotId.
     */
    private Map<String, List<KanJiaCloudServerBean>> cloudOrderMap = new HashMap<>();

    /**
     * Public entry point that sends a keep-alive heartbeat to each listed device whose sleepState
     * is 1; an empty or null list sends nothing.
     */
    public void actResume() {
        if (deviceInfoBeanList != null && deviceInfoBeanList.size() > 0) {
            for (KanJiaDeviceInfoBean bean : deviceInfoBeanList) {
                if(bean.getSleepState() == 1){
                    LogUtil.e("heart" + bean.getIotId());
                    miniKeepHeartBeat(bean.getIotId());
                }
            }
        }
    }

    /**
     * The heartbeat result is only logged; success and failure are not acted on.
     */
    private void miniKeepHeartBeat(String string) {
        IPCManager.getInstance().getDevice(string).keepHeartBeat(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                LogUtil.e("30S一次", String.valueOf(o));
            }
        });
    }

    /**
     * Both add buttons share one flow. The rationale dialog appears only when neither permission
     * set is fully granted; otherwise the scanner opens. Accepting the dialog requests the set for
     * the running Android version under request code 1. The grant itself does not open
     * ScanActivity here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
            case R.id.linear:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!EasyPermissions.hasPermissions(mBaseActivity, permsCamera2) && !EasyPermissions.hasPermissions(mBaseActivity, permsCamera)) {
                        NiceDialog.init().setLayoutId(R.layout.device_add_dialog).setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                                holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsCamera2)
                                                .setRationale(R.string.get_some_permissions)
                                                .setTheme(R.style.UpdateDialogStyle)
                                                .build());
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getFragmentManager());
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(mBaseActivity, ScanActivity.class);//ScanActivity
                        mBaseActivity.startActivity(intent);
                    }
                } else {
                    if (!EasyPermissions.hasPermissions(mBaseActivity, permsCamera) && !EasyPermissions.hasPermissions(mBaseActivity, permsCamera2)) {
                        NiceDialog.init().setLayoutId(R.layout.device_add_dialog).setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                                holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsCamera)
                                                .setRationale(R.string.get_some_permissions)
                                                .setTheme(R.style.UpdateDialogStyle)
                                                .build());
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getFragmentManager());
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(mBaseActivity, ScanActivity.class);//ScanActivity
                        mBaseActivity.startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Left empty; the first data load is driven by autoRefresh in initView instead.
     */
    @Override
    protected void onFirstUserVisiable() {

    }

    /**
     * When request 1001 returns, the "last_live_back" stamp is renewed and the rows are redrawn;
     * other request codes only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                PreferenceUtils.getInstance().setLongValue("last_live_back",System.currentTimeMillis());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Collects cloud orders for one device page by page. Page 0, or an iotId not seen before,
     * starts a new list in cloudOrderMap; later pages append to the same list, which allList
     * captured. When pages run out, the unexpired paid orders are sorted by start time, and the
     * earliest decides the value: commodityType 1 gives 0, and any other type gives 1. No orders,
     * or none that qualify, falls back to freeDetailRequest.
     */
    private void cloudRequest(String iotId, int position){
        if(mRequestPage == 0 || !cloudOrderMap.containsKey(iotId)){
            cloudOrderMap.put(iotId, new ArrayList<>());
        }
        List<KanJiaCloudServerBean> allList = cloudOrderMap.get(iotId);
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("pageNo", mRequestPage);
        map.put("pageSize", 20);
        map.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/orderlist", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                KanJiaCloudServerListBean cloudServerBean = JSON.parseObject(response, KanJiaCloudServerListBean.class);
                if(cloudServerBean != null){
                    if(cloudServerBean.getOrderList() != null && cloudServerBean.getOrderList().size() > 0){
                        allList.addAll(cloudServerBean.getOrderList());
                    }
                    int pageCount = cloudServerBean.getPageCount();
                    // Fetches another page while the current page is below pageCount - 1. For
                    // example, with pageCount 3, pages 0, 1 and 2 are requested, and the check 2 >
                    // 2 ends the chain.
                    if(pageCount - 1 > mRequestPage){
                        mRequestPage ++;
                        cloudRequest(iotId, position);
                    }else{
                        if(allList.size() == 0){
                            freeDetailRequest(iotId, position);
                        }else{
                            List<KanJiaCloudServerBean> serverBeanList = new ArrayList<>();
                            for(int i = 0; i < allList.size(); i++){
                                // Keeps only orders with expired 0 and paymentStatus 1, converting
                                // their start time to a timestamp so they can be sorted ascending.
                                if(allList.get(i).getExpired() == 0){
                                    if(allList.get(i).getPaymentStatus() == 1){
                                        allList.get(i).setStartLongTime(DateUtil.dateToStamp(allList.get(i).getStartTime()));
                                        serverBeanList.add(allList.get(i));
                                    }
                                }
                            }
                            Util.sortList(serverBeanList, "startLongTime","ASC");
                            if(serverBeanList.size() == 0){
                                freeDetailRequest(iotId, position);
                                return;
                            }
                            List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
                            // The cache and the list are updated only when a cached row exists for
                            // the device; with no cached row nothing changes.
                            if(serverBeanList.get(0).getCommodityType() == 1){
                                if (find != null && find.size() > 0) {
                                    KanJiaDeviceProperties properties = find.get(0);
                                    properties.setCloudStroage(0);
                                    properties.save();
                                    setListCloud(position, iotId, 0);
                                }
                            }else{
                                if (find != null && find.size() > 0) {
                                    KanJiaDeviceProperties properties = find.get(0);
                                    properties.setCloudStroage(1);
                                    properties.save();
                                    setListCloud(position, iotId, 1);
                                }
                            }
                        }
                    }
                }
            }

            // A failure on any page sets the device's cloud-storage value to 2, again only when a
            // cached row exists.
            @Override
            public void onFailure(int code) {
                List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
                if (find != null && find.size() > 0) {
                    KanJiaDeviceProperties properties = find.get(0);
                    properties.setCloudStroage(2);
                    properties.save();
                    setListCloud(position, iotId, 2);
                }
            }
        });
    }

    /**
     * With position -1 every row with the iotId is updated, and the adapter is not notified on
     * that path. Otherwise one row is updated by index and the adapter is notified.
     */
    private void setListCloud(int position, String iotId,int type){
        if(position == -1){
            for(int i = 0; i < deviceInfoBeanList.size(); i++){
                if(deviceInfoBeanList.get(i).getIotId().equals(iotId)){
                    deviceInfoBeanList.get(i).setCloudStroage(type);
                }
            }
        }else{
            // Guards a position past the end of the list.
            if(position >= deviceInfoBeanList.size()){
                return;
            }
            deviceInfoBeanList.get(position).setCloudStroage(type);
            adapter.notifyList(deviceInfoBeanList);
        }
    }

    /**
     * Number of card/detail requests in flight. It goes up before each send and down in either
     * callback. The flow dialog is shown only when a success brings it back to 0, so it appears
     * once after a batch rather than once per card.
     */
    private int simNum = 0;

    /**
     * Fetches the SIM detail for a 4G device by ICCID and card shop. On success it turns the
     * service list into a flowPrompt value, saves it to the cache and the row, and queues a
     * warning when the plan is low. On failure it clears the cached card fields. Every branch
     * first re-checks that position is still inside the current list.
     */
    private void getSIMCardRequest(final int position,String iccid, int cardShop){
        simNum ++;
        Map<String, Object> map = new HashMap<>();
        map.put("iccid", iccid);
        map.put("cardshop", cardShop);
        KanJiaAPIGet_Post_Factory.getInstance().post("card/detail", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                simNum --;
                if(position < deviceInfoBeanList.size()){
                    // Only a successful reply refreshes the "request_time" stamp behind the 10 s
                    // limit in getDeviceList; failures leave it unchanged.
                    PreferenceUtils.getInstance().setLongValue("request_time",System.currentTimeMillis());
                    try {
                        if(deviceInfoBeanList.get(position).getDeviceCaps().contains("4g")){
                            List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", deviceInfoBeanList.get(position).getIotId()).find(KanJiaDeviceProperties.class);
                            KanJiaDeviceProperties properties = null;
                            if(find != null && find.size() > 0){
                                properties = find.get(0);
                            }
                            KanJiaKanJiaBwaeDetailBean simBean = JSON.parseObject(response, KanJiaKanJiaBwaeDetailBean.class);
                            List<KanJiaKanJiaBwaeDetailBean.Product> serviceInfos = simBean.getServiceInfos();
                            // flowPrompt stays -1 when there is no service info and starts at 0
                            // when there is some. A TOBE_ACTIVE service sets 100 and stops the
                            // scan. Each ACTIVE service with unlimited (total ≤ 0) or remaining
                            // (total - used > 0) traffic sets the days left, so the last such
                            // service wins.
                            int flowPrompt = -1;
                            if(serviceInfos != null && serviceInfos.size() > 0){
                                flowPrompt = 0;
                                for (int i = 0; i < serviceInfos.size(); i++) {
                                    if (serviceInfos.get(i).getServiceStatus().equals("TOBE_ACTIVE")) {
                                        flowPrompt = 100;
                                        break;
                                    }else if (serviceInfos.get(i).getServiceStatus().equals("ACTIVE")) {
                                        if(serviceInfos.get(i).getTotal() <= 0 || (serviceInfos.get(i).getTotal() - serviceInfos.get(i).getUsed()) > 0){
                                            // Days are truncated toward zero and then 1 is added.
                                            // An end 2.5 days ahead gives 2 + 1 = 3; 0.5 days past
                                            // gives 0 + 1 = 1; 1.5 days past gives -1 + 1 = 0.
                                            long days = (DateUtil.dateToStamp(serviceInfos.get(i).getServiceEndTime(), "yyyyMMdd") - System.currentTimeMillis()) / (1000 * 60 * 60 * 24) + 1;
                                            flowPrompt = (int) days;
                                        }
                                    }
                                }
                            }
                            // The cache is updated only when a row exists, but the list row is
                            // always updated.
                            if(properties != null){
                                properties.setLoadSuccess(true);
                                properties.setFlowPrompt(flowPrompt);
                                properties.setCardShop(simBean.getCardshop());
                                properties.setJumpUrl(simBean.getJumpUrl());
                                properties.setRecharging(false);
                                properties.save();
                            }
                            deviceInfoBeanList.get(position).setFlowPrompt(flowPrompt);
                            deviceInfoBeanList.get(position).setCardShop(simBean.getCardshop());
                            deviceInfoBeanList.get(position).setJumpUrl(simBean.getJumpUrl());
                            deviceInfoBeanList.get(position).setRecharging(false);
                            deviceInfoBeanList.get(position).setLoadSuccess(true);
                            adapter.notifyList(deviceInfoBeanList);
                            // Applies only when the card shop value is 100 or less. Then any
                            // flowPrompt of 3 or below, including 0 and -1, queues the device; 100
                            // and values above 3 do not. For example, flowPrompt 2 queues a
                            // warning.
                            if (simBean.getCardshop() <= 100) {
                                if (flowPrompt <= 3) {
                                    dialogFlag ++;
                                    dialogInfoList.add(deviceInfoBeanList.get(position));
                                } else if (flowPrompt <= 0) {
                                    dialogFlag ++;
                                    dialogInfoList.add(deviceInfoBeanList.get(position));
                                }
                                if(simNum == 0 && dialogFlag != 0){
                                    showFlowDialog();
                                }
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Resets the cached card totals, shop and link and marks the load as failed. It does
            // not show the flow dialog, even when the in-flight count reaches 0.
            @Override
            public void onFailure(int code) {
                simNum --;
                if(position < deviceInfoBeanList.size()){
                    try {
                        List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", deviceInfoBeanList.get(position).getIotId()).find(KanJiaDeviceProperties.class);
                        KanJiaDeviceProperties properties = null;
                        if(find != null && find.size() > 0){
                            properties = find.get(0);
                        }
                        if(properties != null){
                            properties.setTotal(0);
                            properties.setNextProcucts(false);
                            properties.setUsed(0);
                            properties.setLoadSuccess(false);
                            properties.setCardShop(0);
                            properties.setJumpUrl("");
                            properties.setRecharging(false);
                            properties.save();
                        }
                        deviceInfoBeanList.get(position).setRecharging(false);
                        deviceInfoBeanList.get(position).setLoadSuccess(false);
                        adapter.notifyList(deviceInfoBeanList);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Count of queued flow warnings, kept in step with dialogInfoList; each button in the dialog
     * lowers both by one.
     */
    private int dialogFlag = 0;
    private List<KanJiaDeviceInfoBean> dialogInfoList = new ArrayList<>();

    /**
     * Shows the warning for the first queued device, at most once per 24 × 60 × 60 × 1000 =
     * 86400000 ms. The timestamp is written before the dialog is built, so every other call within
     * the next day returns without showing anything. The dialog cannot be cancelled by tapping
     * outside it.
     */
    private void showFlowDialog(){
        if(dialogInfoList == null || dialogInfoList.size() == 0){
            return;
        }
        if(PreferenceUtils.getInstance().getLongValue("flow_dialog_time") < System.currentTimeMillis() - (1000 * 60 * 60 * 24)){
            PreferenceUtils.getInstance().setLongValue("flow_dialog_time",System.currentTimeMillis());
            if(dialogFlag != 0){
                NiceDialog.init().setLayoutId(R.layout.flow_end_dialog)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                TextView deviceName = holder.getView(R.id.tv_device_name);
                                deviceName.setText(!TextUtils.isEmpty(dialogInfoList.get(0).getNickName()) ? dialogInfoList.get(0).getNickName() : getString(R.string.ilook_netword_camera));
                                TextView cardNumber = holder.getView(R.id.tv_card_number);
                                cardNumber.setText(getResources().getString(R.string.fg_card) + dialogInfoList.get(0).getCardNumber());
                                TextView endPrompt = holder.getView(R.id.tv_end_prompt);
                                // A flowPrompt from 1 to 3 shows the "only N days" text, for
                                // example 2 gives "2". Any other value, including 0, -1 and 100,
                                // shows the "package used up" text.
                                if(dialogInfoList.get(0).getFlowPrompt() > 0 && dialogInfoList.get(0).getFlowPrompt() <=  3){
                                    endPrompt.setText(String.format(getString(R.string.package_only), (dialogInfoList.get(0).getFlowPrompt()) + ""));
                                }else{
                                    endPrompt.setText(R.string.package_out);
                                }
                                holder.setOnClickListener(R.id.tv_click_flow, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the flow-card screen for the first queued device
                                        // and drops that entry. Unlike the close button, it does
                                        // not go on to the next queued entry.
                                        FlowCardActivity.startAct(mBaseActivity, null, dialogInfoList.get(0).getIotId(), !TextUtils.isEmpty(dialogInfoList.get(0).getNickName()) ? dialogInfoList.get(0).getNickName() : getString(R.string.ilook_netword_camera), dialogInfoList.get(0).getCardNumber(), dialogInfoList.get(0).getCardShop(), dialogInfoList.get(0).getProductKey(), dialogInfoList.get(0).getDeviceName());
                                        dialogFlag --;
                                        if(dialogInfoList.size() > 0){
                                            dialogInfoList.remove(0);
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                holder.setOnClickListener(R.id.ll_click_close, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialogFlag --;
                                        if(dialogInfoList.size() > 0){
                                            dialogInfoList.remove(0);
                                        }
                                        dialog.dismiss();
                                        if(dialogFlag > 0){
                                            showFlowDialog();
                                        }
                                    }
                                });
                            }
                        }).setOutCancel(false)
                        .setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getFragmentManager());
            }
        }
    }

    /**
     * Resolves the cloud-storage value from the free plan when there are no qualifying paid
     * orders. consumed 0 gives 2. A plan whose end time is still ahead gives 0 for type 1 and 1
     * for other types, and an expired plan gives 2. A request failure also gives 2. Each result is
     * applied only when a cached row exists.
     */
    private void freeDetailRequest(String iotId, int position){
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("regionId", IoTSmart.getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("cloudstorage/free/detail", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                KanJiaFreeCloudStorage freeStorage = JSON.parseObject(response, KanJiaFreeCloudStorage.class);
                if(freeStorage != null){
                    if(freeStorage.getConsumed() == 0){
                        List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
                        if (find != null && find.size() > 0) {
                            KanJiaDeviceProperties properties = find.get(0);
                            properties.setCloudStroage(2);
                            properties.save();
                            setListCloud(position, iotId, 2);
                        }
                    }else{
                        if(System.currentTimeMillis() < DateUtil.dateToStamp(freeStorage.getEndTime())){
                            List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
                            if(freeStorage.getType() == 1){
                                if (find != null && find.size() > 0) {
                                    KanJiaDeviceProperties properties = find.get(0);
                                    properties.setCloudStroage(0);
                                    properties.save();
                                    setListCloud(position, iotId, 0);
                                }
                            }else{
                                if (find != null && find.size() > 0) {
                                    KanJiaDeviceProperties properties = find.get(0);
                                    properties.setCloudStroage(1);
                                    properties.save();
                                    setListCloud(position, iotId, 1);
                                }
                            }
                        }else{
                            List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
                            if (find != null && find.size() > 0) {
                                KanJiaDeviceProperties properties = find.get(0);
                                properties.setCloudStroage(2);
                                properties.save();
                                setListCloud(position, iotId, 2);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", iotId).find(KanJiaDeviceProperties.class);
                if (find != null && find.size() > 0) {
                    KanJiaDeviceProperties properties = find.get(0);
                    properties.setCloudStroage(2);
                    properties.save();
                    setListCloud(position, iotId, 2);
                }
            }
        });
    }

    /**
     * Checks whether the SIM is bound to this device. Success stores bind status 1. Failure stores
     * the returned code itself, except -10000, which stores 0. For example, a failure code of -2
     * makes showMoreDialog block the flow, SD-card and share actions. Rows that no longer report
     * "4g" are skipped.
     */
    private void requestIsSimBind(int position, String iccid, int simBind, String deviceName){
        Map<String, Object> map = new HashMap<>();
        map.put("iccid", iccid);
        map.put("simbind", simBind);
        map.put("regionId", IoTSmart.getShortRegionId());
        map.put("deviceName", deviceName);
        KanJiaAPIGet_Post_Factory.getInstance().post("card/isbind", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                if(position < deviceInfoBeanList.size()){
                    try {
                        if(deviceInfoBeanList.get(position).getDeviceCaps().contains("4g")){
                            List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", deviceInfoBeanList.get(position).getIotId()).find(KanJiaDeviceProperties.class);
                            KanJiaDeviceProperties properties = null;
                            if(find != null && find.size() > 0){
                                properties = find.get(0);
                            }
                            if(properties != null){
                                properties.setBindStatus(1);
                                properties.save();
                                deviceInfoBeanList.get(position).setBindStatus(properties.getBindStatus());
                            }
                            adapter.notifyList(deviceInfoBeanList);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                if(position < deviceInfoBeanList.size()){
                    try {
                        if(deviceInfoBeanList.get(position).getDeviceCaps().contains("4g")){
                            List<KanJiaDeviceProperties> find = LitePal.where("iotId = ?", deviceInfoBeanList.get(position).getIotId()).find(KanJiaDeviceProperties.class);
                            KanJiaDeviceProperties properties = null;
                            if(find != null && find.size() > 0){
                                properties = find.get(0);
                            }
                            if(properties != null){
                                if(code != -10000){
                                    properties.setBindStatus(code);
                                    properties.save();
                                    deviceInfoBeanList.get(position).setBindStatus(code);
                                }else{
                                    properties.setBindStatus(0);
                                    properties.save();
                                    deviceInfoBeanList.get(position).setBindStatus(0);
                                }
                            }
                            adapter.notifyList(deviceInfoBeanList);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A null or empty list shows the empty-state panel and hides both the device list and the
     * notification switch.
     */
    private void dataChangeView(){
        if(deviceInfoBeanList == null || deviceInfoBeanList.size() == 0){
            rlNoData.setVisibility(View.VISIBLE);
            dev_list.setVisibility(View.GONE);
            switchView.setVisibility(View.GONE);
        }else{
            rlNoData.setVisibility(View.GONE);
            dev_list.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers the channel and property listeners that onDestroy removes, loads the notification
     * switch and picks the account identifier. It then asks the server about the current app
     * version; an isCheck of true hides the 4G and cloud entry points and records the flag.
     */
    @Override
    public void initData() {
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
        KanJiaDeviceSettings.getInstance().registerOnCallSetListener(mOnCallListener);
        getSwitch();
        UserInfo userInfo = LoginBusiness.getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.userPhone)) {
                user = userInfo.userPhone;
            }else if(!TextUtils.isEmpty(userInfo.userEmail)){
                user = userInfo.userEmail;
            }else{
                user = userInfo.openId;
            }
        }
        // The flag is cleared before the request, so it ends up true only when this run's reply
        // says isCheck; a failed request leaves it false and both entries visible.
        PreferenceUtils.getInstance().setBooleanValue("version_isCheck",false);
        KanJiaAPIGet_Post_Factory.getInstance().OwnGet("user/v1/version/" + KanJiaALiApplication.getInstance().getVersion(), new OwnAbstractObserver<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Boolean isCheck = jsonObject.optBoolean("isCheck");
                    if(isCheck){
                        home_click_4g.setVisibility(View.GONE);
                        home_click_cloud.setVisibility(View.GONE);
                        PreferenceUtils.getInstance().setBooleanValue("version_isCheck",true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

}
