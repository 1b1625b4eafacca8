/*
 * A bottom dialog that lets the user pick a playback day from a month calendar limited to
 * 2000-01-01 through today, with days that have records marked. initView wires the calendar and
 * draws marks for the opening month from preferences. Each month change draws that month's marks
 * from the cache, then checkDate asks the device through IPCManager for the month's record flags,
 * stores them under the same key and redraws. Tapping a new day turns it into start and end
 * timestamps for the hosting KanJiaPlayBack activity, and the dialog closes. selectDay is the
 * shared state: it sets the opening month and is updated on each new pick.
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
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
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

public class FullCalendarDialog extends BaseDialogInBottom implements View.OnClickListener {

    private Context context;
    private View view;
    private Handler uiHandler;
    private ImageButton arrowLeftBtn;
    private ImageButton arrowRightBtn;
    private TextView calendarYearText;
    private TextView calendarMonthText;
    private CalendarView calendarView;
    /**
     * Current day as yyyy-MM-dd; initView uses it for the opening month, and each tap is compared
     * with it so that picking the same day again does not trigger a switch.
     */
    private String selectDay;
    /**
     * Device id; used both for the IPCManager lookup and as the prefix of the preference key
     * iotId|yyyyMM that caches a month's flags.
     */
    private String iotId;
    private String today;
    private KanJiaPlayBack activity;

    /**
     * day must be yyyy-MM-dd, because initView splits it on '-' and parses three parts; context
     * must be a KanJiaPlayBack, or the cast throws ClassCastException.
     */
    public FullCalendarDialog(Context context, String day, String iotId) {
        super(context);
        this.context = context;
        this.selectDay = day;
        this.iotId = iotId;
        activity = (KanJiaPlayBack) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is set, so this comes before the
        // inflate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(context).inflate(R.layout.hor_calendar_layout, null);
        this.setContentView(view);
        // The device callback in checkDate posts its result through this main-thread handler,
        // because handling it updates the calendar views.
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

        // Same yyyy-MM-dd form as selectDay, so the equals check and the split below both work on
        // it.
        today = DateUtil.date2String("yyyy-MM-dd", new Date());

        calendarView.setOnlyCurrentMode();
        String[] currentDays = today.split("-");
        String[] selectDays = selectDay.split("-");
        // The upper bound is today, so future days cannot be chosen; for example, on 2024-05-17
        // the range ends at 2024, 5, 17.
        calendarView.setRange(2000, 1, 1,
                Integer.parseInt(currentDays[0]), Integer.parseInt(currentDays[1]), Integer.parseInt(currentDays[2]));
        // The header takes the split parts verbatim, so a selectDay of 2024-03-09 shows the month
        // as 03.
        calendarYearText.setText(selectDays[0]);
        calendarMonthText.setText(selectDays[1]);
        // The calendar is scrolled to the chosen day only when that day differs from today.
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
                // Only a selection made by a user tap (isClick true) acts; selections made in code
                // are ignored.
                if (isClick) {
                    // Month and day are not zero-padded here, for example 2024-3-9 00:00:00 and
                    // 2024-3-9 23:59:59, which bound the whole day for dateToStamp.
                    String startDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " 00:00:00";
                    String endDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() + " 23:59:59";
                    // calendar.toString() is read as yyyyMMdd and converted to selectDay's
                    // yyyy-MM-dd form so the two can be compared.
                    String date = DateUtil.dateString2dateString(calendar.toString(), "yyyyMMdd", "yyyy-MM-dd");
                    // Tapping the already selected day skips the switch but still closes the
                    // dialog.
                    if (!date.equals(selectDay)) {
                        selectDay = date;
                        // The day's start stamp is passed twice, as the range start and as the
                        // third argument, along with the updated selectDay.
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
                // Builds the yyyyMM cache key and pads single-digit months: 2024 and 3 give
                // 202403, while 2024 and 11 give 202411.
                String monthStr = String.valueOf(year);
                if (month < 10){
                    monthStr += ("0" + month);
                }else {
                    monthStr += month;
                }
                // Cached marks are drawn first so the month shows them at once; checkDate then
                // refreshes the cache from the device and redraws.
                setSpecialDay(monthStr);
                checkDate(monthStr);
            }
        });

        // The opening month reads only the cache; the device is first queried when the user
        // changes months.
        setSpecialDay(DateUtil.converToStandardTime2(selectDay, "yyyyMM"));

    }

    /**
     * date is a yyyyMM key; if nothing is cached for it, the calendar's current marks are left as
     * they are.
     */
    private void setSpecialDay(String date) {
        LogUtil.e("setSpecialDay", date);
        String str = PreferenceUtils.getInstance().getStringValue(iotId + "|" + date);
        if (!TextUtils.isEmpty(str)) {
            Map<String, Calendar> map = new HashMap<>();
            char[] chars = str.toCharArray();
            // each '1' in the flag string marks a day of the month that has records
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == '1') {
                    // DateUtil.timeStr turns the month key and index i into a yyyy-MM-dd string,
                    // which is then split into a numeric year, month and day.
                    String str2 = DateUtil.timeStr(date, i);
                    int y = Integer.parseInt(DateUtil.dateString2dateString(str2, "yyyy-MM-dd", "yyyy"));
                    int m = Integer.parseInt(DateUtil.dateString2dateString(str2, "yyyy-MM-dd", "MM"));
                    int d = Integer.parseInt(DateUtil.dateString2dateString(str2, "yyyy-MM-dd", "dd"));
                    Calendar calendar = getSchemeCalendar(y, m, d);
                    // The map is keyed by the Calendar's string form, so a day that repeats
                    // collapses into one entry.
                    map.put(calendar.toString(), calendar);
                }
            }
            calendarView.setSchemeDate(map);
        }
    }

    private void checkDate(final String date) {
        LogUtil.e("checkDate" + date);
        // date is the yyyyMM key and is passed unchanged to the device's month record query.
        IPCManager.getInstance().getDevice(iotId).QueryMonthRecord(date, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, final Object o) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed call, a null payload or a code other than 200 leaves both the
                        // cache and the marks unchanged.
                        if (b && o != null) {
                            JSONObject json = JSON.parseObject(o.toString());
                            if (json.getInteger("code") == 200) {
                                JSONObject data = json.getJSONObject("data");
                                String flag = data.getString("RecordFlags");
                                LogUtil.e("date" + flag);
                                // Stores the raw flag string under iotId|yyyyMM, so later visits
                                // to this month can draw marks before the device answers.
                                PreferenceUtils.getInstance().setStirngValue(iotId + "|" + date, flag);
                                setSpecialDay(date);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a bare Calendar with only year, month and day set; it serves as the scheme map's
     * value and, through toString, as its key.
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
        // The arrows page one month back or forward with animation; the page change reaches
        // onMonthChange, which reloads that month's marks.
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
