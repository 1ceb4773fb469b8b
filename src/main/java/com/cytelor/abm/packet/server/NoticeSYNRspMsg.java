/*
 * Response holding an announcement, an indent string and an effective time. The constructor sets
 * the command to the literal 1628.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;

public class NoticeSYNRspMsg extends ResponseMessage {

    private String announcement;
    private String indent;
    /**
     * The effective time is kept as a String, so this class does not parse it as a date or number.
     */
    private String effectiveTime;

    public NoticeSYNRspMsg() {
        this.setCommand(1628);
    }

    public String getAnnouncement() { return announcement; }

    public void setAnnouncement(String announcement) { this.announcement = announcement; }

    public String getIndent() { return indent; }

    public void setIndent(String indent) { this.indent = indent; }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }
}
