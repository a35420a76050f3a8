/*
 * Declares the Retrofit endpoint contract for the training-plan backend: login and token, training
 * plans and courses, video progress and billing, orders, exams, face capture, file uploads, enums
 * and the user profile. Retrofit generates the implementation, and every call is a suspend
 * function, so callers must run it inside a coroutine. Inputs arrive as query or path values, form
 * fields, or a prebuilt RequestBody. Almost every method returns ResponseBody and leaves parsing
 * to the caller. EnumVm, for example, passes queryChildSysEnum a body from ApiHelper.toRequestBody and reads the
 * status, msg and result keys from the returned text.
 */
package com.rs.basedemo.repository.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {
    // ==================== 认证相关 ====================
    
    /**
     * 获取验证码
     * 接口地址: /mb/oau/open/verify/code
     */
    @Headers("NeedAccess:false", "Cache-Control:no-cache")
    @GET("mb/oau/open/verify/code")
    suspend fun getVerifyCode(): ResponseBody
    
    /**
     * 获取Token
     * 接口地址: /mb/oau/oauth/token
     */
    @Headers("NeedAccess:false")
    @FormUrlEncoded
    @POST("mb/oau/oauth/token")
    suspend fun requestToken(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("key") key: String,
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("verifyCode") verifyCode: String,
        @Field("refresh_token") refreshToken: String,
        @Field("appVersion") appVersion: String,
        @Field("phoneType") phoneType: String,
        @Field("osVersion") osVersion: String,
        @Field("longitude") longitude: String,
        @Field("latitude") latitude: String
    ): ResponseBody
    
    // ==================== 参训计划相关 ====================
    
    /**
     * 查询参训计划列表
     * 接口地址: /mb/tr/api/trainingPlan/training-plan/pageList
     */
    @Headers("Content-Type: application/json")
    @GET("mb/tr/api/trainingPlan/training-plan/pageList")
    suspend fun getPlanList(
        @Query("page") page: String,
        @Query("pageSize") pageSize: String,
        @Query("statusType") statusType: String? = null,
        @Query("beianStatus") beianStatus: String? = null,
        @Query("setFlag") setFlag: String = "0",
        @Query("orderRule") orderRule: String = "1"
    ): ResponseBody
    
    /**
     * 获取参训计划详情总数
     * 接口地址: /mb/tr/api/trainingPlan/training-plan/detailCount/{id}
     */
    @Headers("Content-Type: application/json")
    @GET("mb/tr/api/trainingPlan/training-plan/detailCount/{id}")
    suspend fun getPlanDetailCount(@Path("id") id: String): ResponseBody
    
    /**
     * 获取参训计划详情
     * 接口地址: /mb/tr/api/trainingPlan/training-plan/detail/{id}
     */
    @Headers("Content-Type: application/json")
    @GET("mb/tr/api/trainingPlan/training-plan/detail/{id}")
    suspend fun getPlanDetail(@Path("id") id: String): ResponseBody
    
    // ==================== 课程相关 ====================
    
    /**
     * 根据计划id分页查询列表
     * 接口地址: /mb/tr/api/trainingPlan/training-plan/getPageListByPlanId
     */
    @GET("mb/tr/api/trainingPlan/training-plan/getPageListByPlanId")
    suspend fun getPageListByPlanId(
        @Query("page") page: String,
        @Query("pageSize") pageSize: String,
        @Query("id") id: String, // 计划id
        @Query("keyWords") keyWords: String
    ): ResponseBody
    
    /**
     * 保存学员学习记录
     * 接口地址: mb/tr/api/learnerLog/training-video-record/save/trainingRecord
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/learnerLog/training-video-record/save/trainingRecord")
    suspend fun saveTrainingRecord(@Body body: RequestBody): ResponseBody
    
    /**
     * 获取采集规则
     * 接口地址: mb/tr/api/video/training-capture-rule/getCaptureRule
     */
    @Headers("Content-Type: application/json")
    @GET("mb/tr/api/video/training-capture-rule/getCaptureRule")
    suspend fun getCaptureRule(@QueryMap body: HashMap<String, Any>): ResponseBody
    
    // ==================== 订单相关 ====================
    
    /**
     * 预创建订单
     * 接口地址: /mb/tr/api/order/oc-order-train/preCreate/{planUserId}
     */
    @Headers("Content-Type: application/json", "Cache-Control:no-cache")
    @POST("mb/tr/api/order/oc-order-train/preCreate/{planUserId}")
    suspend fun preCreateOrder(@Path("planUserId") planUserId: String): ResponseBody
    
    /**
     * 创建订单
     * 接口地址: /mb/tr/api/order/oc-order/create
     */
    @Headers("Content-Type: application/json", "Cache-Control:no-cache")
    @POST("mb/tr/api/order/oc-order/create")
    suspend fun createOrder(@Body body: RequestBody): ResponseBody
    
    /**
     * 查询我的订单列表
     * 接口地址: /mb/tr/api/order/oc-order-train/query/myList
     */
    @Headers("Content-Type: application/json")
    @GET("mb/tr/api/order/oc-order-train/query/myList")
    suspend fun getMyOrderList(): ResponseBody
    
    /**
     * 获取参训订单
     * 接口地址: /mb/tr/api/order/oc-order-train/query/{planUserId}
     */
    @Headers("Content-Type: application/json")
    @GET("mb/tr/api/order/oc-order-train/query/{planUserId}")
    suspend fun getOrderByPlanUserId(@Path("planUserId") planUserId: String): ResponseBody
    
    // ==================== 学习任务相关 ====================
    
    /**
     * 获取参训用户
     * 接口地址: /mb/tr/api/trainingPlan/training-plan-user/getTrainingUser
     */
    @Headers("Content-Type: application/json")
    @GET("mb/tr/api/trainingPlan/training-plan-user/getTrainingUser")
    suspend fun getTrainingUser(@QueryMap body: HashMap<String, Any>): ResponseBody
    
    /**
     * 查询历史参训计划
     * 接口地址: /mb/tr/api/trainingPlan/training-plan-user/listTrainingHistory
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/trainingPlan/training-plan-user/listTrainingHistory")
    suspend fun listTrainingHistory(@Body body: RequestBody): ResponseBody
    
    /**
     * 确认报告
     * 接口地址: /mb/tr/api/trainingPlan/training-plan-user/confirmReport
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/trainingPlan/training-plan-user/confirmReport")
    suspend fun confirmReport(@Body body: RequestBody): ResponseBody
    
    /**
     * 备案审批
     * 接口地址: /mb/tr/api/trainingPlan/training-plan/approve
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/trainingPlan/training-plan/approve")
    suspend fun approvePlan(@Body approveData: RequestBody): ResponseBody
    
    /**
     * 获取参训信息详情
     * 接口地址: /mb/tr/api/trainingPlan/training-plan-user/detail/{id}/{userId}
     */
    @Headers("Content-Type: application/json", "Cache-Control:no-cache")
    @GET("mb/tr/api/trainingPlan/training-plan-user/detail/{id}/{userId}")
    suspend fun getTrainingUserDetail(@Path("id") id: String, @Path("userId") userId: String): ResponseBody
    
    // ==================== 视频播放相关 ====================
    
    /**
     * 获取视频播放凭证
     * 接口地址: /mb/tr/api/vod/getVideoPlayAuth
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/vod/getVideoPlayAuth")
    suspend fun getVideoPlayAuth(@Body body: RequestBody): ResponseBody
    
    /**
     * 保存学习记录流水
     * 接口地址: mb/tr/api/learnerLog/training-video-record-flow/save/learningRecordFlow
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/learnerLog/training-video-record-flow/save/learningRecordFlow")
    suspend fun saveLearningRecordFlow(@Body body: RequestBody): ResponseBody
    
    /**
     * 是否学习满
     * 接口地址: /mb/tr/api/learnerLog/training-video-record/isLearnedVideoFull
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/learnerLog/training-video-record/isLearnedVideoFull")
    suspend fun checkVideoFullyLearned(@Body body: RequestBody): ResponseBody
    
    // ==================== 考试相关 ====================
    
    /**
     * 期末考试列表
     * 接口地址: /mb/tr/api/trainingPlan/training-plan/getLasTestPageList
     */
    @Headers("Content-Type: application/json", "Cache-Control:no-cache")
    @POST("mb/tr/api/trainingPlan/training-plan/getLasTestPageList")
    suspend fun getLastTestPageList(
        @Query("page") page: String,
        @Query("pageSize") pageSize: String,
        @Body body: RequestBody
    ): ResponseBody
    
    // ==================== 其他相关 ====================
    
    /**
     * 获取网络学习列表
     * 接口地址: /mb/tr/api/learnerLog/training-video-record/list/networkLearning
     */
    @GET("mb/tr/api/learnerLog/training-video-record/list/networkLearning")
    suspend fun getNetworkLearningList(
        @Query("page") page: String,
        @Query("pageSize") pageSize: String,
        @Query("planId") planId: String,
        @Query("userId") userId: String,
        @Query("learnedStatus") learnedStatus: String
    ): ResponseBody
    
    /**
     * 获取客服电话
     * 接口地址: /mb/tr/open/queryCustomerServicePhone
     */
    @Headers("NeedAccess:false", "Content-Type:application/x-www-form-urlencoded")
    @GET("/mb/tr/open/queryCustomerServicePhone")
    suspend fun getCustomerServicePhone(): ResponseBody
    
    /**
     * 查询子级字典
     * 接口地址: /mb/com/api/sys-enum/queryChildSysEnum
     */
    @Headers("Content-Type: application/json")
    @POST("mb/com/api/sys-enum/queryChildSysEnum")
    suspend fun queryChildSysEnum(@Body body: RequestBody): ResponseBody
    
    /**
     * 开票查询结果
     * 接口地址: /mb/tr/api/vod/queryInvoiceResult/{orderNo}
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/vod/queryInvoiceResult/{orderNo}")
    suspend fun queryInvoiceResult(@Path("orderNo") orderNo: String): ResponseBody
    
    /**
     * 计费接口
     * 接口地址: /mb/tr/api/vod/requestBillingNew
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/vod/requestBillingNew")
    suspend fun requestBilling(@Body body: RequestBody): ResponseBody
    
    /**
     * 提交人脸比对队列
     * 接口地址: /mb/tr/api/learnerLog/training-capture-record/submitFaceCompareQueue
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/learnerLog/training-capture-record/submitFaceCompareQueue")
    suspend fun submitFaceCompareQueue(@Body body: RequestBody): ResponseBody
    
    /**
     * 获取人脸对比结果
     * 接口地址: /mb/tr/api/learnerLog/training-capture-record/getCompareResult/{id}
     */
    @Headers("Content-Type: application/json")
    @GET("mb/tr/api/learnerLog/training-capture-record/getCompareResult/{id}")
    suspend fun getCompareResult(@Path("id") logId: String): ResponseBody
    
    /**
     * 获取证书信息
     * 接口地址: /mb/tr/api/trainingPlan/training-plan/getTrainingCertificate
     */
    @Headers("Content-Type: application/json")
    @GET("mb/tr/api/trainingPlan/training-plan/getTrainingCertificate")
    suspend fun getTrainingCertificate(
        @Query("userId") userId: String,
        @Query("planId") planId: String
    ): ResponseBody
    
    /**
     * 采集图片
     * 接口地址: /mb/tr/api/learnerLog/training-face-collect/save/oneCollectPic
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/learnerLog/training-face-collect/save/oneCollectPic")
    suspend fun saveOneCollectPic(@Body body: RequestBody): ResponseBody
    
    /**
     * 更新人脸
     * 接口地址: /mb/tr/api/learnerLog/training-face-collect/update/face
     */
    @Headers("Content-Type: application/json")
    @POST("mb/tr/api/learnerLog/training-face-collect/update/face")
    suspend fun updateFace(@Body body: RequestBody): ResponseBody
    
    /**
     * get BuId
     * 接口地址: mb/com/api/file/sys-file/getBuId
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("mb/com/api/file/sys-file/getBuId")
    suspend fun getBuId(): ResponseBody
    
    /**
     * 请求上传
     * 接口地址: mb/com/api/minio/requestForUploads
     */
    @FormUrlEncoded
    @POST("mb/com/api/minio/requestForUploads")
    suspend fun requestUploads(
        @Field("objectNames") objectNames: String,
        @Field("isPublic") isPublic: Boolean
    ): ResponseBody
    
    // ==================== 用户相关 ====================
    
    /**
     * 获取用户信息
     * 接口地址: /mb/uc/api/user/me-user/detail/{id}
     */
    @Headers("Content-Type: application/json", "Cache-Control:no-cache")
    @GET("mb/uc/api/user/me-user/detail/{id}")
    suspend fun getUserDetail(@Path("id") userId: String): ResponseBody
    
    /**
     * 修改个人信息
     * 接口地址: /mb/uc/api/user/me-user/edit
     */
    @Headers("Content-Type: application/json")
    @POST("mb/uc/api/user/me-user/edit")
    suspend fun editUser(@Body userData: RequestBody): ResponseBody
    
    /**
     * 修改密码
     * 接口地址: /mb/uc/api/user/me-user/changePwd
     */
    @Headers("Content-Type: application/json")
    @POST("mb/uc/api/user/me-user/changePwd")
    suspend fun changePassword(@Body passwordData: RequestBody): ResponseBody
    
    /**
     * 版本更新检查
     * 接口地址: /mb/uc/api/apkversion/sys-apk-version/apk/checkVersion
     */
    @Headers("Content-Type: application/json")
    @POST("mb/uc/api/apkversion/sys-apk-version/apk/checkVersion")
    suspend fun checkVersion(@Body versionData: RequestBody): ResponseBody

    // ==================== 资源获取相关 ====================

    /**
     * 区域列表
     */
    @Headers("Content-Type: application/json")
    @POST("mb/uc/api/user/me-user/queryArea")
    suspend fun queryArea(@Body body: RequestBody): ResponseBody

    /**
     * 获取角色列表
     */
    @Headers("Content-Type: application/json")
    @GET("mb/com/api/permission/mb-role/roles/{type}")
    suspend fun getRole(@Path("type") type: Int = 101401): ResponseBody

    /**
     * 获取菜单列表
     */
    @Headers("Content-Type: application/json")
    @GET("mb/com/api/permission/mb-menu/menus/app")
    suspend fun getMenus(@Query("menuType") type: Int = 100403): ResponseBody

    /**
     * 自定义multipart上传
     */
    @Multipart
    @POST suspend fun uploadMultipart(@Url url: String, @PartMap parts: Map<String, @JvmSuppressWildcards RequestBody>): retrofit2.Response<Unit>
}
