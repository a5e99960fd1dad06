/*
 * Holds the server addresses the app calls: a base URL read from the system property
 * examination.main_url with a built-in default, plus path constants grouped by feature that
 * callers append to it, as the information fragment does with MAIN_URL + GET_INFORMATION_LIST.
 * Every path constant begins with "/", so joining it to a base without a trailing slash gives one
 * separator. SCHOOL_IMG_URL and the Share_ constants are complete URLs of their own. APP_NAME is
 * the only field that is not final.
 */
package com.zenratro.examination.http;

/**
 * 连接地址
 *
 */
public class NetUtils {
	
	/**
	 * Read once when the class loads, so setting examination.main_url later has no effect. The
	 * default has no trailing slash, so appending "/Inform/InformList.html" yields exactly one
	 * slash between host and path.
	 */
	public static final String MAIN_URL = System.getProperty("examination.main_url", "https://exam-service.example");
	/**
	 * Not final, so any code can reassign it; every other field here is a constant.
	 */
	public static String APP_NAME = "Examination.apk";
	/**
	 * A complete address, not joined to MAIN_URL, from the system property
	 * examination.school_img_url. It ends in "/", so callers append only the image file name.
	 */
	public static final String SCHOOL_IMG_URL = System.getProperty("examination.school_img_url", "http://sinastorage.com/kaoshi.edu.sina.com.cn/college_logo/");// 院校图片地址
	
	
	
	/************************** 用户模块 *********************************/
	public static final String GET_USER_MSG = "/User/getUserInfo"; //获取用户信息
	/**
	 * Most /User/ paths carry no .html suffix while most other groups do; the suffix is part of
	 * each constant, so callers append the value unchanged.
	 */
	public static final String USER_LOGIN = "/User/login"; //用户登录
	public static final String UMEN_LOGIN = "/User/unionLogin"; //友盟登录
	public static final String REGIST_USER = "/User/register"; //注册用户
	public static final String GET_MOBILE_CODE = "/User/getVerifyForRegister";// 获取验证码
	public static final String GET_YEAR_LIST = "/User/getNMETYear";//获取报名高考的年份
	public static final String UPLOAD_USER_MSG = "/User/completeRegister";// 上传资料
	public static final String UPDATE_PASSWORD = "/User/getVerifyResetPassword";// 找回密码
	public static final String CHECK_CODE = "/User/resetCheckVerify";// 验证验证码
	public static final String RESET_PASSWORD = "/User/resetPassword"; //重置密码
	public static final String UPDATE_USER_IMG = "/User/uploadImg";// 修改用户头像
	public static final String UPDATE_USER_MARK = "/User/updateUserInfo";// 修改用户昵称/签名
	public static final String UPDATE_USER_MSG = "/User/editUserInfo";// 修改用户资料
	public static final String VERSION_UPDATE = "/Alone/VersionUpdate";// 检测app版本
	public static final String FEEDBACK = "/Alone/Feedback.html";// 用户反馈
	public static final String GET_SELF_HOME_REPLY = "/Alone/RepleyInfo.html";// 个人主页的回复（被人回复的话）
	public static final String GET_SELF_HOME_CARD ="/CommArticle/UserArticleList.html";// 个人主页的帖子
	public static final String GET_COLLECTION_MAJOR ="/Alone/MajorCollect.html";// 我的收藏 专业
	public static final String GET_MY_COLLECTION_INFOR = "/Alone/InformCollect.html";// 我的收藏 资讯
	/**
	 * These two sit under /User/ but, unlike the rest of that group, end in .html.
	 */
	public static final String UPDATE_BATCH ="/User/updateBatchInfo.html";// 修改 志愿批次
	public static final String UPDATE_LOCAIN ="/User/updateLocaInfo.html";// 修改 地区
	/**
	 * Has no module segment: the path sits directly under the base URL.
	 */
	public static final String GET_CITY_LIST = "/zone.html";// 地区列表
	public static final String GET_DAY_NUMBER = "/alone/Distance.html";// 距离天数
	
	/**
	 * Listed with the user constants, though its path is under /MessageCenter/ like
	 * GET_MEASSAGE_LIST.
	 */
	public static final String UPDATE_NEWS_FLAG ="/MessageCenter/updateReadableState.html";// 变更消息为已读取
	
	
	/************************** 头条 *********************************/
	public static final String GET_TOP = "/Headlines/getList";//头条


	/************************** 首页 *********************************/
	public static final String GET_COMMUNITY_BANNER = "/Alone/getHomePageBanner";// 获取社区首页 banner
	public static final String GET_FUNCTION_LIST = "/Icon/index.html";// 获取 功能列表 icon List
	public static final String GET_HOME_HOT_CARD_LIST = "/CommArticle/IndexArticleList.html";//社区首页热门帖子/全部帖子列表 返回参数：id，title，content
	/**
	 * GET_USER_FOLLOW_CIRCLE and GET_FOLLOW_CIRCLE hold the same path, so both names reach one
	 * endpoint; changing one does not change the other.
	 */
	public static final String GET_USER_FOLLOW_CIRCLE ="/CommCircle/GetUserCircle.html";// 我的关注的圈子
	public static final String GET_FOLLOW_CIRCLE = "/CommCircle/GetUserCircle.html";// 关注的圈子
	/**
	 * Holds the same string as SEARCH_INFOR_LIST in the information group.
	 */
	public static final String GET_SEARCH_INFORMATION = "/Inform/SearchInformList.html";// 搜索资讯


	/**************************院校*********************************/
	public static final String GET_SCHOOL_LIST = "/College/CollegeList.html";// 院校列表
	/**
	 * Each of the three tiers comes as a pair: the PRECEDENCE_ constant under /CollegeRecom/ with
	 * Loca in its path, and the plain one under /College/.
	 */
	public static final String PRECEDENCE_ENDSCHOOL_LIST = "/CollegeRecom/EnsureLocaCollege.html";// 优先推荐保底院校列表
	public static final String ENDSCHOOL_LIST = "/College/EnsureCollege.html";// 保底院校列表
	public static final String PRECEDENCE_SPRINTSCHOOL_LIST = "/CollegeRecom/SprintLocaCollege.html";// 优先推荐冲刺院校列表
	public static final String SPRINTSCHOOL_LIST = "/College/SprintCollege.html";// 冲刺院校列表
	public static final String PRECEDENCE_SAFESCHOOL_LIST = "/CollegeRecom/SafeLocaCollege.html";// 优先推荐稳妥院校列表
	public static final String SAFESCHOOL_LIST = "/College/SafeCollege.html";// 稳妥院校列表
	public static final String SEARCH_SCHOOL = "/College/SearchCollectList.html";// （搜索）院校列表
	/**
	 * Shares the file name InformCollect.html with GET_MY_COLLECTION_INFOR, but under /College/
	 * instead of /Alone/, so the two paths differ.
	 */
	public static final String COLLECTION_SCHOOL = "/College/InformCollect.html";// 收藏学校接口
	/**
	 * The cancel path is the collect path with Cancel appended, the same pattern as FOLLOW_CIRCLE
	 * and CANCEL_FOLLOW_CIRCLE.
	 */
	public static final String COLLECTION_SCHOOL_CANCEL = "/College/InformCollectCancel.html";// 取消收藏学校接口
	public static final String GET_SELECT_SCHOOL = "/College/SearchCollectScore.html";// 搜索院校 条件
	/**
	 * Differs from GET_SELECT_SCHOOL only by the Year suffix in the path.
	 */
	public static final String GET_SELECT_YEARS = "/College/SearchCollectScoreYear.html";// 年份
	/**
	 * Kept with the school constants, though its path sits under /Alone/ like the other collection
	 * lists.
	 */
	public static final String GET_MY_COLLECTION_SCHOOL = "/Alone/CollegeCollect.html";// 我的收藏 院校
	/************************** 专业 *********************************/
	public static final String GET_SELECT_MAJOR = "/Major/MajorList.html";// 专业列表 基础
	public static final String SEARCH_MAJOR_LIST = "/Major/SearchMajorList.html";// 搜索（专业）列表
	/**
	 * Follows the school pattern: SearchMajorScoreYear.html parallels SearchCollectScoreYear.html.
	 */
	public static final String GET_SELECT_MAJOR_YEARS = "/Major/SearchMajorScoreYear.html";// 年份


	/************************** 资讯 *********************************/
	public static final String GET_INFORMATION_TYPE = "/Inform/InformTypeList.html";// 资讯 类型
	/**
	 * The information fragment posts type_id, page and user_id here for its first page and for
	 * every load-more page, and treats a code of "0" in the JSON reply as success.
	 */
	public static final String GET_INFORMATION_LIST = "/Inform/InformList.html";// 资讯列表
	public static final String GET_SPECIAL_LIST = "/Inform/InfromTopicList.html";// 专题列表
	public static final String GET_SPECIAL_MEASSAGE = "/Inform/InfromTopicInfo.html";// 专题详情
	/**
	 * Holds the same string as GET_SEARCH_INFORMATION.
	 */
	public static final String SEARCH_INFOR_LIST = "/Inform/SearchInformList.html";// 搜索资讯列表


	/************************** 搜索 *********************************/
	public static final String GET_HOT_SEARCH = "/SearchRecommendation/index.html";// 热门搜索（搜索页面）


	/************************** 消息公共 *********************************/
	public static final String GET_MEASSAGE_LIST = "/MessageCenter/index.html"; //消息列表
	/**
	 * Also under /MessageCenter/, next to GET_MEASSAGE_LIST; the two differ only in the file name.
	 */
	public static final String GET_MEASSAGE_QUESTION_LIST = "/MessageCenter/getQAList.html";//消息 提问 列表


	/************************** 提问 *********************************/
	//首页提问列表
	public static final String HOME_ASKLIST = "/HomeQuestionLocation/index.html";
	//提问列表
	public static final String CIRCLE_ASKLIST = "/Question/getList.html";
	//提问详情
	public static final String ASK_DETAILS_MSG = "/Question/getDetail.html";
	//提问发送
	public static final String SEND_QUESTION = "/Question/createOne.html";
	
	//提问详情列表
	public static final String GET_ASK_DETAILS_LIST = "/answer/getList.html";
	//回答发送
	public static final String SEND_ANSWER = "/answer/createOne.html";
	// 用户提问列表
	public static final String GET_USER_SEND_QUESTION_LIST = "/Question/getUserQuestionList.html";
	// 用户提问回复列表
	public static final String GET_USER_SEND_ANSWER_LIST  = "/answer/getUserAnswerList.html";
	// 收藏的回答列表
	public static final String GET_COLLECTION_ANSWER_LIST  = "/AnswerCollect/getList.html";
	// 提问/回复/消息通知  回复提问列表
	public static final String GET_COMMENTS_QUESTION_LIST  = "/Alone/getUserAnswerReplyList.html";
	// 搜索关键字 提问列表
	public static final String SEARCH_ASK_LIST  = "/Question/searchQuestion.html";


	/**************************圈子模块*********************************/
	/** 获得圈子类型标签 */
	public static final String GET_CIRCLE_TYPE = "/CommCircleGroup.html";
	/** 根据类型获取圈子列表 */
	public static final String GET_TYPE_CIRCLE_LIST = "/CommCircle/GroupCircle.html";
	/** 推广圈子 推荐圈子 */
	public static final String GET_USER_RECOMMEND_CIRCLE = "/CommCircle/CircleSuggestList.html";
	/** 关注圈子 */
	public static final String FOLLOW_CIRCLE = "/CommCircle/CircleFollow.html";
	/** 取消 关注圈子 */
	public static final String CANCEL_FOLLOW_CIRCLE = "/CommCircle/CircleFollowCancel.html";
	/** 消息红点 */
	public static final String CHECK_NEWS = "/MessageCenter/getRedDot.html";

	/**************************圈子详情*********************************/
	/** 圈子头条接口 */
	public static final String CIRCLE_DETAILS_MSG = "/CommCircle/CircleInfo.html";
	/** 圈子头条列表 */
	public static final String CIRCLE_DETAILS_LIST = "/CommArticle/CircleArticleList";
	/** 圈子头条 赞 接口 */
	public static final String CARD_ZAN = "/CommArticle/ArticleLaud.html";
	/** 圈子头条 取消赞 接口 */
	public static final String CARD_ZAN_CANCEL = "/CommArticle/ArticleCancelLaud.html";
	/** 圈子头条 发送帖子 */
	public static final String SEND_CARD = "/CommArticle/ArticleAdd.html";
	/** 圈子关注 帖子 */
	public static final String  GET_CIRCLE_COLLECTION= "/CommArticle/CommFollowArticleList.html";
	/** 圈子最新 帖子 */
	public static final String  GET_CIRCLE_LOOK= "/CommArticle/CommArticleList.html";
	/** 圈子 搜索 */
	public static final String  SEARCH_CARD_LIST= "/CommArticle/SearchArticleList.html";
	/** 圈子 帖子的收藏 */
	public static final String  GET_MY_COLLECTION_CARD="/Alone/ArticleCollect.html";
	
	
	/************************** 分享页面 *********************************/
	/** 一分钟教程 */
	public static final String Share_Surface="http://exam-service.example/Share/UnidbOneMinute.html";
	/** 批次线 */
	public static final String Share_Batch="http://exam-service.example/Share/batch-line.html";
	/** 提问与回答界面 */
	public static final String Share_Ask="http://exam-service.example/Share/QandA_details.html";
	/** 活动列表界面 */
	public static final String Share_Campaign="http://exam-service.example/Share/activity_list.html";
	/** 专业页 */
	public static final String Share_Major="http://exam-service.example/Share/major_details.html";
	/** 专业分数线排名页 */
	public static final String Share_Major_Line="http://exam-service.example/Share/major_scoreLine_ranking.html";
	/** 院校页 */
	public static final String Share_School="http://exam-service.example/Share/school_details.html";
	/** 院校分数线排名页 */
	public static final String Share_School_Line="http://exam-service.example/Share/school_scoreLine_ranking.html";
	/** 回答详情页 */
	public static final String Share_Answer="http://exam-service.example/Share/AandR_details.html";
	/** 热点资讯分享*/
	public static final String Share_Infor="http://exam-service.example/Share/inform_details.html";
	/** 帖子分享*/
	public static final String Share_Card="http://exam-service.example/Share/post_details.html";
	
}
