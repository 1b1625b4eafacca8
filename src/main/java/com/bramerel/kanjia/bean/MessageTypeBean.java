package com.bramerel.kanjia.bean;

/**
 * One entry of the event-type filter: its name, event type and event count.
 */
public class MessageTypeBean {
    private String messageName;
    private int messageType;
    private int num;

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
