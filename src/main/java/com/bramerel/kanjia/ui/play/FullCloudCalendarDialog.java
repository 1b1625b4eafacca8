/*
 * A bottom dialog for choosing a cloud-video playback day on a month calendar bounded by
 * 2000-01-01 and today, with days that hold cloud videos marked. Marks come from a preference
 * cache keyed cloud|iotId|yyyyMM. initView draws them for the opening month. Each month change
 * draws the cached marks, then queryMonthVideos fetches fresh flags, which are stored under the
 * same key and redrawn. Tapping a different day converts it to a start and end timestamp pair for
 * the hosting CloudPlayBackActivity, and the dialog then closes. selectDay holds the current pick
 * and decides both the opening month and whether a tap switches anything.
 */
package com.bramerel.kanjia.ui.play;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.demo.ipcview.utils.StringUtil;
import com.aliyun.iotx.linkvisual.IPCManager;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.widget.BaseDialogInBottom;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FullCloudCalendarDialog extends BaseDialogInBottom implements View.OnClickListener {

    private Context context;
    private View view;
    private Handler uiHandler;
    private ImageButton arrowLeftBtn;
    private ImageButton arrowRightBtn;
    private TextView calendarYearText;
    private TextView calendarMonthText;
    private CalendarView calendarView;
    private String selectDay;
    private String iotId;
    private String today;
    /**
     * Taken from the constructor's context; it receives the time range of the chosen day.
     */
    private CloudPlayBackActivity activity;

    /**
     * context must be a CloudPlayBackActivity, or the cast throws ClassCastException; day must be
     * yyyy-MM-dd with three '-' separated parts.
     */
    public FullCloudCalendarDialog(Context context, String day, String iotId) {
        super(context);
        this.context = context;
        this.selectDay = day;
        this.iotId = iotId;
        activity = (CloudPlayBackActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(context).inflate(R.layout.hor_calendar_layout, null);
        this.setContentView(view);
        uiHandler = new Handler(Looper.getMainLooper());
        initView();
    }

    private void initView() {
        arrowLeftBtn = view.findViewById(R.id.arrow_left_btn);
        arrowRightBtn = view.findViewById(R.id.arrow_right_btn);
        calendarYearText = view.findViewById(R.id.calendar_year_text);
        calendarMonthText = view.findViewById(R.id.calendar_month_text);
        calendarView = view.findViewById(R.id.calendar_view);

        arrowLeftBtn.setOnClickListener(this);
        arrowRightBtn.setOnClickListener(this);

        // Formatted like selectDay, so the equals check below and the range split share one
        // format.
        today = DateUtil.date2String("yyyy-MM-dd", new Date());

        calendarView.setOnlyCurrentMode();
        String[] currentDays = today.split("-");
        String[] selectDays = selectDay.split("-");
        // The range ends today, so later days cannot be picked; on 2024-05-17 the last selectable
        // cell is 2024, 5, 17.
        calendarView.setRange(2000, 1, 1,
                Integer.parseInt(currentDays[0]), Integer.parseInt(currentDays[1]), Integer.parseInt(currentDays[2]));
        // The header shows the split text as is, so 2024-03-09 displays the month as 03.
        calendarYearText.setText(selectDays[0]);
        calendarMonthText.setText(selectDays[1]);
        // Scrolling to the chosen day is done only when it is not today.
        if (!selectDay.equals(today)) {
            calendarView.scrollToCalendar(Integer.parseInt(selectDays[0]), Integer.parseInt(selectDays[1]), Integer.parseInt(selectDays[2]), true, true);
        }

        calendarView.setSelectSingleMode();
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only user taps act; a selection made in code arrives with isClick false and does
                // nothing here.
                if (isClick) {
                    // Unpadded parts give strings such as 2024-3-9 00:00:00 and 2024-3-9 23:59:59,
                    // covering the whole day once passed to dateToStamp.
                    String startDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " 00:00:00";
                    String endDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " 23:59:59";
                    // Converts the calendar's yyyyMMdd string to yyyy-MM-dd so it can be compared
                    // with selectDay.
                    String date = DateUtil.dateString2dateString(calendar.toString(), "yyyyMMdd", "yyyy-MM-dd");
                    // Picking the same day again only dismisses the dialog; the activity is not
                    // asked to switch.
                    if (!date.equals(selectDay)) {
                        selectDay = date;
                        // The start stamp fills both the first and third arguments; the end stamp
                        // and the new selectDay complete the call.
                        activity.switchToDate(DateUtil.dateToStamp(startDate), DateUtil.dateToStamp(endDate), DateUtil.dateToStamp(startDate), selectDay);
                    }
                    dismiss();
                }
            }

        });


        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                calendarYearText.setText(String.valueOf(year));
                calendarMonthText.setText(String.valueOf(month));
                // Produces the yyyyMM key with a zero-padded month, for example 2024 and 3 give
                // 202403, and 2024 and 12 give 202412.
                String monthStr = String.valueOf(year);
                if (month < 10){
                    monthStr += ("0" + month);
                }else {
                    monthStr += month;
                }
                // Cached marks are drawn immediately; checkDate then replaces them once the cloud
                // answers.
                setSpecialDay(monthStr);
                checkDate(monthStr);
            }
        });

        // For the opening month only the cache is consulted; no cloud query is sent until the
        // month changes.
        setSpecialDay(DateUtil.converToStandardTime2(selectDay, "yyyyMM"));

    }

    /**
     * date is a yyyyMM key; an empty or missing cache entry leaves the marks already on the
     * calendar unchanged.
     */
    private void setSpecialDay(String date) {
        LogUtil.e("setSpecialDay", date);
        // The cloud| prefix keeps these flags apart from the iotId|yyyyMM entries that
        // FullCalendarDialog caches for the same device and month.
        String str = PreferenceUtils.getInstance().getStringValue("cloud|" + iotId + "|" + date);
        if (!TextUtils.isEmpty(str)) {
            Map<String, Calendar> map = new HashMap<>();
            char[] chars = str.toCharArray();
            // each '1' in the flag string marks a day of the month that has cloud videos
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == '1') {
                    // Index i of the flag string and the month key are turned into a yyyy-MM-dd
                    // day, whose year, month and day are parsed below.
                    String str2 = DateUtil.timeStr(date, i);
                    int y = Integer.parseInt(DateUtil.dateString2dateString(str2, "yyyy-MM-dd", "yyyy"));
                    int m = Integer.parseInt(DateUtil.dateString2dateString(str2, "yyyy-MM-dd", "MM"));
                    int d = Integer.parseInt(DateUtil.dateString2dateString(str2, "yyyy-MM-dd", "dd"));
                    Calendar calendar = getSchemeCalendar(y, m, d);
                    // Keyed by the Calendar's string form, so each marked day appears once in the
                    // map.
                    map.put(calendar.toString(), calendar);
                }
            }
            calendarView.setSchemeDate(map);
        }
    }

    private void checkDate(final String date) {
        LogUtil.e("checkDate" + date);
        // Asks the cloud for the month's video flags, using the same yyyyMM key that names the
        // cache entry.
        IPCManager.getInstance().getDevice(iotId).queryMonthVideos(date, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Acts only on code 200 with data whose string form is non-empty; any other
                // response leaves the cache and the marks as they were.
                if (ioTResponse.getCode() == 200 && ioTResponse.getData() != null && !StringUtil.isNullOrEmpty(ioTResponse.getData().toString())) {
                    Object object = ioTResponse.getData();
                    String flag = "";
                    // The data may already be an org.json JSONObject, read with optString, which
                    // yields an empty string when recordFlags is absent; any other object is
                    // parsed from its string form with fastjson.
                    if (object instanceof JSONObject){
                        flag = ((JSONObject) object).optString("recordFlags");
                    }else {
                        com.alibaba.fastjson.JSONObject json = JSON.parseObject(String.valueOf(object));
                        flag = json.getString("recordFlags");
                    }
                    // The flag value overwrites this month's cache entry even when it is empty,
                    // and setSpecialDay then draws nothing for it.
                    PreferenceUtils.getInstance().setStirngValue("cloud|"+iotId + "|" + date, flag);
                    setSpecialDay(date);
                }
            }
        });

    }


    /**
     * Creates a Calendar carrying only year, month and day, which is enough for setSchemeDate to
     * place a mark on that cell.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    @Override
    public void onClick(View v) {
        // Arrow taps page the calendar by one month with animation, which in turn drives
        // onMonthChange and its reload of marks.
        switch (v.getId()) {
            case R.id.arrow_left_btn:
                calendarView.scrollToPre(true);
                break;
            case R.id.arrow_right_btn:
                calendarView.scrollToNext(true);
                break;
            default:
                break;
        }
    }
}
