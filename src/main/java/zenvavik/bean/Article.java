/*
 * Holds one article as mutable fields with getters and setters, plus a toString for logging; no
 * method computes anything or checks its input. The two public string constants are not read by
 * any code in this class.
 */
package zenvavik.bean;

import zenvavik.bean.nest.Vote;

public class Article
{
    public static final String TYPE_KNOWLEDGE = "knowledge";
    public static final String TYPE_NEWS = "news";

    private String            contents;
    private long              creationTime;
    /**
     * deleted and online are stored as int codes rather than booleans, and this class gives no
     * meaning to particular values.
     */
    private int               deleted;
    private long              id;
    /**
     * No other setter updates lastModifiedTime; it changes only through setLastModifiedTime.
     */
    private long              lastModifiedTime;
    private int               online;
    private String            summary;
    private String            thumbnail;
    private String            thumbnailMedium;
    private String            title;
    /**
     * type is an int while the TYPE_ constants above are strings, so the two cannot be compared
     * directly.
     */
    private int               type;
    /**
     * Nested vote data, null until setVote is called; getVote returns the stored object itself.
     */
    private Vote              vote;

    public String getContents()
    {
        return contents;
    }

    public long getCreationTime()
    {
        return creationTime;
    }

    public int getDeleted()
    {
        return deleted;
    }

    public long getId()
    {
        return id;
    }

    public long getLastModifiedTime()
    {
        return lastModifiedTime;
    }

    public int getOnline()
    {
        return online;
    }

    public String getSummary()
    {
        return summary;
    }

    public String getThumbnail()
    {
        return thumbnail;
    }

    public String getThumbnailMedium()
    {
        return thumbnailMedium;
    }

    public String getTitle()
    {
        return title;
    }

    public int getType()
    {
        return type;
    }

    public Vote getVote()
    {
        return vote;
    }

    public void setContents(String contents)
    {
        this.contents = contents;
    }

    public void setCreationTime(long creationTime)
    {
        this.creationTime = creationTime;
    }

    public void setDeleted(int deleted)
    {
        this.deleted = deleted;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setLastModifiedTime(long lastModifiedTime)
    {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setOnline(int online)
    {
        this.online = online;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public void setThumbnail(String thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setVote(Vote vote)
    {
        this.vote = vote;
    }

    @Override
    public String toString()
    {
        // contents is printed in full, so a long article body makes this string long. String
        // fields are single-quoted, and null fields print as null.
        return "Article{" +
               "id=" + id +
               ", title='" + title + '\'' +
               ", summary='" + summary + '\'' +
               ", contents='" + contents + '\'' +
               ", thumbnail='" + thumbnail + '\'' +
               ", deleted=" + deleted +
               ", creationTime=" + creationTime +
               ", lastModifiedTime=" + lastModifiedTime +
               ", online=" + online +
               ", type=" + type +
               ", vote=" + vote +
               '}';
    }
}
