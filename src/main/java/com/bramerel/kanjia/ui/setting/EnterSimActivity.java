/*
 * Lets the user look up a SIM card and open the matching flow screen, either by typing its number,
 * by scanning a device whose properties carry the card's ID, or by tapping an entry in the user's
 * device history. onCreate wires the list adapter and the tap handler on the input's right-hand
 * icon, then loads the history once. Typed input goes from OnClick to getSIMCardRequest, and a
 * history row goes through goRecharge; both post card/detail and route by the returned cardshop
 * value. A scan comes back through onActivityResult with pk and dn, and getProperties then fills
 * the input field from the device's reply.
 */
package com.bramerel.kanjia.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.CardDeviceBean;
import com.bramerel.kanjia.bean.bwae.KanJiaKanJiaBwaeDetailBean;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.adapter.CardDeviceAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.base.BaseWebViewActivity;
import com.bramerel.kanjia.ui.connect.ScanCardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Description: ①直接激活 ②查询历史记录，点击续费
 */
public class EnterSimActivity extends BaseActivity {

    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.et_sim_card)
    EditText etSimCard;

    @BindView(R.id.lv_device)
    ListView lvDevice;
    //补充：点击输入框，会弹出1、需要相机权限提示框2、扫描界面
    private String[] permsCamera = {Manifest.permission.CAMERA};

    /**
     * Holds the device history shown in lvDevice; getDeviceHistory replaces this reference with
     * each parsed reply, and goRecharge indexes into whatever list it holds at that moment.
     */
    private List<CardDeviceBean> list = new ArrayList<>();

    /**
     * Created in onCreate over the initial empty list and later handed each new list through
     * notifyList.
     */
    private CardDeviceAdapter adapter;
    /**
     * Product key and device name returned by the scan screen in onActivityResult, used only to
     * call getProperties.
     */
    private String pk, dn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_sim);
        // Binding must follow setContentView so etSimCard, lvDevice and tvContinue are set before
        // the lines below use them.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.flow_service);
        adapter = new CardDeviceAdapter(EnterSimActivity.this, list);
        lvDevice.setAdapter(adapter);

        etSimCard.setOnTouchListener((view, motionEvent) -> {
            // Index 2 of getCompoundDrawables is the right-hand drawable; without one, the touch
            // passes straight to the EditText.
            Drawable drawableRight = etSimCard.getCompoundDrawables()[2];
            if (drawableRight == null) {
                return false;
            }
            if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // The dialog opens only when the tap lands on the right drawable: with width 600,
            // right padding 20 and a 48-pixel icon, any x above 532 counts.
            if (motionEvent.getX() > etSimCard.getWidth() - etSimCard.getPaddingRight()-drawableRight.getIntrinsicWidth()) {
                NiceDialog.init()
                        .setLayoutId(R.layout.device_add_dialog)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        //如果有相机权限，就跳转到扫描界面，否则去请求相机权限
                                        if (EasyPermissions.hasPermissions(mBaseActivity, permsCamera)) {
                                            // Request code 10001 must match the check in
                                            // onActivityResult, or the scan result is ignored.
                                            ScanCardActivity.startAct(mBaseActivity, 10001);
                                        } else {
                                            // Do not have permissions, request them now
                                            EasyPermissions.requestPermissions(new PermissionRequest.Builder(mBaseActivity, 1, permsCamera).setRationale(R.string.get_some_permissions).setTheme(R.style.UpdateDialogStyle).build());
                                        }
                                    }
                                });
                            }
                        })
                        .setDimAmount(0.3f)
                        .setGravity(Gravity.CENTER)
                        .show(getSupportFragmentManager());

            }
            // Returning false on every path lets the EditText still handle the touch, so focus and
            // cursor placement keep working.
            return false;
        });

        // Util.isFastClick gates this call too, so the history may not load if it reports true
        // here.
        getDeviceHistory();
    }

    @OnClick({R.id.ll_left, R.id.tv_continue})
    public void OnClick(View click) {
        if (click.getId() == R.id.ll_left) {
            finish();
        } else if (click.getId() == R.id.tv_continue) {
            String sim = etSimCard.getText().toString().trim();
            // Input shorter than 19 characters after trimming is rejected; an 18-character entry
            // shows card_not_null and sends no request.
            if (TextUtils.isEmpty(sim) || sim.length() < 19) {
                ToastUtil.ToastDefult(mBaseActivity, R.string.card_not_null);
                return;
            } else {
                Util.closedSoftInput(mBaseActivity);
                // Util.getICCID converts the typed text into the value sent as iccid;
                // getProperties applies the same conversion to the scanned value.
                String iccid = Util.getICCID(sim);
                getSIMCardRequest(iccid);
            }
        }
    }

    private void getSIMCardRequest(String iccid) {
        // Returning here before showLoadingView means a dropped call leaves no loader without a
        // matching hide.
        if (Util.isFastClick()) {
            return;
        }
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        params.put("iccid", iccid);
        KanJiaAPIGet_Post_Factory.getInstance().post("card/detail", params, new KanJiaAbstractObserver<String>() {

            @Override
            public void onSuccess(String result) {
                // Hiding first clears the loader on every success branch below.
                hideLoadingView();
                KanJiaKanJiaBwaeDetailBean bean = JSON.parseObject(result, KanJiaKanJiaBwaeDetailBean.class);
                // Routing by cardshop: 0 shows no_card_detail, any value up to 100, negatives
                // included, opens FlowCardActivity, and anything above opens the reply's jump URL
                // in a web view.
                if (bean.getCardshop() == 0) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.no_card_detail);
                } else if (bean.getCardshop() <= 100) {
                    FlowCardActivity.startAct(mBaseActivity, bean, "", "", iccid, bean.getCardshop(), "", "");
                } else {
                    BaseWebViewActivity.startAct(mBaseActivity, bean.getJumpUrl(), getString(R.string.flow_service));
                }
            }

            @Override
            public void onFailure(int code) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_support);
            }
        });
    }

    /**
     * Same card/detail lookup and cardshop routing as getSIMCardRequest, but for the history entry
     * at index posi; nickname, ICCID, product key and device name come from that entry, and the
     * reply's cardStatus is passed on to FlowRechargeActivity.
     */
    public void goRecharge(int posi) {
        if (Util.isFastClick()) {
            return;
        }
        showLoadingView();
        HashMap<String, Object> params = new HashMap<>();
        params.put("iccid", list.get(posi).getIccid());
        KanJiaAPIGet_Post_Factory.getInstance().post("card/detail", params, new KanJiaAbstractObserver<String>() {

            @Override
            public void onSuccess(String result) {
                hideLoadingView();
                KanJiaKanJiaBwaeDetailBean bean = JSON.parseObject(result, KanJiaKanJiaBwaeDetailBean.class);
                if (bean.getCardshop() == 0) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.no_card_detail);
                } else if (bean.getCardshop() <= 100) {
                    FlowRechargeActivity.startAct(mBaseActivity, "", list.get(posi).getDeviceNick(), list.get(posi).getIccid(), bean.getCardshop(), list.get(posi).getProductKey(), list.get(posi).getDeviceName(), bean.getCardStatus(), 0);
                } else {
                    BaseWebViewActivity.startAct(mBaseActivity, bean.getJumpUrl(), getString(R.string.flow_service));
                }
            }

            @Override
            public void onFailure(int code) {
                hideLoadingView();
                ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_support);
            }
        });
    }


    /**
     * Requests the scanned device's properties and writes its SimCardCCID value, converted by
     * Util.getICCID, into the input with the cursor at the end. If several entries carry that
     * attribute, the last one wins; an empty array shows no_card_detail. The caller must already
     * have shown the loading view, since both callbacks hide it.
     */
    private void getProperties(String productKey, String deviceName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("regionId", IoTSmart.getShortRegionId());

        KanJiaAPIGet_Post_Factory.getInstance().post("properties/get", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoadingView();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.optString("attribute").equals("SimCardCCID")) {
                                String card = Util.getICCID(jsonObject.optString("value"));
                                etSimCard.setText(card);
                                etSimCard.setSelection(card.length());
                            }
                        }
                    } else {
                        ToastUtil.ToastDefult(mBaseActivity, R.string.no_card_detail);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the loader is already hidden and the field
                    // keeps its old text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {
                ToastUtil.ToastDefult(mBaseActivity, R.string.no_card_detail);
                hideLoadingView();
            }
        });
    }

    private void getDeviceHistory() {
        if (Util.isFastClick()) {
            return;
        }
        String userId = "";
        // The user ID sent is the phone number if set, else the email if set, else the openId.
        if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userPhone)) {
            userId = LoginBusiness.getUserInfo().userPhone;
        } else if (!TextUtils.isEmpty(LoginBusiness.getUserInfo().userEmail)) {
            userId = LoginBusiness.getUserInfo().userEmail;
        } else {
            userId = LoginBusiness.getUserInfo().openId;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        KanJiaAPIGet_Post_Factory.getInstance().post("device/queryDevice", params, new KanJiaAbstractObserver<String>() {

            @Override
            public void onSuccess(String result) {
                // The field is replaced rather than filled, so the adapter is handed the new list;
                // a null or empty result leaves the adapter showing what it had.
                list = JSON.parseArray(result, CardDeviceBean.class);
                if (list != null && list.size() > 0) {
                    adapter.notifyList(list);
                }
            }

            @Override
            public void onFailure(int code) { }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scan results under request 10001 with RESULT_OK and an Intent are handled; a
        // cancelled scan does nothing.
        if (requestCode == 10001 && resultCode == RESULT_OK && null != data) {
            pk = data.getStringExtra("pk");
            dn = data.getStringExtra("dn");
            showLoadingView();
            getProperties(pk, dn);
        }
    }
}
