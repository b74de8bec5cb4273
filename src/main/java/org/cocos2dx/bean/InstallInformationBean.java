/*
 * A plain data holder with one boolean flag and two strings, each read and written through a
 * getter and setter that do no checks.
 */
package org.cocos2dx.bean;

public class InstallInformationBean {

    /**
     * False until set; its getter uses the is-prefix form that boolean accessors take.
     */
    private boolean ban;
    private String chronicleMold;
    private String dishOutMold;

    public boolean isBan() {
        return ban;
    }

    public String getChronicleMold() {
        return chronicleMold;
    }

    public String getDishOutMold() {
        return dishOutMold;
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }

    public void setChronicleMold(String chronicleMold) {
        this.chronicleMold = chronicleMold;
    }

    public void setDishOutMold(String dishOutMold) {
        this.dishOutMold = dishOutMold;
    }
}
