/*
 * Expert certification application built through seven setters and no getters: name, phone,
 * organization, title, description, picture list and gender.
 */
package zenvavik.bean.post;

import java.util.List;

/**
 * 专家认证申请
 */
public class ExpertCertification {
    private String name;
    private String phone;
    private String organization;
    private String title;
    private String description;
    private List<String> pictures;
    /**
     * A primitive int, so unlike an Integer it cannot be left empty; it stays 0 if setGender is
     * never called.
     */
    private int gender;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
