/*
 * A plain data holder for one advertising entry, with a getter and a setter for each of its eight
 * fields; no accessor checks or converts its value.
 */
package org.cocos2dx.bean;

public class AdsListInformationBean {

    private String advId;
    private String title;
    /**
     * Kept as a String rather than a number, so any numeric use of it is left to whoever reads it.
     */
    private String totalRevealCount;
    /**
     * Stays 0 until set, as does showSwitch, because both are primitive ints.
     */
    private int arrange;
    private int showSwitch;
    private String renderCode;
    /**
     * Nothing here links this field to CommonUtils.APP_ID or to the applicationKey sent in
     * RequestUtil; it only holds what is set.
     */
    private String applyKey;
    private String breed;

    public String getAdvId() {
        return advId;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalRevealCount() {
        return totalRevealCount;
    }

    public int getArrange() {
        return arrange;
    }

    public int getShowSwitch() {
        return showSwitch;
    }

    public String getRenderCode() {
        return renderCode;
    }

    public String getApplyKey() {
        return applyKey;
    }

    public String getBreed() {
        return breed;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalRevealCount(String totalRevealCount) {
        this.totalRevealCount = totalRevealCount;
    }

    public void setArrange(int arrange) {
        this.arrange = arrange;
    }

    public void setShowSwitch(int showSwitch) {
        this.showSwitch = showSwitch;
    }

    public void setRenderCode(String renderCode) {
        this.renderCode = renderCode;
    }

    public void setApplyKey(String applyKey) {
        this.applyKey = applyKey;
    }

    public void setBreed(String breed) {
        this.breed = breed;
    }
}
