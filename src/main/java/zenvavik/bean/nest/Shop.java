/*
 * Mutable holder for a shop record. Every field is boxed, so unset values stay null and callers
 * must check before unboxing; for example, assigning getId() to a long throws NullPointerException
 * when id was never set.
 */
package zenvavik.bean.nest;

/**
 * 花店
 */

public class Shop {

    private String bulletin;
    /**
     * The time fields are plain Long values, with no unit conversion applied here.
     */
    private Long creationTime;
    private Long id;
    private Long lastModifiedTime;
    private String logo;
    /**
     * Kept as a nullable Integer with no range check, so the setter accepts any value, including
     * null.
     */
    private Integer minusType;
    private Long userId;

    public String getBulletin() {
        return bulletin;
    }

    public Long getCreationTime() {
        return creationTime;
    }

    public Long getId() {
        return id;
    }

    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public String getLogo() {
        return logo;
    }

    public Integer getMinusType() {
        return minusType;
    }

    public Long getUserId() {
        return userId;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastModifiedTime(Long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMinusType(Integer minusType) {
        this.minusType = minusType;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
