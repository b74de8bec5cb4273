/*
 * Holds the token data; RequestUtil.getToken reads only getKey and stores it under
 * PreferenceKey.TOKEN, and HttpRequest later sends that value as the Authorization header.
 */
package org.cocos2dx.bean;

public class TokenDataInfoBean {
    private String key;
    private String translateId;
    /**
     * A plain String; nothing in this class parses it or compares it with the clock.
     */
    private String loseEfficacyTime;

    public String getKey() {
        return key;
    }

    public String getTranslateId() {
        return translateId;
    }

    public String getLoseEfficacyTime() {
        return loseEfficacyTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTranslateId(String translateId) {
        this.translateId = translateId;
    }

    public void setLoseEfficacyTime(String loseEfficacyTime) {
        this.loseEfficacyTime = loseEfficacyTime;
    }
}
