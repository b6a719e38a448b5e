package zenvavik.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import zenvavik.bean.nest.PictureInfo;

/**
 * Gson bean. Every field is boxed, so a key missing from the response stays null. Check id, sort,
 * online or type for null before unboxing.
 */
public class RecommendBar {
    /**
     * type is an Integer, so compare against these with equals or after a null check.
     */
    public static final int TYPE_FLOWER = 1;
    public static final int TYPE_RECOMMEND = 2;
    @SerializedName("actionPath")
    @Expose
    private String actionPath;
    @SerializedName("creationTime")
    @Expose
    private Long creationTime;
    //每日推荐
    @SerializedName("plantRecommend")
    @Expose
    private EverydayFlower everydayFlower;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * creationTime and lastModifiedTime have getters only, so only deserialization sets them.
     */
    @SerializedName("lastModifiedTime")
    @Expose
    private Long lastModifiedTime;
    @SerializedName("online")
    @Expose
    private Integer online;
    @SerializedName("pictureInfo")
    @Expose
    private PictureInfo pictureInfo;
    @SerializedName("sort")
    @Expose
    private Integer sort;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * type
     * 1
     * 卖花,植物
     * 2
     * 推荐
     */

    @SerializedName("type")
    @Expose
    private Integer type;

    /**
     * @return The actionPath
     */
    public String getActionPath() {
        return actionPath;
    }

    /**
     * @param actionPath The actionPath
     */
    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    /**
     * @return The creationTime
     */
    public Long getCreationTime() {
        return creationTime;
    }


    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The lastModifiedTime
     */
    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    /**
     * @return The online
     */
    public Integer getOnline() {
        return online;
    }

    /**
     * @param online The online
     */
    public void setOnline(Integer online) {
        this.online = online;
    }


    /**
     * @return The pictureInfo
     */
    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    /**
     * @param pictureInfo The pictureInfo
     */
    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }


    /**
     * @return The sort
     */
    public Integer getSort() {
        return sort;
    }

    /**
     * @param sort The sort
     */
    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * @return The thumbnail
     */
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * @param thumbnail The thumbnail
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The type
     */
    public Integer getType() {
        return type;
    }

    /**
     * @param type The type
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Backed by the plantRecommend key, not everydayFlower. The field can be renamed, but the
     * annotation value must match the response.
     */
    public EverydayFlower getEverydayFlower() {
        return everydayFlower;
    }

    public void setEverydayFlower(EverydayFlower everydayFlower) {
        this.everydayFlower = everydayFlower;
    }
}
