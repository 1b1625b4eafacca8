/*
 * Shows a camera's event messages for one chosen day, with a device tab and an event-type tab in a
 * drop-down menu, a strip of days from DateUtil.get7Days, a pop-up month calendar and a
 * pull-to-refresh list. Each change of device, type or day resets the page to 0 and calls
 * refreshEvent, which queries events through the IoT API client and, on success, calls
 * getEventDate to refill per-type counts and the marks on days that have events. The fields
 * selectDay, mRequestPage, eventList and mDeviceList are the shared state these handlers read and
 * write, and every network callback posts its view work through mHandler. A delete mode lets the
 * user check up to 50 events and remove them, opened events are stored as read with LitePal, and
 * pushed messages from ChannelManager can reload the device list or update a cached storage
 * status.
 */
package com.bramerel.kanjia.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bramerel.kanjia.R;
import com.bramerel.kanjia.application.KanJiaALiApplication;
import com.bramerel.kanjia.bean.KanJiaDeviceInfoBean;
import com.bramerel.kanjia.bean.KanJiaDeviceProperties;
import com.bramerel.kanjia.bean.KanJiaEvent;
import com.bramerel.kanjia.bean.MessageTypeBean;
import com.bramerel.kanjia.bean.ReadEvent;
import com.bramerel.kanjia.bean.Week;
import com.bramerel.kanjia.bean.deviceEventStatistics;
import com.bramerel.kanjia.tool.ChannelManager;
import com.bramerel.kanjia.tool.DateUtil;
import com.bramerel.kanjia.tool.LogUtil;
import com.bramerel.kanjia.tool.PreferenceUtils;
import com.bramerel.kanjia.tool.StatusBarUtil;
import com.bramerel.kanjia.tool.SystemHelper;
import com.bramerel.kanjia.tool.ToastUtil;
import com.bramerel.kanjia.tool.Util;
import com.bramerel.kanjia.ui.adapter.KanJiaMessageListAdapter;
import com.bramerel.kanjia.ui.adapter.MessageDeviceAdapter;
import com.bramerel.kanjia.ui.adapter.MessageTypeAdapter;
import com.bramerel.kanjia.ui.adapter.WeekAdapter;
import com.bramerel.kanjia.ui.base.BaseLazyFragment;
import com.bramerel.kanjia.ui.play.KanJiaEventPlay;
import com.bramerel.kanjia.widget.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class KanJiaEventFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Pop-up contents for the drop-down menu in tab order, the device list first and then the type
     * list; kanjiainitMenu passes them together with headers to setDropDownMenu, so the two must
     * stay in the same order.
     */
    private List<View> popupViews = new ArrayList<>();
    /**
     * Tab titles: index 0 is the first device's nickname, a fallback camera name or the no_device
     * text, and index 1 is the name of the first message type.
     */
    private String[] headers = new String[2];
    private SmartRefreshLayout smartRefreshLayout;
    private CalendarView calendar_view;
    private View calendarLayout;  //  弹出日期选择器
    private ImageView click_date; // 点击日期按钮
    private Date curDate;
    /**
     * Current date as yyyy-MM-dd; it is split on '-' into year, month and day whenever the
     * calendar range is set, so it must keep that form.
     */
    private String today = "";
    private GridView gv_date;
    private TextView tv_cancel;
    private TextView tv_edit;
    private TextView btn_delete;

    private RelativeLayout contentView; //    筛选数据 布局
    private DropDownMenu mDropDownMenu;

    private View view_top;

    private ConstraintLayout noneMessageView;
    private ListView messageListView;

    /**
     * Devices bound to the account. When the server returns none, a single placeholder whose iotId
     * is the no_device string stands in, and refreshEvent, getEventDate and kanjiainitMenu test
     * entry 0 against that string to decide that there is no real device.
     */
    private List<KanJiaDeviceInfoBean> mDeviceList = new ArrayList<>();
    /**
     * Events on screen. A page-0 response replaces this list with the server's list, later pages
     * append to it, and the check flags on its entries drive delete mode and the counter on the
     * delete button.
     */
    private List<KanJiaEvent.Message> eventList = new ArrayList<>();
    /**
     * Last parsed event page; onLoadMore asks it through isNextValid whether another page exists
     * before raising mRequestPage.
     */
    private KanJiaEvent mEvent;

    private KanJiaMessageListAdapter messageListAdapter;
    private ListView deviceListView;
    private ListView typeListView;
    private MessageDeviceAdapter deviceAdapter;
    private MessageTypeAdapter typeAdapter;

    private Handler mHandler = new Handler();
    /**
     * PAGE_SIZE goes out as pageSize and mRequestPage as pageStart in refreshEvent; mRequestPage
     * is set back to 0 before every fresh query and raised by one only in onLoadMore.
     */
    private final int PAGE_SIZE = 50;
    private int mRequestPage = 0;
    private ClassicsHeader classic_header;

    /**
     * readEventList holds the LitePal rows of opened events and readList only their event ids,
     * which the list adapter receives to tell read rows from unread ones.
     */
    private List<ReadEvent> readEventList = new ArrayList<>();
    private List<String> readList = new ArrayList<>();

    /**
     * Type filter entries: index 0 has type 0, index 1 type 1 and index 2 type 3. getEventDate
     * writes counts into them by these indexes, so their order must not change.
     */
    private List<MessageTypeBean> messageTypeBeans = new ArrayList<>();
    /**
     * Parsed per-day statistics, overwritten for each entry of the latest statistics response.
     */
    private List<deviceEventStatistics> messageTotals = new ArrayList<>();

    private List<Week> weeks = new ArrayList<>();
    private WeekAdapter weekAdapter;
    /**
     * Day whose events are shown, as yyyy-MM-dd; refreshEvent appends 00:00:00 and 23:59:59 to it
     * to form the query's time span, and getEventDate compares it with the dayTime strings of the
     * statistics.
     */
    private String selectDay;

    private ImageButton arrow_left_btn;
    private ImageButton arrow_right_btn;
    private TextView calendar_month_text;
    private TextView calendar_year_text;
    private ImageView kongbai;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated and set up only once. On later calls the kept view is first
        // removed from its old parent, because Android throws when a view that already has a
        // parent is added to another container.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.event_fragment, null, false);
            initView();
            initData();
        }else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null){
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isActivityFinished()){
            return;
        }
        // Read ids are reloaded from LitePal on every resume, so rows saved since the last load
        // show as read.
        getReadMessage();
    }

    @Override
    protected void onFirstUserVisiable() {

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerListener call made at the end of initView.
        ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
    }

    @Override
    public void initView() {

        // Three fixed filter entries with types 0, 1 and 3 and counts starting at 0; getEventDate
        // later writes the totals of event types 1 and 3 into the second and third entry and their
        // sum into the first.
        MessageTypeBean typeBean1 = new MessageTypeBean();
        typeBean1.setMessageName(getString(R.string.type_all));
        typeBean1.setMessageType(0);
        typeBean1.setNum(0);

        MessageTypeBean typeBean2 = new MessageTypeBean();
        typeBean2.setMessageName(getString(R.string.motion_detect));
        typeBean2.setMessageType(1);
        typeBean2.setNum(0);

        MessageTypeBean typeBean3 = new MessageTypeBean();
        typeBean3.setMessageName(getString(R.string.human_detect));
        typeBean3.setMessageType(3);
        typeBean3.setNum(0);


        weeks = DateUtil.get7Days();

        // The entries are added only while the list is empty, so a second pass through initView
        // does not add them twice.
        if (messageTypeBeans == null || messageTypeBeans.size() == 0){
            messageTypeBeans.add(typeBean1);
            messageTypeBeans.add(typeBean2);
            messageTypeBeans.add(typeBean3);
        }

        // today and selectDay must be set before kanjiainitCalendarView runs, because it splits
        // today to set the calendar range and the year and month labels.
        curDate = new Date();
        today = DateUtil.date2String("yyyy-MM-dd", curDate);
        selectDay = today;

        kanjiainitCalendarView();

        gv_date = mRootView.findViewById(R.id.gv_date);
        weekAdapter = new WeekAdapter(mBaseActivity, weeks);
        gv_date.setAdapter(weekAdapter);
        // Picking a day in the strip closes any open menu and the month calendar, highlights the
        // cell, makes that day selectDay, points the month calendar at it and loads page 0 for the
        // current type.
        gv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu(true);
                }

                calendarLayout.setVisibility(View.GONE);
                weekAdapter.setClickPosition(position);
                smartRefreshLayout.autoRefresh();
                selectDay = weeks.get(position).getDate();

                // The range runs from year 2000, month 1, day 1 up to today, re-read from the
                // today field on each pick, so the calendar's range ends at the current date.
                String[] strings = today.split("-");
                calendar_view.setRange(2000, 1, 1, Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));

                Calendar calendar = strDayToCalendar(selectDay);
                calendar_view.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                // A new day starts from page 0, so the response replaces eventList instead of
                // being appended to it.
                mRequestPage = 0;
                refreshEvent(typeAdapter.getCurrentMessage());
            }
        });
        // At start the last day returned by get7Days is highlighted, matching selectDay being set
        // to today above.
        weekAdapter.setClickPosition(weeks.size() - 1);

        click_date = mRootView.findViewById(R.id.click_date);
        tv_cancel = mRootView.findViewById(R.id.tv_cancel);
        tv_edit = mRootView.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        click_date.setOnClickListener(this);

        // Adapters are built before the menu so kanjiainitMenu and the click handlers can use
        // them; the message adapter gets eventList and readList at construction.
        deviceAdapter = new MessageDeviceAdapter(mBaseActivity);
        typeAdapter = new MessageTypeAdapter(mBaseActivity, messageTypeBeans);
        messageListAdapter = new KanJiaMessageListAdapter(KanJiaEventFragment.this, eventList, readList);

        mDropDownMenu = mRootView.findViewById(R.id.dropDownMenu);

        // top 状态栏 高度
        view_top=mRootView.findViewById(R.id.view_top);
        // The cast needs view_top to sit inside a LinearLayout; another parent type would throw a
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_top.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(mBaseActivity);
        view_top.setLayoutParams(layoutParams);


        // Both menu pop-ups are plain ListViews built in code with no divider; the device list is
        // added to popupViews first to match headers[0].
        deviceListView = new ListView(mBaseActivity);
        deviceListView.setDividerHeight(0);
        deviceListView.setAdapter(deviceAdapter);
        typeListView = new ListView(mBaseActivity);
        typeListView.setDividerHeight(0);
        typeListView.setAdapter(typeAdapter);
        popupViews.add(deviceListView);
        popupViews.add(typeListView);

        // Choosing a device resets paging, shows the edit button only when the device's owned
        // value is 1, and then either shows the empty view for the placeholder entry or reloads
        // events for the same type and day.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calendarLayout.setVisibility(View.GONE);
                mRequestPage = 0;
                deviceAdapter.setCheckItem(position, mDropDownMenu);

                if (mDeviceList.get(position).getOwned() != 1) {
                    tv_edit.setVisibility(View.GONE);
                } else {
                    tv_edit.setVisibility(View.VISIBLE);
                }

                if (deviceAdapter.getCurrentDevice().equals(getResources().getString(R.string.no_device))) {
                    showNoneMessageView();
                } else {
                    smartRefreshLayout.autoRefresh();
                    refreshEvent(typeAdapter.getCurrentMessage());
                }
            }
        });
        // Changing the type keeps the device and the day and reloads page 0 with the newly chosen
        // type.
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                calendarLayout.setVisibility(View.GONE);
                mRequestPage = 0;
                typeAdapter.setCheckItem(position, mDropDownMenu);
                smartRefreshLayout.autoRefresh();
                refreshEvent(typeAdapter.getCurrentMessage());
            }
        });
        // contentView holds the refresh layout, the message list, the empty view and the delete
        // button; kanjiainitMenu hands it to the drop-down menu as its content area.
        contentView = (RelativeLayout) LayoutInflater.from(mBaseActivity).inflate(R.layout.message_content_layout, null);
        btn_delete = contentView.findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        smartRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        // Automatic load-more is turned off, so the next page is requested only through the
        // load-more listener set in initRefreshListener.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        classic_header = contentView.findViewById(R.id.classic_header);
        messageListView = contentView.findViewById(R.id.message_listview);
        noneMessageView = contentView.findViewById(R.id.noneMessageView);
        messageListView.setAdapter(messageListAdapter);
        messageListView.setOnItemClickListener(new MessageItemClickListener());

        // Order matters here: kanjiainitMenu needs popupViews, contentView and the adapters, and
        // the push listener is registered last, after every view it touches has been found.
        initRefreshListener();
        kanjiainitMenu();
        showNoneMessageView();
        ChannelManager.getInstance().registerListener(iMobileMsgListener);
    }

    private void initRefreshListener() {
        // A pull to refresh reloads page 0 for the current device, type and day.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                mRequestPage = 0;
                refreshEvent(typeAdapter.getCurrentMessage());
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The isAdded check keeps getResources from being called on a detached fragment. A
                // next page is requested only when the last response says one exists; otherwise
                // loading ends at once with a no_more toast.
                if (!isAdded()) {
                    return;
                }
                if (mEvent != null && mEvent.isNextValid()) {
                    mRequestPage++;
                    refreshEvent(typeAdapter.getCurrentMessage());
                } else {
                    smartRefreshLayout.finishLoadMore();
                    ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.no_more));
                }
            }
        });
    }

    /**
     * Clears the new-event flag that PreferenceUtils keeps under each iotId. A non-empty id clears
     * only that device's flag; an empty or null id clears it for every device in mDeviceList.
     */
    public void clearNewEventCount(String iotId) {
        if (!TextUtils.isEmpty(iotId)) {
            PreferenceUtils.getInstance().setBooleanValue(iotId, false);
        } else {
            for (KanJiaDeviceInfoBean bean : mDeviceList) {
                PreferenceUtils.getInstance().setBooleanValue(bean.getIotId(), false);
            }
        }
    }

    /**
     * Jumps to the given device as if the user had picked it: selects it in the device tab, keeps
     * the current type, resets the day to today, highlights the matching strip cell and loads page
     * 0. When no device has that iotId, only the date check at the end runs.
     */
    public void showSelectedDeviceEvent(final String iotId) {
        mRequestPage = 0;
        if (mDeviceList != null && mDeviceList.size() > 0) {
            for (KanJiaDeviceInfoBean bean : mDeviceList) {
                if (bean.getIotId().equals(iotId)) {
                    int index = mDeviceList.indexOf(bean);
                    if (index != -1) {
                        // setTabText is wrapped by setCurTabPosition calls: position 0 before
                        // writing the device title and -1 after it; the type title below uses
                        // position 2 in the same way.
                        mDropDownMenu.setCurTabPosition(0);
                        String deviceName;
                        // The nickname wins; without one the generic camera string is used, and
                        // the raw iotId only when that text is empty too.
                        if(!TextUtils.isEmpty(bean.getNickName()))
                            deviceName =bean.getNickName();
                        else
                            deviceName = getString(R.string.ilook_netword_camera);

                        if (!TextUtils.isEmpty(deviceName)) {
                            mDropDownMenu.setTabText(deviceName);
                        } else {
                            mDropDownMenu.setTabText(iotId);
                        }

                        mDropDownMenu.setCurTabPosition(-1);

                        deviceAdapter.setCheckItem(index, mDropDownMenu);

                        if (mDeviceList.get(index).getOwned() != 1) {
                            tv_edit.setVisibility(View.GONE);
                        } else {
                            tv_edit.setVisibility(View.VISIBLE);
                        }
                        mDropDownMenu.setCurTabPosition(2);
                        if (messageTypeBeans.size() > 0) {
                            // The type title shows its count in brackets when the count is
                            // positive, e.g. a count of 6 gives the type name followed by " (6)",
                            // and only the bare name when the count is 0 or less.
                            if (messageTypeBeans.get(typeAdapter.getCurrentPosition()).getNum() <= 0) {
                                mDropDownMenu.setTabText(messageTypeBeans.get(typeAdapter.getCurrentPosition()).getMessageName());
                            } else {
                                mDropDownMenu.setTabText(messageTypeBeans.get(typeAdapter.getCurrentPosition()).getMessageName() + " (" + messageTypeBeans.get(typeAdapter.getCurrentPosition()).getNum() + ")");
                            }
                            mDropDownMenu.setCurTabPosition(-1);
                        }
                        typeAdapter.setCheckItem(typeAdapter.getCurrentPosition(), mDropDownMenu);
                        selectDay = today;

                        String[] strings = today.split("-");
                        calendar_view.setRange(2000, 1, 1, Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));

                        Calendar calendar = strDayToCalendar(selectDay);
                        calendar_view.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());

                        // Highlights the strip cell whose date equals selectDay; if no cell
                        // matches, the highlight stays where it was.
                        for (int i = 0; i < weeks.size(); i++) {
                            if (weeks.get(i).getDate().equals(selectDay)) {
                                weekAdapter.setClickPosition(i);
                            }
                        }

                        refreshEvent(typeAdapter.getCurrentMessage());

                        break;
                    }
                }
            }
        }
        // Runs whether or not a device matched: when the date has changed since today was last
        // set, today moves to the new date and the calendar range is widened to it.
        if (calendar_view != null) {
            String curDay = DateUtil.date2String("yyyy-MM-dd", new Date());
            if (!TextUtils.isEmpty(curDay) && !today.equals(curDay)) {
                today = curDay;
                String[] strings = today.split("-");
                calendar_view.setRange(2000, 1, 1, Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
            }
        }
    }

    /**
     * Turns a yyyy-MM-dd string into a library Calendar by splitting on '-' and parsing the three
     * parts as integers, so a leading zero in month or day is dropped. On a parse failure the
     * error is printed and the Calendar keeps only the fields set before it.
     */
    private Calendar strDayToCalendar(String day) {
        Calendar calendar = new Calendar();
        try {
            String[] days = day.split("-");
            calendar.setYear(Integer.parseInt(days[0]));
            calendar.setMonth(Integer.parseInt(days[1]));
            calendar.setDay(Integer.parseInt(days[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }


    /**
     * Sets one row's check state. Once 50 events are checked, further checks are ignored while
     * unchecks still apply; the delete button then shows the new count, e.g. 3 checked rows give
     * "3/50 " followed by the remove text.
     */
    public void setCheck(boolean isCheck, int position) {
        if (checkSelectNum() >= 50) {
            if (isCheck) {
                return;
            }
        }
        eventList.get(position).setCheck(isCheck);
        messageListAdapter.setEventList(eventList,deviceAdapter.getCurrentDevice());
        btn_delete.setText(checkSelectNum() + "/50 " + getResources().getString(R.string.remove));
    }

    /**
     * Counts the checked rows of eventList with a full scan on every call; the 50-row limit in
     * setCheck and in select-all depends on it.
     */
    private int checkSelectNum() {
        int num = 0;
        for (int i = 0; i < eventList.size(); i++) {
            if (eventList.get(i).isCheck()) {
                num++;
            }
        }
        return num;
    }


    /**
     * Builds the pop-up month calendar inside calendarLayout. The year and month labels start from
     * the parts of today and then follow onMonthChange, and the arrow buttons scroll the calendar
     * back or forward.
     */
    private void kanjiainitCalendarView() {
        calendarLayout = mRootView.findViewById(R.id.ll_calen);
        kongbai=(ImageView) calendarLayout.findViewById(R.id.kongbai);
        kongbai.setOnClickListener(this);
        calendar_month_text = calendarLayout.findViewById(R.id.calendar_month_text);
        calendar_year_text = calendarLayout.findViewById(R.id.calendar_year_text);
        arrow_left_btn = calendarLayout.findViewById(R.id.arrow_left_btn);
        arrow_right_btn = calendarLayout.findViewById(R.id.arrow_right_btn);
        arrow_left_btn.setOnClickListener(this);
        arrow_right_btn.setOnClickListener(this);
        calendar_view = calendarLayout.findViewById(R.id.calendar_view);
        calendar_view.setOnlyCurrentMode();
        String[] strings = today.split("-");
        calendar_view.setRange(2000, 1, 1, Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
        calendar_year_text.setText(strings[0]);
        calendar_month_text.setText(strings[1]);
        calendar_view.setFixMode();
        calendar_view.setSelectSingleMode();
        // Taps on a day are handled by CalendarSelectListener, which loads events for the tapped
        // day.
        calendar_view.setOnCalendarSelectListener(new CalendarSelectListener());
        calendar_view.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {

            @Override
            public void onMonthChange(int year, int month) {
                calendar_year_text.setText(String.valueOf(year));
                calendar_month_text.setText(String.valueOf(month));
            }
        });

    }

    @Override
    public void initData() {
        // Loading starts with the device list; events are first queried from the device list
        // response, once a current device is known.
        getDeviceList();
    }

    /**
     * Rebuilds readList from all ReadEvent rows and hands it to the adapter; called on resume and
     * after an event is marked read.
     */
    private void getReadMessage() {
        readList.clear();

        readEventList = LitePal.findAll(ReadEvent.class);

        for (int i = 0; i < readEventList.size(); i++) {
            readList.add(readEventList.get(i).getEventId());
        }
        messageListAdapter.setReadList(readList);
    }


    /**
     * Sets up the two drop-down tabs from the current device and type lists. With no devices a
     * placeholder entry whose iotId is the no_device text is added first, so entry 0 exists when
     * the headers and the edit button are set.
     */
    private void kanjiainitMenu() {
        if (mDeviceList == null ||mDeviceList.size() == 0 ) {
            KanJiaDeviceInfoBean bean = new KanJiaDeviceInfoBean();
            bean.setIotId(getResources().getString(R.string.no_device));
            mDeviceList.add(bean);
        }

        if (mDeviceList.get(0).getIotId().equals(getResources().getString(R.string.no_device))) {
            headers[0] = getResources().getString(R.string.no_device);
        } else {
            String deviceName;
            if (!TextUtils.isEmpty(mDeviceList.get(0).getNickName())) {
                deviceName = mDeviceList.get(0).getNickName();
            } else {
                deviceName = getString(R.string.ilook_netword_camera);
            }
            headers[0] = deviceName;
        }

        headers[1] = messageTypeBeans.get(0).getMessageName();

        // The device and type pop-ups in popupViews follow the same order as the two headers.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);

        deviceAdapter.updateDeviceList(mDeviceList);
        deviceAdapter.setCheckItem(0, mDropDownMenu);

        if (mDeviceList.get(0).getOwned() != 1) {
            tv_edit.setVisibility(View.GONE);
        } else {
            tv_edit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Text of the last error shown for the device list request, so the same message arriving again
     * in a row does not raise the same toast.
     */
    private String displayingMessage;

    /**
     * Asks the server for the devices bound to this account, merges locally cached properties into
     * each one, selects the first device, resets the day to today and loads its events. Called
     * from initData and again on a CONNECTED state push or an event notification push.
     */
    private void getDeviceList() {
        Map<String, Object> params = new HashMap<>();
        IoTRequest request;
        IoTRequestBuilder builder = new IoTRequestBuilder().setPath("/uc/listBindingByAccount").setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2").setAuthType("iotAuth").setParams(params);
        request = builder.build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.d("onFailure");
                if (isAdded()) {
                    // Only a failed host lookup gets a network_error toast; other failures are
                    // just logged.
                    if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.network_error));
                            }
                        });
                    }
                }
            }

            @Override
            public void onResponse(final IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                if (!isAdded()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int code = ioTResponse.getCode();
                        String msg = ioTResponse.getLocalizedMsg();
                        // A non-200 message is shown once per distinct text, and a 401 only
                        // records the text without a toast. For example, two failed responses in a
                        // row with the same message give a single toast.
                        if (code != 200) {
                            if (!Objects.equals(displayingMessage, msg)) {
                                displayingMessage = msg;
                                if (code != 401) {
                                    ToastUtil.ToastDefult(mBaseActivity, msg);
                                    return;
                                }
                            }
                        } else {
                            Object data = ioTResponse.getData();
                            if(data!=null && data instanceof JSONObject) {
                                try {
                                    JSONArray dataArray = ((JSONObject)data).getJSONArray("data");
                                    // The parsed server list replaces mDeviceList; an empty result
                                    // gets the placeholder entry so the checks against entry 0
                                    // still work.
                                    mDeviceList = JSON.parseArray(dataArray.toString(), KanJiaDeviceInfoBean.class);
                                    if (mDeviceList == null || mDeviceList.size() == 0) {
                                        KanJiaDeviceInfoBean bean = new KanJiaDeviceInfoBean();
                                        bean.setIotId(getResources().getString(R.string.no_device));
                                        mDeviceList.add(bean);
                                    }
                                    for (int i = 0; i < mDeviceList.size(); i++) {
                                        // For each device, the first LitePal properties row with
                                        // the same iotId supplies the SIM card number through
                                        // Util.getICCID, the capabilities, the storage status and
                                        // the signal strength.
                                        List<KanJiaDeviceProperties> deviceProperties = LitePal.where("iotId = ?", mDeviceList.get(i).getIotId()).find(KanJiaDeviceProperties.class);
                                        if (deviceProperties != null && deviceProperties.size() > 0) {
                                            KanJiaDeviceProperties deviceProperty = deviceProperties.get(0);
                                            if (mDeviceList.get(i).getIotId().equals(deviceProperty.getIotId())) {
                                                mDeviceList.get(i).setCardNumber(Util.getICCID(deviceProperty.getSimCardCCID()));
                                                mDeviceList.get(i).setDeviceCaps(deviceProperty.getDeviceCaps());
                                                mDeviceList.get(i).setSdCardStatus(deviceProperty.getStorageStatus());
                                                mDeviceList.get(i).setSignalStrength(deviceProperty.getSignalStrength());
                                            }
                                        }
                                    }
                                    // The first device becomes current, the edit button follows
                                    // its owned value, and the type title is redrawn with the
                                    // count already held in messageTypeBeans.
                                    mDropDownMenu.setCurTabPosition(0);
                                    deviceAdapter.updateDeviceList(mDeviceList);
                                    deviceAdapter.setCheckItem(0, mDropDownMenu);
                                    if (mDeviceList.get(0).getOwned() != 1) {
                                        tv_edit.setVisibility(View.GONE);
                                    } else {
                                        tv_edit.setVisibility(View.VISIBLE);
                                    }
                                    mDropDownMenu.setCurTabPosition(-1);
                                    mDropDownMenu.setCurTabPosition(2);
                                    if (messageTypeBeans.size() > 0) {
                                        if (messageTypeBeans.get(typeAdapter.getCurrentPosition()).getNum() <= 0) {
                                            mDropDownMenu.setTabText(messageTypeBeans.get(typeAdapter.getCurrentPosition()).getMessageName());
                                        } else {
                                            mDropDownMenu.setTabText(messageTypeBeans.get(typeAdapter.getCurrentPosition()).getMessageName() + " (" + messageTypeBeans.get(typeAdapter.getCurrentPosition()).getNum() + ")");
                                        }
                                        mDropDownMenu.setCurTabPosition(-1);
                                    }
                                    // The day goes back to today and the calendar is scrolled
                                    // there before events are loaded for the current type.
                                    selectDay = today;
                                    Calendar calendar = strDayToCalendar(selectDay);
                                    String[] strings = today.split("-");
                                    calendar_view.setRange(2000, 1, 1, Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
                                    calendar_view.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                                    refreshEvent(typeAdapter.getCurrentMessage());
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
     * True when there is no host activity or it is finishing or destroyed; refreshEvent,
     * getEventDate and deleteRequest return early on it.
     */
    private boolean isActivityFinished() {
        return (mBaseActivity == null || mBaseActivity.isFinishing() || mBaseActivity.isDestroyed());
    }

    /**
     * Fetches per-day event counts for the current device, sending days as 7. Counts for selectDay
     * fill the type entries, and every day with a positive total is marked in the day strip and in
     * the month calendar.
     */
    private void getEventDate() {
        if (isActivityFinished()) {
            return;
        }
        // Skipped when there is no real device, that is, when entry 0 is the placeholder.
        if (mDeviceList == null || mDeviceList.size() == 0 || mDeviceList.get(0).getIotId().equals(getResources().getString(R.string.no_device))) {
            return;
        }
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        List<String> iotIds = new ArrayList<>();
        iotIds.add(deviceAdapter.getCurrentDevice());
        data.put("iotIds", iotIds);
        data.put("days", 7);
        IoTRequest request;
        IoTRequestBuilder builder = new IoTRequestBuilder().setPath("/vision/customer/event/statistics")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(data.getInnerMap());
        request = builder.build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.d("onFailure");
                if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.network_error));
                        }
                    });
                }
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Each entry of the response array carries deviceEventStatistics, a list
                        // of days with per-type totals; messageTotals is overwritten for each
                        // entry.
                        if (ioTResponse.getCode() == 200) {
                            Object data = ioTResponse.getData();
                            if(data!=null) {
                                try {
                                    JSONArray dataArray = (JSONArray) data;
                                    List<String> days = new ArrayList<>();
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        org.json.JSONArray jsonArray = dataArray.getJSONObject(i).getJSONArray("deviceEventStatistics");
                                        messageTotals = JSON.parseArray(jsonArray.toString(), deviceEventStatistics.class);
                                        for (int j = 0; j < messageTotals.size(); j++) {
                                            for (int k = 0; k < messageTotals.get(j).getStatistics().size(); k++) {
                                                // Example: for selectDay with a type 1 total of 4
                                                // and a type 3 total of 2, entries 1 and 2 get 4 and
                                                // 2 and entry 0 gets their sum, 6.
                                                if (selectDay.equals(messageTotals.get(j).getDayTime())) {
                                                    if (messageTypeBeans.size() > 0) {
                                                        if (messageTotals.get(j).getStatistics().get(k).getEventType() == 1) {
                                                            messageTypeBeans.get(1).setNum(messageTotals.get(j).getStatistics().get(k).getTotal());
                                                        }
                                                        if (messageTotals.get(j).getStatistics().get(k).getEventType() == 3) {
                                                            messageTypeBeans.get(2).setNum(messageTotals.get(j).getStatistics().get(k).getTotal());
                                                        }
                                                    }
                                                    messageTypeBeans.get(0).setNum(messageTypeBeans.get(1).getNum() + messageTypeBeans.get(2).getNum());

                                                }
                                                // A positive total of any type adds that day once to
                                                // days and sets the check flag on the strip cell
                                                // with the same date.
                                                if (messageTotals.get(j).getStatistics().get(k).getTotal() > 0) {
                                                    if (!days.contains(messageTotals.get(j).getDayTime())) {
                                                        days.add(messageTotals.get(j).getDayTime());
                                                    }
                                                    for (int w = 0; w < weeks.size(); w++) {
                                                        if (weeks.get(w).getDate().equals(messageTotals.get(j).getDayTime())) {
                                                            weeks.get(w).setCheck(true);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    weekAdapter.notifyList(weeks);
                                    // refreshEvent disables the tabs at its start. They are
                                    // enabled again here, after a successful statistics
                                    // response, or when the event query fails.
                                    mDropDownMenu.setTabClickable(true);
                                    // With tabs enabled again, the type title and the type adapter
                                    // take the new counts, and the collected days go to the month
                                    // calendar as marked days.
                                    mDropDownMenu.setCurTabPosition(2);
                                    if (messageTypeBeans.size() > 0) {
                                        if (messageTypeBeans.get(typeAdapter.getCurrentPosition()).getNum() <= 0) {
                                            mDropDownMenu.setTabText(messageTypeBeans.get(typeAdapter.getCurrentPosition()).getMessageName());
                                        } else {
                                            mDropDownMenu.setTabText(messageTypeBeans.get(typeAdapter.getCurrentPosition()).getMessageName() + " (" + messageTypeBeans.get(typeAdapter.getCurrentPosition()).getNum() + ")");
                                        }
                                        mDropDownMenu.setCurTabPosition(-1);
                                    }
                                    typeAdapter.updateTypeList(messageTypeBeans);
                                    typeAdapter.setCheckItem(typeAdapter.getCurrentPosition(), mDropDownMenu);
                                    setSpecialDay(days);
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
     * Marks days with events in the month calendar: each yyyy-MM-dd string is split into year,
     * month and day through DateUtil, and the Calendar built from them is stored under its
     * toString form before the whole map is passed to setSchemeDate.
     */
    private void setSpecialDay(List<String> days) {
        Map<String, Calendar> map = new HashMap<>();
        for(int i=0;i<days.size();i++){
            int year=Integer.parseInt(DateUtil.dateString2dateString(days.get(i),"yyyy-MM-dd","yyyy"));
            int month=Integer.parseInt(DateUtil.dateString2dateString(days.get(i),"yyyy-MM-dd","MM"));
            int day=Integer.parseInt(DateUtil.dateString2dateString(days.get(i),"yyyy-MM-dd","dd"));

            Calendar calendar = getSchemeCalendar(year, month, day);
            map.put(calendar.toString(),calendar);
        }
        calendar_view.setSchemeDate(map);
    }
    /**
     * Builds a Calendar with only year, month and day set.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }


    /**
     * Opening an event saves it as read if it is new, clears the current device's new-event flag
     * and refreshes the device list in KanJiaMain; playback then starts only when a cached
     * properties row exists for the device and its bindStatus is neither -1 nor -2, each of which
     * shows its own toast instead.
     */
    class MessageItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            calendarLayout.setVisibility(View.GONE);
            if (!readList.contains(eventList.get(position).getEventId())) {
                // Read rows are capped: when 500 or more are loaded, the first row returned by
                // findAll is deleted before the new one is saved.
                if (readEventList.size() >= 500) {
                    readEventList.get(0).delete();
                }
                ReadEvent event = new ReadEvent();
                event.setDeviceId(deviceAdapter.getCurrentDevice());
                event.setEventId(eventList.get(position).getEventId());
                event.save();
                // getReadMessage reloads readEventList, so the cap above sees the new size on the
                // next opened event.
                getReadMessage();
                messageListAdapter.notifyDataSetChanged();
            }
            PreferenceUtils.getInstance().setBooleanValue(deviceAdapter.getCurrentDevice(), false);
            ((KanJiaMain) getActivity()).refreshDeviceFragmentList();

            List<KanJiaDeviceProperties> properties = LitePal.where("iotId = ?", deviceAdapter.getCurrentDevice())
                    .find(KanJiaDeviceProperties.class);
            if (properties != null && properties.size() > 0) {
                KanJiaDeviceProperties property = properties.get(0);
                if (property.getBindStatus() == -1) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_support);
                    return;
                } else if (property.getBindStatus() == -2) {
                    ToastUtil.ToastDefult(mBaseActivity, R.string.sim_card_not_cha);
                    return;
                }

                KanJiaEventPlay.startAct(KanJiaEventFragment.this,
                        deviceAdapter.getCurrentDevice(), deviceAdapter.getCurrentDeviceName(), eventList.get(position), deviceAdapter.getCurrentDeviceOwned());
            }
        }
    }

    /**
     * 更新事项
     */
    private void refreshEvent(int type) {
        // Loads one page of events for the current device, the given type and the whole of
        // selectDay, from 00:00:00 to 23:59:59.
        if (isActivityFinished()) {
            return;
        }

        // Tabs stay unclickable until getEventDate succeeds or the query fails, or for good when
        // there is no real device.
        mDropDownMenu.setTabClickable(false);
        // With no real device the refresh and load-more animations are ended after 1000 ms and the
        // empty view is shown; no request is sent.
        if (mDeviceList == null || mDeviceList.size() == 0 || mDeviceList.get(0).getIotId().equals(getResources().getString(R.string.no_device))) {
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh(1000);
                smartRefreshLayout.finishLoadMore(1000);
            }
            showNoneMessageView();
            return;
        }

        Map<String, Object> data = new HashMap<>();
        // DateUtil.dateToStamp converts the start and end of selectDay into stamps for the query
        // span.
        data.put("beginTime", DateUtil.dateToStamp(selectDay + " 00:00:00"));
        data.put("endTime", DateUtil.dateToStamp(selectDay + " 23:59:59"));

        data.put("eventType", type);
        data.put("pictureType", 0);
        // pageStart carries mRequestPage as it is, e.g. the second load-more after a refresh sends
        // 2 together with pageSize 50.
        data.put("pageStart", mRequestPage);
        data.put("pageSize", PAGE_SIZE);
        data.put("iotId", deviceAdapter.getCurrentDevice());
        IoTRequest request;
        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setPath("/vision/customer/event/query")
                .setApiVersion("2.1.2")
                .setAuthType("iotAuth")
                .setParams(data);

        request = builder.build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                // A failure ends both animations and enables the tabs again; a failed host lookup
                // also shows a network_error toast.
                if (!isAdded()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("error:" + e.getMessage());
                        smartRefreshLayout.finishRefresh(1000);
                        smartRefreshLayout.finishLoadMore(1000);
                        mDropDownMenu.setTabClickable(true);
                        if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    smartRefreshLayout.finishRefresh(1000);
                                    smartRefreshLayout.finishLoadMore(1000);
                                    ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.network_error));
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                if (!isAdded()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Both animations end on every response that reaches this point; a non-200
                        // code enables the tabs again and shows a network error.
                        smartRefreshLayout.finishRefresh(1000);
                        smartRefreshLayout.finishLoadMore(1000);
                        if (200 != ioTResponse.getCode()) {
                            mDropDownMenu.setTabClickable(true);
                            ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.network_error));
                            return;
                        }
                        Object data = ioTResponse.getData();

                        if (data == null) {
                            return;
                        }
                        if(!(data instanceof JSONObject))
                            return;
                        try {
                            JSONObject dataObj = (JSONObject) data;
                            mEvent = JSON.parseObject(dataObj.toString(), KanJiaEvent.class);
                            // Page 0 replaces eventList with the server list and resets the delete
                            // counter text; later pages append only when the returned list is
                            // non-empty.
                            if (mRequestPage > 0) {
                                if (mEvent.getEventList() != null && mEvent.getEventList().size() > 0) {
                                    eventList.addAll(mEvent.getEventList());
                                }
                            } else {
                                eventList = mEvent.getEventList();
                                btn_delete.setText(checkSelectNum() + "/50 " + getResources().getString(R.string.remove));
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // The list or the empty view is chosen from the merged list,
                                    // and only a page-0 load scrolls back to the top.
                                    if (eventList != null && eventList.size() > 0) {
                                        noneMessageView.setVisibility(View.GONE);
                                        messageListView.setVisibility(View.VISIBLE);
                                        messageListAdapter.setEventList(eventList,deviceAdapter.getCurrentDevice());
                                        if (mRequestPage == 0) {
                                            messageListView.setSelection(0);
                                        }
                                    } else {
                                        showNoneMessageView();
                                    }
                                    // Counts and day marks are cleared first, then getEventDate
                                    // fills them again from fresh statistics.
                                    for (int i = 0; i < messageTypeBeans.size(); i++) {
                                        messageTypeBeans.get(i).setNum(0);
                                    }
                                    for (int i = 0; i < weeks.size(); i++) {
                                        weeks.get(i).setCheck(false);
                                    }
                                    getEventDate();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the empty view in place of the message list.
     */
    private void showNoneMessageView() {
        noneMessageView.setVisibility(View.VISIBLE);
        messageListView.setVisibility(View.GONE);
    }


    @Override
    protected void onUserInVisiable() {
        super.onUserInVisiable();
        if (mDropDownMenu != null && mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_left_btn:
                calendar_view.scrollToPre(true);
                break;

            case R.id.arrow_right_btn:
                calendar_view.scrollToNext(true);
                break;
            // Closes any open menu, then toggles the month calendar between shown and hidden.
            case R.id.click_date:
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu(true);
                }
                if (calendarLayout.getVisibility() == View.VISIBLE) {
                    calendarLayout.setVisibility(View.GONE);
                } else {
                    calendarLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.kongbai:
                calendarLayout.setVisibility(View.GONE);
                break;
            // Delete closes both pop-ups and sends the checked events through deleteRequest.
            case R.id.btn_delete:
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu(true);
                }
                calendarLayout.setVisibility(View.GONE);
                deleteRequest();
                break;

            case R.id.tv_edit:
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu(true);
                }
                calendarLayout.setVisibility(View.GONE);
                // With no events, edit only shows a no_more toast.
                if (eventList.size() == 0) {
                    ToastUtil.ToastDefult(mBaseActivity,R.string.no_more);
                    break;
                }
                // The first press enters delete mode and relabels the button select_all; presses
                // while it reads select_all check unchecked rows until 50 rows or all rows are
                // checked.
                if (tv_edit.getText().toString().equals(getString(R.string.select_all))) {
                    // Example: with 2 of 10 rows checked, num climbs from 3 to 10 and the loop
                    // ends at num equal to the list size; with 3 of 60 checked, the 47th newly
                    // checked row makes num 50 and ends it. With 50 already checked, num becomes
                    // 51 at the first unchecked row and the loop stops with no change.
                    int num = checkSelectNum();
                    for (int i = 0; i < eventList.size(); i++) {
                        if (!eventList.get(i).isCheck()) {
                            num++;
                            if (num > 50) {
                                break;
                            }
                            eventList.get(i).setCheck(true);
                            if (num >= 50 || num == eventList.size()) {
                                btn_delete.setText(checkSelectNum() + "/50 " + getResources().getString(R.string.remove));
                                messageListAdapter.setEventList(eventList,deviceAdapter.getCurrentDevice());
                                return;
                            }
                        }
                    }
                } else {
                    messageListAdapter.setDelete(true);
                    tv_edit.setText(R.string.select_all);
                    tv_cancel.setVisibility(View.VISIBLE);
                    btn_delete.setVisibility(View.VISIBLE);
                }
                break;

            // Cancel unchecks every row, leaves delete mode, resets the counter and the edit
            // label, and hides the cancel and delete buttons.
            case R.id.tv_cancel:
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu(true);
                }
                calendarLayout.setVisibility(View.GONE);
                for (int i = 0; i < eventList.size(); i++) {
                    eventList.get(i).setCheck(false);
                }
                messageListAdapter.setEventList(eventList,deviceAdapter.getCurrentDevice());
                messageListAdapter.setDelete(false);
                btn_delete.setText(checkSelectNum() + "/50 " + getResources().getString(R.string.remove));
                tv_edit.setText(R.string.edit);
                tv_cancel.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Deletes the checked events of the current device on the server and reloads page 0 on
     * success. Nothing is sent when no row is checked, and a device whose owned value is not 1
     * gets a cannot_delete_events toast instead.
     */
    private void deleteRequest() {
        if (isActivityFinished()) {
            return;
        }
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        List<String> eventIds = new ArrayList<>();
        for (int i = 0; i < eventList.size(); i++) {
            if (eventList.get(i).isCheck()) {
                eventIds.add(eventList.get(i).getEventId());
            }
        }
        if (eventIds.size() == 0) {
            return;
        }
        if (deviceAdapter.getCurrentDeviceOwned() != 1) {
            ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.cannot_delete_events));
            return;
        }
        // The loading view is shown only after both checks pass, so the early returns above never
        // leave it on screen.
        showLoadingView();
        data.put("iotId", deviceAdapter.getCurrentDevice());
        data.put("eventIds", eventIds);
        IoTRequest request;
        IoTRequestBuilder builder = new IoTRequestBuilder().setPath("/vision/customer/event/delete/byeventids")
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(data.getInnerMap());

        request = builder.build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The isAdded check runs inside the posted task, so a fragment that was
                        // detached in the meantime is not touched.
                        if (!isAdded()) {
                            return;
                        }
                        LogUtil.e("error:" + e.getMessage());
                        hideLoadingView();
                        if (e.getMessage() != null && e.getMessage().contains("No address associated with hostname")) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingView();
                                    ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.network_error));
                                }
                            });
                        }
                    }
                });

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse ioTResponse) {
                if (!isAdded()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is hidden before the code check; a success reloads the list from
                        // page 0 for the current type, so the removed events drop out of it.
                        hideLoadingView();
                        if (200 != ioTResponse.getCode()) {
                            ToastUtil.ToastDefult(mBaseActivity,getResources().getString(R.string.network_error));
                            return;
                        }
                        mRequestPage = 0;

                        refreshEvent(typeAdapter.getCurrentMessage());
                    }
                });
            }
        });
    }

    /**
     * Reacts only to days picked by a user tap; picks outside the range are ignored.
     */
    class CalendarSelectListener implements CalendarView.OnCalendarSelectListener {
        @Override
        public void onCalendarOutOfRange(Calendar calendar) {
        }

        @Override
        public void onCalendarSelect(Calendar calendar, boolean isClick) {
            if (isClick) {
                calendarLayout.setVisibility(View.GONE);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu(true);
                }
                // Calendar.toString is read as yyyyMMdd and turned into the yyyy-MM-dd form used
                // by selectDay and the strip; a day outside the strip leaves the strip's highlight
                // unchanged.
                String time = calendar.toString();
                selectDay = DateUtil.dateString2dateString(time, "yyyyMMdd", "yyyy-MM-dd");
                for (int i = 0; i < weeks.size(); i++) {
                    if (weeks.get(i).getDate().equals(selectDay)) {
                        weekAdapter.setClickPosition(i);
                    }
                }
                mRequestPage = 0;
                smartRefreshLayout.autoRefresh();
                refreshEvent(typeAdapter.getCurrentMessage());
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under request code 102 with RESULT_OK and a non-empty eId extra removes the
        // first event with that id from the list without a new query.
        switch (requestCode) {
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    String eventId = data.getStringExtra("eId");
                    if (!TextUtils.isEmpty(eventId)) {
                        for (int i = 0; i < eventList.size(); i++) {
                            if (eventList.get(i).getEventId().equals(eventId)) {
                                eventList.remove(i);
                                break;
                            }
                        }
                        messageListAdapter.setEventList(eventList,deviceAdapter.getCurrentDevice());
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * 收到服务器端push 命令
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String msg) {
            // Every push is handled through mHandler and dispatched by topic string; a topic
            // matching none of the four strings is ignored.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (topic.equals("/thing/events")) {

                        try {
                            // The msg: prefix is stripped before parsing, and only the first entry
                            // of EventList is read.
                            String content = msg.replace("msg:", "");
                            JSONObject latestMsg = new JSONObject(content);

                            String iotId = latestMsg.optString("iotId");

                            JSONObject value = latestMsg.getJSONObject("value");
                            if (value == null) {
                                return;
                            }

                            JSONArray EventList = value.getJSONArray("EventList");
                            if (EventList == null || EventList.length() <= 0) {
                                return;
                            }

                            JSONObject jsonObject = EventList.getJSONObject(0);
                            int AlarmType = jsonObject.optInt("AlarmType");

                            // For this AlarmType the app is brought to the front when it is not in
                            // the foreground, and startPhoneAct gets the iotId and the type as
                            // text.
                            if (AlarmType == 13003) {
                                if (!SystemHelper.isRunningForeground(mBaseActivity)) {
                                    SystemHelper.setTopApp(mBaseActivity);
                                }
                                KanJiaALiApplication.getInstance().startPhoneAct(iotId, "" + AlarmType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A CONNECTED state resets paging and reloads the device list, which also
                    // reloads the events.
                    if (topic.equals("dev/state")) {
                        if (msg.equals("CONNECTED")) {
                            mRequestPage = 0;
                            getDeviceList();
                        }
                    }

                    // A StorageStatus update is written both to the cached LitePal row of that
                    // iotId and to the matching device in mDeviceList, and the device adapter is
                    // given the updated list.
                    if (topic.equals("/thing/properties")) {
                        try {
                            String content = msg.replace("msg:", "");
                            JSONObject latestMsg = new JSONObject(content);
                            JSONObject items = latestMsg.getJSONObject("items");

                            JSONObject jsonObject = items.optJSONObject("StorageStatus");
                            if (jsonObject != null) {

                                int StorageStatus = jsonObject.optInt("value");
                                String iotId1 = latestMsg.optString("iotId");
                                List<KanJiaDeviceProperties> properties1 = LitePal.where("iotId = ?", iotId1)
                                        .find(KanJiaDeviceProperties.class);
                                if (properties1 != null && properties1.size() > 0) {
                                    KanJiaDeviceProperties properties = properties1.get(0);
                                    properties.setStorageStatus(StorageStatus);
                                    properties.save();
                                }
                                for (int i = 0; i < mDeviceList.size(); i++) {
                                    if (mDeviceList.get(i).getIotId().equals(iotId1)) {
                                        mDeviceList.get(i).setSdCardStatus(StorageStatus);
                                        deviceAdapter.updateDeviceList(mDeviceList);
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // An event notification reloads the device list, which in turn reloads the
                    // events of the first device.
                    if (topic.equals("/_thing/event/notify")) {
                        getDeviceList();
                    }
                }
            });
        }
    };
}
