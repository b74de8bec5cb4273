/*
 * Holds a text field and an int field behind plain getters and setters; until set, they read as
 * null and 0.
 */
package org.cocos2dx.response;

public class GetAdsListBaseResponse extends BaseResponseBean {

    private String exegesis;
    private int ship;

    public String getExegesis() {
        return exegesis;
    }

    public int getShip() {
        return ship;
    }

    public void setExegesis(String exegesis) {
        this.exegesis = exegesis;
    }

    public void setShip(int ship) {
        this.ship = ship;
    }
}
