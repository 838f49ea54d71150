/*
 * Central table of the client's HTTP settings: request-method names, error texts and the endpoint
 * strings the rest of the app reads when it builds requests. Each endpoint string is built once,
 * during class initialization, by joining the base host, an optional ":80" port, a path and the
 * APPKEY query fragment. Because APPKEY already carries further "&name=value" pairs, each joined
 * "apikey=" query also sends those extra fields. The static block partway down finishes several
 * fields that start out as bare paths. formatUrl lets callers turn any remaining host-less path,
 * such as the detail-page constants, into an absolute address.
 */
package hz.lishukeji.cn.constants;

import hz.lishukeji.cn.MyApplication;
import hz.lishukeji.cn.utils.FjjStringUtil;

/**
 * 类描述：网络访问常量
 */
public class HttpConstant {

	/** 方式：get */
	public final static String Http_Method_GET = "get";
	/** 方式：post */
	public final static String Http_Method_POST = "post";
	/** 响应码非200-错误 */
	public final static String Http_Response_Wrong = "服务器响应码非200";
	/** 响应码出错-错误 */
	public final static String Http_Response_Faild = "服务器响应码出现错误";
	/** 内部错误返回的标识 */
	public final static String Http_ServerError_Flag = "内部错误";
	/** 网络有问题 */
	public final static String Http_No_Response = "咦？没有网络了吗~";
	/** 头 */
	public final static String BASE_URL = "http://api.babycare.example";
	/** 端口 */
	public final static String PORT= "80";
	/** 头 */
	public final static String HOST= "http://api.babycare.example";
	/**APK下载地址(自动更新使用)*/
	public final static String NewVersion_URL = "http://www.babycare.example/app.apk";
	/**APK分享地址*/
	public final static String APKSHARE = "http://www.babycare.example";
	/**我的积分*/
	public final static String EARN_POINT = "http://www.babycare.example/jifen.html";
	/**积分使用*/
	public final static String INTEGRATION_RULE = "http://www.babycare.example/jifenshiyong.html";
	/**关于我们*/
	public final static String ABOUTUS = "http://www.babycare.example/about.html";
	
	/** 登录页面 */
	public final static String LOGIN = "http://api.babycare.example/Mobile/Common/Login";
	/** 排行 */
	public final static String RANKS = "http://api.babycare.example/Mobile/Common/Ranks";
	/** 日志详情 */
	public final static String JOURNAL = "http://api.babycare.example/Mobile/Common/Journal?id=";
	/** 圈子主题详情 */
	public final static String MYMM = "http://api.babycare.example:80/Mobile/Community/Detail?id=";
	/** 奶酪文章详情 */
	public final static String CHEESEDETAIL = "/Mobile/Article/Detail?id=";
	/** 医生论坛详情 */
	public final static String DOCTORFORUMDETAIL = "/Mobile/DoctorForum/Details?id=";
	/** 美食详情 */
	public final static String FOODDETAIL = "/mobile/food/detail?id=";
	/** 按月获取辅食和食谱 */
	public final static String GETSOLIDANDRECIPES = "/Mobile/Food/GetSolidAndRecipes?month=";
	/** 按周获取食谱 */
	public final static String GETWEEKANDRECIPES = "/Mobile/Food/GetWeekAndRecipes?week=";
	/** 月子餐详情 */
	public final static String MONTHMEALDETAIL = "/Mobile/Food/MonthMealDetail?day=";
	/** 耳可悦详情 */
	public final static String SPYDETAIL = "/Mobile/Truth/Detail?id=";
	/** 当前用户id参数 */
	public final static String ididid = "&ididid=" + MyApplication.getUserId_2();
	
	//分类参数
	public static String APPKEY = "YOUR_APP_KEY&from=android&version=2.2.7";
	//文件参数
	public final static String APPKEY_prefix = "YOUR_APP_KEY&from=android&version=2.2.7";
	
	  
    /** 用户注册 **/
    public static String Regist = "/api/User/Update?apikey="+APPKEY;
    /** QQ登录 **/
    public static String Login_QQ = "/api/User/Get_QQ?apikey="+APPKEY;
    /** 微博登录 **/
    public static String Login_WB = "http://api.babycare.example:80/api/User/Get_Microblog?apikey="+APPKEY+"&microblog=";
    /** 微信登录 **/
    public static String Login_WX = "/api/User/Get_Wechat?apikey="+APPKEY;
    /** 手机登录 **/
    public static String Login_Phone = "http://api.babycare.example:80/api/User/Get?apikey="+APPKEY;
    /** 手机登录(POST方式) **/
    public static String Login_Phone_Post = "http://api.babycare.example:80/api/User/GetbyTele?apikey="+APPKEY;
   
    /**日历 更新**/
    public static String Calendar_UpData = "/api/Record/UpdateRecord?apikey="+APPKEY;
    /**日历 获取所有的**/
    public static String Calendar_GetAllData = "/api/Record/Get?apikey="+APPKEY;
	
    /**获取用户信息*/
	public static String GetUserData_URL = "http://api.babycare.example:80/api/User/GetById?apikey="+APPKEY;
	
	/******** 图片上传********
	 * 类型 **/
    public static String UpLoadHeadPic_URL = "/api/File/Upload?apikey="+APPKEY;
    
    /**评论回复*/   
    public static String ReplyComment_Topic_URL = "http://api.babycare.example:80/api/Community/AddSeedComment?apikey="+APPKEY;
    
    /**评论回复*/
    public static String ReplyComment_Question_URL = "http://api.babycare.example:80/api/Question/AddSeedComment?apikey="+APPKEY;
    
    /**手机绑定*/
    public static String BindPhone_URL = "/api/User/BindTelephone?apikey="+APPKEY;
    
    /** 心情,恶心得改成用时间转 **/
    public static String setUserField_URL = "http://api.babycare.example:80/api/user/UpdateUserField?apikey="+APPKEY;
    
    //头页的5个子页面
    /**自动滚动*/
    public static String GetAutoRollLaytou_URL = "http://api.babycare.example:80/api/Common/GetBanners?apikey="+APPKEY;
    /**获取孕期*/
    public static String GetPregnancyDay_URL="http://api.babycare.example:80/api/Pregnancy/GetDay?apikey="+APPKEY+"&day=";
    /**获取孕期历程对应的图片*/
    public static String GetWeekPic_URL = "http://api.babycare.example:80/api/Pregnancy/GetWeekPic?apikey="+APPKEY+"&week=";
    /**推荐专题实物秀接口*/
    public static String GetZTSWS_URL = "http://api.babycare.example:80/api/Article/GetTruths?apikey="+APPKEY+"&page=";
    /**精选*/
    public static String GetJingXuan_URL = "http://api.babycare.example:80/api/Question/Get_Choiceness?apikey="+APPKEY+"&page=";
    /**添加提问*/
    public static String AddTiWen_URL = "http://api.babycare.example:80/api/Question/AddQuestiond?apikey="+APPKEY;
    /**温馨提示*/
    public static String GetCareTip_URL = "http://api.babycare.example:80/Mobile/Pregnancy/RemindContent?apikey="+APPKEY+"&day=";
    
    //----------------------------关于孕期的五个子页面较多注意------------------------------
    /**孕期-怀孕历程*/
    public static String GetPregnancy_URL = "http://api.babycare.example:80/mobile/Pregnancy/eduday?week=";
    /**孕期-胎宝百科*/
	public static String GetPregnancy_Encyclopedias_URL = "http://api.babycare.example:80/mobile/Pregnancy/Encyclopediasday?week=";
	/**孕期-营养课堂*/
	public static String GetPregnancy_NutritionClass_URL = "http://api.babycare.example:80/mobile/Pregnancy/NutritionClassday?week=";
	//----------------------------------------------------------------------------------
	
	//----------------------------专家坐诊--------------------------------
    public static String GetAllQustion_URL = "http://api.babycare.example:80/api/Question/Get_Whole?apikey="+APPKEY+"&page=";
    /**
     * Like most fields in this group, the string ends with "&uid=" and no value, so the caller
     * appends the id directly: adding "42" makes the query end in "&uid=42". The key part comes
     * from APPKEY as it stood when the class was initialized. APPKEY is not final, so it is not a
     * compile-time constant and its value is copied here when the class loads. Assigning a new
     * value to APPKEY afterwards leaves this field and APIKEY unchanged. The same holds for every
     * field built from APPKEY or APIKEY, whether or not that field is final.
     */
    public static String GetAnswer_URL = "http://api.babycare.example:80/api/Question/getCommentNew?apikey="+APPKEY+"&uid=";
    //--------------------------问题回答页面------------------------------
    //该接口包含的信息有：1-问题详情 2-信息列表(已查看的信息为公有信息，未查看信息为私有信息)
    public static String GetQustionDetail_URL = "http://api.babycare.example:80/api/Question/Get_QuestiondDetail?apikey="+APPKEY+"&id=";
    /**
     * Unlike the neighbouring fields, this string stops right after the APPKEY fragment with no
     * trailing "&name=" slot. Any question id or answer content has to reach the server some other
     * way than by simple appending. If a caller does append a "&name=value" pair, it still forms
     * valid query syntax, because APPKEY already ends a complete "name=value" pair.
     */
    public static String AnswerQustion_URL = "http://api.babycare.example:80/api/Question/ReplyQuestiond?apikey="+APPKEY;
    
    //-------------------------我的提问----------------------------
    public static String GetMyQustion_URL = "http://api.babycare.example:80/api/Question/Get_Mine?apikey="+APPKEY+"&id=";

    /**帖子详情*/
    public static String GetPostDetail_URL = "http://api.babycare.example:80/api/Community/GetTopic?apikey="+APPKEY+"&uid=";
    /**所有评论*/
    public static String GetAllComment_URL ="http://api.babycare.example:80/api/Community/getCommentNew?apikey="+APPKEY+"&uid=";
    /**添加评论*/
    public static String  AddComment_URL = "http://api.babycare.example:80/api/Community/AddComment?apikey="+APPKEY;
    /**添加主题*/
    public static String AddTopic_URL = "http://api.babycare.example:80/api/Community/AddTopic?apikey="+APPKEY;
    /**圈子推荐*/
    public static String GetTopics_URL = "http://api.babycare.example:80/api/Community/GetTopics?apikey="+APPKEY+"&uid=";
    /**收藏文章*/
    public static String Collection_URL = "http://api.babycare.example:80/api/Article/Collect?apikey="+APPKEY;
    /**我的收藏*/
    public static String GetFarovitePosts_URL = "http://api.babycare.example:80/api/Community/GetCollectTopic?apikey="+APPKEY+"&uid=";
    
    /**我的回答*/
    public static String GetMyAnswer_URL = "http://api.babycare.example:80/api/Question/Get_Response?apikey="+APPKEY+"&id=";
    /**收藏的回答*/
    public static String GetFavorte_URL ="http://api.babycare.example:80/api/Question/Get_Collection?apikey="+APPKEY+"&id=";
  
	/**发送验证码 */
    public static String GetVerificationCode_URL = "http://api.babycare.example:80/api/Common/SendCode?apikey="+APPKEY;
    /**天气*/
    public static String GetWeather_URL = "http://api.babycare.example:80/api/Common/GetWeather?apikey="+APPKEY+"&city=";
    /**今日推荐*/
    public static String GetRecommend_URL = "http://api.babycare.example:80/api/Common/GetRecommend?apikey="+APPKEY+"&userId=";
    /**每日一句*/
    public static String GetEveryDayWord_URL ="http://api.babycare.example:80/api/Common/GetEpisode?apikey="+APPKEY+"&day=";
    /**记录产检*/
    public static String SetInspectDate_URL = "http://api.babycare.example:80/api/Common/CheckInspect?apikey="+APPKEY;
    /**育儿课堂*/
    public static String  GetYYKT_URL = "http://api.babycare.example:80/api/Pregnancy/GetDaySchoolroom?apikey="+APPKEY;
    
    /**发送私信给医生*/
    public static String SendQuestoinToDoctor_URL ="http://api.babycare.example:80/api/AirHospital/AddPrivateLetter?apikey="+APPKEY;
    /**查看是否有新私信*/
    public static String CheckSiXinHasNew_URL ="http://api.babycare.example:80/api/AirHospital/GetNotRead?apikey="+APPKEY+"&userId=";
    /**获取所有私信*/
    public static String GetSiXinList_URL = "http://api.babycare.example:80/api/AirHospital/GetPrivateLetter?apikey="+APPKEY+"&userId=";
    /**设置私信为已读状态*/
    public static String SetSiXinRead_URL = "http://api.babycare.example:80/api/AirHospital/UpdateLetterRead?apikey="+APPKEY;
   /**获取圈子列表*/
    public static String GETCIRCLE_LIST_URL = "http://api.babycare.example:80/api/Community/GetCirclt?apikey="+APPKEY;
    /**得到主题列表*/
    public static String GETTOPICS_LIST_URL = "http://api.babycare.example:80/api/Community/GetTopics?apikey="+APPKEY;
    /**喜欢*/
    public static String LIKE_URL = "http://api.babycare.example:80/api/Article/Like?apikey="+APPKEY;
    /**意见反馈*/
    public static String FeedBack_URL = "http://api.babycare.example:80/api/User/AddProposal?apikey="+APPKEY;
   /**启动时*/
    public static String startUp_URL = "http://api.babycare.example:80/api/User/Login?apikey="+APPKEY;
   /**获取消息页面群组二维码图片*/
    public static String GetGroupPic_URL = "http://api.babycare.example:80/api/AirHospital/GetGroupPic?apikey="+APPKEY+"&id=";
   /***群聊  获取群组中的成员*/
    public static String GetGroupList_URL = "http://api.babycare.example:80/api/AirHospital/GetGroupList?apikey="+APPKEY+"&groupid=";
   /***聊天面板 获取发送人的简要信息*/
    public static String GetUserHeadPicAndNickName_URL ="http://api.babycare.example:80/api/User/GetUserByIM?apikey="+APPKEY+"&IMAccount=";
    
    
    /**得到广告*/
    public static String GetAD_URL = "http://api.babycare.example:80/api/Common/GetAd?apikey="+APPKEY;
    
    /**接口检查应用版本是否更新*/
    public static String IsNewAndroid_URL = "http://api.babycare.example:80/api/User/IsNewAndroid?apikey="+APPKEY;
    
    /***apikey 目前由头和参数 组成 */
    public static String APIKEY = "apikey=" + APPKEY;
    
    /*****Android 版 模块路径************************/
    /**模块使用统计（分类点击时）*/
    public static final String MODULECLICK = BASE_URL+"/api/User/ModuleClick?"+APIKEY;
    
    /*****奶酪*************/
    /**获取奶酪类别*/
    public final static String HOME_CHEESE = BASE_URL+  "/api/Article/Category?" + APIKEY;
    /*** 奶酪详情 cid,page */
    public final static String CHEESE_DETAILS = BASE_URL+ "/api/Article/GetPage?" + APIKEY;
    /** 奶酪文章收藏列表 */
    public final static String CHEESE_GETCOLLECTSLIST = BASE_URL+ "/api/Article/GetCollectsList?" + APIKEY;
    /*** 奶酪是否被收藏(id收藏文章id) */
    public final static String ISFAVOURITE = BASE_URL+"/api/Article/IsFavourite?" + APIKEY;
    /** 奶酪取消收藏 */
    public final static String CHEESE_UNCOLLECT = BASE_URL+"/api/Article/Collect?" + APIKEY;
    /*** 奶酪浏览文章 */
    public final static String CHEESE_BROWSE = BASE_URL+ "/api/Article/Browse?" + APIKEY;
    /**我的收藏*/
    public static final String CHEESE_GETCOLLECTS = BASE_URL + "/api/Article/GetCollectsForUserCenter?"+ APIKEY;
    /*****美食*************/
    /**获取美食分类*/
    public final static String SETTING_EAT = BASE_URL+ "/api/Food/GetCategory?" + APIKEY;
    /*** 美食详情 cid,page  由于分类没有了 目前获取所有 */
    public final static String SETTING_FOOD = BASE_URL+ "/api/Food/GetPage?" + APIKEY;
    
    /*****耳可悦*************/
    /*** 耳可悦详情 page */
    public final static String HOME_SPY = BASE_URL+ "/api/Article/GetTruths?" + APIKEY;
    /**发现  得到所有的推荐文章 type: 0是文章 , 1是耳可悦*/
    public final static String HOME_GETRECOMMENDS = BASE_URL+"/api/Article/GetRecommends?" + APIKEY;

    /**得到日期下的美文*/
    public final static String HOME_GETRECOMMEND = BASE_URL+"/api/Article/GetRecommend?" + APIKEY;
    
    
    /**添加主题*/
    public static final String ADDTOPIC =BASE_URL+ "/api/Community/AddTopic?" + APIKEY;
    /**得到主题*/
    public static final String GETTOPIC = BASE_URL + "/api/Community/GetTopic?" + APIKEY;
    /**喜欢*/
    public static final String LIKE = BASE_URL+ "/api/Article/Like?" + APIKEY;
    /**得到问答*/
    public static final String GETCOMMENTTOPIC = BASE_URL+ "/api/Community/GetCommentTopic?" + APIKEY;
    
    
    /**得到主题*/
    public static final String GETTOPICS = BASE_URL+ "/api/Community/GetTopics?" + APIKEY;
    /**得到所有圈子的主题*/
    public static final String GETCIRCLTTOPIC = BASE_URL + "/api/Community/GetCircltTopic?" + APIKEY;
    /**今日推荐B端*/
    public final static String GETRECOMMENDARTICLES = BASE_URL + "/api/AirHospital/GetRecommendArticles?" + APIKEY;
    /**搜索文章B端*/
    public static final String SEARCHATRICLES = BASE_URL + "/api/AirHospital/SearchAtricles?" + APIKEY;
    /**获取医生信息 B端*/
    public final static String GETDOCTORINFO = BASE_URL + "/api/AirHospital/GetDoctorInfo?" + APIKEY;
    /**获取医生推荐 B端*/
    public final static String GETDOCTORRECOMMEND = BASE_URL + "/api/AirHospital/GetDoctorRecommend?" + APIKEY;
    /**获取B端幻灯片B端*/
    public final static String GETBANNERS = BASE_URL + "/api/AirHospital/GetBanners?" + APIKEY;
    /**获取妈妈美姿B端*/
    public final static String GETMOMLOOK = BASE_URL + "/api/MomLook/GetMomLook?" + APIKEY;
    /**获取宝宝美姿B端*/
    public final static String GETBBLOOK = BASE_URL + "/api/MomLook/GetBBLook?" + APIKEY;
    /**获取产检类别列表*/
    public final static String GETINSPECTS = BASE_URL + "/api/Common/GetInspects?" + APIKEY;
    /**修改产检信息*/
    public final static String CHECKINSPECT = BASE_URL + "/api/Common/CheckInspect?" + APIKEY;
    /**获取疫苗接种列表*/
    public final static String GETVACCINES = BASE_URL + "/api/Common/GetVaccines?" + APIKEY;
    /**修改疫苗信息*/
    public final static String CHECKVACCINES = BASE_URL + "/api/Common/CheckVaccines?" + APIKEY; 
    /**获取排名靠前的随机3张图片*/
    public final static String GETRANDOMPICTURE = BASE_URL + "/api/Common/GetRandomPicture?" + APIKEY;
    /**关注*/
    public final static String FLLOW = BASE_URL+ "/api/User/Fllow?" + APIKEY;
    /**获取关注数量*/
    public final static String GETFLLOW = BASE_URL+ "/api/User/GetFllow?" + APIKEY;
    /**获取粉丝数量*/
    public final static String GETFANS = BASE_URL + "/api/User/GetFans?" + APIKEY;
    /**获取黑名单列表*/
    public final static String GETBLACK = BASE_URL + "/api/User/DefriendList?" + APIKEY;
    /**获取用户信息*/
    public final static String GETUSERINFO = BASE_URL + "/api/User/GetUserInfo?" + APIKEY;
    
    /**浏览记录/最新问答*/
    public final static String BROWSINGRECORD = BASE_URL + "/api/Article/BrowsingRecord?" + APIKEY;
    /**获取用户发布的主题*/
    public static final String GETUSERIDTOPIC = BASE_URL + "/api/Community/GetUseridTopic?" + APIKEY;
    /*****孕期、母婴、首业课堂、实物秀*/
    /**获取用户喜欢的帖子*/
    public static final String GETUSERLIKE  = BASE_URL + "/api/Community/GetUserLike?" + APIKEY;

    
    /*****B端专家会诊列表模块访问链接*************/
    /**获取专家列表*/
    public final static String GETDOCTOR = BASE_URL + "/api/AirHospital/GetDoctor?" + APIKEY;
    /**获取B端专家详情*/
    public final static String GETDOCTORDETAIL = BASE_URL + "/api/AirHospital/GetDoctordetail?" + APIKEY;
    /**获取B端任意一个专家的任意一个视频*/
    public final static String GETRANDOMVIDEO = BASE_URL + "/api/AirHospital/GetRandomVideo?" + APIKEY;
    
    /*** 最新添加的美食  根据page来确定第几页*/
    public static final String GETFOOD = BASE_URL + "/api/Food/GetFood?" + APIKEY;
    /**获取我的圈子主题列表GetUserIdCirclt*/
    public static final String GETUSERIDCIRCLT = BASE_URL + "/api/Community/GetUserIdCirclt?" + APIKEY;
    /**获取圈子列表*/
    public static final String GETCIRCLT = BASE_URL + "/api/Community/GetCirclt?" + APIKEY;
    /**获取我的收藏主题列表*/
    public static final String GETCOLLECTTOPIC = BASE_URL + "/api/Community/GetCollectTopic?" + APIKEY;
    /**获取圈子详情*/
    public static final String GETCIRCLTDETAIL = BASE_URL + "/api/Community/GetCircltDetail?" + APIKEY;
    /**获取精选的图片*/
    public static final String GETJINXUANPD = BASE_URL + "/api/Common/GetJinXuanPD?" + APIKEY;
   /**关注专家*/
    public static final String FLLOWDOCTOR = BASE_URL + "/api/AirHospital/Fllow?" + APIKEY;
    /**根据ID 获取 专家详情*/
    public static final String GETDOCTORBYID = BASE_URL + "/api/AirHospital/GetDoctorById?" + APIKEY;
    /**加入/移除黑名单*/
    public static final String DEFRIEND = BASE_URL + "/api/User/Defriend?" + APIKEY;
    /**获取SW地址*/
    public static final String GETSWURL = BASE_URL + "/api/user/GetSWUrl?" + APIKEY;
    /**删除主题*/
    public static final String DELTOPIC = BASE_URL+"/api/Community/DelTopic?" + APIKEY; 
    /**删除评论首业课堂,耳可悦*/
    public static final String DELCOMMENT = BASE_URL+"/api/Community/DelComment?" + APIKEY;
    /**删除大家再问*/
    public static final String DELQUESTION = BASE_URL+"/api/Question/DelQuestion?" + APIKEY;
    /**删除大家再问-评论*/
    public static final String DELCOMMENTS = BASE_URL+"/api/Question/DelComment?" + APIKEY;
    /**医院首业课群组*/
    public static final String GETGROUP = BASE_URL+"/api/AirHospital/GetGroup?" + APIKEY;
    /**
     * 登陆医护平台，成功后返回token
     */
    public static final String LOGINDB = BASE_URL+"/api/Common/LoginDB?" + APIKEY;
    /**
     * 加入群组（如果是相同首业就可以加入群）
     */
    public static final String JOINGROUP = BASE_URL+"/api/AirHospital/JoinGroup?" + APIKEY;
    /**
     * 离开群组 
     */
    public static final String SECEDEGROUP = BASE_URL+"/api/AirHospital/SecedeGroup?" + APIKEY;
     /**查询是否举报过*/
    public static final String ISREPORT = BASE_URL+"/api/User/IsReport?" + APIKEY;
    /**举报*/
    public static final String REPORT = BASE_URL+"/api/User/Report?" + APIKEY;
    /**兑吧积分增加*/
    public static final String ADDINTEGRAL = BASE_URL+"/api/DuiBa/AddIntegral?" + APIKEY;

    //--------------------------------妈妈日志------------------------------
    /**新增日志*/
    public static final String ADDJOURNAL = BASE_URL+"/api/User/AddJournal?" + APIKEY;
    /**获取日志*/
    public static final String GETJOURNAL = BASE_URL+"/api/User/GetJournal?" + APIKEY;
    /**获取日志*/
    public static final String GETJOURNALNEW = BASE_URL+"/api/User/GetJournalNew?" + APIKEY;
    /**获取妈妈日志*/
    public static final String GETJOURNALS = BASE_URL+"/api/User/GetJournals?" + APIKEY;
    /**点赞/取消*/
    public static final String LIKES = BASE_URL+"/api/User/Like?" + APIKEY;
    /**删除妈妈日志*/
    public static final String DELJOURNALS = BASE_URL+"/api/User/DelJournals?" + APIKEY;
    /**获取日志评论*/
    public static final String GETJOURNALSCOMMENT = BASE_URL+"/api/User/GetJournalsComment?" + APIKEY;
    /**新增日志评论*/
    public static final String ADDJOURNALSCOMMENT = BASE_URL+"/api/User/AddJournalsComment?" + APIKEY;
    /**删除日志评论*/
    public static final String DALJOURNALSCOMMENT = BASE_URL+"/api/User/DalJournalsComment?" + APIKEY;
    /**获取个人月的日志*/
    public static final String GETMONJOURNALS = BASE_URL+"/api/User/GetMonJournals?" + APIKEY;
    /**获取日志列表*/
    public static final String GETJOURNALSHOME = BASE_URL+"/api/Common/GetJournals?" + APIKEY;
    /**获取赞数量*/
    public static final String GETLIKECOUNT = BASE_URL+"/api/User/GetLikeCount?" + APIKEY;
    /**获取热门搜索*/
    public static final String HOTSEARCH = BASE_URL+"/api/Common/HotSearch?" + APIKEY;
    /**搜索*/
    public static final String SEARCH = BASE_URL+"/api/Common/Search?" + APIKEY;
    /**获取音频类别*/
    public static final String GETMUSICCATE = BASE_URL+"/api/Common/GetMusicCate?" + APIKEY;
    /**获取音频信息*/
    public static final String GETMUSIC = BASE_URL+"/api/Common/GetMusic?" + APIKEY;
    /**获取医院列表*/
    public static final String GETHOSPITALS = BASE_URL+"/api/AirHospital/GetHospitals?" + APIKEY;
    /**获取阅读列表*/
    public static final String GETREADLIST = BASE_URL+":80/api/Common/GetReadList?" + APIKEY;
    /**查询是否已读*/
    public static final String GETISREAD = BASE_URL + ":80/api/Common/GetIsRead?" + APIKEY + "&userId=";
    
    /**产检列表 */
    public static final String CHECKLIST = BASE_URL + ":80/api/Customer/CheckList?" + APIKEY;
    /**根据客户ID获取所有健康档案 */
    public static final String FILELIST = BASE_URL + ":80/api/Customer/FileList?" + APIKEY;
    /**获取评价级别 */
    public static final String RATE = BASE_URL + ":80/api/Customer/Rate?" + APIKEY;
    /**获取检查项目 */
    public static final String GETCHECKITEMS = BASE_URL + ":80/api/Customer/GetCheckItems?" + APIKEY;
    /**在检查项目下预约 */
    public static final String APPOINTMENT = BASE_URL + ":80/api/Customer/Appointment?" + APIKEY;
    /**圈子头图*/
    public static final String BANNERS = BASE_URL + ":80/api/Community/GetBanners?" + APIKEY;
    /**全部主题*/
    public static final String TOPICS = BASE_URL + ":80/api/Community/Topics?" + APIKEY;
    /**获取主题*/
    public static final String TOPIC = BASE_URL + ":80/api/Community/Topic?" + APIKEY;
    /**获取圈子列表*/
    public static final String CIRCLES = BASE_URL + ":80/api/Community/Circles?" + APIKEY;
    /**加载一个圈子*/
    public static final String CIRCLE = BASE_URL + ":80/api/Community/Circle?" + APIKEY;
    /**获取评论*/
    public static final String COMMENTS = BASE_URL + ":80/api/Community/Comments?" + APIKEY;
    /**发送评论*/
    public static final String SEND = BASE_URL + ":80/api/Hx/Send?" + APIKEY;
	/**获取粉丝数据*/
    public static final String FANS = BASE_URL + ":80/api/User/Fans?" + APIKEY;
    /** 获取收藏列表 */
    public static final String FAVORATES = BASE_URL + ":80/api/User/Favorates?" + APIKEY;
    /**搜索用户*/
    public static final String USEARCH = BASE_URL + ":80/api/User/Search?" + APIKEY;
    /**搜索文章*/
    public static final String ASEARCH = BASE_URL + ":80/api/Article/Search?" + APIKEY;
    /** 获取未读消息 */
    public static final String TIPS = BASE_URL + ":80/api/User/Tips?" + APIKEY;
    /**获取全部消息*/
    public static final String NOTICES = BASE_URL + ":80/api/Common/Notices?" + APIKEY;
    /**系统消息*/
    public static final String SYSTEMNOTICES = BASE_URL + ":80/api/Common/SystemNotices?" + APIKEY;
    /**查询是否有新消息*/
    public static final String HASTIPS = BASE_URL + ":80/api/User/HasTips?" + APIKEY;
    /**获取奶酪相关 收藏文章 */
    public static final String FAVOURITES = BASE_URL + ":80/api/Article/Favourites?" + APIKEY;
    /**获取圈子相关 收藏文章 */
    public static final String CFAVOURITES = BASE_URL + ":80/api/Community/Favourites?" + APIKEY;
    /**根据问题ID获取问题*/
    public static final String GETSEARCHQUETION = BASE_URL + ":80/api/Question/GetSearchQuetion?" + APIKEY;
    /** 在大家再问上提问*/
    public static final String QUESTION = BASE_URL + ":80/api/Question/Question?" + APIKEY;
    /** 创建评论 */
    public static final String CREATECOMMENT = BASE_URL + ":80/api/Question/CreateComment?" + APIKEY;
    /** 在大家再问上回答问题*/
    public static final String COMMENT = BASE_URL + ":80/api/Question/Comment?" + APIKEY;
    /** 获取回答问题*/
    public static final String ANSWERQUESTIONS = BASE_URL + ":80/api/Question/AnswerQuestions?" + APIKEY;
    /**获取我的提问*/
    public static final String MYQUESTIONS = BASE_URL + ":80/api/Question/MyQuestions?" + APIKEY;
    /**获取全部问题*/
    public static final String QUESTIONS = BASE_URL + ":80/api/Question/Questions?" + APIKEY;
    /**收藏*/
    public static final String QFAVOURITES = BASE_URL + ":80/api/Question/Favourites?" + APIKEY;
    /**问题详情*/
    public static final String QUESTIONDETAIL = BASE_URL + ":80/api/Question/QuestionDetail?" + APIKEY;
    /**问题评论*/
    public static final String GETQUESTIONCOMMENTLIST = BASE_URL + ":80/api/Question/GetQuestionCommentlist?" + APIKEY;
    /**问题评论列表*/
    public static final String QCOMMENTS = BASE_URL + ":80/api/Question/Comments?" + APIKEY;
    /**获取下属评论*/
    public static final String GETSUBORDINATECOMMENT = BASE_URL + ":80/api/Question/GetSubordinateComment?" + APIKEY;
    /**每日推荐*/
    public static final String RECOMMEND = BASE_URL + ":80/api/Common/Recommend?" + APIKEY;
    /**兑吧*/
    public static final String DUIBAURL = BASE_URL + ":80/api/User/DuiBaUrl?" + APIKEY;
    /**签到列表*/
    public static final String SIGNLIST = BASE_URL + ":80/api/User/SignList?" + APIKEY;
    /**获取专栏*/
    public static final String NCCATEGORIES = BASE_URL + ":80/api/Article/NCCategories?" + APIKEY;
    /**获取文章列表*/
    public static final String NCLIST = BASE_URL + ":80/api/Article/NCList?" + APIKEY;
    
    /** 服务器告知有无新信息 */
    public static boolean NEWMESSAGE = false;
    
    /****************************************/
    //以下地址补上主机和端口
    static {
        /** 注册 **/
        Regist = BASE_URL + ":80" + Regist;
        /** QQ登录 **/
        Login_QQ = BASE_URL + ":80" + Login_QQ + "&qq=";
        /** 微信登录 **/
        Login_WX = BASE_URL + ":80" + Login_WX + "&wechat=";
        
        /**日历 更新**/
        Calendar_UpData = BASE_URL + ":80" + Calendar_UpData;
        /**日历 获取所有的**/
        Calendar_GetAllData = BASE_URL + ":80" + Calendar_GetAllData + "&uid=";
        
        /******** 上传头像 ***********/
        UpLoadHeadPic_URL = BASE_URL + ":80" + UpLoadHeadPic_URL + "&uid=";
        
        /**手机绑定*/
        BindPhone_URL = BASE_URL + ":80" + BindPhone_URL;
    }
    
    /****************** 我的孩子 ***********************/
    /**
     * 获取用户孩子信息
     */
    public final static String GetChilds = BASE_URL + "/api/Child/Childs?" + APIKEY;
    /**
     * 获取孩子信息 
     */
    public final static String GetChild = BASE_URL + "/api/Child/Child?" + APIKEY;
    /**
     * 添加和修改孩子信息 
     */
    public final static String SaveOrUpdateChild = BASE_URL + "/api/Child/Update?" + APIKEY;
    /**
     * 删除孩子 
     */
    public final static String DelChild = BASE_URL + "/api/Child/Delete?" + APIKEY;
    /**
     * 获取该天宝宝信息 
     */
    public final static String GetlChildDay = BASE_URL + "/api/Child/Day?" + APIKEY;
    
    /*****************************************************/

    
    
    /**
	 * @description：格式化Url
	 */
	public static String formatUrl(String url) {

		// Treats whatever FjjStringUtil.isNull accepts as "no address" and maps it to an empty
		// string rather than passing it on. Callers therefore get a String back, never this
		// branch's input, and they should check for emptiness before issuing a request. Anything
		// the utility rejects falls through to the prefix test below, so the exact null and blank
		// rules are whatever that helper decides.
		if(FjjStringUtil.isNull(url)){
			// Returning an empty string keeps later string operations from failing on a null
			// reference. An empty string is also not an address, so a request built from it will
			// not reach any endpoint.
			url = "";
		}else if(!url.startsWith("http")){
			// Only strings that do not already begin with the characters "http" get the host and
			// port prepended. The test is case-sensitive: "https" addresses pass through
			// unchanged, but an address written as "HTTP" would be prefixed a second time. For
			// example, the FOODDETAIL path "/mobile/food/detail?id=" becomes BASE_URL followed by
			// ":80/mobile/food/detail?id=", since PORT is "80" and the joining colon is added
			// here. The path must start with "/" for the result to be well formed. A path without
			// it would run straight into the port digits, for example ":80mobile".
			url = BASE_URL + ":" + PORT + url;
		}
		// The result is one of three things: the unchanged input when it already starts with
		// "http", the prefixed path, or the empty string from the first branch. The method keeps
		// no state and touches no static field, so it is safe to call repeatedly on the same
		// value. Feeding its own output back in returns that output unchanged.
		return url;
	}
	
}
