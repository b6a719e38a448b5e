package zenvavik.service;

import com.squareup.okhttp.OkHttpClient;

import zenvavik.network.ServerConstants;

import retrofit.Retrofit;

import dorrenex.http.RobuHttp;

/**
 * Holds one shared Retrofit and one proxy per service interface in static fields. These fields are
 * filled only by initServer, which the static block runs once when the class is first used.
 */
public class Services {

    /**
     * This client is created at declaration, so it exists before the static block calls v0 on it
     * and before initServer builds Retrofit with it.
     */
    public static final OkHttpClient defaultClient = RobuHttp.okHttpClient();

    public static final OkHttpClient clientWithNoRetry;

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
        defaultClient.v0(true);  //设置默认重试
        // This is a separate client from RobuHttp.okHttpClient(). Only defaultClient is passed to
        // Retrofit here.
        clientWithNoRetry = RobuHttp.okHttpClient();
        clientWithNoRetry.v0(false);  //关闭重试
        initServer();
    }

    /**
     * Rebuilds retrofit and reassigns every service field from the current
     * ServerConstants.getBaseUrl(). Code that kept an earlier service reference still uses the old
     * base URL.
     */
    public static void initServer(){
        // The slash is appended here, so the base URL should come without one. The relative paths
        // in the service interfaces resolve beneath it.
        retrofit = RobuHttp.retrofit(ServerConstants.getBaseUrl() + "/", defaultClient).f();

        userService = retrofit.g(UserService.class);

        expertService = retrofit.g(ExpertService.class);

        questionService = retrofit.g(QuestionService.class);

        categoryService = retrofit.g(CategoryService.class);

        articleService = retrofit.g(ArticleService.class);

        uploadService = retrofit.g(UploadService.class);

        shopService = retrofit.g(ShopService.class);

        diariesService = retrofit.g(DiariesService.class);

        knowledgeService = retrofit.g(KnowledgeService.class);

        newsService = retrofit.g(NewsService.class);

        addressService = retrofit.g(AddressService.class);

        reportService = retrofit.g(ReportService.class);

        collectService = retrofit.g(CollectionService.class);

        everydayFlowerService = retrofit.g(EverydayFlowerService.class);

        commentService = retrofit.g(CommentService.class);

        appService = retrofit.g(AppService.class);

        aboutService = retrofit.g(AboutService.class);

        helpService = retrofit.g(HelpService.class);

        recommendService=retrofit.g(RecommendService.class);

        messageService=retrofit.g(MessageService.class);

        userPointService=retrofit.g(UserPointService.class);

        findService=retrofit.g(FindService.class);

        searchService=retrofit.g(SearchService.class);

        flowerService=retrofit.g(HblFlowerService.class);

        chatService=retrofit.g(ChatService.class);

        gardenService = retrofit.g(GardenService.class);

        galleryService = retrofit.g(GalleryService.class);

        plantService = retrofit.g(PlantService.class);
    }
}
