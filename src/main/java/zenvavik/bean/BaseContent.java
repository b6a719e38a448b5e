/*
 * Read-only holder of a title, text, thumbnail list and User. getThumbnails returns the stored
 * list itself, so changes made through it show up here.
 */
package zenvavik.bean;

import java.util.List;

import zenvavik.bean.nest.User;

/**
 * 收藏对象的摘要
 */
public class BaseContent {
    private String title;
    private String content;
    private List<String> thumbnails;
    private User user;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public User getUser() {
        return user;
    }
}
