/*
 * Builds the signed-in user's profile tab, where rows lead to other screens, dialogs or phone and
 * mail intents. onCreateView inflates the layout once and reuses it on later calls. initData reads
 * the login user and the avatar file name before initView binds the views and fills them, because
 * initView depends on both values. Logout and cache clearing share showDialog, whose type argument
 * picks the action, while showNoticeDialog opens this app's system settings page. The cache size
 * is re-read on every resume, and the avatar and nickname are reloaded when the profile screen
 * started with request code 1234 returns.
 */
package com.bramerel.kanjia.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.IoTSmart;
import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.tool.DataCleanManager;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.StatusBarUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.StartActivity;
import com.bramerel.kanjia.ui.base.BaseLazyFragment;
import com.bramerel.kanjia.ui.setting.AboutActivity;
import com.bramerel.kanjia.ui.setting.EnterSimActivity;
import com.bramerel.kanjia.ui.setting.LocalAlbumActivity;
import com.bramerel.kanjia.ui.setting.SetLanguageActivity;
import com.bramerel.kanjia.widget.CustomRoundAngleImageView;

public class KanJiaMineFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Bound to the looper of the thread that constructs the fragment; the logout failure callback
     * posts its toast through it, so the toast runs on that thread whichever thread the callback
     * arrives on.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout rl_click_feed, rl_click_person, rl_click_about,rl_click_notice,rl_click_language,rl_click_kefu;
    private CustomRoundAngleImageView img_head;
    private TextView tv_nick, tv_account, tv_version, tv_cache, logout;
    private LinearLayout rl_click_camera, rl_click_flow;
    private RelativeLayout rl_click_clear;
    /**
     * Avatar file name inside Constants.HEADDIR, set by initData; it stays null when no user is
     * logged in.
     */
    private String fileName;
    private View view_top;
    private UserInfo mUserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once. On later calls the cached root is detached from its old
        // parent first, because adding a view that still has a parent throws
        // IllegalStateException.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.mine_fragment, null, false);
            // initData has to come first, since initView reads fileName and mUserInfo.
            initData();
            initView();
        } else {
            ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // tv_cache is null until initView has run. A failed size read is logged and leaves the
            // previous text on screen.
            if (null != tv_cache) {
                tv_cache.setText(DataCleanManager.getTotalCacheSize(mBaseActivity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        logout = mRootView.findViewById(R.id.logout);
        img_head = mRootView.findViewById(R.id.img_head);
        rl_click_feed = mRootView.findViewById(R.id.rl_click_feed);
        rl_click_person = mRootView.findViewById(R.id.rl_click_person);
        rl_click_camera = mRootView.findViewById(R.id.rl_click_camera);
        rl_click_clear = mRootView.findViewById(R.id.rl_click_clear);
        rl_click_about = mRootView.findViewById(R.id.rl_click_about);
        rl_click_notice = mRootView.findViewById(R.id.rl_click_notice);
        rl_click_flow = mRootView.findViewById(R.id.rl_click_flow);
        rl_click_language = mRootView.findViewById(R.id.rl_click_language);
        rl_click_kefu = mRootView.findViewById(R.id.rl_click_kefu);


        rl_click_language.setOnClickListener(this);
        rl_click_flow.setOnClickListener(this);
        rl_click_notice.setOnClickListener(this);
        rl_click_feed.setOnClickListener(this);
        rl_click_about.setOnClickListener(this);
        rl_click_kefu.setOnClickListener(this);
        logout.setOnClickListener(this);
        rl_click_person.setOnClickListener(this);
        rl_click_camera.setOnClickListener(this);
        rl_click_clear.setOnClickListener(this);
        tv_nick = mRootView.findViewById(R.id.tv_nick);
        tv_account = mRootView.findViewById(R.id.tv_account);
        tv_cache = mRootView.findViewById(R.id.tv_cache);
        tv_version = mRootView.findViewById(R.id.tv_version);
        view_top = mRootView.findViewById(R.id.view_top);

        // The flow and feedback rows are made visible only when the short region id is "0" or the
        // application flag isChina is set; otherwise they keep the visibility the layout gives
        // them.
        if (IoTSmart.getShortRegionId().equals("0") || KanJiaALiApplication.isChina) {
            rl_click_flow.setVisibility(View.VISIBLE);
            rl_click_feed.setVisibility(View.VISIBLE);
        }

        // Memory and disk caches are skipped, so a new avatar written under the same file name is
        // shown instead of an old cached bitmap. A missing or unreadable file shows the default
        // head drawable.
        Glide.with(mBaseActivity)
                .load(Constants.HEADDIR.getPath() + "/" + fileName)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.me_head_default)
                .into(img_head);
        // Make the top spacer as tall as the status bar
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_top.getLayoutParams();
        linearParams.height = StatusBarUtil.getStatusBarHeight(mBaseActivity);
        view_top.setLayoutParams(linearParams);
        // With no logged-in user, the nick, account and version labels keep their layout text.
        if (mUserInfo != null) {

            // An empty nickname, or the literal string "null", shows the prompt to set a nickname.
            if (TextUtils.isEmpty(mUserInfo.userNick) || mUserInfo.userNick.equals("null")) {
                tv_nick.setText(R.string.set_nick);
            } else {
                tv_nick.setText(mUserInfo.userNick);
            }
            // The account label shows the first non-empty value among phone, email and openId; for
            // example, no phone and an email of "a@b" shows "a@b".
            if (!TextUtils.isEmpty(mUserInfo.userPhone)) {
                tv_account.setText(mUserInfo.userPhone);
            } else if (!TextUtils.isEmpty(mUserInfo.userEmail)) {
                tv_account.setText(mUserInfo.userEmail);
            } else {
                tv_account.setText(mUserInfo.openId);
            }
            // One fixed account, matched against phone, email or openId, hides the flow row again
            // even if the region check above made it visible.
            if ("demo.account@mail.example".equals(mUserInfo.userPhone) || "demo.account@mail.example".equals(mUserInfo.userEmail) || "demo.account@mail.example".equals(mUserInfo.openId)) {
                rl_click_flow.setVisibility(View.GONE);
            }
            tv_version.setText(mBaseActivity.getResources().getString(R.string.version_code) + ": " + KanJiaALiApplication.getInstance().getVersion());
        }

    }

    @Override
    public void initData() {
        // May be null; every later use in this method and in initView checks for that.
        mUserInfo = LoginBusiness.getUserInfo();

        // Creates the avatar directory ahead of time, so images written into it later have a place
        // to go.
        if (!Constants.HEADDIR.exists()) {
            Constants.HEADDIR.mkdirs();
        }
        if (mUserInfo != null) {
            // The name is the user id followed by the stored "pic_random" value; for example, id
            // "u1" and value "42" give "u142.jpg".
            fileName = mUserInfo.userId + PreferenceUtils.getInstance().getStringValue("pic_random") + ".jpg";
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout:
                // Type 0 makes the dialog's confirm button log out.
                showDialog(getString(R.string.confirm_logout_prompt), 0);
                break;
            case R.id.rl_click_person: {
                Intent intent = new Intent();
                intent.setClass(mBaseActivity, PersonInfoActivity.class);
                // Request code 1234 is matched in onActivityResult, which reloads the avatar and
                // nickname without checking the result code.
                startActivityForResult(intent, 1234);
                break;
            }
            case R.id.rl_click_camera: {
                Intent intent = new Intent();
                intent.setClass(mBaseActivity, LocalAlbumActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_click_clear: {
                showDialog(getString(R.string.confirm_clear_prompt), 1);
                break;
            }
            case R.id.rl_click_feed: {
                // With isChina set, the router feedback page opens and receives the device model,
                // OS release and app version. Otherwise an email draft to the support mailbox is
                // opened.
                if (KanJiaALiApplication.isChina) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobileModel", Build.MODEL);
                    bundle.putString("mobileSystem", Build.VERSION.RELEASE);
                    bundle.putString("appVersion", KanJiaALiApplication.getInstance().getVersion());
                    Router.getInstance().toUrlForResult(getActivity(), "link://router/feedback", 1, bundle);
                } else {
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse("mailto:support@vendor.example"));
                    // If no app handles mailto, the exception is logged and nothing else happens.
                    try {
                        startActivity(data);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case R.id.rl_click_about: {
                Intent intent = new Intent();
                intent.setClass(mBaseActivity, AboutActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_click_language: {
                Intent intent = new Intent();
                intent.setClass(mBaseActivity, SetLanguageActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_click_flow: {
                Intent intent = new Intent();
                intent.setClass(mBaseActivity, EnterSimActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rl_click_notice:{
                showNoticeDialog(getString(R.string.notice_switch_prompt));
                break;
            }
            case R.id.rl_click_kefu:{
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "10000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            }

        }
    }

    /**
     * Uses the same dialog layout as showDialog, but the confirm button opens the settings details
     * page for this app.
     */
    private void showNoticeDialog(String mMessage) {
        NiceDialog.init().setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        ((TextView) holder.getView(R.id.title)).setText(getResources().getString(R.string.prompt));
                        ((TextView) holder.getView(R.id.message)).setText(mMessage);
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                Intent localIntent = new Intent();
                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI built from the application's package name tells
                                // the settings screen which app to show.
                                localIntent.setData(Uri.fromParts("package", getActivity().getApplication().getPackageName(), null));
                                startActivity(localIntent);
                            }
                        });
                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getFragmentManager());
    }

    /**
     * Type 0 logs out, and type 1 clears the cache and then re-reads its size into tv_cache. Any
     * other type only dismisses the dialog.
     */
    private void showDialog(String mMessage, int type) {
        NiceDialog.init().setLayoutId(R.layout.general_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        ((TextView) holder.getView(R.id.title)).setText(getResources().getString(R.string.prompt));
                        ((TextView) holder.getView(R.id.message)).setText(mMessage);
                        holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the action runs, so it is gone
                                // even if the action fails or replaces the task.
                                dialog.dismiss();
                                if (type == 0) {
                                    logout();
                                } else if (type == 1) {
                                    DataCleanManager.clearAllCache(mBaseActivity);
                                    try {
                                        tv_cache.setText(DataCleanManager.getTotalCacheSize(mBaseActivity));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setGravity(Gravity.CENTER)
                .show(getFragmentManager());
    }

    /**
     * On success the task is replaced with StartActivity. On failure a toast tells the user, who
     * stays on this screen.
     */
    private void logout() {
        // Only the success path leaves this screen. The failure path just shows a toast.
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Intent intent = new Intent(mBaseActivity, StartActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // Back from StartActivity cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mBaseActivity.startActivity(intent);
                mBaseActivity.finish();
            }

            @Override
            public void onLogoutFailed(int code, String error) {
                // Posted through mHandler instead of being shown directly inside the callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, R.string.set_error);
                    }
                });
            }
        });
    }


    @Override
    protected void onFirstUserVisiable() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code, so the avatar and nickname are reloaded even when the profile
        // screen was cancelled.
        if (requestCode == 1234) {
            Glide.with(mBaseActivity)
                    .load(Constants.HEADDIR.getPath() + "/" + fileName)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.me_head_default)
                    .into(img_head);
            // Re-reads the login user so the label shows the current nickname, using the same
            // empty-or-"null" rule as initView.
            mUserInfo = LoginBusiness.getUserInfo();
            if (!TextUtils.isEmpty(mUserInfo.userNick) && !mUserInfo.userNick.equals("null")) {
                tv_nick.setText(mUserInfo.userNick);
            } else {
                tv_nick.setText(R.string.set_nick);
            }
        }

    }

}
