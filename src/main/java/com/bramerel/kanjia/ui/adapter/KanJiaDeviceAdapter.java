/*
 * Fills a device list in which each row shows one camera's snapshot, name, online state, SIM flow
 * warning, battery bar and action buttons that open other screens. Rows come from the static
 * deviceList, which the constructor and notifyList replace wholesale and getView reads by
 * position. getView reuses rows through a ViewHolder stored as the view tag and sets visibilities
 * on each call, because recycled rows keep the previous device's state. It also wires click
 * handlers that capture that position's bean. Two override checks run after the capability
 * branches and win over them: a hard-coded account and the version_isCheck preference.
 */
package com.bramerel.kanjia.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.aep.sdk.login.data.UserInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.tool.Constants;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.DisplayUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.ui.base.BaseWebViewActivity;
import com.bramerel.kanjia.ui.main.KanJiaDeviceFragment;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.ui.play.CloudPlayBackActivity;
import com.bramerel.kanjia.ui.play.KanJiaPlay;
import com.bramerel.kanjia.ui.setting.CloudServiceActivity;
import com.bramerel.kanjia.ui.setting.DeviceSetActivity;
import com.bramerel.kanjia.ui.setting.FlowCardActivity;
import com.bramerel.kanjia.ui.share.ShareMainActivity;
import com.bramerel.kanjia.widget.CustomRoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: KanJiaDeviceFragment的适配器
 */
public class KanJiaDeviceAdapter extends BaseAdapter {

    /**
     * Static, so every adapter instance shares one list. Constructing an adapter or calling
     * notifyList clears it and adds the given items. Later changes to the caller's list are
     * therefore not seen until notifyList runs again.
     */
    public static List<KanJiaDeviceInfoBean> deviceList = new ArrayList<>();

    /**
     * Pixel height applied to each row's background container when the row is first inflated.
     */
    private int height;
    private LayoutInflater inflater = null;
    /**
     * Reassigned on every getView call. The click handlers read the bean they captured, not this
     * field.
     */
    private ViewHolder holder = null;
    private Activity context;


    /**
     * Owning fragment. It supplies the activity, its refreshing flag disables row taps, and it
     * launches the play screen so the result comes back to it.
     */
    private KanJiaDeviceFragment deviceFragment;

    /**
     * The fragment must already be attached, since getActivity supplies the context used for
     * inflation, sizing and every launched screen. deviceInfos must not be null here, because
     * addAll would throw, whereas notifyList ignores null.
     */
    public KanJiaDeviceAdapter(KanJiaDeviceFragment deviceFragment, List<KanJiaDeviceInfoBean> deviceInfos) {
        super();
        this.deviceFragment = deviceFragment;
        context = deviceFragment.getActivity();
        inflater = LayoutInflater.from(context);
        deviceList.clear();
        deviceList.addAll(deviceInfos);
        // A 16:9 box from the screen width, minus 20dp. For a 1080 px width, 1080*9/16 = 607 after
        // integer division. If dip2px(20) gives 60, the row is 547 px tall.
        height = DisplayUtil.screenWidthPx * 9 / 16 - DisplayUtil.dip2px(context, 20);
        // 获取用户信息，
        UserInfo userInfo = LoginBusiness.getUserInfo();
        // Without a logged-in user, the user field stays null and the account check in getView
        // never matches.
        if (userInfo == null) {
            return;
        }
        // The first non-empty value of phone, email and openId becomes the account identifier
        // compared in getView.
        if (!TextUtils.isEmpty(userInfo.userPhone)) {
            user = userInfo.userPhone;
        } else if (!TextUtils.isEmpty(userInfo.userEmail)) {
            user = userInfo.userEmail;
        } else {
            user = userInfo.openId;
        }
    }

    private String user;

    /**
     * A null argument is ignored and the current rows stay. Otherwise the shared list is replaced
     * and the list view redraws.
     */
    public void notifyList(List<KanJiaDeviceInfoBean> deviceInfos) {
        if (deviceInfos != null) {
            deviceList.clear();
            deviceList.addAll(deviceInfos);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int idx) {
        return deviceList.get(idx);
    }

    @Override
    public long getItemId(int idx) {
        // The position doubles as the id, so ids change whenever the list is replaced.
        return idx;
    }

    @Override
    public View getView(int idx, View view, ViewGroup vg) {

        if (view == null) {
            view = inflater.inflate(R.layout.kanjia_device_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
            // The cast requires rlBg's parent in the row layout to be a LinearLayout. The height
            // is set only at inflation, because every row shares the same value.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rlBg.getLayoutParams();
            params.height = height;
            holder.rlBg.setLayoutParams(params);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final KanJiaDeviceInfoBean deviceInfo = deviceList.get(idx);

        if (deviceInfo != null) {

            // Loads the file named iotId plus the "pic_random" preference string plus ".jpg" from
            // the background directory. The "last_live_back" long is the Glide cache signature, so
            // the image reloads whenever that value changes rather than being served from cache
            // under the same path.
            Glide.with(context).load(Constants.BACKGROUND.getAbsolutePath() + "/"
                    + deviceInfo.getIotId() + PreferenceUtils.getInstance().getStringValue("pic_random") + ".jpg")
                    .signature(new ObjectKey(PreferenceUtils.getInstance().getLongValue("last_live_back")))
                    .centerCrop()
                    .placeholder(R.drawable.device_default).error(R.drawable.device_default)
                    .into(holder.imgDevice);

            /**设备名称*/
            holder.deviceName.setText(!TextUtils.isEmpty(deviceInfo.getNickName()) ? deviceInfo.getNickName() : context.getString(R.string.ilook_netword_camera));

            // Online needs status 1 and a non-negative bind status. Bind status -1 and -2 show
            // their own SIM messages even when status is 1, and anything else shows the offline
            // text. tvStatus is not written in the online case.
            if (deviceInfo.getStatus() == 1 && deviceInfo.getBindStatus() >= 0) {
                holder.online.setVisibility(View.VISIBLE);
                holder.offline.setVisibility(View.GONE);
            } else if (deviceInfo.getBindStatus() == -1) {
                holder.online.setVisibility(View.GONE);
                holder.offline.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(R.string.sim_card_not_support);
            } else if (deviceInfo.getBindStatus() == -2) {
                holder.online.setVisibility(View.GONE);
                holder.offline.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(R.string.sim_card_not_cha);
            } else {
                holder.online.setVisibility(View.GONE);
                holder.offline.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(R.string.video_device_offline);
            }

            // Devices with owned == 1 show the share button; all others show the tvShare label
            // instead.
            if (deviceInfo.getOwned() == 1) {
                holder.ll_share.setVisibility(View.VISIBLE);
                holder.tvShare.setVisibility(View.GONE);
            } else {
                holder.ll_share.setVisibility(View.GONE);
                holder.tvShare.setVisibility(View.VISIBLE);
            }

            // Capabilities are matched by substring, and "4g" is tested before "wifi". A caps
            // string containing both therefore gets the flow button, not the cloud button.
            if (!TextUtils.isEmpty(deviceInfo.getDeviceCaps()) && deviceInfo.getDeviceCaps().contains("4g")) {
                holder.ll_click_flow.setVisibility(View.VISIBLE);
                holder.ll_click_cloud.setVisibility(View.GONE);
                holder.imgSignal.setVisibility(View.VISIBLE);
                // The warning appears only after a successful load with cardShop at most 100. A
                // flowPrompt of 8 or more hides it, and 1 to 7 shows the count (3 is formatted
                // into package_only). 0 or below shows package_out.
                if (deviceInfo.isLoadSuccess() && deviceInfo.getCardShop() <= 100) {
                    if (deviceInfo.getFlowPrompt() > 7) {
                        holder.ll_flow_end.setVisibility(View.GONE);
                    } else if (deviceInfo.getFlowPrompt() > 0 && deviceInfo.getFlowPrompt() <= 7) {
                        holder.ll_flow_end.setVisibility(View.VISIBLE);
                        holder.tvFlowPackage.setText(String.format(context.getString(R.string.package_only), deviceInfo.getFlowPrompt() + ""));
                    } else {
                        holder.ll_flow_end.setVisibility(View.VISIBLE);
                        holder.tvFlowPackage.setText(R.string.package_out);
                    }
                } else {
                    holder.ll_flow_end.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(deviceInfo.getDeviceCaps()) && deviceInfo.getDeviceCaps().contains("wifi")) {
                holder.ll_click_flow.setVisibility(View.GONE);
                holder.ll_click_cloud.setVisibility(View.VISIBLE);
                holder.imgSignal.setVisibility(View.VISIBLE);
                holder.ll_flow_end.setVisibility(View.GONE);
            } else {
                holder.ll_click_flow.setVisibility(View.GONE);
                holder.ll_click_cloud.setVisibility(View.GONE);
                holder.ll_flow_end.setVisibility(View.GONE);
                holder.imgSignal.setVisibility(View.GONE);
            }

            // Readings of 1000 or more have 1000 subtracted, then the value is clamped to 0..100.
            // A reading of 1045 becomes 45 and shows the light icon with no text. A reading of 15
            // gets the low drawable and the text "15%". A reading of 1015 also becomes 15 but gets
            // the full drawable, because the raw value is at least 1000.
            if (!TextUtils.isEmpty(deviceInfo.getDeviceCaps()) && deviceInfo.getDeviceCaps().contains("battery")) {
                holder.batteryMain.setVisibility(View.VISIBLE);
                int battery = 0;
                if (deviceInfo.getBattery() >= 1000) {
                    battery = deviceInfo.getBattery() - 1000;
                } else {
                    battery = deviceInfo.getBattery();
                }

                if (battery > 100) {
                    battery = 100;
                } else if (battery < 0) {
                    battery = 0;
                }

                if (battery <= 20) {
                    if (deviceInfo.getBattery() >= 1000) {
                        holder.batteryIv.setBackgroundResource(R.drawable.battery_full);
                    } else {
                        holder.batteryIv.setBackgroundResource(R.drawable.battery_low);
                    }
                } else {
                    holder.batteryIv.setBackgroundResource(R.drawable.battery_full);
                }

                if (deviceInfo.getBattery() >= 1000) {
                    holder.batteryLevel.setVisibility(View.GONE);
                    holder.batteryLight.setVisibility(View.VISIBLE);
                } else {
                    holder.batteryLight.setVisibility(View.GONE);
                    holder.batteryLevel.setVisibility(View.VISIBLE);
                    holder.batteryLevel.setText(battery + "%");
                }

                // The fill width scales a 30dp bar by the percentage. If dip2px(30) is 90 px, 45%
                // gives 90*45/100 = 40 px.
                int mWidth = DisplayUtil.dip2px(context, 30) * battery / 100;
                ViewGroup.LayoutParams layoutParams = holder.batteryIv.getLayoutParams();
                layoutParams.width = mWidth;
                holder.batteryIv.setLayoutParams(layoutParams);
            } else {
                holder.batteryMain.setVisibility(View.GONE);
            }

            // Uses the same decision as ll_click_flow below. Bind status -1 or -2 shows a toast,
            // and so does cardShop 0. Any other cardShop up to 100 opens FlowCardActivity with the
            // card number and shop. Above 100 the bean's jump URL opens in a web view.
            holder.ll_flow_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceInfo.getBindStatus() == -1) {
                        ToastUtil.ToastDefult(context, R.string.sim_card_not_support);
                    } else if (deviceInfo.getBindStatus() == -2) {
                        ToastUtil.ToastDefult(context, R.string.sim_card_not_cha);
                    } else {
                        if (deviceInfo.getCardShop() == 0) {
                            ToastUtil.ToastDefult(context, R.string.sim_card_not_support);
                        } else if (deviceInfo.getCardShop() <= 100) {
                            FlowCardActivity.startAct(context, null, deviceInfo.getIotId(), !TextUtils.isEmpty(deviceInfo.getNickName()) ? deviceInfo.getNickName() : context.getString(R.string.ilook_netword_camera)
                                    , deviceInfo.getCardNumber(), deviceInfo.getCardShop(), deviceInfo.getProductKey(), deviceInfo.getDeviceName());
                        } else {
                            BaseWebViewActivity.startAct(context, deviceInfo.getJumpUrl(), context.getString(R.string.flow_service));
                        }
                    }
                }
            });

            holder.ll_click_flow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deviceInfo.getBindStatus() == -1) {
                        ToastUtil.ToastDefult(context, R.string.sim_card_not_support);
                    } else if (deviceInfo.getBindStatus() == -2) {
                        ToastUtil.ToastDefult(context, R.string.sim_card_not_cha);
                    } else {
                        if (deviceInfo.getCardShop() == 0) {
                            ToastUtil.ToastDefult(context, R.string.sim_card_not_support);
                        } else if (deviceInfo.getCardShop() <= 100) {
                            FlowCardActivity.startAct(context, null, deviceInfo.getIotId(), !TextUtils.isEmpty(deviceInfo.getNickName()) ? deviceInfo.getNickName() : context.getString(R.string.ilook_netword_camera)
                                    , deviceInfo.getCardNumber(), deviceInfo.getCardShop(), deviceInfo.getProductKey(), deviceInfo.getDeviceName());
                        } else {
                            BaseWebViewActivity.startAct(context, deviceInfo.getJumpUrl(), context.getString(R.string.flow_service));
                        }
                    }
                }
            });

        }

        // Opens ShareMainActivity by iotId, except that bind status -1 or -2 shows the matching
        // SIM toast instead.
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceInfo.getBindStatus() == -1) {
                    ToastUtil.ToastDefult(context, R.string.sim_card_not_support);
                } else if (deviceInfo.getBindStatus() == -2) {
                    ToastUtil.ToastDefult(context, R.string.sim_card_not_cha);
                } else {
                    ShareMainActivity.startAct(context, deviceInfo.getIotId());
                }
            }
        });

        // Opens settings regardless of online or bind state, passing owned and status along with
        // the product key and device name.
        holder.llSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceSetActivity.startAct(context, deviceInfo.getIotId(), !TextUtils.isEmpty(deviceInfo.getNickName()) ? deviceInfo.getNickName() : context.getString(R.string.ilook_netword_camera), deviceInfo.getOwned(), deviceInfo.getStatus(),
                        deviceInfo.getProductKey(), deviceInfo.getDeviceName());
            }
        });

        // cloudStroage 3 shows a waiting toast and 2 opens CloudServiceActivity. Any other value
        // opens cloud playback for the current date and passes that value through.
        holder.ll_click_cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceInfo.getCloudStroage() == 3) {
                    ToastUtil.ToastDefult(context, R.string.get_cloud_waiting);
                } else if (deviceInfo.getCloudStroage() == 2) {
                    CloudServiceActivity.startAct(context, deviceInfo.getIotId(), deviceInfo.getProductKey(), deviceInfo.getDeviceName(), deviceInfo.getDeviceCaps());
                } else {
                    CloudPlayBackActivity.startAct(context, deviceInfo.getIotId(), !TextUtils.isEmpty(deviceInfo.getNickName()) ? deviceInfo.getNickName() : context.getString(R.string.ilook_netword_camera),
                            DateUtil.stampToDate(System.currentTimeMillis()), deviceInfo.getCloudStroage(), 0);
                }
            }
        });

        // A boolean preference keyed by the device's iotId drives the new-event badge, and the
        // message click below clears it.
        if (PreferenceUtils.getInstance().getBooleanValue(deviceInfo.getIotId(), false)) {
            holder.img_new_event.setVisibility(View.VISIBLE);
        } else {
            holder.img_new_event.setVisibility(View.GONE);
        }

        // Clears the badge flag and redraws the list so the badge hides, then switches the main
        // screen's tab. The cast requires the hosting activity to be KanJiaMain.
        holder.ll_click_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//ll_click_message
                if (deviceInfo.getBindStatus() == -1) {
                    ToastUtil.ToastDefult(context, R.string.sim_card_not_support);
                } else {
                    PreferenceUtils.getInstance().setBooleanValue(deviceInfo.getIotId(), false);
                    notifyDataSetChanged();
                    ((KanJiaMain) context).setCurrentTab(deviceInfo.getIotId());
                }
            }
        });

        // One fixed account has the cloud, flow and flow-warning entries hidden. This runs after
        // the capability branches so it overrides them.
        if ("sample.user@mail.example".equals(user)) {
            holder.ll_click_cloud.setVisibility(View.GONE);
            holder.ll_click_flow.setVisibility(View.GONE);
            holder.ll_flow_end.setVisibility(View.GONE);
        }

        // While the fragment is refreshing, the tap handler is set to null explicitly, so a
        // recycled row cannot keep the previous device's handler.
        if (!deviceFragment.refreshing) {
            holder.rlBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Live view opens only when the device is online, its sleep state is 1 or
                    // below, and its bind status is non-negative. The result returns to the
                    // fragment under request code 1001. Otherwise the messages are checked in
                    // order: sleep state 2, bind -1, bind -2, then a generic disconnect. A
                    // sleeping device therefore reports sleep even when it is also unbound.
                    if (deviceInfo.getStatus() == 1 && deviceInfo.getSleepState() <= 1 && deviceInfo.getBindStatus() >= 0) {
                        Intent intent = new Intent();
                        intent.putExtra("product_key", deviceInfo.getProductKey());
                        intent.putExtra("product_device_name", deviceInfo.getDeviceName());
                        intent.putExtra("iotId", deviceInfo.getIotId());
                        intent.putExtra("device_name", !TextUtils.isEmpty(deviceInfo.getNickName()) ? deviceInfo.getNickName() : context.getString(R.string.ilook_netword_camera));
                        intent.putExtra("owned", deviceInfo.getOwned());
                        intent.putExtra("status", deviceInfo.getStatus());
                        intent.setClass(context, KanJiaPlay.class);
                        deviceFragment.startActivityForResult(intent, 1001);
                    } else if (deviceInfo.getSleepState() == 2) {
                        ToastUtil.ToastDefult(context, R.string.super_power_prompt);
                    } else if (deviceInfo.getBindStatus() == -1) {
                        ToastUtil.ToastDefult(context, R.string.sim_card_not_support);
                    } else if (deviceInfo.getBindStatus() == -2) {
                        ToastUtil.ToastDefult(context, R.string.sim_card_not_cha);
                    } else {
                        ToastUtil.ToastDefult(context, R.string.disconnect_prompt);
                    }
                }
            });
        } else {
            holder.rlBg.setOnClickListener(null);
        }

        // "version_isCheck" defaults to true, so unless that preference is stored as false, the
        // cloud and flow entries are hidden on every row. It runs last, so it wins over every
        // earlier visibility setting for those views.
        if (PreferenceUtils.getInstance().getBooleanValue("version_isCheck", true)) {
            holder.ll_click_cloud.setVisibility(View.GONE);
            holder.ll_click_flow.setVisibility(View.GONE);
            holder.ll_flow_end.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Holds one row's views. The binding class fills these fields when the holder is built, and
     * they stay for the life of the recycled row view.
     */
    static class ViewHolder {
        @BindView(R.id.img_device)
        CustomRoundAngleImageView imgDevice;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.online)
        ImageView online;
        @BindView(R.id.offline)
        LinearLayout offline;
        @BindView(R.id.ll_status)
        LinearLayout llStatus;
        @BindView(R.id.rl_bg)
        RelativeLayout rlBg;
        @BindView(R.id.device_name)
        TextView deviceName;
        @BindView(R.id.ll_set)
        LinearLayout llSet;
        @BindView(R.id.tv_share)
        TextView tvShare;
        @BindView(R.id.img_signal)
        ImageView imgSignal;
        @BindView(R.id.ll_flow_end)
        LinearLayout ll_flow_end;
        @BindView(R.id.tv_flow_package)
        TextView tvFlowPackage;
        @BindView(R.id.battery_iv)
        ImageView batteryIv;
        @BindView(R.id.battery_light)
        ImageView batteryLight;
        @BindView(R.id.battery_level)
        TextView batteryLevel;
        @BindView(R.id.battery_main)
        RelativeLayout batteryMain;
        @BindView(R.id.img_record)
        ImageView imgRecord;
        @BindView(R.id.ll_click_message)
        LinearLayout ll_click_message;
        @BindView(R.id.ll_click_flow)
        LinearLayout ll_click_flow;
        @BindView(R.id.ll_click_cloud)
        LinearLayout ll_click_cloud;
        @BindView(R.id.ll_share)
        LinearLayout ll_share;
        @BindView(R.id.img_new_event)
        ImageView img_new_event;
        @BindView(R.id.tv_go_recharge)
        TextView tv_go_recharge;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
