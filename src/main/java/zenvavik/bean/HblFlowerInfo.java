/*
 * Holds one flower's descriptive data mapped from JSON by Gson. SerializedName links snake_case
 * keys such as family_latin to camelCase fields. Fields are read through getters, and only
 * htmlDescV has a setter.
 */
package zenvavik.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HblFlowerInfo
{
    @SerializedName("alias")
    private String alias;
    @SerializedName("description")
    private String description;
    @SerializedName("family")
    private String family;
    @SerializedName("family_latin")
    private String familyLatin;
    @SerializedName("genus")
    private String genus;
    @SerializedName("genus_latin")
    private String genusLatin;
    @SerializedName("html_desc_h")
    private String htmlDescH;
    @SerializedName("html_desc_v")
    private String htmlDescV;
    /**
     * index and score are boxed, so they stay null when the JSON lacks them, and unboxing them to
     * int or double would then throw.
     */
    @SerializedName("index")
    private Integer index;
    @SerializedName("latin")
    private String latin;
    @SerializedName("name")
    private String name;
    @SerializedName("reference_url")
    private String referenceUrl;
    /**
     * List of HblPictureInfo elements, null when the key is absent from the JSON.
     */
    @SerializedName("sample_pic_urls")
    private List<HblPictureInfo> samplePicUrls;
    @SerializedName("score")
    private Double score;
    @SerializedName("short_description")
    private String shortDescription;

    public String getAlias()
    {
        return alias;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Returns an empty string instead of null, so callers can concatenate or test length without a
     * null check. getGenus does the same, while the other String getters may return null.
     */
    public String getFamily()
    {
        return family == null ? "" : family;
    }

    public String getFamilyLatin()
    {
        return familyLatin;
    }

    public String getGenus()
    {
        return genus == null ? "" : genus;
    }

    public String getGenusLatin()
    {
        return genusLatin;
    }

    public String getHtmlDescH()
    {
        return htmlDescH;
    }

    public String getHtmlDescV()
    {
        return htmlDescV;
    }

    public Integer getIndex()
    {
        return index;
    }

    public String getLatin()
    {
        return latin;
    }

    public String getName()
    {
        return name;
    }

    public String getReferenceUrl()
    {
        return referenceUrl;
    }

    public List<HblPictureInfo> getSamplePicUrls()
    {
        return samplePicUrls;
    }

    public Double getScore()
    {
        return score;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    public void setHtmlDescV(String htmlDescV)
    {
        this.htmlDescV = htmlDescV;
    }
}
