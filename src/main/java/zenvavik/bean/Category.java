package zenvavik.bean;

/**
 * 分类
 */
public class Category {
}
