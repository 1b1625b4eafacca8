/*
 * Carries one page of events as parsed; callers read eventList and ask isNextValid whether to
 * request the next page. KanJiaEvent itself is not Serializable, but its nested Message is.
 * Message is static and holds no reference to the page, so a single event can go into an Intent
 * extra, but a whole page cannot be passed through Java serialization.
 */
package com.bramerel.kanjia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a camera's events ("/vision/customer/event/query"); nextValid tells whether
 * another page follows.
 */
public class KanJiaEvent {
    /**
     * Null rather than empty when the reply has no such key; check it before iterating.
     */
    private List<Message> eventList;
    /**
     * Defaults to false, so a reply without this key reads as having no further page.
     */
    private boolean nextValid;

    public List<Message> getEventList() {
        return eventList;
    }

    public void setEventList(List<Message> eventList) {
        this.eventList = eventList;
    }

    public boolean isNextValid() {
        return nextValid;
    }

    public void setNextValid(boolean nextValid) {
        this.nextValid = nextValid;
    }

    /**
     * One event. eventTime is the camera's local time and eventTimeUTC the same moment in UTC,
     * both "yyyy-MM-dd HH:mm:ss"; check marks it for deletion in the list.
     */
    public static class Message implements Serializable {
        private String eventId;
        private String eventPicThumbUrl;
        private String eventPicUrl;
        /**
         * Both times stay text. Comparing or sorting them as strings works, because the
         * fixed-width "yyyy-MM-dd HH:mm:ss" layout orders the same way as time.
         */
        private String eventTime;
        private String eventTimeUTC;
        private int eventType;
        /**
         * Not in the reply; it starts false for each parsed event, so a freshly loaded page has
         * nothing marked.
         */
        private boolean check;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getEventPicThumbUrl() {
            return eventPicThumbUrl;
        }

        public void setEventPicThumbUrl(String eventPicThumbUrl) {
            this.eventPicThumbUrl = eventPicThumbUrl;
        }

        public String getEventPicUrl() {
            return eventPicUrl;
        }

        public void setEventPicUrl(String eventPicUrl) {
            this.eventPicUrl = eventPicUrl;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getEventTimeUTC() {
            return eventTimeUTC;
        }

        public void setEventTimeUTC(String eventTimeUTC) {
            this.eventTimeUTC = eventTimeUTC;
        }

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
