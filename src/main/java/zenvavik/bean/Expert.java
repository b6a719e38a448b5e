package zenvavik.bean;

/**
 * 专家
 */
public class Expert {
}
