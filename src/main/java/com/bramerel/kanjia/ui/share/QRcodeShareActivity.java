/*
 * Shows a QR code for sharing one device and lets the user send it to other apps as an image. On
 * creation, initData reads iotId and starts generateShareQrCode, which asks the IoT API for a
 * share key and draws that key into the bitmap field. Later, shareSingleImage saves the bitmap to
 * the media store and opens a share chooser. The bitmap field is the only state that links these
 * two steps, so the share button does nothing until the request has produced an image.
 */
package com.bramerel.kanjia.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QRcodeShareActivity extends BaseActivity {
    @BindView(R.id.qrcode_iv)
    ImageView qrcodeIv;
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;

    /**
     * Device id from the launching Intent; it is sent as the single entry of iotIdList.
     */
    private String iotId;
    /**
     * Null until the QR code has been generated; OnClick checks it before sharing.
     */
    private Bitmap bitmap;

    public static void startAct(Context context, String iotId) {
        Intent intent = new Intent();
        intent.putExtra("iotId", iotId);
        intent.setClass(context, QRcodeShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_share);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        iotId = getIntent().getStringExtra("iotId");
        // The request starts here, before initView, and the image view it later fills has already
        // been bound by ButterKnife.bind in onCreate.
        generateShareQrCode();
    }

    private void generateShareQrCode() {
        showLoadingView();
        JSONObject jsonObject = new JSONObject();
        List list = new ArrayList();
        list.add(iotId);
        jsonObject.put("iotIdList", list);
        IoTRequest request = new IoTRequestBuilder()
                .setPath("/uc/generateShareQrCode")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(jsonObject.getInnerMap())
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                hideLoadingView();
                LogUtil.d("onFailure");
                // A failed host lookup shows the network message; any other failure shows the
                // generic request error.
                if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
                        }
                    });
                }

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        int code = ioTResponse.getCode();
                        // Any code other than 200 shows the generic error and leaves the image
                        // empty.
                        if (code != 200) {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
                            return;
                        }
                        Object data = ioTResponse.getData();
                        try {
                            if (data != null) {
                                // The data is taken to be an org.json object; any other type
                                // throws on this cast, and the catch below handles it without
                                // showing a message.
                                org.json.JSONObject json = (org.json.JSONObject) data;
                                String qrKey = json.optString("qrKey");
                                // When qrKey is missing, optString returns an empty string and the
                                // generic error is shown.
                                if (TextUtils.isEmpty(qrKey)) {
                                    ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
                                    return;
                                }

                                // Encodes qrKey into a square image 250 dp on each side, converted
                                // to pixels for this screen.
                                bitmap = Util.generateQRCode(qrKey, DisplayUtil.dip2px(mBaseActivity, 250.0F), DisplayUtil.dip2px(mBaseActivity, 250.0F));
                                if (bitmap != null) {
                                    qrcodeIv.setImageBitmap(bitmap);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }
        });
    }

    private void shareSingleImage() {
        // Writes the bitmap into the device image store with no title or description. The returned
        // content path becomes the shared stream, and null means the insert failed.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
        if (path == null) {
            ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
            return;
        }
        Uri uri = Uri.parse(path);
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);//附带图片，uri为资源路径
        share_intent.setType("image/*");//设置分享内容的类型
        startActivity(Intent.createChooser(share_intent, "分享到"));
    }

    private void initView() {
        tvTitle.setText(R.string.my_camera_qrcode);
        llRightImg.setVisibility(View.VISIBLE);
        // The right-hand image in the title bar becomes the send button that OnClick handles.
        ivRightOther.setBackgroundResource(R.drawable.qr_share_send);
    }

    @OnClick({R.id.ll_right_img})
    public void OnClick(View paramView) {
        switch (paramView.getId()) {

            case R.id.ll_right_img:
                // A tap before the QR code has arrived is ignored.
                if (bitmap!=null){
                    shareSingleImage();
                }
                break;
        }
    }
}
