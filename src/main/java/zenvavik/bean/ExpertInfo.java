/*
 * Holds one expert record with read-only access: every field has a getter, none has a setter, and
 * nothing in the class assigns them. It carries personal details, audit-related fields (auditTime,
 * auditorId, status, comments) and image lists. The linked account appears as both userId and a
 * nested User.
 */
package zenvavik.bean;

import java.util.List;

import zenvavik.bean.nest.User;

/**
 * 专家相关实体类
 */

public class ExpertInfo
{
    /**
     * auditTime, auditorId, creationTime, id, lastModifiedTime and userId are boxed Long, so their
     * getters return null when absent, and unboxing them into long throws NullPointerException.
     */
    private Long            auditTime;
    private Long            auditorId;
    private String          comments;
    private Long            creationTime;
    /**
     * deleted, gender and status are primitive ints that read 0 when absent, and the class gives
     * no meaning to particular values.
     */
    private int             deleted;
    private String          description;
    private int             gender;
    private Long            id;
    private Long            lastModifiedTime;
    private String          name;
    private String          organization;
    private String          phone;
    /**
     * pictures and picturesUrl are two separate lists, and nothing here relates their entries.
     */
    private List<String>    pictures;
    private List<String>    picturesUrl;
    private int             status;
    private List<String>    thumbnails;
    private String          title;
    private User            user;
    private Long            userId;

    public Long getAuditTime()
    {
        return auditTime;
    }

    public Long getAuditorId()
    {
        return auditorId;
    }

    public String getComments()
    {
        return comments;
    }

    public Long getCreationTime()
    {
        return creationTime;
    }

    public int getDeleted()
    {
        return deleted;
    }

    public String getDescription()
    {
        return description;
    }

    public int getGender()
    {
        return gender;
    }

    public Long getId()
    {
        return id;
    }

    public Long getLastModifiedTime()
    {
        return lastModifiedTime;
    }

    public String getName()
    {
        return name;
    }

    public String getOrganization()
    {
        return organization;
    }

    public String getPhone()
    {
        return phone;
    }

    public List<String> getPictures()
    {
        return pictures;
    }

    public List<String> getPicturesUrl()
    {
        return picturesUrl;
    }

    public int getStatus()
    {
        return status;
    }

    public List<String> getThumbnails()
    {
        return thumbnails;
    }

    public String getTitle()
    {
        return title;
    }

    public User getUser()
    {
        return user;
    }

    public Long getUserId()
    {
        return userId;
    }
}
