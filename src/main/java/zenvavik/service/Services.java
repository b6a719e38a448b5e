/*
 * Builds one Retrofit instance over a shared OkHttp client and keeps an implementation of each
 * service interface in public static fields. Class loading creates defaultClient first. The static
 * block then sets retry flags on the two clients and calls initServer, so the fields are filled
 * during class initialisation. initServer can be called again later to rebuild everything against
 * whatever base URL ServerConstants reports at that moment.
 */
package zenvavik.service;

import com.squareup.okhttp.OkHttpClient;

import zenvavik.network.ServerConstants;

import retrofit.Retrofit;

import dorrenex.http.RobuHttp;

public class Services {

    /**
     * This client is created at declaration, so it exists before the static block calls setRetryOnConnectionFailure on it
     * and before initServer builds Retrofit with it.
     */
    public static final OkHttpClient defaultClient = RobuHttp.okHttpClient();

    /**
     * Assigned once in the static block, as Java requires for a blank static final field.
     */
    public static final OkHttpClient clientWithNoRetry;

    /**
     * Each service field starts null and is assigned in initServer. A later call to initServer
     * replaces every one of them, while references that callers copied earlier keep pointing at
     * the previous proxies.
     */
    public static UserService userService;

    public static EverydayFlowerService everydayFlowerService;

    public static QuestionService questionService;

    public static CategoryService categoryService;

    public static AppService appService;

    public static UserPointService userPointService;

    public static SearchService searchService;

    public static HblFlowerService flowerService;

    public static MessageService messageService;

    public static ArticleService articleService;

    public static UploadService uploadService;

    public static KnowledgeService knowledgeService;

    public static ReportService reportService;

    public static CollectionService collectService;

    public static NewsService newsService;

    public static ShopService shopService;

    public static AddressService addressService;

    public static CommentService commentService;

    public static Retrofit retrofit;

    public static AboutService aboutService;

    public static HelpService helpService;

    public static RecommendService recommendService;

    public static ExpertService expertService;

    public static FindService findService;

    public static DiariesService diariesService;

    public static ChatService chatService;

    public static GardenService gardenService;

    public static GalleryService galleryService;

    public static PlantService plantService;

    static {
        defaultClient.setRetryOnConnectionFailure(true);  //设置默认重试
        clientWithNoRetry = RobuHttp.okHttpClient();
        clientWithNoRetry.setRetryOnConnectionFailure(false);  //关闭重试
        // Runs after both clients are configured, so the Retrofit instance receives defaultClient
        // with retry already enabled.
        initServer();
    }

    /**
     * retrofit must be built before the create calls, since every service proxy comes from it. The
     * create calls themselves can run in any order.
     */
    public static void initServer(){
        // Appending "/" makes the base end in a slash, so relative paths such as "shops" resolve
        // beneath the last base segment instead of replacing it. A base ending in .../v1 gives
        // .../v1/shops. If getBaseUrl already ends with a slash, the result carries two slashes.
        retrofit = RobuHttp.retrofit(ServerConstants.getBaseUrl() + "/", defaultClient).build();

        userService = retrofit.create(UserService.class);

        expertService = retrofit.create(ExpertService.class);

        questionService = retrofit.create(QuestionService.class);

        categoryService = retrofit.create(CategoryService.class);

        articleService = retrofit.create(ArticleService.class);

        uploadService = retrofit.create(UploadService.class);

        shopService = retrofit.create(ShopService.class);

        diariesService = retrofit.create(DiariesService.class);

        knowledgeService = retrofit.create(KnowledgeService.class);

        newsService = retrofit.create(NewsService.class);

        addressService = retrofit.create(AddressService.class);

        reportService = retrofit.create(ReportService.class);

        collectService = retrofit.create(CollectionService.class);

        everydayFlowerService = retrofit.create(EverydayFlowerService.class);

        commentService = retrofit.create(CommentService.class);

        appService = retrofit.create(AppService.class);

        aboutService = retrofit.create(AboutService.class);

        helpService = retrofit.create(HelpService.class);

        recommendService=retrofit.create(RecommendService.class);

        messageService=retrofit.create(MessageService.class);

        userPointService=retrofit.create(UserPointService.class);

        findService=retrofit.create(FindService.class);

        searchService=retrofit.create(SearchService.class);

        flowerService=retrofit.create(HblFlowerService.class);

        chatService=retrofit.create(ChatService.class);

        gardenService = retrofit.create(GardenService.class);

        galleryService = retrofit.create(GalleryService.class);

        plantService = retrofit.create(PlantService.class);
    }
}
