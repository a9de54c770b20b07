/*
 * Serializable dapp entry for list and detail screens, with two language forms of the name and the
 * introduction (name/enName, introduce/enIntroduce). Only address and showStatus can be changed
 * after parsing.
 */
package com.solsano.model;

import java.io.Serializable;

public class FindQueryDappModel implements Serializable {
    private String name;
    private String enName;
    private String introduce;
    private String enIntroduce;
    private String logo;
    private String address;
    private String chain;
    /**
     * showStatus and isaddaccount are Strings, so any check on them compares text, not numbers.
     */
    private String showStatus;
    private String isaddaccount;

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getEnIntroduce() {
        return enIntroduce;
    }

    public String getLogo() {
        return logo;
    }

    public String getAddress() {
        return address;
    }

    /**
     * A changed address travels with the object when it is serialized to another screen.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getChain() {
        return chain;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getIsaddaccount() {
        return isaddaccount;
    }
}
