/*
 * Shows the signed-in user's account screen with avatar, nickname and account identifier, and lets
 * the user change the nickname, pick a new avatar, log out or open account cancellation. onCreate
 * binds the views, then initData loads the user and builds the avatar file name, then initView
 * fills the views from both, so that order must hold. Every row click goes through OnClick, which
 * opens a dialog or starts another screen. The nickname dialog ends in kanjiamodifyUser, which
 * updates the profile remotely and reloads user data on success. initView, openCamera and
 * openPhoto all load the avatar from the same path, built from Constants.HEADDIR and fileName.
 */
package com.bramerel.kanjia.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.openaccount.OpenAccountSDK;
import com.alibaba.sdk.android.openaccount.callback.LoginCallback;
import com.alibaba.sdk.android.openaccount.model.OpenAccountSession;
import com.alibaba.sdk.android.openaccount.ui.OpenAccountUIService;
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
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.PictureSelectUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.StartActivity;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.setting.CancelAccountActivity;
import com.bramerel.kanjia.widget.CustomRoundAngleImageView;
import com.bramerel.kanjia.widget.EmojiFilter;

import java.util.LinkedHashMap;
import java.util.Map;

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img_head)
    CustomRoundAngleImageView imgHead;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.rl_click_head)
    RelativeLayout rlClickHead;
    @BindView(R.id.iv_right_other)
    ImageView ivRightOther;
    @BindView(R.id.ll_right_img)
    LinearLayout llRightImg;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.rl_click_nick)
    RelativeLayout rlClickNick;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.rl_click_clear)
    RelativeLayout rlClickClear;
    @BindView(R.id.img8)
    ImageView img8;
    @BindView(R.id.rl_unregister)
    RelativeLayout rlUnregister;
    /**
     * Current user as returned by LoginBusiness; initData sets it again after a successful
     * nickname change.
     */
    private UserInfo mUserInfo;

    /**
     * Avatar file name inside Constants.HEADDIR. The picker's select call and every avatar load
     * use this same name.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info);
        ButterKnife.bind(this);
        // initData must run first, because initView reads both mUserInfo and fileName.
        initData();
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.account_message);
        // Memory and disk caching are both skipped because the same path is reloaded after a new
        // picture is chosen. A cached copy could otherwise show the old avatar. If the file is
        // missing, the default head drawable is shown.
        Glide.with(mBaseActivity).load(Constants.HEADDIR.getPath() +
                "/" + fileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable
                .me_head_default).into(imgHead);
        if (mUserInfo != null) {
            // A nickname stored as the literal text "null" is treated as unset, the same as an
            // empty one, and the prompt string is shown instead.
            if (!TextUtils.isEmpty(mUserInfo.userNick) && !mUserInfo.userNick.equals("null")) {
                tvNick.setText(mUserInfo.userNick);
            } else {
                tvNick.setText(R.string.set_nick);
            }
            if (!TextUtils.isEmpty(mUserInfo.userPhone)) {
                tvAccount.setText(mUserInfo.userPhone);
            } else if (!TextUtils.isEmpty(mUserInfo.userEmail)) {
                tvAccount.setText(mUserInfo.userEmail);
            } else {
                tvAccount.setText(mUserInfo.openId);
            }
        }
    }

    private void initData() {
        mUserInfo = LoginBusiness.getUserInfo();
        // Creates the avatar directory on first use, so reads and writes under it have a parent
        // directory.
        if (!Constants.HEADDIR.exists()) {
            Constants.HEADDIR.mkdirs();
        }
        // The user id and the stored "pic_random" value are joined with no separator. For example,
        // userId "42" and pic_random "7" give "427.jpg".
        fileName = mUserInfo.userId + PreferenceUtils.getInstance().getStringValue("pic_random") + ".jpg";
    }

    /**
     * One handler serves four rows and chooses the action by view id. The binding class routes
     * each row's click here.
     */
    @OnClick({R.id.rl_click_nick, R.id.rl_click_head, R.id.logout, R.id.rl_unregister})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.logout:
                showDialog(getString(R.string.confirm_logout_prompt), 0);
                break;
            case R.id.rl_click_nick:
                showUserNameDialog(mUserInfo.userNick);
                break;
            case R.id.rl_click_head:
                PictureSelectUtil.PictureSelectFragment mFragment = PictureSelectUtil.with(this);
                // The picture dialog opens directly only when both storage and camera permission
                // are already held. Otherwise an explanatory dialog comes first, and its yes
                // button dismisses it and then opens the same picture dialog.
                if (mFragment.hasStoragePermission() && mFragment.hasCameraPermission()) {
                    showCameraDialog();
                } else {
                    NiceDialog.init().setLayoutId(R.layout.device_add_dialog).setConvertListener
                            (new ViewConvertListener() {
                        @Override
                        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                            holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    showCameraDialog();
                                }
                            });
                        }
                    }).setDimAmount(0.3f).setGravity(17).show(getSupportFragmentManager());
                }
                break;
            case R.id.rl_unregister:
                Intent intent = new Intent();
                intent.setClass(mBaseActivity, CancelAccountActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Confirmation dialog. The yes button calls logout and leaves the dialog open; the no button
     * only dismisses it.
     */
    private void showDialog(final String mMessage, final int type) {
        NiceDialog.init().setLayoutId(R.layout.general_dialog).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                ((TextView) holder.getView(R.id.title)).setText(getResources().getString(R.string.prompt));
                ((TextView) holder.getView(R.id.message)).setText(mMessage);
                holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logout();
                    }
                });
                holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }).setDimAmount(0.3f).setGravity(17).show(getSupportFragmentManager());
    }

    private void logout() {
        LoginBusiness.logout(new ILogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Intent intent = new Intent(mBaseActivity, StartActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task, so StartActivity
                // becomes its root and Back cannot return to this screen after logout.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mBaseActivity.startActivity(intent);
                KanJiaALiApplication.getInstance().finishAllActivity();
            }

            @Override
            public void onLogoutFailed(int i, String s) {
                // Failure is reported through mHandler rather than from the callback directly, so
                // the toast does not depend on which thread the SDK calls back on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastDefult(mBaseActivity, getString(R.string.set_error));
                    }
                });
            }
        });
    }

    /**
     * Takes a photo cropped to 100 dp on each side, converted to pixels, and passes fileName to
     * select. The callback ignores the returned Uri and reloads the avatar from the fixed path.
     */
    public void openCamera() {
        PictureSelectUtil.with(this).camera()
                .crop(DisplayUtil.dip2px(mBaseActivity, 100), DisplayUtil.dip2px(mBaseActivity, 100))
                .setCallback(new PictureSelectUtil.OnCallback() {
                    @Override
                    public void onCallback(Uri uri) {
                        Glide.with(mBaseActivity).load(Constants.HEADDIR.getPath() + "/" +
                                fileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error
                                (R.drawable.me_head_default).into(imgHead);
                    }
                })
                .select(fileName);
    }


    /**
     * Same flow as openCamera, but the source is the gallery. The result is cropped to the same
     * size and loaded from the same fixed path.
     */
    public void openPhoto() {
        PictureSelectUtil.with(this).gallery()
                .crop(DisplayUtil.dip2px(mBaseActivity, 100), DisplayUtil.dip2px(mBaseActivity, 100))
                .setCallback(new PictureSelectUtil.OnCallback() {
                    @Override
                    public void onCallback(Uri uri) {
                        Glide.with(mBaseActivity).load(Constants.HEADDIR.getPath() + "/" +
                                fileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error
                                (R.drawable.me_head_default).into(imgHead);
                    }
                })
                .select(fileName);
    }

    /**
     * Opens CameraDialog as a sheet that spans the screen width and is pinned to the bottom. A tap
     * outside the dialog or the Back key closes it.
     */
    private void showCameraDialog() {
        CameraDialog mDialog = new CameraDialog(mBaseActivity, this);
        mDialog.showDialog(0, 0);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Display screenDisplay = mBaseActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams dialogParams = mDialog.getWindow().getAttributes();
        // Width and gravity are written to the dialog's window attributes after showDialog has
        // run.
        dialogParams.width = screenDisplay.getWidth(); // 宽度设置为屏幕
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setAttributes(dialogParams);
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null rather than creating a decor view, so the keyboard is hidden
        // only if the window already has one.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 用户名修改
     */
    private void showUserNameDialog(final String name) {
        NiceDialog.init().setLayoutId(R.layout.change_usernick).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                final EditText editText = holder.getView(R.id.et_user_name);
                // Only a non-empty current name is prefilled and given focus; otherwise the field
                // starts empty.
                if (!TextUtils.isEmpty(name)) {
                    editText.setText(name);
                    editText.requestFocus();
                }
                // Emoji input is filtered out and the nickname is capped at 20 characters.
                editText.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(20)});
                holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimmed input is checked, so a name made only of spaces counts as empty.
                        // In that case a toast is shown and the dialog stays open.
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            dialog.dismiss();
                            // "displayName" is the profile key sent for the nickname, and
                            // onSuccess checks for that same key.
                            kanjiamodifyUser("displayName", editText.getText().toString().trim());
                        } else {
                            ToastUtil.ToastDefult(mBaseActivity, getString(R.string.name_not_null));
                        }
                    }
                });
                holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }).setDimAmount(0.3f).setGravity(17).show(getSupportFragmentManager());
    }

    /**
     * Sends a single key/value profile update through the OpenAccount UI service. Both outcomes
     * post back through mHandler before touching views.
     */
    private void kanjiamodifyUser(final String key, final String value) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put(key, value);
        OpenAccountUIService service = OpenAccountSDK.getService(OpenAccountUIService.class);
        service.updateProfile(mBaseActivity.getApplicationContext(), info, new LoginCallback() {
            @Override
            public void onSuccess(OpenAccountSession openAccountSession) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals("displayName")) {
                            // initData reloads mUserInfo, so the next nickname dialog is prefilled
                            // with the new name; it also recomputes fileName. The label is then
                            // set from the submitted value directly.
                            initData();
                            tvNick.setText(value);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed update leaves the nickname label unchanged and only shows an
                        // error toast.
                        ToastUtil.ToastDefult(mBaseActivity, getString(R.string.set_error));
                    }
                });
            }
        });
    }
}
