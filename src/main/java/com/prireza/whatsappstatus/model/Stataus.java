/*
 * Plain data holder for one status entry: string ids, two message texts, a date, a like value, a
 * count string, an int record id and an int type. It holds no logic, only getters and setters.
 * HomeAdapter reads type to pick which message to show and displays s_count as text.
 */
package com.prireza.whatsappstatus.model;

public class Stataus {

    private String sId;
    /**
     * Unlike sId this id is an int, and it stays 0 until setRecordId is called.
     */
    private int recordId;
    private String sCid;
    private String sHindi;
    private String sHen;
    private String sDate;
    private String like;
    /**
     * In HomeAdapter, 0 selects sHindi and any other value selects sHen. The int default of 0
     * therefore picks sHindi until setType is called.
     */
    private int type;
    /**
     * Stored as text and shown as-is in the row's count view. No numeric parsing happens here.
     */
    private String s_count;

    public String getsId() {
        return sId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsCid() {
        return sCid;
    }

    public void setsCid(String sCid) {
        this.sCid = sCid;
    }

    public String getsHindi() {
        return sHindi;
    }

    public void setsHindi(String sHindi) {
        this.sHindi = sHindi;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getsHen() {
        return sHen;
    }

    public void setsHen(String sHen) {
        this.sHen = sHen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getS_count() {
        return s_count;
    }

    public void setS_count(String s_count) {
        this.s_count = s_count;
    }
}
