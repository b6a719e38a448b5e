/*
 * Generic page wrapper for a remote response: an id, a uuid, an is_plant string and a list of T
 * items, exposed through read-only getters.
 */
package zenvavik.bean;

import java.util.List;

/**
 * 远程服务返回的分页请求
 */
@SuppressWarnings("ALL")
public class HblPage<T> {
    private Long id;
    private String is_plant;
    private List<T> list;
    private String uuid;

    public Long getId() {
        return id;
    }

    public String getIs_plant() {
        return is_plant;
    }

    public List<T> getList() {
        return list;
    }

    public String getUuid() {
        return uuid;
    }
}
