/*
 * Holds one chat message between two users, identified by userId and toUserId, with an optional
 * nested User for each side, a delivery state and two view flags. No method links the ids to the
 * nested users or checks state against the constants.
 */
package zenvavik.bean;

import zenvavik.bean.nest.User;

public class ChatMessage
{
    /**
     * Values meant for state are 1 for sending, 2 for failed and 3 for succeeded; setState accepts
     * any int without checking.
     */
    public static final int   SENDING = 1;
    public static final int   FAIL = 2;
    public static final int   SUCCESS = 3;

    private long      creationTime;
    private long      id;
    /**
     * Defaults to false, so a new message reports isTimeShow() as false until setIsTimeShow(true)
     * is called.
     */
    private boolean   isTimeShow = false;
    private String    message;
    private User      receiveUserInfo;
    private User      sendUserInfo;
    /**
     * Defaults to SUCCESS (3), so a message built without calling setState reports success rather
     * than SENDING.
     */
    private int       state = SUCCESS;
    private long      toUserId;
    private long      userId;
    private boolean   viewed;

    public long getCreationTime()
    {
        return creationTime;
    }

    public long getId()
    {
        return id;
    }

    public String getMessage()
    {
        return message;
    }

    public User getReceiveUserInfo()
    {
        return receiveUserInfo;
    }

    public User getSendUserInfo()
    {
        return sendUserInfo;
    }

    public int getState()
    {
        return state;
    }

    public long getToUserId()
    {
        return toUserId;
    }

    public long getUserId()
    {
        return userId;
    }

    public boolean isTimeShow()
    {
        return isTimeShow;
    }

    public boolean isViewed()
    {
        return viewed;
    }

    public void setCreationTime(long creationTime)
    {
        this.creationTime = creationTime;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    /**
     * The setter is named setIsTimeShow while the getter is isTimeShow, following the field name
     * rather than a timeShow property.
     */
    public void setIsTimeShow(boolean isTimeShow)
    {
        this.isTimeShow = isTimeShow;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setReceiveUserInfo(User receiveUserInfo)
    {
        this.receiveUserInfo = receiveUserInfo;
    }

    public void setSendUserInfo(User sendUserInfo)
    {
        this.sendUserInfo = sendUserInfo;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public void setToUserId(long toUserId)
    {
        this.toUserId = toUserId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public void setViewed(boolean viewed)
    {
        this.viewed = viewed;
    }
}
