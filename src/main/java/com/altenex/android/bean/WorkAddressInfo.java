/*
 * Serializable order and site details for one job: contact, company, address, phone, BLNo, vessel,
 * voyage, remarks and requirements.
 */
package com.altenex.android.bean;

import java.io.Serializable;

/**
 * 装柜/拆柜/送货 地址信息
 */
public class WorkAddressInfo implements Serializable {
    private static final long serialVersionUID = -5247463619552104029L;
    public String orderNo;
    public String contact;
    public String companyName;
    public String companyAddress;
    public String phoneNumber;
    public String BLNo;
    public String vesName;
    public String voyNo;
    public String remarks;
    public String require;

    /**
     * String.valueOf and append both turn null into "null", so vesName "A" with no voyNo gives
     * "A/null".
     */
    public String getVesNameVoyNo() {
        return new StringBuilder(String.valueOf(vesName)).append("/").append(voyNo).toString();
    }
}
