/*
 * Runs the settings screen for one camera device, keyed by the iotId passed in by startAct.
 * initData loads any cached KanJiaDeviceProperties row from LitePal so refreshUI can fill the
 * screen at once. onResume then registers for property callbacks from KanJiaDeviceSettings and
 * channel messages from ChannelManager, requests fresh properties and queries OTA info and the
 * upgrade list. Each property callback replaces mProperties and calls refreshUI, which shows rows
 * by substrings of the capability string and copies values into fields that OnClick passes to
 * sub-screens. Devices with "wakeinstt" are put into setting mode and taken out on release; other
 * battery devices get a repeating heartbeat.
 */
package com.bramerel.kanjia.ui.setting;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.aliyun.iotx.linkvisual.IPCManager;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.NiceDialog;
import com.shehuan.nicedialog.ViewConvertListener;
import com.shehuan.nicedialog.ViewHolder;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.bean.KanJiaDeviceVersionBean;
import com.bramerel.kanjia.bean.bwae.KanJiaKanJiaBwaeDetailBean;
import com.bramerel.kanjia.http.KanJiaAPIGet_Post_Factory;
import com.bramerel.kanjia.http.KanJiaAbstractObserver;
import com.bramerel.kanjia.http.KanJiaDeviceSettings;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.base.BaseActivity;
import com.bramerel.kanjia.ui.base.BaseWebViewActivity;
import com.bramerel.kanjia.ui.main.KanJiaMain;
import com.bramerel.kanjia.widget.SwitchButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class OldDeviceSetActivity extends BaseActivity {
	/**
	 * Key for every device request; callbacks and channel messages carrying any other iotId are
	 * ignored.
	 */
	private String iotId;
	private String deviceName;
	/**
	 * Read from the "owned" extra, defaulting to 1; a value of 0 hides owner-only rows and
	 * disables the version row in initView.
	 */
	private int mOwned;
	/**
	 * Read from the "status" extra, defaulting to 1; any other value hides the owner block, the
	 * reboot button and the version row.
	 */
	private int status;

	@BindView(R.id.ll_owned)
	LinearLayout llOwned;
	@BindView(R.id.tv_card_flow)
	TextView tvCardFlow;

	private String product_device_name;
	private String product_key;
	private int sdStatus;
	/**
	 * Card vendor value from card/detail, reset to 0 when that lookup fails; values up to 100 get
	 * a status badge and open FlowCardActivity.
	 */
	private int cardshop = 0;
	/**
	 * Storage capacities copied from properties in refreshUI and passed to TFCardActivity.
	 */
	private float totalSize;
	private float remainSize = 0;
	private String iccid;
	/**
	 * These defaults hold only until refreshUI copies the device's values over them; OnClick
	 * passes them to the matching sub-screens.
	 */
	private int alarmType = 0;
	private int dayNightMode = 2;
	private int recordType = 2;
	@BindView(R.id.switch_led)
	SwitchButton switchLed;
	@BindView(R.id.switch_image)
	SwitchButton switchImage;
	@BindView(R.id.tv_name)
	TextView kanjiatvName;
	@BindView(R.id.tv_id)
	TextView kjtvId;


	/**
	 * Last known VolumeSize; the volume dialog starts its seek bar here and sends a change only
	 * when the chosen value differs.
	 */
	private int mVolume = 0;


	@BindView(R.id.btn_delete)
	TextView btnDelete;

	@BindView(R.id.btn_reboot)
	TextView btnReboot;

	@BindView(R.id.img_new_version)
	ImageView imgNewVersion;

	@BindView(R.id.copy)
	TextView copy;

	@BindView(R.id.rl_click_sleep)
	RelativeLayout rlClickSleep;

	@BindView(R.id.rl_click_record)
	RelativeLayout rlClickRecord;

	@BindView(R.id.rl_click_sdcard)
	RelativeLayout rlClickSdcard;

	@BindView(R.id.rl_click_flow)
	RelativeLayout rlClickFlow;

	@BindView(R.id.tv_card_status)
	TextView tvCardStatus;
	@BindView(R.id.tv_card_number)
	TextView tvCardNumber;

	@BindView(R.id.tv_night_light)
	TextView tvNightLight;

	@BindView(R.id.rl_click_network)
	RelativeLayout rlClickNetwork;

	@BindView(R.id.rl_click_timezone)
	RelativeLayout rlClickTimezone;

	@BindView(R.id.tv_flicker)
	TextView tvFlicker;

	@BindView(R.id.rl_click_flicker)
	RelativeLayout rlClickFlicker;

	@BindView(R.id.rl_click_cloud)
	RelativeLayout rlClickCloud;

	@BindView(R.id.rl_click_voice)
	RelativeLayout rlClickVoice;

	@BindView(R.id.rl_led)
	RelativeLayout rlLed;

	@BindView(R.id.rl_click_alarm)
	RelativeLayout rlClickAlarm;
	@BindView(R.id.rl_click_ir)
	RelativeLayout kjrlClickIr;
	@BindView(R.id.rl_click_name)
	RelativeLayout kjrlClickName;
	@BindView(R.id.rl_click_version)
	RelativeLayout rlClickVersion;

	@BindView(R.id.tv_network)
	TextView tvNetwork;

	/**
	 * Null until the LitePal cache or an onCallSet callback supplies properties; most rows read it
	 * directly.
	 */
	private KanJiaDeviceProperties mProperties;
	/**
	 * Filled by getDeviceVersion and handed to DeviceVersionActivity; stays null if that query has
	 * not returned data.
	 */
	private KanJiaDeviceVersionBean versionBean;
	@BindView(R.id.img)
	ImageView img;
	@BindView(R.id.tv_device_version)
	TextView tvDeviceVersion;
	/**
	 * Capability string checked by substring for "4g", "wifi", "sdcard", "battery", "sleep",
	 * "ledswitch" and "wakeinstt"; empty or null means no optional rows are shown.
	 */
	private String deviceCaps;

	/**
	 * Latest card/detail result, handed to FlowCardActivity; stays null until that request
	 * succeeds.
	 */
	private KanJiaKanJiaBwaeDetailBean bwaeDetailBean;

	

	/**
	 * Path of the unbind call used by requestUnbind.
	 */
	public static final String UN_BIND = "/uc/unbindAccountAndDev";


	/**
	 * The extra keys written here must match the ones read in initData.
	 */
	public static void startAct(Activity activity, String iotId, String devName, int owned, int status, String productKey,
			String productDeviceName) {

		Intent intent = new Intent();
		intent.putExtra("iotId", iotId);
		intent.putExtra("device_name", devName);
		intent.putExtra("owned", owned);
		intent.putExtra("status", status);
		intent.putExtra("product_key", productKey);
		intent.putExtra("product_device_name", productDeviceName);
		intent.setClass(activity, OldDeviceSetActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_set);
		// Views are bound before initData and initView, because initView and refreshUI write to
		// them at once.
		ButterKnife.bind(this);
		// initData must run first: initView reads the ids, name, owned and status it sets, and
		// refreshUI uses the cached mProperties it loads.
		initData();
		initView();
	}

	private void initView() {
		// Copies product_device_name, shown as the "did" line, to the clipboard as plain text.
		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("text", product_device_name);
				clipboard.setPrimaryClip(clip);
				if (clipboard.hasPrimaryClip()) {
					ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
					item.getText();
				}
				ToastUtil.ToastDefult(mBaseActivity, R.string.copy_succeeded);
			}
		});
		tvTitle.setText(R.string.set);
		kjtvId.setText("did: " + product_device_name);
		kanjiatvName.setText(deviceName);
		// Owned and status checks are separate. For example, owned=1 with status=0 still hides the
		// owner block, the reboot button and the version row.
		if (mOwned == 0) { 
			llOwned.setVisibility(View.GONE);
			rlClickVersion.setEnabled(false);
			btnReboot.setVisibility(View.GONE);
		}

		if (status != 1) {
			llOwned.setVisibility(View.GONE);
			btnReboot.setVisibility(View.GONE);
			rlClickVersion.setVisibility(View.GONE);
		}

		switchImage.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				// Only touch-driven changes are sent; setChecked calls from refreshUI do not push
				// the value back to the device.
				if (!view.isPressed()) {
					return;
				}
				updateSet("ImageFlipState", isChecked ? 1 : 0);
			}
		});

		switchLed.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				if (!view.isPressed()) {
					return;
				}
				updateSet("LedSwitch", isChecked ? 1 : 0);
			}
		});

		refreshUI();
	}


	/**
	 * Shows the loading view and sends the setting 1000 ms later through KanJiaDeviceSettings;
	 * onCallSet hides the loading view.
	 */
	private void updateSet(final String key, final int value) {
		showLoadingView();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				KanJiaDeviceSettings.getInstance().updateSettings(iotId, key, value);
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
 
		// The listener is registered before properties are requested, and onPause removes it
		// again, so property callbacks reach this screen only while it is resumed.
		KanJiaDeviceSettings.getInstance().registerOnCallSetListener(mOnCallListener);

		KanJiaDeviceSettings.getInstance().getProperties(iotId, false);

		ChannelManager.getInstance().registerListener(iMobileMsgListener);
		// Both OTA queries run on every resume.
		getDeviceVersion();
		getDeviceUpgrade();
	}

	/**
	 * Set to true only when the upgrade list contains this iotId, and never set back to false
	 * here. The version row does nothing while it is false.
	 */
	private boolean isCanUpgrade = false;

	/**
	 * Sends /thing/ota/listByUser with no parameters. On code 200 it treats the data as a
	 * JSONArray and scans each entry's "iotId". A match sets isCanUpgrade and shows the
	 * new-version badge; a failed cast or a non-200 code leaves both unchanged.
	 */
	private void getDeviceUpgrade() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		IoTRequest request = new IoTRequestBuilder().setPath("/thing/ota/listByUser").setScheme(Scheme.HTTPS)
				.setApiVersion("1.0.2").setAuthType("iotAuth").setParams(paramsMap).build();
		IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
		ioTAPIClient.send(request, new IoTCallback() {
			@Override
			public void onFailure(IoTRequest ioTRequest, Exception e) {
				LogUtil.d("onFailure");
				// Only a failure whose message contains the DNS-resolution text produces a toast;
				// every other failure is just logged.
				if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
						}
					});
				}
			}

			@Override
			public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
				// The result is applied through mHandler, so the view and field updates run there
				// rather than on the callback's thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						int code = ioTResponse.getCode();
						String localizedMsg = ioTResponse.getLocalizedMsg();
						if (code == 200) {
							Object data = ioTResponse.getData();
							if (data != null) {
								try {
									JSONArray jsonArray = (JSONArray) data;
									for (int i = 0; i < jsonArray.length(); i++) {
										String iotId1 = jsonArray.getJSONObject(i).optString("iotId");
										if (iotId1.equals(iotId)) {
											isCanUpgrade = true;
											imgNewVersion.setVisibility(View.VISIBLE);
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
	 * Sends /thing/ota/info/queryByUser for this iotId. When the code is 200 and the data is a
	 * JSONObject, its string form is parsed into versionBean with fastjson; parse errors are
	 * printed and versionBean keeps its previous value.
	 */
	private void getDeviceVersion() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("iotId", iotId);

		IoTRequest request = new IoTRequestBuilder().setPath("/thing/ota/info/queryByUser").setScheme(Scheme.HTTPS)
				.setApiVersion("1.0.2").setAuthType("iotAuth").setParams(paramsMap).build();
		IoTAPIClient ioTAPIClient = new IoTAPIClientFactory().getClient();
		ioTAPIClient.send(request, new IoTCallback() {
			@Override
			public void onFailure(IoTRequest ioTRequest, Exception e) {
				LogUtil.d("onFailure");
				if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.ToastDefult(mBaseActivity, getResources().getString(R.string.network_error));
						}
					});
				}
			}

			@Override
			public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						int code = ioTResponse.getCode();
						String localizedMsg = ioTResponse.getLocalizedMsg();
						if (code == 200) {
							Object data = ioTResponse.getData();
							if (data != null && data instanceof JSONObject) {
								try {

									JSONObject jsonObject = (JSONObject) data;
									versionBean = JSON.parseObject(jsonObject.toString(),
											KanJiaDeviceVersionBean.class);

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

	@Override
	protected void onPause() {
		super.onPause();
		KanJiaDeviceSettings.getInstance().unRegisterOnCallSetListener(mOnCallListener);
		// Devices that wake instantly keep listening while paused
		if (!TextUtils.isEmpty(deviceCaps) && deviceCaps.contains("wakeinstt")) {

		} else {

			ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isRelease()) {
			ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);

			if (mProperties != null && !TextUtils.isEmpty(mProperties.getDeviceCaps())
					&& mProperties.getDeviceCaps().contains("wakeinstt")) {
				exitSetting();
			}
			if (timeRunnable != null && mHandler != null)
				mHandler.removeCallbacks(timeRunnable);
		}
	}

	@Override
	protected void onDestroy() {
		// Performs the same teardown as onStop, so it still happens if only this callback sees
		// isRelease() as true.
		if (isRelease()) {
			ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
			if (mProperties != null && !TextUtils.isEmpty(mProperties.getDeviceCaps())
					&& mProperties.getDeviceCaps().contains("wakeinstt")) {
				exitSetting();
			}
			if (timeRunnable != null && mHandler != null)
				mHandler.removeCallbacks(timeRunnable);
		}
		super.onDestroy();
	}

	/**
	 * Handles two topics. On "dev/state" with "CONNECTED" it re-requests properties. On
	 * "/thing/properties" it strips "msg:", parses the JSON and, for this device, calls
	 * enterSetting when SleepState.value is 0 and properties are loaded, then re-requests
	 * properties one second later.
	 */
	private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
		@Override
		public void onCommand(final String sourceTopic, final String responseTopic) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (sourceTopic.equals("dev/state")) {
						if (responseTopic.equals("CONNECTED")) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									KanJiaDeviceSettings.getInstance().getProperties(iotId, false);
								}
							});
						}
					}

					String siotId = null;
					if (sourceTopic.equals("/thing/properties")) {
						JSONObject result = null;
						// For example, msg:{"iotId":X,"items":{"SleepState":{"value":0}}} with X
						// equal to iotId calls enterSetting and schedules a refetch. If "items" is
						// missing, siotId is already set, so the refetch still happens.
						String msg = responseTopic.replace("msg:", "");
						try {
							result = new JSONObject(msg);
							siotId = result.optString("iotId");
							JSONObject items = result.getJSONObject("items");
							JSONObject sleepStateObj = items.optJSONObject("SleepState");
							if (sleepStateObj != null) {
								int sleepState = sleepStateObj.optInt("value");
								if (siotId.equals(iotId)) {
									if (mProperties != null && sleepState == 0) {
										enterSetting();
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();

						}


						// A parse failure before siotId is read leaves it null, and messages for
						// other devices also stop here.
						if (TextUtils.isEmpty(siotId) || !siotId.equals(iotId))
							return;

						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// The delayed refetch is skipped whenever Util.isFastClick()
								// returns true.
								if (Util.isFastClick()) {
									return;
								}
								KanJiaDeviceSettings.getInstance().getProperties(iotId, false);
							}
						}, 1000);
					}


				}
			});
		}
	};

	/**
	 * Asks the device through IPCManager to enter setting mode and ignores the result. refreshUI
	 * calls it once for "wakeinstt" devices, and the channel listener calls it again when
	 * SleepState becomes 0.
	 */
	private void enterSetting() {
		IPCManager.getInstance().getDevice(iotId).enterSetting(new IPanelCallback() {
			@Override
			public void onComplete(boolean success, Object result) {

			}
		});
	}

	/**
	 * Counterpart of enterSetting, called from onStop or onDestroy for "wakeinstt" devices; the
	 * result is ignored.
	 */
	private void exitSetting() {
		IPCManager.getInstance().getDevice(iotId).exitSetting(new IPanelCallback() {
			@Override
			public void onComplete(boolean success, Object result) {

			}
		});
	}

	/**
	 * Sends one keep-alive through IPCManager and logs the result; timeRunnable calls it every 30
	 * seconds.
	 */
	public void miniKeepHeartBeat() {
		IPCManager.getInstance().getDevice(iotId).keepHeartBeat(new IPanelCallback() {
			@Override
			public void onComplete(boolean success, Object result) {
				LogUtil.e("30S一次", String.valueOf(result));
			}
		});

	}

	/**
	 * The loading view is hidden before the iotId check, so a callback for another device also
	 * clears it. For this device the properties are stored, 4G devices trigger the ICCID decode
	 * and the card lookup, and the screen is refreshed.
	 */
	private KanJiaDeviceSettings.OnCallSetListener mOnCallListener = new KanJiaDeviceSettings.OnCallSetListener() {
		@Override
		public void onCallSet(final KanJiaDeviceProperties properties, boolean success) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					hideLoadingView();
					if (!properties.getIotId().equals(iotId)) {
						return;
					}
					mProperties = properties;
					if (!TextUtils.isEmpty(mProperties.getDeviceCaps())) {
						if (mProperties.getDeviceCaps().contains("4g")) {
							iccid = Util.getICCID(mProperties.getSimCardCCID());
							tvCardNumber.setText(iccid);
							getSIMCardRequest();
						}
					}
					refreshUI();
				}
			});

		}
	};

	// Keeps battery devices awake every 30 seconds while this screen is open
	Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			LogUtil.e("30S一次");
			miniKeepHeartBeat();
			// Reposts itself; only removeCallbacks in onStop or onDestroy ends the loop.
			mHandler.postDelayed(this, 30 * 1000);
		}
	};

	/**
	 * Skipped when Util.isFastClick() returns true. Otherwise it posts card/detail with the ICCID.
	 * On success it stores the vendor value and jump URL in mProperties, saves it with LitePal,
	 * and for values up to 100 sets the status badge.
	 */
	private void getSIMCardRequest() {
		if (Util.isFastClick()) {
			return;
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("iccid", iccid);
		KanJiaAPIGet_Post_Factory.getInstance().post("card/detail", map, new KanJiaAbstractObserver<String>() {
			@Override
			public void onSuccess(String returnValue) {

				bwaeDetailBean = JSON.parseObject(returnValue, KanJiaKanJiaBwaeDetailBean.class);

				cardshop = bwaeDetailBean.getCardshop();
				if (mProperties != null) {
					mProperties.setCardShop(bwaeDetailBean.getCardshop());
					mProperties.setJumpUrl(bwaeDetailBean.getJumpUrl());
					mProperties.save();
				}
				// For example, cardshop 5 with status "EXHAUSTED" gives a red "deactivate" badge.
				// Cardshop 150 leaves the badge untouched, and the flow row then opens the jump
				// URL in a web view.
				if (cardshop <= 100) {
					tvCardStatus.setVisibility(View.VISIBLE);
					if (bwaeDetailBean.getCardStatus().equals("USING")) {
						tvCardStatus.setBackgroundResource(R.drawable.green_00e_12dp);
						tvCardStatus.setText(R.string.normal);

					} else if (bwaeDetailBean.getCardStatus().equals("STOP")
							|| bwaeDetailBean.getCardStatus().equals("EXHAUSTED")) {
						tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
						tvCardStatus.setText(R.string.deactivate);
					} else if (bwaeDetailBean.getCardStatus().equals("DESTROYED")) {
						tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
						tvCardStatus.setText(R.string.canceled);
					} else {
						tvCardStatus.setBackgroundResource(R.drawable.red_d80_12dp);
						tvCardStatus.setText(R.string.wait_activated);
					}
				}


			}

			@Override
			public void onFailure(int errorCode) {

				// Error code 1 leaves the cached vendor value, the URL and the loading view as
				// they are. Other errors clear them, so the flow row then shows the not-supported
				// toast.
				if (errorCode == 1) {
					return;
				}
				cardshop = 0;
				if (mProperties != null) {
					mProperties.setCardShop(0);
					mProperties.setJumpUrl("");
					mProperties.save();
				}
				hideLoadingView();
			}

		});
	}

	/**
	 * Reads the launch extras and takes the first cached properties row whose iotId matches. The
	 * loading view shown here stays up until onCallSet hides it.
	 */
	private void initData() {
		product_device_name = getIntent().getStringExtra("product_device_name");
		product_key = getIntent().getStringExtra("product_key");
		iotId = getIntent().getStringExtra("iotId");
		deviceName = getIntent().getStringExtra("device_name");
		mOwned = getIntent().getIntExtra("owned", 1);
		status = getIntent().getIntExtra("status", 1);
		String whereString = "iotId = ?";
		List<KanJiaDeviceProperties> all = LitePal.where(whereString, iotId).find(KanJiaDeviceProperties.class);

		if (all != null && all.size() > 0) {
			mProperties = all.get(0);
		}


		showLoadingView();
	}

	/**
	 * Does nothing while mProperties is null. Rows are only made visible here, except the 4G and
	 * Wi-Fi rows, which hide each other.
	 */
	private void refreshUI() {
		if (mProperties != null) {
			// Modes 0, 1 and 2 map to the three IR labels; any other value leaves the text
			// unchanged.
			switch (mProperties.getDayNightMode()) {
			case 0:
				tvNightLight.setText(R.string.ir_qc);
				break;
			case 1:
				tvNightLight.setText(R.string.ir_hb);
				break;
			case 2:
				tvNightLight.setText(R.string.ir_zn);
				break;
			}




			// The flicker row appears only for a non-zero value: 1 shows 50Hz and 2 shows 60Hz.
			if (mProperties.getAntiFlicker() != 0) {
				rlClickFlicker.setVisibility(View.VISIBLE);
				switch (mProperties.getAntiFlicker()) {
				case 0:

					break;
				case 1:
					tvFlicker.setText("50Hz");
					break;
				case 2:
					tvFlicker.setText("60Hz");
					break;
				}
			}

			// A SleepState above 1 hides the owner block, the reboot button and the version row,
			// just as a non-1 status does in initView.
			if (mProperties.getSleepState() > 1) {
				llOwned.setVisibility(View.GONE);
				btnReboot.setVisibility(View.GONE);
				rlClickVersion.setVisibility(View.GONE);
			}

			// These copies are what OnClick passes on, so they keep whatever the last properties
			// callback delivered.
			cardshop = mProperties.getCardShop();
			recordType = mProperties.getStorageRecordMode();
			recordVStream = mProperties.getRecordVStream();
			alarmType = mProperties.getDetectType();
			dayNightMode = mProperties.getDayNightMode();
			switchLed.setChecked(mProperties.getLedSwitch() != 0);
			switchImage.setChecked(mProperties.getImageFlipState() != 0);
			sdStatus = mProperties.getStorageStatus();
			totalSize = (float) mProperties.getStorageTotalCapacity();
			remainSize = (float) mProperties.getStorageRemainCapacity();
			mVolume = mProperties.getVolumeSize();
			tvDeviceVersion.setText(mProperties.getIpcVersion());
			deviceCaps = mProperties.getDeviceCaps();
			if (!TextUtils.isEmpty(deviceCaps)) {
				// The flow row appears only when the short region id is "0" or the app flag
				// isChina is set. The Wi-Fi check comes after it, so caps like "4g,wifi" end with
				// the cloud row visible and the flow row hidden.
				if (deviceCaps.contains("4g") && (IoTSmart.getShortRegionId().equals("0") || KanJiaALiApplication.isChina)){
					rlClickFlow.setVisibility(View.VISIBLE);
					rlClickCloud.setVisibility(View.GONE);
				}

				if (deviceCaps.contains("sleep"))
					rlClickSleep.setVisibility(View.VISIBLE);

				if (deviceCaps.contains("wifi")) {
					rlClickCloud.setVisibility(View.VISIBLE);
					rlClickFlow.setVisibility(View.GONE);
				}

				if (deviceCaps.contains("sdcard")) {
					rlClickSdcard.setVisibility(View.VISIBLE);
					rlClickRecord.setVisibility(View.VISIBLE);
				}

				if (deviceCaps.contains("battery")) {
					// isFirst starts the heartbeat only once per screen, even though refreshUI
					// runs on every callback; "wakeinstt" devices never get it.
					if (isFirst) {
						isFirst = false;
						if (!deviceCaps.contains("wakeinstt"))
							mHandler.post(timeRunnable);
					}
					isBatteryDevice = true;
					// Cached battery level; the version row compares it against 50 before opening
					// the upgrade screen.
					battery = mProperties.getBattery();
				}


				// The LED row is also shown for this one product key, whatever its caps.
				if (deviceCaps.contains("ledswitch") || product_key.equals("a1X2sdvFKhz")) {
					rlLed.setVisibility(View.VISIBLE);
				}
				if (deviceCaps.contains("wakeinstt")) {

					// isFirstSet makes refreshUI call enterSetting only once; later calls come
					// from the channel listener.
					if (isFirstSet) {
						isFirstSet = false;
						enterSetting();
					}
				}
			}
		}
	}

	/**
	 * Shows a RemoveDialog, then widens its window to the display width and pins it to the bottom.
	 * The attributes are changed after showDialog, on the dialog's live window.
	 */
	private void deleteDialog() {
		RemoveDialog dialog = new RemoveDialog(mBaseActivity);
		dialog.showDialog(0, 0);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Display mDisplay = mBaseActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mWindowAttrs = dialog.getWindow().getAttributes();
		mWindowAttrs.width = mDisplay.getWidth(); 
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(mWindowAttrs);
	}

	@OnClick(value = { R.id.btn_delete, R.id.ll_left, R.id.rl_click_cloud, R.id.rl_click_flicker,
			R.id.rl_click_flow, R.id.rl_click_ir, R.id.rl_click_network, R.id.rl_click_record, R.id.rl_click_sdcard,
			R.id.rl_click_sleep, R.id.rl_click_timezone, R.id.rl_click_version, R.id.rl_click_voice, R.id.rl_click_name,
			R.id.rl_click_alarm, R.id.btn_reboot })
	public void OnClick(View v) {
		switch (v.getId()) {

		case R.id.btn_delete:
			deleteDialog();
			break;

		case R.id.ll_left:
			finish();
			break;
		case R.id.rl_click_cloud:
			CloudServiceActivity.startAct(mBaseActivity, iotId, product_key, product_device_name, deviceCaps);
			break;

		case R.id.rl_click_ir:
			// These rows read mProperties directly. They do nothing until properties have loaded,
			// either from the cache or from onCallSet.
			if (mProperties == null) break;
			IrModeActivity.startAct(mBaseActivity, iotId, dayNightMode, deviceCaps, mProperties.getLightType());
			break;
		case R.id.rl_click_alarm:

			if (mProperties == null) break;
			AlarmSetActivity.startAct(mBaseActivity, iotId, alarmType, deviceCaps, mProperties.getAlarmSoundType(),
					mProperties.getMotionDetectSensitivity(), mProperties.getHumanDetectSensitivity(),
					mProperties.getAlarmInterval());
			break;
		case R.id.rl_click_name:
			// Request code 101 is matched in onActivityResult to pick up the new name.
			SetDeviceNameActivity.startAct(mBaseActivity, iotId, deviceName, 101);
			break;

		case R.id.rl_click_flow:
			// With no card number shown yet, the user gets a toast and properties are
			// re-requested, which may bring an ICCID and start the card lookup.
			if (TextUtils.isEmpty(tvCardNumber.getText().toString())) {
				ToastUtil.ToastDefult(mBaseActivity, R.string.no_card_info);
				KanJiaDeviceSettings.getInstance().getProperties(iotId, false);
				return;
			}
			if (mProperties.getCardShop() == 0) {
				ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_support);
				return;
			}

			// Values up to 100 open the native flow card screen; higher values open the vendor's
			// jump URL.
			if (mProperties.getCardShop() <= 100) {
				FlowCardActivity.startAct(mBaseActivity, bwaeDetailBean, iotId, deviceName, iccid, cardshop,
						product_key, product_device_name);
			} else {
				BaseWebViewActivity.startAct(mBaseActivity, mProperties.getJumpUrl(),
						getString(R.string.flow_service));
			}

			break;
		case R.id.rl_click_sdcard:
			// A storage status of 0 means no card, so the user gets a toast instead of the card
			// screen.
			if (sdStatus == 0) {
				ToastUtil.ToastDefult(mBaseActivity, getString(R.string.not_found_card));
				return;
			}
			TFCardActivity.startAct(mBaseActivity, iotId, totalSize, remainSize, sdStatus);
			break;
		case R.id.rl_click_record:
			if (mProperties == null) break;
			RecordSetActivity.startAct(mBaseActivity, iotId, recordType, recordVStream, deviceCaps,
					mProperties.getAlarmRecTime());
			break;
		case R.id.rl_click_timezone:
			if (mProperties == null) break;
			TimeZoneActivity.startAct(mBaseActivity, iotId, mProperties.getTimeZone());
			break;
		case R.id.btn_reboot:
			rebootDialog();
			break;
		case R.id.rl_click_sleep:
			if (mProperties == null) break;
			PowerSaveActivity.startAct(mBaseActivity, iotId, mProperties.getPowerSaveMode(),
					mProperties.getDeviceCaps());
			break;
		case R.id.rl_click_network:
			WifiSetActivity.startAct(mBaseActivity, iotId);
			break;
		case R.id.rl_click_flicker:
			showFlickerDialog();
			break;
		case R.id.rl_click_version:
			// Nothing happens unless an upgrade was found. A battery device below 50 gets a prompt
			// instead: for example, 30 shows the prompt, while 50 or more opens the version
			// screen.
			if (isCanUpgrade) {
				if (isBatteryDevice) {
					if (battery < 50) {
						showDialog(getString(R.string.battery_upgrade_prompt));
					} else

					{ 
						DeviceVersionActivity.startAct(mBaseActivity, iotId, versionBean);
					}
				} else {

					DeviceVersionActivity.startAct(mBaseActivity, iotId, versionBean);
				}
			}
			break;
		case R.id.rl_click_voice:
			if (mProperties != null) {
				VolumeSetActivity.startAct(mBaseActivity, iotId, mProperties.getMicVolumeSize(),

						mProperties.getVolumeSize());
			}
			break;

		}
	}

	/**
	 * Shows a tick on the current choice, 1 for 50Hz and 2 for 60Hz. A pick sends "anti_flicker"
	 * at once, without updateSet's delay, and closes the dialog.
	 */
	private void showFlickerDialog() {
		NiceDialog.init().setLayoutId(R.layout.flicker_dialog).setConvertListener(new ViewConvertListener() {
			@Override
			public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
				final ImageView img_50_check = holder.getView(R.id.img_50_check);
				final ImageView img_60_check = holder.getView(R.id.img_60_check);
				if (mProperties.getAntiFlicker() == 1) {
					img_50_check.setVisibility(View.VISIBLE);
					img_60_check.setVisibility(View.GONE);
				} else if (mProperties.getAntiFlicker() == 2) {
					img_50_check.setVisibility(View.GONE);
					img_60_check.setVisibility(View.VISIBLE);
				}

				holder.setOnClickListener(R.id.ll_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

				holder.setOnClickListener(R.id.rl_50, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showLoadingView();
						KanJiaDeviceSettings.getInstance().updateSettings(iotId, "anti_flicker", 1);
						dialog.dismiss();
					}
				});

				holder.setOnClickListener(R.id.rl_60, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showLoadingView();
						KanJiaDeviceSettings.getInstance().updateSettings(iotId, "anti_flicker", 2);
						dialog.dismiss();
					}
				});
			}
		}).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());

	}

	/**
	 * Shows a single-button prompt: the no button is hidden, and the yes button only dismisses.
	 */
	private void showDialog(final String mMessage) {
		NiceDialog.init().setLayoutId(R.layout.general_dialog).setConvertListener(new ViewConvertListener() {
			@Override
			public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
				TextView title = holder.getView(R.id.title);
				title.setText(getResources().getString(R.string.prompt));
				TextView message = holder.getView(R.id.message);
				message.setText(mMessage);
				TextView btn_yes = holder.getView(R.id.btn_yes);
				btn_yes.setText(getResources().getString(R.string.confirm));
				TextView btn_no = holder.getView(R.id.btn_no);
				btn_no.setVisibility(View.GONE);
				holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

				holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
			}
		}).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
	}

	/**
	 * The seek bar starts at mVolume and the label follows the slider. Confirm sends VolumeSize
	 * only on change: for example, with mVolume 40, moving to 60 sends 60, while leaving it at 40
	 * sends nothing.
	 */
	private void showVolumeDialog() {
		NiceDialog.init().setLayoutId(R.layout.volume).setConvertListener(new ViewConvertListener() {
			@Override
			public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
				TextView title = holder.getView(R.id.title);
				title.setText(getResources().getString(R.string.voice_shezhi));
				final TextView volume_size = holder.getView(R.id.volume_size);
				volume_size.setText(getString(R.string.voice_size) + ": " + mVolume);
				SeekBar indicatorSeekBar = holder.getView(R.id.indicator_seek_bar);
				indicatorSeekBar.setProgress(mVolume);
				indicatorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
						volume_size.setText(getString(R.string.voice_size) + ": " + i);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});

				TextView btn_yes = holder.getView(R.id.btn_yes);
				btn_yes.setText(getResources().getString(R.string.confirm));
				holder.setOnClickListener(R.id.btn_yes, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (indicatorSeekBar.getProgress() != mVolume) {
							updateSet("VolumeSize", indicatorSeekBar.getProgress());
						}
						dialog.dismiss();
					}
				});

				holder.setOnClickListener(R.id.btn_no, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
			}
		}).setDimAmount(0.3f).setGravity(Gravity.CENTER).show(getSupportFragmentManager());
	}

	/**
	 * Static helper that posts the unbind call with the iotId as its only parameter and hands the
	 * raw callback to the caller, which must switch threads itself before touching views.
	 */
	public static void requestUnbind(String iotId, IoTCallback callback) {
		Log.d("EqSettingHelp", "_______________" + iotId);
		IoTRequest request = new IoTRequestBuilder()
				.setAuthType("iotAuth")
				.setScheme(Scheme.HTTPS)
				.setPath(UN_BIND)
				.setApiVersion("1.0.2")
				.addParam("iotId", iotId)
				.build();
		IoTAPIClient client = new IoTAPIClientFactory().getClient();
		client.send(request, callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the rename screen, request code 101 with data, replaces
		// the displayed name.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			deviceName = data.getStringExtra("name");
			kanjiatvName.setText(deviceName);
		}
	}

	/**
	 * Presents RebootDialog the same way as deleteDialog: full display width, pinned to the
	 * bottom.
	 */
	private void rebootDialog() {
		RebootDialog dialog = new RebootDialog(mBaseActivity);
		dialog.showDialog(0, 0);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Display mDisplay = mBaseActivity.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mWindowAttrs = dialog.getWindow().getAttributes();
		mWindowAttrs.width = mDisplay.getWidth(); 
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setAttributes(mWindowAttrs);
	}


	/**
	 * Reboots through IPCManager. On success it toasts and closes the screen; on failure it only
	 * toasts, and the screen stays open.
	 */
	public void rebootDevice() {
		IPCManager.getInstance().getDevice(iotId).reboot(new IPanelCallback() {
			@Override
			public void onComplete(final boolean success, Object result) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							ToastUtil.ToastDefult(mBaseActivity, R.string.device_reboot);
							finish();
						} else {
							ToastUtil.ToastDefult(mBaseActivity, R.string.request_error);
						}
					}
				});
			}
		});
	}

	/**
	 * Shows loading and sends the unbind. A failure hides loading and toasts. A code of 200
	 * deletes the cached properties row by its database id when it belongs to this iotId, then
	 * returns to KanJiaMain.
	 */
	public void deleteDevice() {
		showLoadingView();
		requestUnbind(iotId, new IoTCallback() {
			@Override
			public void onFailure(IoTRequest IoTRequest, Exception e) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						hideLoadingView();
						ToastUtil.ToastDefult(mBaseActivity,
								getResources().getString(R.string.setting_unbind_err));
					}
				});
			}

			@Override
			public void onResponse(IoTRequest IoTRequest, final IoTResponse ioTResponse) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ioTResponse != null) {
							hideLoadingView();
							if (ioTResponse.getCode() == 200) {
								if (mProperties != null && mProperties.getIotId().equals(iotId))
									LitePal.delete(KanJiaDeviceProperties.class, mProperties.getId());
								ToastUtil.ToastDefult(mBaseActivity,
										getResources().getString(R.string.setting_unbind_success));
								KanJiaMain.start(mBaseActivity);
							} else {
								ToastUtil.ToastDefult(mBaseActivity,
										getResources().getString(R.string.setting_unbind_err));
							}

						}
					}
				});
			}
		});
	}

	/**
	 * Default recording stream, overwritten by refreshUI and passed to RecordSetActivity.
	 */
	private int recordVStream = 1;

	/**
	 * Set by refreshUI when caps contain "battery"; the version row uses it to decide whether to
	 * check the battery level.
	 */
	private boolean isBatteryDevice = false;

	private int battery = 0;

	@Override
	protected boolean isUseFullScreenMode() {
		return false;
	}

	/**
	 * Guards the one-time heartbeat start in refreshUI.
	 */
	private boolean isFirst = true;

	/**
	 * Guards the one-time enterSetting call in refreshUI.
	 */
	private boolean isFirstSet = true;

	


}
