package com.prireza.whatsappstatus.model;

/**
 * One drawer row: a category with its status count and icon URL.
 */
public class NavDrawerItem {

    private String cId;
    private String cName;
    /**
     * A String because it goes straight to TextView.setText.
     */
    private String total;
    private String cImg;

    public NavDrawerItem(String cId, String cName, String total, String cImg) {
        this.cId = cId;
        this.cName = cName;
        this.total = total;
        this.cImg = cImg;
    }

    public String getcId() {
        return cId;
    }

    public String getcName() {
        return cName;
    }

    public String getTotal() {
        return total;
    }

    public String getcImg() {
        return cImg;
    }
}
