/*
 * Holds three strings with plain accessors and no formatting. The phone is text rather than a
 * number, so leading zeros and separators are kept, and unset fields read as null.
 */
package com.solsalia.precom.entity;

/**
 * The about-us text with address and phone.
 */
public class AboutEntity {

    private String descript;
    private String address;
    private String phone;

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
