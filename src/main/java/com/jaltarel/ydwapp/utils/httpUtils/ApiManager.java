/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation: each method sends one POST to its annotated path and converts the response body
 * into the declared bean type. Callers supply data in one of four ways: a string map sent as URL
 * query parameters, a prebuilt RequestBody sent unchanged, a value placed into a {placeholder}
 * path segment, or multipart parts. Nothing here keeps state. Each returned Call is a one-shot
 * request that the caller runs with execute or enqueue, and must clone before sending again.
 */
package com.jaltarel.ydwapp.utils.httpUtils;

import com.jaltarel.ydwapp.bean.AptitudeBean;
import com.jaltarel.ydwapp.bean.BookMarkBean;
import com.jaltarel.ydwapp.bean.ClassByPrimaryBean;
import com.jaltarel.ydwapp.bean.CourseDownInfo;
import com.jaltarel.ydwapp.bean.CourseLessonBean;
import com.jaltarel.ydwapp.bean.CourseRemindBean;
import com.jaltarel.ydwapp.bean.ExamNationBean;
import com.jaltarel.ydwapp.bean.MainCourseBean;
import com.jaltarel.ydwapp.bean.MainFreeVideoBean;
import com.jaltarel.ydwapp.bean.MistakesItemBeam;
import com.jaltarel.ydwapp.bean.OrderUserBean;
import com.jaltarel.ydwapp.bean.RespAboutBean;
import com.jaltarel.ydwapp.bean.RespAddressBean;
import com.jaltarel.ydwapp.bean.RespAgreementBean;
import com.jaltarel.ydwapp.bean.RespAgreementUserBean;
import com.jaltarel.ydwapp.bean.RespAlipayBean;
import com.jaltarel.ydwapp.bean.RespCityBean;
import com.jaltarel.ydwapp.bean.RespCommentBean;
import com.jaltarel.ydwapp.bean.RespConnectionBean;
import com.jaltarel.ydwapp.bean.RespContractBean;
import com.jaltarel.ydwapp.bean.RespCouponBean;
import com.jaltarel.ydwapp.bean.RespCouponCodeBean;
import com.jaltarel.ydwapp.bean.RespCourseBean;
import com.jaltarel.ydwapp.bean.RespCourseDownloadBean;
import com.jaltarel.ydwapp.bean.RespCourseTaskBean;
import com.jaltarel.ydwapp.bean.RespCourseTaskListBean;
import com.jaltarel.ydwapp.bean.RespCoursesTaskBean;
import com.jaltarel.ydwapp.bean.RespDateBean;
import com.jaltarel.ydwapp.bean.RespDefaultAddressBean;
import com.jaltarel.ydwapp.bean.RespExamBean;
import com.jaltarel.ydwapp.bean.RespExamDetailBean;
import com.jaltarel.ydwapp.bean.RespExecBankPaperBean;
import com.jaltarel.ydwapp.bean.RespHeadImgBean;
import com.jaltarel.ydwapp.bean.RespHomeBean;
import com.jaltarel.ydwapp.bean.RespIsSignBean;
import com.jaltarel.ydwapp.bean.RespJdPayBean;
import com.jaltarel.ydwapp.bean.RespLimtedBean;
import com.jaltarel.ydwapp.bean.RespLogisticsBean;
import com.jaltarel.ydwapp.bean.RespMessageBean;
import com.jaltarel.ydwapp.bean.RespMineCourseBean;
import com.jaltarel.ydwapp.bean.RespMistakesBean;
import com.jaltarel.ydwapp.bean.RespOrderBean;
import com.jaltarel.ydwapp.bean.RespPartnerBean;
import com.jaltarel.ydwapp.bean.RespPastexamBean;
import com.jaltarel.ydwapp.bean.RespPhoneBean;
import com.jaltarel.ydwapp.bean.RespProvinceBean;
import com.jaltarel.ydwapp.bean.RespProvinceNameBean;
import com.jaltarel.ydwapp.bean.RespQrBean;
import com.jaltarel.ydwapp.bean.RespQrCodeBean;
import com.jaltarel.ydwapp.bean.RespRedPacketBean;
import com.jaltarel.ydwapp.bean.RespSaveOrderBean;
import com.jaltarel.ydwapp.bean.RespSearchBean;
import com.jaltarel.ydwapp.bean.RespShippingAddressBean;
import com.jaltarel.ydwapp.bean.RespSignImgBean;
import com.jaltarel.ydwapp.bean.RespSignPdfBean;
import com.jaltarel.ydwapp.bean.RespStateBean;
import com.jaltarel.ydwapp.bean.RespSurveyBean;
import com.jaltarel.ydwapp.bean.RespUserInfo;
import com.jaltarel.ydwapp.bean.RespVersionBean;
import com.jaltarel.ydwapp.bean.RespWeChatBean;
import com.jaltarel.ydwapp.bean.RespWeChatLoginBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface ApiManager {
    /**
     * Each map entry becomes a form-data part named by its key, and token is added as one more
     * part named token inside the same multipart body, not as a header or query parameter. A map
     * key of token would therefore add a second part with that name.
     */
    @Multipart
    @POST("/app/upload/contractImg")
    Call<RespSignImgBean> contractImg(@PartMap() Map<String, RequestBody> requestBodyMap, @Part("token") RequestBody token);

    @POST("/app/contract/getContract")
    Call<RespSignPdfBean> getContract(@QueryMap Map<String, String> params);

    //获取用户信息
    @POST("/app/user/getUser")
    Call<RespUserInfo> getUesr();

    //上传图片
    @Multipart
    @POST("/app/upload/img")
    Call<RespHeadImgBean> uploadPhoto(@PartMap() Map<String, RequestBody> requestBodyMap);

    //上传文件
    @Multipart
    @POST("/app/upload/file")
    Call<RespHeadImgBean> uploadFile(@PartMap() Map<String, RequestBody> requestBodyMap);

    @POST("app/user/register")
    Call<RespUserInfo> register(@Body RequestBody body);

    /**
     * Answers with RespPhoneBean rather than the RespStateBean of the neighbouring account calls,
     * so its caller parses a different response shape.
     */
    @POST("app/user/registerPhone")
    Call<RespPhoneBean> selectPhoneCount(@QueryMap Map<String, String> params);

    /**
     * Relative path like register and login, so it follows any path in the base URL; the reply
     * carries only a RespStateBean.
     */
    @POST("app/user/sendMsg")
    Call<RespStateBean> sendMssage(@QueryMap Map<String, String> params);

    /**
     * Whatever the map holds travels in the URL query string, unlike loginCode and register, whose
     * callers serialise their own RequestBody and so pick its content type.
     */
    @POST("app/user/login")
    Call<RespUserInfo> login(@QueryMap Map<String, String> params);

    /**
     * Shares RespUserInfo with login, register, getUesr and appPhone, so a change to that bean
     * affects how all five responses are parsed.
     */
    @POST("app/user/loginCode")
    Call<RespUserInfo> loginCode(@Body RequestBody body);

    /**
     * The RequestBody is written exactly as given; Retrofit adds no encoding, so the caller's
     * MediaType becomes the request's Content-Type.
     */
    @POST("app/user/forgetPassword")
    Call<RespStateBean> forgetPassword(@Body RequestBody body);

    /**
     * Leading slash: unlike the relative app/user/... entries just above, this one ignores any
     * path in the base URL.
     */
    @POST("/app/user/userPhone")
    Call<RespStateBean> userPhone(@QueryMap Map<String, String> params);

    /**
     * Retrofit reports a non-2xx reply as a Response whose isSuccessful is false, not as a failure
     * callback, so codes such as those in ResultCode reach the caller's normal response handling.
     */
    @POST("/app/user/updatePwd")
    Call<RespStateBean> updatePwd(@QueryMap Map<String, String> params);

    /**
     * Query parameters are written in the map's iteration order, so a HashMap may send them in any
     * order, while a LinkedHashMap keeps insertion order.
     */
    @POST("/app/user/userCaptcha")
    Call<RespStateBean> userCaptcha(@QueryMap Map<String, String> params);


    //获取主页面班级详情列表
    @POST("app/class/listClassIndex")
    Call<RespHomeBean> listClassIndex(@Body RequestBody body);

    //获取班级详情页面
    @POST("/app/class/listClass")
    Call<RespCourseBean> getListClass(@Body RequestBody body);

    //获取公共课程
    @POST("app/course/listCoursePublicSelective")
    Call<MainCourseBean> coursePublicSelective(@QueryMap Map<String, String> params);

    //获取班级列表
    @POST("/app/class/listClassByPage")
    Call<RespMineCourseBean> listClassByPage(@Body RequestBody body);

    //获取班级下面章节列表
    @POST("/app/class/listCorsLesperiodByCostType")
    Call<RespCourseTaskBean> listCourseByCostType(@QueryMap Map<String, String> params);

    //按照classId课程列表
    @POST("/app/class/listCourseByCostType")
    Call<RespMineCourseBean> listCourseByCostType2(@QueryMap Map<String, String> params);

    //搜索可用班级
    @POST("/app/class/listClassByAudition")
    Call<RespCourseBean> listClassByAudition(@QueryMap Map<String, String> params);

    //获取省份信息列表
    @POST("app/baseArea/listValidArea")
    Call<RespCityBean> listValidArea();

    //日期筛选
    @POST("/app/class/listData")
    Call<RespDateBean> listData(@QueryMap Map<String, String> params);

    //获取区域下所有考试信息
    @POST("/app/examArea/areaList")
    Call<RespProvinceBean> exemAreaList(@QueryMap Map<String, String> params);

    //获取合作伙伴分销信息
    @POST("/app/distribution/getDistribution")
    Call<RespPartnerBean> getDistribution(@QueryMap Map<String, String> params);


    //查询公共课程信息
    @POST("app/category/listProjectBannerPId")
    Call<MainCourseBean> listProjectBannerPId(@QueryMap Map<String, String> params);

    //查询分类信息
    @POST("app/category/listValidCateGoryByPId")
    Call<RespExamBean> cateGory(@QueryMap Map<String, String> params);

    //查询子科目信息
    @POST("app/category/getCateGoryById")
    Call<RespExamBean> getCateGoryById(@QueryMap Map<String, String> params);


    //获取客服邮箱,QQ,电话，微信二维码(详情)
    @POST("/app/navigationModule/getConsultByRelationId")
    Call<RespAboutBean> getConsultByRelationId(@QueryMap Map<String, String> params);


    //课程讲义
    @POST("/app/ClassCourse/listCoursewareByClassId")
    Call<RespCourseDownloadBean> listCoursewareByClassId(@QueryMap Map<String, String> params);

    //课程手册
    @POST("/app/class/listCoursewareCategoryByClassId")
    Call<CourseDownInfo> listCoursewareCategoryByClassId(@QueryMap Map<String, String> params);

    //调查问卷列表查询
    @POST("/app/survey/getSurveyByCourselesId")
    Call<RespSurveyBean> getSurveyByCourselesId(@QueryMap Map<String, String> params);

    //保存调查问卷
    @POST("/app/survey/saveSurvey")
    Call<RespStateBean> saveSurvey(@Body RequestBody body);

    //用来提交增加免费试听课时间
    @POST("/app/corsLesperiodUser/insertCorsLesperiodUser")
    Call<RespStateBean> insertCorsLesperiodUser(@Body RequestBody body);

    //课程售后服务
    @POST("/columnComimage/listByHandle")
    Call<AptitudeBean> listByHandle(@QueryMap Map<String, String> params);

    //通用-获取用户收货地址
    @POST("/app/user/getAddrList")
    Call<RespShippingAddressBean> getAddrList();

    //通用-获取默认收货地址
    @POST("/app/user/getDefaultAddrList")
    Call<RespDefaultAddressBean> getDefaultAddrList(@QueryMap Map<String, String> params);

    //通用-初始化订单
    @POST("/app/order/saveOrder")
    Call<RespSaveOrderBean> saveOrder(@QueryMap Map<String, String> params);

    //获取省
    @POST("/app/baseArea/getAllProvince")
    Call<RespProvinceBean> getAllProvince();

    //获取市
    @POST("/app/baseArea/getAllCity/{parentCode}")
    Call<RespProvinceBean> getAllCity(@Path("parentCode") String parentCode);

    //获取区
    @POST("/app/baseArea/getAllDistrict/{parentCode}")
    Call<RespProvinceBean> getAllDistrict(@Path("parentCode") String parentCode);

    //根据地区ID获取名称
    @POST("/app/baseArea/getAreaByCode/{code}")
    Call<RespProvinceNameBean> getAreaByCode(@Path("code") String code);

    //新增地址
    @POST("/app/user/saveAddress")
    Call<RespAddressBean> saveAddress(@Body RequestBody body);

    //删除地址
    @POST("/app/user/deleteAddress/{id}")
    Call<RespStateBean> deleteAddress(@Path("id") String id);

    //通用-微信支付下单接口
    @POST("/app/order/getAppWxPay")
    Call<RespWeChatBean> getAppWxPay(@QueryMap Map<String, String> params);

    //通用-支付宝支付下单接口
    @POST("/app/order/tradeAliPayWapPage")
    Call<RespAlipayBean> tradeAliPayWapPage(@QueryMap Map<String, String> params);


    //京东支付下单接口
    @POST("/app/order/getAppJdPay")
    Call<RespJdPayBean> getAppJdPay(@QueryMap Map<String, String> params);

    //微信登录接口
    @POST("/app/login/getCode")
    Call<RespWeChatLoginBean> getWeChatCode(@QueryMap Map<String, String> params);

    //获取版本更新信息
    @POST("/appVersion/getAppVersion")
    Call<RespVersionBean> getAppVersion();

    //搜索
    @POST("/app/seach/indexSearch")
    Call<RespSearchBean> search(@QueryMap Map<String, String> params);

    ///*****************课程基础设置**********************************

    @POST("/app/afterClassExercise/getAfterClassExercise")
    Call<RespExamDetailBean> getAfterClassExercise(@QueryMap Map<String, String> params);

    /**
     * Saves through query parameters only, whereas handExamPaper below submits a RequestBody, so
     * callers build these two save requests differently.
     */
    @POST("/app/afterClassExercise/saveExerciseLog")
    Call<RespStateBean> saveExerciseLog(@QueryMap Map<String, String> params);

    /**
     * Result type RespExecBankPaperBean is also used by getPaperByBankId, so both responses must
     * fit one class.
     */
    @POST("/app/execBankModule/listExecBankPaper")
    Call<RespExecBankPaperBean> listExecBankPaper(@QueryMap Map<String, String> params);

    /**
     * Returns RespConnectionBean, the same type as getExerciseBankList, though the two live under
     * different path prefixes.
     */
    @POST("/app/execBankModule/listExerciseByType")
    Call<RespConnectionBean> listExerciseByType(@QueryMap Map<String, String> params);

    /**
     * Takes a raw RequestBody, so the caller serialises the submitted paper itself; no query
     * parameters are added.
     */
    @POST("/app/execBankModule/handExamPaper")
    Call<RespStateBean> handExamPaper(@Body RequestBody body);

    /**
     * Despite the get prefix it posts to refundApply with query parameters and returns only a
     * status bean.
     */
    @POST("/app/userOrder/refundApply")
    Call<RespStateBean> getRefundApply(@QueryMap Map<String, String> params);

    /**
     * Reads into OrderUserBean; the matching write, saveUserDetailInfo, sends a RequestBody
     * instead of a map.
     */
    @POST("/app/userOrder/getUserDetailInfo")
    Call<OrderUserBean> getUserDetailInfo(@QueryMap Map<String, String> params);

    /**
     * Body is passed through unchanged, so its format must be whatever the server expects for this
     * path.
     */
    @POST("/app/userOrder/saveUserDetailInfo")
    Call<RespStateBean> saveUserDetailInfo(@Body RequestBody body);

    /**
     * Only the status bean comes back, so nothing but success information is returned for the
     * submitted feedback.
     */
    @POST("/app/userFeedback/submitUserFeedback")
    Call<RespStateBean> submitUserFeedback(@Body RequestBody body);

    /**
     * Returns RespOrderBean, whose nested OrderInfo type is the direct result of getOrderInfo
     * below.
     */
    @POST("/app/userOrder/listOrderByUserId")
    Call<RespOrderBean> listOrderByUserId(@QueryMap Map<String, String> params);

    /**
     * The response is parsed as CourseRemindBean, not one of the Resp-prefixed beans.
     */
    @POST("/app/corsLesperiodUser/getClassCourseLesVo")
    Call<CourseRemindBean> getClassCourseLesVo(@QueryMap Map<String, String> params);

    /**
     * Query-parameter POST answered with a status bean only.
     */
    @POST("/app/user/equipment")
    Call<RespStateBean> equipment(@QueryMap Map<String, String> params);
    //**************************订单管理**********************************

    @POST("/app/order/searCoupon")
    Call<RespCouponCodeBean> searCoupon(@QueryMap Map<String, String> params);

    /**
     * The converter is handed the nested RespOrderBean.OrderInfo as the root type, so the whole
     * response body must match that inner class rather than RespOrderBean.
     */
    @POST("/app/order/getOrderInfo")
    Call<RespOrderBean.OrderInfo> getOrderInfo(@QueryMap Map<String, String> params);

    /**
     * Repeated status checks each need a new Call from this method or a clone, because a Call that
     * has already run throws IllegalStateException when run again.
     */
    @POST("/app/order/getOrderPayStatus")
    Call<RespStateBean> getOrderPayStatus(@QueryMap Map<String, String> params);

    //**********************************消息中心**************************************

    @POST("/app/inbox/listAllInboxMsg")
    Call<RespMessageBean> listAllInboxMsg(@Body RequestBody body);

    //删除消息
    @POST("/app/inbox/deleteInboxMsg")
    Call<RespStateBean> deleteInboxMsg(@Body RequestBody body);

    //消息已读
    @POST("/app/inbox/readInboxMsg")
    Call<RespStateBean> readInboxMsg(@Body RequestBody body);

    //全部已读
    @POST("/app/inbox/allReadInboxMsg")
    Call<RespStateBean> allReadInboxMsg();

    ///**************************优惠券****************************************
    @POST("/app/user/getUserVoucherList")
    Call<RespCouponBean> getVoucherList();

    @POST("/app/user/countClassTime")
    Call<RespStateBean> countClassTime(@QueryMap Map<String,String> params);

    /**
     * Parsed into RespRedPacketBean from query parameters.
     */
    @POST("/app/packetActivity/findUserPacket")
    Call<RespRedPacketBean> findUserPacket(@QueryMap Map<String, String> params);

    ///**************************限时领取****************************************
    @POST("/app/seckillActivity/findSeckillClazzByclazzId")
    Call<RespLimtedBean> findSeckillClazzByclazzId(@QueryMap Map<String, String> params);

    ///**************************书签****************************************
    //添加书签
    @POST("/app/courseTag/saveCourseTag")
    Call<RespStateBean> saveCourseTag(@QueryMap Map<String, String> params);


    //获取答案---解析
    @POST("/app/execBankModule/getExamPaperAllInfo")
    Call<RespExamDetailBean> getExamPaperAllInfo(@QueryMap Map<String, String> params);
    //获取章节课程列表
    @POST("/app/courseChapters/listCourseByClassId")
    Call<RespCoursesTaskBean> listCourseByClassId(@QueryMap Map<String, String> params);

    //章节下的课时
    @POST("/app/courseChapters/getAllCorsByChaptersId")
    Call<CourseLessonBean.CourseLessonList> getAllCorsByChaptersId(@Body RequestBody body);

    //章节下的课件
    @POST("/app/courseChapters/getAllCoursewareByChaptersId")
    Call<CourseLessonBean.CourseLessonResourse> getAllCoursewareByChaptersId(@Body RequestBody body);

    //章节下的试卷
    @POST("/app/courseChapters/getAllExampaperByChaptersId")
    Call<CourseLessonBean.CourseLessonExam> getAllExampaperByChaptersId(@Body RequestBody body);

    //课程列表
    @POST("/app/ClassCourse/listCorsLesperiodByClassId")
    Call<RespCourseTaskBean> listCorsLesperiodByClassId(@QueryMap Map<String, String> params);

    //课程分组列表
    @POST("/app/ClassCourse/listGroupCorsLesperiodByCourseId")
    Call<RespCourseTaskListBean> listGroupCorsLesperiodByCourseId(@QueryMap Map<String, String> params);

    //课程任务列表
    @POST("/app/ClassCourse/listCorsLesperiodByCourseId")
    Call<RespCourseTaskBean> appListCorsLesperiodByCourseId(@QueryMap Map<String, String> params);

    /**
     * Shares RespCoursesTaskBean with listCourseByClassId, which uses the courseChapters path
     * instead of ClassCourse.
     */
    @POST("/app/ClassCourse/appListCourseByClassId")
    Call<RespCoursesTaskBean> appListCourseByClassId(@QueryMap Map<String, String> params);

    /**
     * Callers use the method name spelled Tpye, while the path says ByType; the reply type matches
     * listCorsLesperiodByClassId.
     */
    @POST("/app/ClassCourse/listCorsLesperiodByClassIdByType")
    Call<RespCourseTaskBean> listCorsLesperiodByClassIdByTpye(@QueryMap Map<String, String> params);


    /**
     * Result is RespPastexamBean, distinct from the RespExecBankPaperBean of listExecBankPaper.
     */
    @POST("/app/execBankModule/listExecBankOldPaper")
    Call<RespPastexamBean> listExecBankOldPaper(@QueryMap Map<String, String> params);


    /**
     * Query-parameter POST that returns only a status bean.
     */
    @POST("/app/ClassCourse/saveLesperiodRecord")
    Call<RespStateBean> saveLesperiodRecord(@QueryMap Map<String, String> params);

    /**
     * getClassByPrimaryKey and getCourseByPrimaryKey both parse into ClassByPrimaryBean, so that
     * class must cover both responses.
     */
    @POST("/app/class/getClassByPrimaryKey")
    Call<ClassByPrimaryBean> getClassByPrimaryKey(@QueryMap Map<String, String> params);

    /**
     * Course lookup reusing ClassByPrimaryBean; only the path differs from the class lookup above.
     */
    @POST("/app/course/getCourseByPrimaryKey")
    Call<ClassByPrimaryBean> getCourseByPrimaryKey(@QueryMap Map<String, String> params);

    /**
     * Returns a status bean; parameters go in the query string.
     */
    @POST("/app/course/insertUserCourse")
    Call<RespStateBean> insertUserCourse(@QueryMap Map<String, String> params);


//************************************书签管理***************************************************

    @POST("/app/courseTag/getListCourseTags")
    Call<BookMarkBean> getListCourseTags(@QueryMap Map<String, String> params);

    /**
     * Writes through query parameters, like saveCourseTag earlier, and gets back a status bean.
     */
    @POST("/app/courseTag/saveCourseTagLog")
    Call<RespStateBean> saveCourseTagLog(@QueryMap Map<String, String> params);

    /**
     * Deletion by query parameters; the method name keeps the path's Uuser spelling.
     */
    @POST("/app/courseTag/deleteByUuserIdAndId")
    Call<RespStateBean> deleteByUuserIdAndId(@QueryMap Map<String, String> params);

//**************************物流********************************************

    @POST("/app/order/getOrderKuaidi")
    Call<RespLogisticsBean> getOrderKuaidi(@QueryMap Map<String, String> params);


//**************************错题集********************************************


    @POST("/app/execBankModule/listUserErrorExecBank")
    Call<RespMistakesBean> listUserErrorExecBank(@QueryMap Map<String, String> params);

    /**
     * Returns MistakesItemBeam, while listUserErrorExecBank above returns RespMistakesBean.
     */
    @POST("/app/execBankModule/listUserErrorPaper")
    Call<MistakesItemBeam> listUserErrorPaper(@QueryMap Map<String, String> params);

//**************************c 免费试听********************************************


    @POST("/app/coursetrial/getFreeTrialCourseIndex")
    Call<MainFreeVideoBean> getFreeTrialCourseIndex();

    /**
     * Shares MainFreeVideoBean with getFreeTrialCourseIndex, which takes no parameters.
     */
    @POST("/app/coursetrial/getFreeTriallesperiods")
    Call<MainFreeVideoBean> getFreeTriallesperiods(@QueryMap Map<String, String> params);


    /**
     * Status-only reply to a query-parameter POST.
     */
    @POST("/app/coursetrial/browseFreeTrialCourse")
    Call<RespStateBean> browseFreeTrialCourse(@QueryMap Map<String, String> params);


//**************************c 随堂练习********************************************

    @POST("/app/inClassExercise/getExerciseBankListNew")
    Call<RespConnectionBean> getExerciseBankList(@QueryMap Map<String, String> params);

    /**
     * Same RespExecBankPaperBean result as listExecBankPaper, reached through the inClassExercise
     * path.
     */
    @POST("/app/inClassExercise/getPaperByBankId")
    Call<RespExecBankPaperBean> getPaperByBankId(@QueryMap Map<String, String> params);

    /**
     * Parsed as RespExamDetailBean, the type also used by getAfterClassExercise and
     * getExamPaperAllInfo.
     */
    @POST("/app/execBankModule/getErrorPaperInfo")
    Call<RespExamDetailBean> getErrorPaperInfo(@QueryMap Map<String, String> params);

    /**
     * Deletion driven entirely by query parameters; returns a status bean.
     */
    @POST("/app/execBankModule/deleteUserErrorExerciseById")
    Call<RespStateBean> deleteUserErrorExerciseById(@QueryMap Map<String, String> params);

    //****************************************考试批次********************************************************************

    @POST("/app/examinationInfo/getExaminationInfo")
    Call<OrderUserBean.ExamNationInfo> getExaminationInfo(@QueryMap Map<String, String> params);

    /**
     * Root type is the nested OrderUserBean.ExamNationInfoByOrderId, so the body must match that
     * inner class.
     */
    @POST("/app/examinationInfo/getExaminationInfoByOrderId")
    Call<OrderUserBean.ExamNationInfoByOrderId> getExaminationInfoByOrderId(@QueryMap Map<String, String> params);

    /**
     * Parsed directly into the nested ExamNationBean.ExamTimeBean.
     */
    @POST("/app/examinationInfo/getExaminationDate")
    Call<ExamNationBean.ExamTimeBean> getExaminationDate(@QueryMap Map<String, String> params);

    /**
     * Parsed directly into the nested ExamNationBean.ExamImageBean.
     */
    @POST("/app/examinationInfo/getExaminationInfoByExaminationType")
    Call<ExamNationBean.ExamImageBean> getExaminationInfoByExaminationType(@QueryMap Map<String, String> params);

    /**
     * Body is sent unchanged, unlike the other examinationInfo calls here, which use query
     * parameters.
     */
    @POST("/app/examinationInfo/addExaminationInfo")
    Call<RespStateBean> addExaminationInfo(@Body RequestBody body);

    /**
     * No parameters, so the request has no query string and an empty body; anything that
     * identifies the session has to come from outside this declaration.
     */
    @POST("/app/user/outLogin")
    Call<RespStateBean> outLogin();

    //查看班级是否签约
    @POST("/app/class/isSignContractByClassId/{id}")
    Call<RespIsSignBean> isSignContractByClassId(@Path("id") String classId);

    //查看合同模板
    @POST("/app/class/getContractTemplateByPrimaryKey/{id}")
    Call<RespContractBean> getContractTemplateByPrimaryKey(@Path("id") String classId);


    //读取协议用户信息
    @POST("/app/contract/getContractUser")
    Call<RespAgreementUserBean> getContractUser(@QueryMap Map<String, String> params);

    //保存协议用户信息
    @POST("/app/contract/saveContractUser")
    Call<RespAgreementBean> saveContractUser(@Body RequestBody body);

    //保存签约
    @POST("/app/contract/saveContractSigning")
    Call<RespStateBean> saveContractSigning(@Body RequestBody body);

    /**
     * Parsed into RespUserInfo, the same type as the login calls.
     */
    @POST("/app/user/appPhone")
    Call<RespUserInfo> appPhone(@QueryMap Map<String, String> params);

    /**
     * Raw RequestBody in, status bean out.
     */
    @POST("/app/user/saveUser")
    Call<RespStateBean> saveUser(@Body RequestBody body);


    //分享
    @POST("/app/user/getUserDistributionQrCodeUrl")
    Call<RespQrCodeBean> getUserDistributionQrCodeUrl();

    //班级二维码

    @POST("/app/class/getClassQrcode")
    Call<RespQrBean> getClassQrcode(@QueryMap Map<String, String> params);

    //评论
    @POST("/app/comment/saveComment")
    Call<RespStateBean> saveComment(@QueryMap Map<String, String> params);

    /**
     * Query-parameter POST parsed into RespCommentBean.
     */
    @POST("/app/comment/list")
    Call<RespCommentBean> getCommentList(@QueryMap Map<String, String> params);

    /**
     * Returns RespCouponBean like getVoucherList, but posts to a different path and takes query
     * parameters.
     */
    @POST("/app/user/getVoucherList")
    Call<RespCouponBean> getUseVoucherList(@QueryMap Map<String, String> params);
}
