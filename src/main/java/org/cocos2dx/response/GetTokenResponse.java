/*
 * Response holder for a TokenDataInfoBean payload, an int field and a message string, read and
 * written through plain accessors; unset fields stay null or 0.
 */
package org.cocos2dx.response;

import org.cocos2dx.bean.TokenDataInfoBean;

public class GetTokenResponse extends BaseResponseBean {

    private TokenDataInfoBean dataInfo;
    private int ment;
    private String message;

    /**
     * Null until setDataInfo has been called.
     */
    public TokenDataInfoBean getDataInfo() {
        return dataInfo;
    }

    public int getMent() {
        return ment;
    }

    public String getMessage() {
        return message;
    }

    public void setDataInfo(TokenDataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setMent(int ment) {
        this.ment = ment;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
