/*
 * Response holder carrying an int state, an InstallInformationBean and a notes string through
 * plain accessors, made Serializable by BaseResponseBean.
 */
package org.cocos2dx.response;

import org.cocos2dx.bean.InstallInformationBean;

public class UpAppInstallInfoResponse extends BaseResponseBean {

    private int backState;
    private InstallInformationBean information;
    private String notes;

    /**
     * Reads 0 when the value was never set, since the int field has no other initial value.
     */
    public int getBackState() {
        return backState;
    }

    public InstallInformationBean getInformation() {
        return information;
    }

    public String getNotes() {
        return notes;
    }

    public void setBackState(int backState) {
        this.backState = backState;
    }

    public void setInformation(InstallInformationBean information) {
        this.information = information;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
