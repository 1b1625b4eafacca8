package com.bramerel.kanjia.bean;

/**
 * One day of the seven-day strip: its date ("yyyy-MM-dd"), its short weekday name, and
 * whether it has records or events (check).
 */
public class Week {
    private String date;
    private String week;
    private boolean check;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
