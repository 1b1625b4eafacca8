/*
 * Runs a camera QR scanner on top of the library's CaptureActivity, with extra entries for adding
 * devices without a code. Text from a camera frame or from an album picture goes into
 * handleDecode. Codes containing "SHARE" bind a shared device through share. Other codes must
 * carry pk, and request (with a fallback to queryProductInfo) picks which add screen to open from
 * dt or from the product's netType. The mark4G flag, set by two entries and cleared in onResume,
 * chooses mode 5 over mode 3 for cellular devices. Frame analysis is switched off on each camera
 * hit and switched back on 2 seconds after a failure, or in onRestart.
 */
package com.bramerel.kanjia.ui.connect;

import static com.aliyun.iot.aep.sdk.IoTSmart.getShortRegionId;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.view.PreviewView;

import com.king.zxing.CaptureActivity;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.LogUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.google.zxing.Result;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.ViewfinderView;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.ResolutionCameraConfig;
import com.king.zxing.util.CodeUtils;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.tool.ReachabilityManager;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.UriUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 扫码
 */
public class ScanActivity extends CaptureActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    /**
     * Request code for the album picker, checked in onActivityResult to tell its result from any
     * other.
     */
    private static final int REQUEST_CODE_SCAN_GALLERY = 100;
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they stay null until that
     * call; initView depends on that order.
     */
    @BindView(R.id.previewView)
    PreviewView previewView;
    @BindView(R.id.viewfinderView)
    ViewfinderView viewfinderView;
    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;
    @BindView(R.id.ivFlashlight)
    ImageView ivFlashlight;
    @BindView(R.id.ll_hot_add)
    LinearLayout llHotAdd;
    @BindView(R.id.ll_wifi_add)
    LinearLayout llWifiAdd;
    @BindView(R.id.ll_flow_add)
    LinearLayout llFlowAdd;
    @BindView(R.id.ll_eth_add)
    LinearLayout llEthAdd;
    @BindView(R.id.ll_add_device)
    LinearLayout llAddDevice;
    @BindView(R.id.rl_title_bar)
    ViewGroup rlTitleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    /**
     * Set by the two light-control entries and read when a scanned device turns out to be
     * cellular, where it picks mode 5 over mode 3. onResume clears it; a picture from the album,
     * which comes back before that, is read with the value it had when picked.
     */
    private Boolean mark4G = false;

    /**
     * Makes the window draw edge to edge, then binds views and sets up the title bar.
     * ButterKnife.bind comes after super.onCreate because the layout is not set in this method, so
     * the views only exist once the base class has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT); // 设置状态栏透明
        window.setNavigationBarColor(Color.TRANSPARENT); // 设置导航栏透明
        // API 30 and up use setDecorFitsSystemWindows; older versions get the same full-screen
        // layout through the deprecated system UI flags below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // 对于 Android 11 (API 级别 30) 及以上版本
            window.setDecorFitsSystemWindows(false);
        } else {
            // 对于 Android 11 以下版本
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;//布局延伸到状态栏和导航栏下方，状态栏依然可见
            decorView.setSystemUiVisibility(uiOptions);

        }
        //组件初始化
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * Layout the base scanner activity inflates; it must contain every id bound above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.scan;
    }

    /**
     * Decodes QR codes only, with inverted (light-on-dark) codes also accepted, and scans the full
     * frame. The analyzer, flashlight view and result callback are all set before startCamera.
     * Results come back through onScanResultCallback because this activity is passed as the
     * callback.
     */
    @Override
    public void initCameraScan() {
        super.initCameraScan();
        // 初始化解码配置
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS)//只识别二维码
                .setSupportLuminanceInvert(true) //是否支持暗色调反转识别
                .setAreaRectRatio(0.8f)
                .setFullAreaScan(true);//设置全区域识别
        getCameraScan().setPlayBeep(false)//不播放扫描提示音
                .setVibrate(true)//扫描成功时震动
                //自定义分辨率
                .setCameraConfig(new ResolutionCameraConfig(this))
                //自动缩放镜头
                .setNeedAutoZoom(true)
                .setNeedTouchZoom(true)//支持多指触摸缩放
                .bindFlashlightView(ivFlashlight)//绑定闪光灯视图
                .setOnScanResultCallback(this)
                //设置分析器
                .setAnalyzer(new MultiFormatAnalyzer(decodeConfig))
                //设置是否分析图片
                .setAnalyzeImage(true)
                //开始预览
                .startCamera();
    }

    /**
     * Because the window draws under the status bar, the title bar is padded down by the status
     * bar height and made taller by the same amount. Example: status bar 72 px at density 3.0
     * gives 50 * 3.0 + 0.5 = 150.5, cast to 150, so height = 72 + 150 = 222 px.
     */
    private void initView() {
        rlTitleBar.setBackgroundResource(R.color.clear);
        int statusBarHeight = getStatusBarHeight();
        rlTitleBar.setPadding(rlTitleBar.getPaddingLeft(), statusBarHeight, rlTitleBar.getPaddingRight(), rlTitleBar.getPaddingBottom());

        // 同时也需要调整rlTitleBar的高度，使其包括状态栏高度
        ViewGroup.LayoutParams params = rlTitleBar.getLayoutParams();
        if (params != null) {
            params.height = statusBarHeight + (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
            rlTitleBar.setLayoutParams(params);
        }
        imgLeft.setBackgroundResource(R.drawable.white_back);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        tvTitle.setText((getResources().getString(R.string.saomiao)));
    }

    /**
     * Handles the album button, the add-by-mode entries and the back area. Hot-spot add opens
     * ResetActivity as NET_WIFI mode 1 and Ethernet add as NET_ETH mode 4, both with empty product
     * key and name. The two light-control entries only set mark4G and show a hint, so the next
     * cellular code scanned on this screen gets mode 5.
     */
    @OnClick({R.id.ll_hot_add, R.id.ll_wifi_add, R.id.ll_flow_add, R.id.ll_eth_add, R.id.ivPhoto, R.id.ll_left})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivPhoto:
                Intent photoIntent = new Intent();
                photoIntent.setAction(Intent.ACTION_PICK);
                photoIntent.setType("image/*");
                startActivityForResult(photoIntent, REQUEST_CODE_SCAN_GALLERY);
                break;
            case R.id.ll_hot_add:
                ResetActivity.startAct(this, "", "", "NET_WIFI", 1);
                break;
            case R.id.ll_wifi_add:
                mark4G = true;
                ToastUtil.ToastDefult(ScanActivity.this, getResources().getString(R.string.light_control));
                break;
            case R.id.ll_flow_add:
                mark4G = true;
                ToastUtil.ToastDefult(ScanActivity.this, getResources().getString(R.string.light_control));
                break;
            case R.id.ll_eth_add:
                ResetActivity.startAct(this, "", "", "NET_ETH", 4);
                break;
            case R.id.ll_left:
                finish();
                break;
        }
    }

    /**
     * Any screen started from here, the album picker included, clears the flag on return, so a
     * light-control tap only counts until the user leaves this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mark4G = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    private void initData() {
        Intent intent = getIntent();
    }


    /**
     * Only a successful pick that returns data reaches parsePhoto; a cancelled pick or any other
     * request code does nothing here. The repeated check on requestCode inside has no further
     * effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN_GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_CODE_SCAN_GALLERY) {
                    parsePhoto(data);
                }
            }
        }
    }

    /**
     * 解析图片 结果
     *
     * @param data
     */
    private void parsePhoto(Intent data) {
        // Resolves the picked picture to a file path; an empty path is reported as a bad picture
        // and stops here.
        final String path = UriUtils.getImagePath(this, data);
        if (TextUtils.isEmpty(path)) {
            ToastUtil.ToastDefult(ScanActivity.this, getResources().getString(R.string.picture_wrong));
            return;
        }
        // Connectivity is checked before decoding because every outcome of a decoded code goes on
        // to a network request.
        if (!ReachabilityManager.getInstance().isConnected()) {
            ToastUtil.ToastDefult(ScanActivity.this, getResources().getString(R.string.network_error));
            return;
        }
        final Boolean pickedMark4G = mark4G;
        // Decoding a picture file runs on a worker thread so the UI thread is not blocked. The
        // result is posted back with runOnUiThread, because handleDecode shows toasts and starts
        // activities.
        asyncThread(new Runnable() {
            @Override
            public void run() {
                final String result = CodeUtils.parseCode(path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Puts back the value saved when the picture was picked. onResume ran
                        // between the pick and this point and cleared it, and request and
                        // queryProductInfo read mark4G later.
                        mark4G = pickedMark4G;
                        handleDecode(result);
                    }
                });
            }
        });
    }

    /**
     * Starts a new plain thread for each call, without a pool.
     */
    private void asyncThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * 二维码扫描结果回调
     *
     * @param rawResult 扫码结果
     */
    @Override
    public boolean onScanResultCallback(Result rawResult) {
        // Analysis stops first so that the same code, still in view in the next frames, does not
        // run handleDecode again while a request is pending.
        getCameraScan().setAnalyzeImage(false);
        handleDecode(rawResult.getText());
        // Returning true tells the base class that this callback has handled the result.
        return true;
    }

    /**
     * Rule for each failure path here: show a message, then switch frame analysis back on after
     * 2000 ms so the user can aim again. An empty or null text, as from a picture with no code,
     * takes this path.
     */
    public void handleDecode(String s) {
        if (TextUtils.isEmpty(s)) {
            ToastUtil.ToastDefult(ScanActivity.this, getResources().getString(R.string.picture_wrong));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCameraScan().setAnalyzeImage(true);
                }
            }, 2000);
            return;
        }

        // Any text containing "SHARE" anywhere is treated as a share code; all other text is read
        // as a URL with query parameters.
        if (s.contains("SHARE")) {
            share(s);
        } else {
            Uri uri = Uri.parse(s.replaceAll(":", "%3A"));
            try {
                String pk = uri.getQueryParameter("pk");
                String dn = uri.getQueryParameter("dn");
                String st = uri.getQueryParameter("dt");
                String ticket = uri.getQueryParameter("ticket");
                // Only a missing or empty pk is rejected; dn and dt may be null and are passed on
                // as they are.
                if (TextUtils.isEmpty(pk)) {
                    Toast.makeText(ScanActivity.this, getResources().getString(R.string.picture_wrong), Toast.LENGTH_SHORT).show();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCameraScan().setAnalyzeImage(true);
                        }
                    }, 2000);
                    return;
                }
                request(pk, dn, st);
            } catch (UnsupportedOperationException e) {
                Toast.makeText(ScanActivity.this, getResources().getString(R.string.picture_wrong), Toast.LENGTH_SHORT).show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCameraScan().setAnalyzeImage(true);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Posts productKey, deviceName and the short region id to bydevice/queryuser. The screen to
     * open depends only on deviceType, so a successful reply and onFailure lead to the same place.
     * With a non-empty dt, "wifi", "bt" and "4g" (matched case-sensitively) each open their add
     * screen; any other value is an error. With an empty dt, the choice is left to
     * queryProductInfo.
     */
    private void request(final String pk, final String dn, final String deviceType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("productKey", pk);
        hashMap.put("deviceName", dn);
        hashMap.put("regionId", getShortRegionId());
        KanJiaAPIGet_Post_Factory.getInstance().post("bydevice/queryuser", hashMap, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.optString("message");
                    if (!TextUtils.isEmpty(deviceType)) {
                        if (deviceType.equals("wifi")) {
                            ResetActivity.startAct(ScanActivity.this, pk, dn, "NET_WIFI", 2);
                        } else if (deviceType.equals("bt")) {
                            BlueToothAddActivity.startAct(ScanActivity.this, pk, dn, "BLUETOOTH");
                        } else if (deviceType.equals("4g")) {
                            // mark4G is read when the reply arrives, not when the code was
                            // scanned.
                            if (!mark4G) {
                                ResetActivity.startAct(ScanActivity.this, pk, dn, "NET_CELLULAR", 3);
                            } else {
                                ResetActivity.startAct(ScanActivity.this, pk, dn, "NET_CELLULAR", 5);
                            }
                        } else {
                            Toast.makeText(ScanActivity.this, getResources().getString(R.string.picture_wrong), Toast.LENGTH_SHORT).show();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getCameraScan().setAnalyzeImage(true);
                                }
                            }, 2000);
                        }
                    } else {
                        queryProductInfo(pk, dn);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is handled as a failure with a local code, so
                    // it still routes by deviceType.
                    onFailure(-10000);
                }
            }

            @Override
            public void onFailure(int code) {
                if (!TextUtils.isEmpty(deviceType)) {
                    if (deviceType.equals("wifi")) {
                        ResetActivity.startAct(ScanActivity.this, pk, dn, "NET_WIFI", 2);
                    } else if (deviceType.equals("bt")) {
                        BlueToothAddActivity.startAct(ScanActivity.this, pk, dn, "BLUETOOTH");
                    } else if (deviceType.equals("4g")) {
                        if (!mark4G) {
                            ResetActivity.startAct(ScanActivity.this, pk, dn, "NET_CELLULAR", 3);
                        } else {
                            ResetActivity.startAct(ScanActivity.this, pk, dn, "NET_CELLULAR", 5);
                        }
                    } else {
                        Toast.makeText(ScanActivity.this, getResources().getString(R.string.picture_wrong), Toast.LENGTH_SHORT).show();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCameraScan().setAnalyzeImage(true);
                            }
                        }, 2000);
                    }
                } else {
                    queryProductInfo(pk, dn);
                }
            }
        });
    }

    /**
     * Handler on the main looper, used for the 2-second re-enable delays and to move share results
     * onto the UI thread. It exists from construction, so it is ready before any callback.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Re-enables analysis when the user comes back to this screen after a started screen stopped
     * it, since the camera path turned it off on the hit that led there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getCameraScan().setAnalyzeImage(true);
    }

    private void share(String s) {
        Map<String, Object> params = new HashMap<>();
        params.put("qrKey", s.contains("https://share.example/") ? s.replace("https://share.example/", "") : s);

        // 创建IoTRequest
        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/uc/scanBindByShareQrCode")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtil.d("onFailure");
                // A failed host lookup reads as a network error, any other failure as a failed request.
                final int message = e.getMessage() != null && e.getMessage().contains("No address associated with hostname")
                        ? R.string.network_error : R.string.request_error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(ScanActivity.this, message);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCameraScan().setAnalyzeImage(true);
                            }
                        }, 2000);
                    }
                });
            }

            @Override
            public void onResponse(final IoTRequest request, final IoTResponse response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than 200 is a failure, and analysis is re-enabled after
                        // the delay.
                        if (response.getCode() != 200) {
                            ToastUtil.ToastDefult(ScanActivity.this, R.string.request_error);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getCameraScan().setAnalyzeImage(true);
                                }
                            }, 2000);
                        } else {
                            // On success the add is published on the "/thing/add" channel, a
                            // success message is shown and the screen closes, so analysis is not
                            // switched back on.
                            ChannelManager.getInstance().notify("/thing/add", "add");
                            ToastUtil.ToastDefult(ScanActivity.this, R.string.qr_share_success);
                            finish();
                        }
                    }

                });
            }
        });
    }

    /**
     * Used when the code has no dt: the product's netType decides the add screen. NET_WIFI opens
     * mode 2, NET_ETHERNET opens ResetActivity with "NET_WIFI" and mode 4, and NET_CELLULAR opens
     * mode 3, or mode 5 when mark4G is set; these comparisons ignore case. Any other or empty
     * netType is reported as a bad code. Both callbacks post to the main thread before touching
     * views.
     */
    public void queryProductInfo(final String pk, final String deviceName) {
        // 创建IoTRequest
        IoTRequest ioTRequest = new IoTRequestBuilder()
                // API接口路径
                .setPath("/thing/detailInfo/queryProductInfoByProductKey")
                // API版本号
                .setApiVersion("1.1.1")
                // 以key/value的方式填写业务参数
                .addParam("productKey", pk)
                .setAuthType("iotAuth")
                .build();

        // 发送请求，结果在回调中返回
        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // 请求API错误回调
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed host lookup reads as a network error, any other failure as a
                        // code that could not be used.
                        ToastUtil.ToastDefult(ScanActivity.this, e.getMessage() != null && e.getMessage().contains("No address associated with hostname")
                                ? R.string.network_error : R.string.picture_wrong);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getCameraScan().setAnalyzeImage(true);
                            }
                        }, 2000);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // 请求API响应回调
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // A 200 whose data is not a JSON object goes to the else branch and shows
                        // the server message like any other error.
                        if (200 == ioTResponse.getCode() && ioTResponse.getData() instanceof JSONObject) {
                            JSONObject productinfo = (JSONObject) ioTResponse.getData();
                            String type = productinfo.optString("netType");
                            if ("NET_WIFI".equalsIgnoreCase(type)) {
                                ResetActivity.startAct(ScanActivity.this, pk, deviceName, "NET_WIFI", 2);
                            } else if ("NET_ETHERNET".equalsIgnoreCase(type)) {
                                ResetActivity.startAct(ScanActivity.this, pk, deviceName, "NET_WIFI", 4);
                            } else if ("NET_CELLULAR".equalsIgnoreCase(type)) {
                                if (!mark4G) {
                                    ResetActivity.startAct(ScanActivity.this, pk, deviceName, "NET_CELLULAR", 3);
                                } else {
                                    ResetActivity.startAct(ScanActivity.this, pk, deviceName, "NET_CELLULAR", 5);
                                }
                            } else {
                                ToastUtil.ToastDefult(ScanActivity.this, getResources().getString(R.string.picture_wrong));
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCameraScan().setAnalyzeImage(true);
                                    }
                                }, 2000);
                            }
                        } else {
                            // A 401 gets no message of its own; any other code shows the server's.
                            if (ioTResponse.getCode() != 401) {
                                ToastUtil.ToastDefult(ScanActivity.this, ioTResponse.getMessage());
                            }
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getCameraScan().setAnalyzeImage(true);
                                }
                            }, 2000);
                        }

                    }
                });
            }
        });
    }

    /**
     * Picks the message from the first denied permission only: camera or location get their own
     * text, and anything else gets the generic one. Example: [CAMERA, ACCESS_FINE_LOCATION] shows
     * the camera text. The settings dialog appears only when some permission was permanently
     * denied; otherwise nothing is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        String preMsg = getString(R.string.get_some_permissions);
        if (perms != null) {
            if (perms.size() > 0) {
                if (perms.get(0).equals(Manifest.permission.CAMERA)) {
                    preMsg = getString(R.string.camera_permission);
                }
                if (perms.get(0).equals(Manifest.permission.ACCESS_FINE_LOCATION) || perms.get(0).equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    preMsg = getString(R.string.location_permission);
                }
            }
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.prompt).setRationale(preMsg).build().show();
        }
    }

    /**
     * 授权成功
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    /**
     * Looks up the platform's status_bar_height dimension by name. It returns 0 when the resource
     * is not found, and then the title bar gets no extra top padding and is just 50 dp tall.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
