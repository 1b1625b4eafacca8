/*
 * Shows which accounts the device given by iotId is shared with, and lets the user add a share or
 * revoke one. Each time the screen resumes it fetches the bindings from the IoT API and parses the
 * response's "data" array into deviceInfoBeanList. It posts changeView through mHandler, which
 * switches between the list and the empty layout. cancelDialog asks for confirmation, then
 * cancelShare calls the unbind endpoint and removes matching entries from the same list before
 * redrawing. The add button passes the same iotId on to QRcodeShareActivity.
 */
package com.bramerel.kanjia.ui.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.adapter.ShareManagerAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareManagerActivity extends BaseActivity{

    @BindView(R.id.add_share)
    TextView addShare;
    @BindView(R.id.rl_share_no)
    RelativeLayout rlShareNo;
    @BindView(R.id.lv_share)
    ListView lvShare;

    /**
     * Read from the launching intent in initData; both the listing request and the unbinding
     * request use it.
     */
    private String iotId;
    private ShareManagerAdapter adapter;
    /**
     * Each successful fetch replaces this list, and a successful revoke prunes it. The adapter is
     * created with this initial empty list and gets later lists through notifyList in changeView.
     */
    private List<KanJiaDeviceInfoBean> deviceInfoBeanList = new ArrayList<>();
    /**
     * Localized message of the last failed response. A failure with the same message posts no
     * toast again, so repeated resumes with one error don't stack toasts. Nothing shown resets it,
     * so that message stays silent until a different one arrives.
     */
    private String displayingMessage = null;

    /**
     * The iotId extra is the only input the screen reads from its intent.
     */
    public static void startAct(Context context,String iotId){
        Intent intent=new Intent();
        intent.putExtra("iotId",iotId);
        intent.setClass(context, ShareManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_manager);
        // Binding must come before initView, which uses lvShare.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means a share added in QRcodeShareActivity appears on return.
        getDeviceList();
    }

    private void getDeviceList() {
        showLoadingView();
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        // Only the first page of at most 100 bindings is requested; entries beyond that are not
        // fetched.
        params.put("pageNo", 1);
        params.put("pageSize", 100);
        params.put("owned", 0);
        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath("/uc/listBindingByDev")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(iotRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                hideLoadingView();
                LogUtil.d("onFailure");
                // Only a failure whose message reports hostname resolution switches the view and
                // shows the network-error toast; any other failure is only logged.
                if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            changeView();
                            ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.network_error));
                        }
                    });
                }
            }

            //response实体
            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                hideLoadingView();
                final int code = response.getCode();
                final String localizeMsg = response.getLocalizedMsg();
                Object data = response.getData();
                // Any non-200 code returns here and leaves the current list untouched.
                if (code!=200){
                    if (!Objects.equals(displayingMessage, localizeMsg)) {
                        displayingMessage = localizeMsg;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A 401 still updates displayingMessage but shows nothing; other
                                // codes redraw from the existing list and toast the server's
                                // localized message.
                                if (code != 401) {   //401以外的错误处理
                                    changeView();
                                    ToastUtil.ToastDefult(mBaseActivity,localizeMsg);
                                }
                            }
                        });
                    }
                    return;
                }
                // Only an org.json JSONObject payload is handled. Its "data" array is turned back
                // into text and parsed by fastjson into beans. A missing array or a parse error is
                // caught and only printed, so the view stays as it was.
                if (data != null && data instanceof JSONObject) {
                    try {
                        JSONArray jsonArray = ((JSONObject) data).getJSONArray("data");
                        deviceInfoBeanList = JSON.parseArray(jsonArray.toString(),KanJiaDeviceInfoBean.class);
                        // An empty array still reaches changeView, which then shows the
                        // empty-state layout.
                        if (deviceInfoBeanList!=null){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    changeView();
                                }
                            });
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        });
    }

    private void initData() {
        iotId = getIntent().getStringExtra("iotId");
    }

    private void initView() {
        tvTitle.setText(R.string.share_manager);
        adapter = new ShareManagerAdapter(this,deviceInfoBeanList);
        lvShare.setAdapter(adapter);
    }

    @OnClick(R.id.add_share)
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.add_share:
                // The same device id is passed on, so the new share is created for this device.
                QRcodeShareActivity.startAct(mBaseActivity, iotId);
                break;
        }
    }

    private void changeView() {
        // A null or empty list shows rl_share_no instead of the list, and the adapter is refreshed
        // only when there are entries to show.
        if (deviceInfoBeanList!=null && deviceInfoBeanList.size()>0){
            lvShare.setVisibility(View.VISIBLE);
            rlShareNo.setVisibility(View.GONE);
            adapter.notifyList(deviceInfoBeanList);
        }else {
            lvShare.setVisibility(View.GONE);
            rlShareNo.setVisibility(View.VISIBLE);
        }
    }

    //取消分享确认框
    public void cancelDialog(final String targetIdentityId, final String iotId) {
        // Builds the confirmation from general_dialog. Only the yes button goes on to cancelShare
        // with the two ids captured here; the no button just dismisses.
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView title = holder.getView(R.id.title);
                        TextView message = holder.getView(R.id.message);
                        TextView btnOK = holder.getView(R.id.btn_yes);
                        title.setText(getResources().getString(R.string.prompt));
                        message.setText(getResources().getString(R.string.cancel_share_message));
                        // The confirm button's text is replaced with R.string.next.
                        btnOK.setText(getResources().getString(R.string.next));
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // 取消分享
                                cancelShare(targetIdentityId, iotId);
                            }
                        });
                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getSupportFragmentManager());
    }

    private void cancelShare(final String targetIdentityId, final String iotId) {
        showLoadingView();
        // A fastjson JSONObject builds the body, and getInnerMap hands its backing map to the
        // request builder. For example, revoking identity "abc" on device "d1" sends iotIdList
        // ["d1"] and targetIdentityId "abc".
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        List<String> iotIdList = new ArrayList<>();
        iotIdList.add(iotId);
        params.put("iotIdList", iotIdList);
        params.put("targetIdentityId", targetIdentityId);
        IoTRequest iotRequest = new IoTRequestBuilder()
                .setPath("/uc/unbindByManager")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params.getInnerMap())
                .build();
        new IoTAPIClientFactory().getClient().send(iotRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                // Unlike getDeviceList, a failure here never changes the view; only a
                // hostname-resolution failure shows a toast.
                hideLoadingView();
                LogUtil.d("onFailure");
                if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.network_error));
                        }
                    });
                }
            }

            //response实体
            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                // All response handling runs inside the posted runnable, so hiding the loading
                // view and editing the list happen there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        // Any non-200 code gets a generic error toast and keeps the list as it is.
                        if (response.getCode() != 200) {  //删除失败
                            ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
                            return;
                        }

                        ToastUtil.ToastDefult(mBaseActivity, R.string.cancel_share_success);
                        // Entries are removed locally by identity id instead of refetching. For
                        // example, list [A, B] with target B removes index 1, and changeView then
                        // shows [A], or the empty layout if nothing remains.
                        for (int i = 0; i < deviceInfoBeanList.size(); i++) {
                            if (deviceInfoBeanList.get(i).getIdentityId().equals(targetIdentityId)) {
                                deviceInfoBeanList.remove(i);
                            }
                        }
                        changeView();
                    }
                });
            }
        });
    }
}
