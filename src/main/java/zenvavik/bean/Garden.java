/*
 * Holds one category record mapped to and from JSON through Gson, with each field's key given by
 * SerializedName. Only category, id and name have setters; the other fields have getters only.
 */
package zenvavik.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import zenvavik.bean.nest.PictureInfo;

/**
 * 分类实体类
 */
public class Garden
{
    /**
     * Expose marks the field for Gson builders that exclude fields lacking it, and every field
     * here carries it.
     */
    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("creationTime")
    private Long creationTime;

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("lastModifiedTime")
    private Long lastModifiedTime;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("pictureCount")
    private Long pictureCount;

    @Expose
    @SerializedName("pictureInfo")
    private PictureInfo pictureInfo;

    public String getCategory()
    {
        return category;
    }

    public Long getCreationTime()
    {
        return creationTime;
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

    public Long getPictureCount()
    {
        // Turns a missing count into 0: a null pictureCount returns 0, while a count of 12 returns
        // 12.
        return pictureCount == null ? 0 : pictureCount;
    }

    public PictureInfo getPictureInfo()
    {
        return pictureInfo;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
