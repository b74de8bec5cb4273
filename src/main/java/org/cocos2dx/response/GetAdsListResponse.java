/*
 * Response holder that pairs a text field and an int field with a list of AdsListInformationBean
 * items, all reached through plain getters and setters.
 */
package org.cocos2dx.response;

import java.util.List;

import org.cocos2dx.bean.AdsListInformationBean;

public class GetAdsListResponse extends BaseResponseBean {

    private String exegesis;
    private List<AdsListInformationBean> information;
    private int ship;

    public String getExegesis() {
        return exegesis;
    }

    /**
     * Returns the stored list reference itself, which is null until setInformation runs.
     */
    public List<AdsListInformationBean> getInformation() {
        return information;
    }

    public int getShip() {
        return ship;
    }

    public void setExegesis(String exegesis) {
        this.exegesis = exegesis;
    }

    public void setInformation(List<AdsListInformationBean> information) {
        this.information = information;
    }

    public void setShip(int ship) {
        this.ship = ship;
    }
}
