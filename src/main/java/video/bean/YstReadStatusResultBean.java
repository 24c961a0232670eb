/*
 * Holds the reply of the unread-status query: a message text, a status flag, a result code and the
 * unread message count.
 */
package video.bean;

public class YstReadStatusResultBean {

    /**
     * message : ok
     * msgStatus : true
     * resultCode : 0
     * unReadMsgCount : 0
     */

    private String message;
    /**
     * msgStatus is primitive, so an absent value reads as false.
     */
    private boolean msgStatus;
    private String resultCode;
    /**
     * The unread count is a String although the sample shows a number; callers must convert it
     * themselves, and an absent value stays null rather than becoming 0.
     */
    private String unReadMsgCount;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(boolean msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getUnReadMsgCount() {
        return unReadMsgCount;
    }

    public void setUnReadMsgCount(String unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }
}
