/*
 * Hosts the app's main screen: a three-page pager holding the device, event and "mine" fragments,
 * driven by a bottom navigation bar, with swiping turned off. On creation it caches display
 * metrics into DisplayUtil's static fields, stores the SDK language, builds the tabs and asks the
 * server for the latest version code. After a 2-second delay it polls the IoT cloud for share
 * invitations and, once, suggests turning on notifications. Pending invitations appear in a dialog
 * whose rows call setShare to accept or refuse. The dialog, its adapter and its list are kept in
 * fields so a later poll refills an open dialog instead of stacking a second one. onResume
 * consumes an event handoff left in preferences, opening the call screen or playback, and then
 * applies any tab requested through the "FROM" extra.
 */
package com.bramerel.kanjia.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.bean.KanJiaShare;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.NotificationsUtils;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.adapter.FragmentAdapter;
import com.bramerel.kanjia.ui.adapter.ShareAccountAdapter;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.play.KanJiaPlayBack;
import com.bramerel.kanjia.ui.receiver.PhoneActivity;
import com.bramerel.kanjia.widget.CustomViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class KanJiaMain extends BaseActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    private String title;
    private String time;
    private String iotId;
    /**
     * from carries a tab name ("device", "event" or "mine") from onNewIntent to onResume, which
     * resets it to "". Both fields start as "" because onResume calls from.equals with no null
     * check.
     */
    private String from = "", eventType = "";
    private CustomViewPager viewPager;
    /**
     * The bottom item checked last; onPageSelected unchecks it before checking the new one. It
     * stays null until the first page change.
     */
    private MenuItem menuItem;
    private BottomNavigationView bottomNavigationView;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    private KanJiaDeviceFragment deviceFragment;
    private KanJiaEventFragment eventFragment;
    private KanJiaMineFragment mineFragment;
    /**
     * The share dialog currently built by getShareNotice, or null; a later poll reuses it only
     * while it is visible.
     */
    private BaseNiceDialog mDialog;
    private ShareAccountAdapter adapter;
    /**
     * The list backing the open share dialog; it is the same instance handed to the adapter when
     * the dialog was built.
     */
    private List<KanJiaShare> mShareList;

    /**
     * NEW_TASK lets callers pass any Context, not only an activity; CLEAR_TOP removes activities
     * stacked above an existing instance of this screen.
     */
    public static void start(Context mContext) {
        Intent it = new Intent(mContext, KanJiaMain.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(it);
    }

    /**
     * Any nonzero type makes onNewIntent re-poll share invitations; 0 is the default and triggers
     * nothing.
     */
    public static void start(Context mContext, int type) {
        Intent it = new Intent(mContext, KanJiaMain.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("type", type);
        mContext.startActivity(it);
    }

    /**
     * from should be "device", "event" or "mine", which select pages 0, 1 and 2 on the next
     * onResume; other strings are ignored.
     */
    public static void startAct(Context mContext, String from) {
        Intent it = new Intent(mContext, KanJiaMain.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("FROM", from);
        mContext.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDisplayOpinion();
        setContentView(R.layout.activity_main);
        // Saves the SDK's current language under the "locale" preference key.
        PreferenceUtils.getInstance().setStirngValue("locale", IoTSmart.getLanguage());
        initView();
        // Both delayed tasks run on mHandler after 2000 ms, so the share poll and the notification
        // check start after the first layout has been set.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getShareNotice();
            }
        }, 2000);
        // first_notice defaults to true and is set false only when the dialog is actually shown.
        // While notifications stay enabled, the check repeats on every creation.
        if (PreferenceUtils.getInstance().getBooleanValue("first_notice", true)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!NotificationsUtils.isNotificationEnabled(mBaseActivity)) {
                        PreferenceUtils.getInstance().setBooleanValue("first_notice", false);
                        showNoticeDialog(getString(R.string.notice_switch_prompt));
                    }
                }
            }, 2000);
        }
        // Runs at once, in parallel with the delayed tasks above; its dialog is throttled to once
        // a day.
        queryVersion();
    }

    /**
     * 获取屏幕分辨率计算
     */
    private void initDisplayOpinion() {
        // Copies the screen's pixel size and density into DisplayUtil's statics, then converts the
        // pixel sizes to dip with px2dip.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        DisplayUtil.density = metrics.density;
        DisplayUtil.densityDPI = metrics.densityDpi;
        DisplayUtil.screenWidthPx = metrics.widthPixels;
        DisplayUtil.screenhightPx = metrics.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(getApplicationContext(), metrics.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(getApplicationContext(), metrics.heightPixels);
    }

    /**
     * Posts an empty body to "app/version". The update dialog appears only if the server's
     * versionCode is greater than the installed one and the last prompt is over a day old.
     */
    private void queryVersion() {
        HashMap<String, Object> map = new HashMap<>();
        KanJiaAPIGet_Post_Factory.getInstance().post("app/version", map, new KanJiaAbstractObserver<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int versionCode = jsonObject.optInt("versionCode");
                    // The inner if has no braces and belongs to this if, so the time check runs
                    // only when a newer version exists.
                    if (KanJiaALiApplication.getInstance().getVersionCode() < versionCode)
                        if (KanJiaALiApplication.getInstance().getLongTime() - 24 * 60 * 60 > PreferenceUtils.getInstance().getLongValue("update_time")) {
                            // The timestamp is saved before the dialog is built, so the one-day
                            // throttle applies even if the user never answers.
                            PreferenceUtils.getInstance().setLongValue("update_time", KanJiaALiApplication.getInstance().getLongTime());
                            showNewVersionDialog();
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {
                LogUtil.e("er" + code);
            }
        });
    }

    /**
     * Fills the shared general_dialog layout with upgrade strings; "yes" leaves for a store page
     * and "no" only dismisses.
     */
    private void showNewVersionDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView textView = holder.getView(R.id.title);
                        textView.setText(getResources().getString(R.string.upgrade_text_top));
                        TextView msg = holder.getView(R.id.message);
                        msg.setText(R.string.upgrade_text_centre);
                        TextView yes = holder.getView(R.id.btn_yes);
                        yes.setText(getResources().getString(R.string.upgrade_text_left));
                        TextView no = holder.getView(R.id.btn_no);
                        no.setText(getResources().getString(R.string.upgrade_text_right));

                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dismisses first so the dialog does not remain when the user
                                // comes back from the store.
                                dialog.dismiss();
                                //判断手机是否安装有谷歌市场，去下载软件
                                goToMarket(getPackageName());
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

    /** 去应用市场下载软件 */
    private void goToMarket(String packageName) {
        // A market: URI is handled by any installed store app. When none exists, startActivity
        // throws ActivityNotFoundException and the web page is opened instead.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            goToYingYongBaoWeb(mBaseActivity);
        }
    }

    /** 去应用宝下载 */
    private void goToYingYongBaoWeb(Context mActivity) {
        // The isChina flag picks one of two web store pages. NEW_TASK is added because the
        // parameter is a plain Context. Any exception is only printed, so failure is silent.
        try {
            Uri uri;
            if(KanJiaALiApplication.isChina)
                uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.bramerel.kanjia");
            else
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.bramerel.kanjia");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /** 推送开关 */
    private void showNoticeDialog(String mMessage) {
        // Same general_dialog layout as the upgrade prompt, but the buttons keep their layout
        // text; only the title and message are set.
        NiceDialog.init()
                .setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        TextView textView = holder.getView(R.id.title);
                        textView.setText(getResources().getString(R.string.notice_no_open_prompt));
                        TextView msg = holder.getView(R.id.message);
                        msg.setText(mMessage);
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                // This action string is the system screen for this app's details,
                                // addressed by a "package" URI built from the app's own package
                                // name.
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getApplication().getPackageName(), null));
                                startActivity(intent);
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

    public void initView() {
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        // With sliding off, pages change only through setCurrentItem, from the nav listener,
        // onResume or setCurrentTab.
        viewPager.setSlidingEnable(false);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // A null tint list keeps the icon drawables' own colors instead of the default state tint.
        bottomNavigationView.setItemIconTintList(null);
        adjustNavigationIcoSize(bottomNavigationView);

        // The listener returns false, so the nav view does not mark the tapped item itself;
        // onPageSelected does the checking after the page changes.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.item_device:
                    // false jumps to the page without a scroll animation.
                    viewPager.setCurrentItem(0, false);
                    break;
                case R.id.item_event:
                    viewPager.setCurrentItem(1, false);
                    break;
                case R.id.item_me:
                    viewPager.setCurrentItem(2, false);
                    break;
            }
            return false;
        });

        //设置viewPager滑动过程中底部导航栏的变化
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Before any page change, no item has been stored yet, so item 0 is assumed to be
                // the checked one.
                if (menuItem != null) {
                    menuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                // The page position is used directly as the menu index, so menu order must match
                // fragment order: 0 device, 1 event, 2 mine.
                menuItem = bottomNavigationView.getMenu().getItem(position);
                menuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Insertion order here defines the page indices that the nav switch, onResume and
        // setCurrentTab all rely on.
        deviceFragment = new KanJiaDeviceFragment();
        eventFragment = new KanJiaEventFragment();
        mineFragment = new KanJiaMineFragment();
        mFragmentList.add(deviceFragment);
        mFragmentList.add(eventFragment);
        mFragmentList.add(mineFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        viewPager.setAdapter(mFragmentAdapter);
    }

    @SuppressLint("RestrictedApi")
    private void adjustNavigationIcoSize(BottomNavigationView view) {
        // Clears the private "mShiftingMode" field by reflection and then turns off shifting on
        // each item. Both steps share one try, so a missing field skips the per-item loop too, and
        // the error is only printed.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftMode.setAccessible(true);
            shiftMode.setBoolean(menuView, false);
            shiftMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);

                item.setShifting(false);
                // Re-applies each item's checked state after its shifting mode changes.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls see the new extras. The FROM tab is applied in the
        // onResume that follows, not here.
        super.onNewIntent(intent);
        LogUtil.e("onNewIntent", "intent");
        setIntent(intent);
        if (getIntent().getStringExtra("FROM") != null) {
            from = getIntent().getStringExtra("FROM");
        }
        // A nonzero "type" extra, as sent by start(Context, int), re-polls share invitations right
        // away without the 2-second delay.
        if (getIntent().getIntExtra("type", 0) != 0) {
            getShareNotice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty "iotid" preference marks a pending event handoff; title, time and event_type
        // are read alongside it.
        if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getStringValue("iotid"))) {
            title = PreferenceUtils.getInstance().getStringValue("title");
            time = PreferenceUtils.getInstance().getStringValue("time");
            iotId = PreferenceUtils.getInstance().getStringValue("iotid");
            eventType = PreferenceUtils.getInstance().getStringValue("event_type");
            // All four keys are cleared at once, so the same event does not reopen on the next
            // resume.
            PreferenceUtils.getInstance().setStirngValue("title", "");
            PreferenceUtils.getInstance().setStirngValue("iotid", "");
            PreferenceUtils.getInstance().setStirngValue("time", "");
            PreferenceUtils.getInstance().setStirngValue("event_type", "");
            // Event type "13003" opens the call screen. Any other value, including empty, opens
            // playback with 1 as its last argument.
            if (!TextUtils.isEmpty(eventType) && eventType.equals("13003")) {
                PhoneActivity.startAct(mBaseActivity, iotId, eventType);
            } else {
                KanJiaPlayBack.startAct(mBaseActivity, iotId, title, time, 1);
            }
        }
        // Runs on every resume. Since from is reset to "" right after, a tab request from startAct
        // is applied only once.
        if (from.equals("device")) {
            viewPager.setCurrentItem(0, false);
        } else if (from.equals("event")) {
            viewPager.setCurrentItem(1, false);
        } else if (from.equals("mine")) {
            viewPager.setCurrentItem(2, false);
        }
        from = "";
    }

    /**
     * 获取分享属于我的数据列表
     */
    private void getShareNotice() {
        // Requests the first page of up to 100 share records; anything beyond that is not fetched.
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", 100);

        IoTRequest ioTRequest = new IoTRequestBuilder().setPath("/uc/getShareNoticeList")
                .setScheme(Scheme.HTTPS).setApiVersion("1.0.9").setAuthType("iotAuth").setParams(params).build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        // onFailure does nothing, so a failed poll shows no message. onResponse moves the work
        // onto mHandler because it touches the dialog and adapter.
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = ioTResponse.getCode();
                        ioTResponse.getLocalizedMsg();
                        if (code == 200) {
                            Object data = ioTResponse.getData();
                            if (data != null) {
                                try {
                                    // Any exception, such as data not being a JSONObject or having
                                    // no "data" array, is caught and printed, and no dialog
                                    // appears.
                                    JSONObject jsonObject = (JSONObject) data;
                                    String mObject = jsonObject.getJSONArray("data").toString();
                                    List<KanJiaShare> mDatas = JSON.parseArray(mObject, KanJiaShare.class);
                                    final List<KanJiaShare> newDatas = new ArrayList<>();
                                    if (mDatas != null && mDatas.size() > 0) {
                                        for (int i = 0; i < mDatas.size(); i++) {
                                            // Keeps only records with status -1 and isReceiver 1.
                                            // For example, records with status -1, 0, -1 and
                                            // isReceiver 1, 1, 0 leave only the first.
                                            if (mDatas.get(i).getStatus() == -1 && mDatas.get(i).getIsReceiver() == 1)
                                                newDatas.add(mDatas.get(i));
                                        }
                                        if (newDatas.size() > 0) {
                                            // If the dialog is visible, its list is refilled in
                                            // place and no second dialog is built. A non-null
                                            // mDialog that is no longer visible falls through to a
                                            // new dialog.
                                            if (mDialog != null && mDialog.isVisible()) {
                                                mShareList.clear();
                                                mShareList.addAll(newDatas);
                                                adapter.notifyList(mShareList);
                                                return;
                                            }
                                            // The adapter is set again inside convertView, which
                                            // runs when the dialog builds its view, not during
                                            // this call.
                                            adapter = null;
                                            NiceDialog.init()
                                                    .setLayoutId(R.layout.dialog_share)
                                                    .setConvertListener(new ViewConvertListener() {
                                                        @Override
                                                        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                                            // Storing the dialog and list here is what lets the
                                                            // next poll detect and refill it.
                                                            mDialog = dialog;
                                                            mShareList = newDatas;
                                                            final ListView mListView = holder.getView(R.id.lv_share);
                                                            adapter = new ShareAccountAdapter(KanJiaMain.this, newDatas);
                                                            adapter.setOnClickMyTextView(new ShareAccountAdapter.onClickMyTextView() {
                                                                @Override
                                                                public void myTextViewClick(int position, String recordId, int status) {
                                                                    // The request is sent and the row is removed at
                                                                    // once, without waiting for the server; a failed
                                                                    // request only shows a toast from setShare.
                                                                    setShare(recordId, status);
                                                                    newDatas.remove(position);
                                                                    adapter.notifyList(newDatas);
                                                                    // After the last row is handled, the dialog closes
                                                                    // and the fields are reset so the next poll builds a
                                                                    // fresh dialog.
                                                                    if (newDatas.size() <= 0) {
                                                                        dialog.dismiss();
                                                                        mDialog = null;
                                                                        adapter = null;
                                                                    }
                                                                }
                                                            });
                                                            mListView.setAdapter(adapter);
                                                        }
                                                    })
                                                    .setDimAmount(0.3f)
                                                    .setGravity(Gravity.CENTER)
                                                    .show(getSupportFragmentManager());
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
     * 同意/拒绝 成员分享
     *
     * @param recordId 分享记录id
     * @param status   0:拒绝:1:同意
     */
    private void setShare(final String recordId, final int status) {
        // The loading view is shown only for accepting, yet hideLoadingView runs on every outcome
        // in both callbacks.
        if (status == 1) showLoadingView();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        List<String> list = new ArrayList<>();
        list.add(recordId);
        jsonObject.put("recordIdList", list);
        jsonObject.put("agree", status);

        IoTRequest ioTRequest = new IoTRequestBuilder().setPath("/uc/confirmShare")
                .setScheme(Scheme.HTTPS).setApiVersion("1.0.7").setAuthType("iotAuth").setParams(jsonObject.getInnerMap()).build();
        IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
        ioTAPIClient.send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // A failed request only hides the loading view; no toast is shown.
                hideLoadingView();
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                        int code = ioTResponse.getCode();
                        ioTResponse.getLocalizedMsg();
                        // A non-200 code shows the request_error toast and stops, so no
                        // device-list notification is sent.
                        if (code != 200) {
                            ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
                            return;
                        }
                        if (status == 1) {
                            // Only accepting a share publishes "/thing/add" with "add" through
                            // ChannelManager; refusing publishes nothing.
                            ChannelManager.getInstance().notify("/thing/add", "add");
                        }
                        ioTResponse.getData();
                    }
                });
            }
        });
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
    }

    /**
     * Forwards to the device fragment's actResume; the null check covers calls made before
     * initView has created the fragments.
     */
    public void forground() {
        if (deviceFragment != null) {
            deviceFragment.actResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * i is a page index from 0 to 2, in the order set up in initView.
     */
    public void setCurrentTab(int i) {
        viewPager.setCurrentItem(i, false);
    }

    /**
     * Jumps to the event page, then asks the event fragment to show events for the given device.
     */
    public void setCurrentTab(String iotId) {
        viewPager.setCurrentItem(1, false);
        eventFragment.showSelectedDeviceEvent(iotId);
    }

    /**
     * Asks the device fragment to refresh its list; it assumes initView has already run.
     */
    public void refreshDeviceFragmentList() {
        deviceFragment.notifyList();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the first denied permission chooses the text. For example, [READ_EXTERNAL_STORAGE,
        // CAMERA] gets the SD-card text, while [CAMERA, READ_EXTERNAL_STORAGE] gets the general
        // one.
        String permissionText = getString(R.string.get_some_permissions);
        if (!perms.isEmpty() && (perms.get(0).equals(Manifest.permission.READ_EXTERNAL_STORAGE) || perms.get(0).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
            permissionText = getString(R.string.sd_card_permission);
        // The settings dialog appears only if at least one permission was permanently denied;
        // otherwise a denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setRationale(permissionText)
                    .build()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes this activity as the receiver, so EasyPermissions calls back into this class's
        // granted and denied handlers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 把授权结果回调给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
