/*
 * Shows one SIM card's details for a device: its ICCID, device name, a status badge, the current
 * package and a list of service orders. It has actions to copy the ICCID, open an order, start
 * authentication for a card that is not yet active, and recharge. The card data either arrives as
 * a bean passed to startAct or, when none is passed, comes from a "card/detail" POST. Both paths
 * end in initView, which can therefore run more than once and must reset anything it set earlier.
 * Fields filled by initData (iccid, cardshop, product keys) feed the fetch, the authentication
 * screen and FlowRechargeActivity.
 */
package com.bramerel.kanjia.ui.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.bwae.KanJiaKanJiaBwaeDetailBean;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.adapter.BwaeFlowCardAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FlowCardActivity extends BaseActivity {
    @BindView(R.id.ll_click_copy)
    LinearLayout copy;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;
    @BindView(R.id.tv_card_device)
    TextView tvCardDevice;
    @BindView(R.id.tv_card_status)
    TextView tvCardStatus;
    @BindView(R.id.tv_package)
    TextView tvPackage;
    @BindView(R.id.lv_recharge)
    ListView lvRecharge;
    @BindView(R.id.tv_card_recharge)
    TextView tvCardRecharge;
    private String iotId;
    private String deviceName;
    /**
     * ICCID from the card_number extra. It is what gets copied, sent to card/detail and passed to
     * authentication and recharge, while the number shown on screen comes from the bean instead.
     */
    private String iccid;
    /**
     * Card shop code sent with card/detail. It is 0 when the extra is absent, and it is
     * overwritten by the value in a fetched detail.
     */
    private int cardshop;
    private BwaeFlowCardAdapter adapter;
    private String product_key;
    private String product_device_name;
    /**
     * Starts empty so the adapter has a list when it is created. initView replaces it with the
     * bean's service list, reorders it and pushes it to the adapter through notifyList.
     */
    private List<KanJiaKanJiaBwaeDetailBean.Product> orderList = new ArrayList<>();
    /**
     * Null until it is passed in or fetched. The recharge button and the whole status and package
     * section depend on it.
     */
    private KanJiaKanJiaBwaeDetailBean bwaeDetailBean;

    /**
     * The bean travels as a Serializable extra, which initData reads back with
     * getSerializableExtra. Passing null makes the screen fetch the card detail itself, using
     * mCardNumber and cardshop.
     */
    public static void startAct(Context context,KanJiaKanJiaBwaeDetailBean bwaeDetailBean,String mIotId,String mDeviceName,String mCardNumber,int cardshop,String product_key,String product_device_name) {
        Intent bFlag = new Intent();
        bFlag.putExtra("flow_card", bwaeDetailBean);
        bFlag.putExtra("iotId",mIotId);
        bFlag.putExtra("device_name",mDeviceName);
        bFlag.putExtra("card_number",mCardNumber);
        bFlag.putExtra("cardshop",cardshop);
        bFlag.putExtra("product_key",product_key);
        bFlag.putExtra("product_device_name",product_device_name);
        bFlag.setClass(context, FlowCardActivity.class);
        context.startActivity(bFlag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_flow_card);
        ButterKnife.bind(this);
        // The adapter is bound before initData, because initData may start the fetch whose success
        // path calls initView and notifyList on this adapter.
        adapter = new BwaeFlowCardAdapter(mBaseActivity,orderList);
        lvRecharge.setAdapter(adapter);
        // initData must run first, because initView reads deviceName, iccid and the bean that it
        // fills.
        initData();
        initView();
    }

    private void initView() {
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the ICCID from the intent, not the number displayed from the bean. The
                // success toast is shown after the clip is set, with no check of the result.
                ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("text",iccid));
                if (clip.hasPrimaryClip()) {
                    clip.getPrimaryClip().getItemAt(0).getText();
                }
                ToastUtil.ToastDefult(mBaseActivity,R.string.copy_succeeded);
            }
        });
        lvRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes orderList after the reordering below; that is the same list
                // object handed to the adapter through notifyList.
                CardOrderDetailActivity.startAct(mBaseActivity,orderList.get(position));
            }
        });

        // Runs even while the bean is null, so the device name and title appear while the detail
        // is still loading.
        tvCardDevice.setText(deviceName);

        tvTitle.setText(R.string.flow_service);
        if(bwaeDetailBean!=null) {
            orderList = bwaeDetailBean.getServiceInfos();
            tvCardStatus.setVisibility(View.VISIBLE);
            // Clears a listener left by an earlier call, since initView runs again after each
            // fetch. Only the fallback branch below sets a new one.
            tvCardStatus.setOnClickListener(null);
            // Maps the status to a badge. USING shows normal in green. STOP or EXHAUSTED shows
            // deactivate. DESTROYED shows canceled. Any other value, including an unknown string,
            // shows wait_activated and makes the badge tappable.
            if(bwaeDetailBean.getCardStatus().equals("USING")) {
                tvCardStatus.setBackgroundResource(R.drawable.green_00e_12dp);
                tvCardStatus.setText(R.string.normal);
            }else if(bwaeDetailBean.getCardStatus().equals("STOP") || bwaeDetailBean.getCardStatus().equals("EXHAUSTED")) {
                tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
                tvCardStatus.setText(R.string.deactivate);
            }else if (bwaeDetailBean.getCardStatus().equals("DESTROYED")){
                tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
                tvCardStatus.setText(R.string.canceled);
            }else{
                tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
                tvCardStatus.setText(R.string.wait_activated);
                // 1001 is the request code that onActivityResult checks before reloading the
                // detail.
                tvCardStatus.setOnClickListener(v -> AuthenticationActivity.startAct(mBaseActivity, iccid, 1001));
            }
            // The displayed number comes from the bean, whereas copying and requests use iccid
            // from the intent.
            tvCardNumber.setText(bwaeDetailBean.getIccid());
            if (orderList != null && orderList.size() > 0) {
                // TOBE_ACTIVE entries compare as smaller than all others; every other pair
                // compares equal.
                Collections.sort(orderList, new Comparator<KanJiaKanJiaBwaeDetailBean.Product>() {

                    @Override
                    public int compare(KanJiaKanJiaBwaeDetailBean.Product person1, final KanJiaKanJiaBwaeDetailBean.Product person2) {
                        int rank1 = person1.getServiceStatus().equals("TOBE_ACTIVE") ? 0 : 1;
                        int rank2 = person2.getServiceStatus().equals("TOBE_ACTIVE") ? 0 : 1;
                        return rank1 - rank2;
                    }
                });
                // Moves to the front each ACTIVE service that either has no positive total or
                // still has some left (total - used > 0). Removing at i and inserting at 0 shifts
                // only earlier entries, so the next index is still the next unvisited item. For
                // example, [A, B, C] with A and C qualifying stays [A, B, C] at i=0 and becomes
                // [C, A, B] at i=2. Qualifying entries end up first, in reverse order, ahead of
                // the TOBE_ACTIVE group from the sort.
                for (int i=0;i<orderList.size();i++){
                    if(orderList.get(i).getServiceStatus().equals("ACTIVE")) {
                        if(orderList.get(i).getTotal()<=0){
                            orderList.add(0, orderList.remove(i));
                        }else {
                            if ((orderList.get(i).getTotal()-orderList.get(i).getUsed()) > 0) {
                                orderList.add(0, orderList.remove(i));
                            }
                        }
                    }
                }
                adapter.notifyList(orderList);
                // The package name is shown only if the first entry of getServiceInfos() is ACTIVE
                // and its used amount differs from its total. Otherwise, and for an empty or null
                // list, no_query_package is shown.
                if (bwaeDetailBean.getServiceInfos().get(0).getServiceStatus().equals("ACTIVE") && bwaeDetailBean.getServiceInfos().get(0).getTotal() != bwaeDetailBean.getServiceInfos().get(0).getUsed()) {
                    tvPackage.setText(bwaeDetailBean.getServiceInfos().get(0).getServiceName());
                } else {
                    tvPackage.setText(R.string.no_query_package);
                }

            } else {
                tvPackage.setText(R.string.no_query_package);
            }
        }
    }

    /**
     * Reads every extra. The fetch starts only when no bean was passed, and its success callback
     * runs initView again with the loaded detail.
     */
    private void initData() {
        product_device_name = getIntent().getStringExtra("product_device_name");
        product_key = getIntent().getStringExtra("product_key");
        bwaeDetailBean = (KanJiaKanJiaBwaeDetailBean) getIntent().getSerializableExtra("flow_card");
        iotId = getIntent().getStringExtra("iotId");
        deviceName = getIntent().getStringExtra("device_name");
        iccid = getIntent().getStringExtra("card_number");
        cardshop = getIntent().getIntExtra("cardshop",0);
        if(bwaeDetailBean == null) {
            getSIMCardRequest();
        }
    }

    /**
     * Back closes the screen. Recharge with no detail loaded shows no_card_detail and retries the
     * fetch. A DESTROYED card is refused. Otherwise FlowRechargeActivity opens with the bean's
     * cardshop and status rather than the cardshop field.
     */
    @OnClick({R.id.ll_left, R.id.tv_card_recharge})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:{
                this.finish();
                break;
            }
            case R.id.tv_card_recharge:
                if(bwaeDetailBean == null) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.no_card_detail);
                    getSIMCardRequest();
                }else {
                    if (bwaeDetailBean.getCardStatus().equals("DESTROYED")) {
                        ToastUtil.ToastDefult(mBaseActivity, R.string.canceled_not_recharged);
                    } else {
                        FlowRechargeActivity.startAct(mBaseActivity,iotId,deviceName,iccid,bwaeDetailBean.getCardshop(),product_key,product_device_name,bwaeDetailBean.getCardStatus(),0);
                    }
                }
                break;
        }
    }

    /**
     * Opens targetUrl with an ACTION_VIEW intent. startActivity throws ActivityNotFoundException
     * when no app can handle the URI.
     */
    private void openBrowser(String targetUrl) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(targetUrl);
        intent.setData(content_url);
        startActivity(intent);
    }


    /**
     * Shows a prompt with mMessage. Confirming opens the same recharge screen as the recharge
     * button and reads bwaeDetailBean, so the detail must already be loaded.
     */
    private void showRechargeDialog(final String mMessage) {

        NiceDialog niceDialog = NiceDialog.init();
        niceDialog.setLayoutId(R.layout.general_dialog);     //设置dialog布局文件
        niceDialog.setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                ((TextView) holder.getView(R.id.title)).setText(getResources().getString(R.string.prompt));
                ((TextView) holder.getView(R.id.message)).setText(mMessage);
                ((TextView) holder.getView(R.id.btn_yes)).setText(getResources().getString(R.string.confirm));
                holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        FlowRechargeActivity.startAct(mBaseActivity,iotId,deviceName,iccid,bwaeDetailBean.getCardshop(),product_key,product_device_name,bwaeDetailBean.getCardStatus(),0);
                    }
                });
                holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        niceDialog.setDimAmount(0.3f);     //调节灰色背景透明度[0-1]
        niceDialog.setGravity(Gravity.CENTER);     //对齐方式
        niceDialog.show(getSupportFragmentManager());
    }




    /**
     * Shows the loading view and POSTs iccid and cardshop to card/detail. Both callbacks hide the
     * loading view.
     */
    private void getSIMCardRequest() {
        showLoadingView();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("iccid", iccid);
        params.put("cardshop", cardshop);
        KanJiaAPIGet_Post_Factory.getInstance().post("card/detail", params, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String result) {
               hideLoadingView();
                // The parsed detail replaces the bean, and its cardshop replaces the field, so
                // later fetches send the server's value. initView then redraws everything from it.
                bwaeDetailBean = JSON.parseObject(result, KanJiaKanJiaBwaeDetailBean.class);
                cardshop = bwaeDetailBean.getCardshop();
                initView();
            }
            @Override
            public void onFailure(int code) {
               // Codes 20101 and -1 both show not_found_simcard, and 1 shows request_too_frequent.
               // Any other code hides the loading view with no message.
               if (code == 20101 || code == -1) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.not_found_simcard);
                }else if(code == 1) {
                   ToastUtil.ToastDefult(mBaseActivity, R.string.request_too_frequent);
               }
               hideLoadingView();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 1001, the code the status badge passes when it opens
        // authentication, reloads the card detail.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getSIMCardRequest();
        }
    }
}
