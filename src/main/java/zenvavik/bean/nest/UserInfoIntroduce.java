package zenvavik.bean.nest;

/**
 * 用户介绍
 */
public class UserInfoIntroduce {
}
