/*
 * Gathers constants the client sends with requests: page sizes, integer content-type codes, client
 * and search type strings, and enums that pair each option with the value put on the wire.
 */
package zenvavik.network;

public class RequestConstants {



    public static final int DEFAULT_PAGE_SIZE=20;

    public static final int DEFAULT_COMMENTS_PAGE_SIZE=10;

    /**
     * Codes 1 to 4 follow the order the follows endpoints document for their type path (question,
     * answer, diary, comment).
     */
    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_ANSWER = 2;
    public static final int TYPE_FLOWER_DIARY = 3;
    public static final int TYPE_COMMENT = 4;

    /** 野花鉴定 */
    public static final int TYPE_PLANT = 7;

    /**
     * The help endpoint documents its client_type header as taking one of these two values, native
     * or RN.
     */
    public static final String TYPE_ANDROID = "android";
    public static final String TYPE_ANDROID_RN = "android_rn";

    public static final String SEARCH_TYPE_PHOTO = "photo";
    public static final String SEARCH_TYPE_TRADE = "trade";
    public static final String SEARCH_TYPE_NEWS = "news";
    public static final String SEARCH_TYPE_KNOWLEDGE = "knowledge";
    public static final String SEARCH_TYPE_ANSWER = "answer";


    public static final String SEARCH_FILTER_TYPE_DIARY = "diary";
    public static final String SEARCH_FILTER_TYPE_PLANT = "plant";
    public static final String SEARCH_FILTER_TYPE_QUESTION = "question";
    public static final String SEARCH_FILTER_TYPE_ARTICLE = "article";
    public static final String SEARCH_FILTER_TYPE_ALL = "all";

    public static enum QUESTION_SORT {
        QUESTION("question"),
        ANSWER("answer"),
        ALL("all");
        private String content;

        QUESTION_SORT(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }
    }

    public static enum QUESTION_INCLUDE {
        ALL("all"),
        SOLVED("solved"),
        UNSOLVED("unsolved");
        private String content;

        QUESTION_INCLUDE(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }
    }

    /**
     * Carries an explicit index starting at 1, so PLANT_IDENTIFICATION.ordinal() is 1 but
     * getIndex() is 2; the two are never equal here.
     */
    public static enum QUESTION_TYPE {
        QUESTION(1),
        PLANT_IDENTIFICATION(2),
        TRANSACTION(3);
        private int index;

        QUESTION_TYPE(int index){
            this.index = index;
        }

        public int getIndex(){
            return this.index;
        }
    }

    /**
     * LAUD maps to vote, so the wire value differs from the constant name; the three strings match
     * the comment, vote and system message list paths.
     */
    public static enum TYPE_NOTIFICATION {
        COMMENT("comment"),
        LAUD("vote"),
        SYSTEM("system");
        private String content;

        TYPE_NOTIFICATION(String content) {
            this.content = content;
        }

        public String getContent() {
            return this.content;
        }
    }
}
