/*
 * Holds one day's event counts as a list of Statistics entries set and read through plain
 * accessors, with no totals computed here.
 */
package com.bramerel.kanjia.bean;

import java.util.List;

/**
 * Event counts of one day ("yyyy-MM-dd"), one entry per event type.
 */
public class deviceEventStatistics {
    private String dayTime;
    private List<Statistics> statistics;

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public List<Statistics> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<Statistics> statistics) {
        this.statistics = statistics;
    }

    /**
     * The number of events of one type.
     */
    public static class Statistics {
        private int eventType;
        private int total;

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
