/*
 * Declares each server endpoint as a Retrofit method, and RequestFactory turns the interface into
 * a working client. Each method returns an RxJava Observable that sends the request when it is
 * subscribed and emits the bean Gson decodes, while a non-2xx reply arrives at onError as an
 * HttpException. The body is form-encoded under the @Field names, every value is a string, and a
 * null argument leaves its field out. The first six endpoints send no token; every later one sends
 * a token next to the timestamp and sign.
 */
package com.caltenor.sunny.network;

import com.caltenor.sunny.bean.AddDiscovery;
import com.caltenor.sunny.bean.CheckAppVersion;
import com.caltenor.sunny.bean.ClassList;
import com.caltenor.sunny.bean.CommentList;
import com.caltenor.sunny.bean.CutImage;
import com.caltenor.sunny.bean.DynamicBySocietyId;
import com.caltenor.sunny.bean.DynamicInfo;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.EditStudent;
import com.caltenor.sunny.bean.InsertSociety;
import com.caltenor.sunny.bean.LoginByAccount;
import com.caltenor.sunny.bean.MyMessage;
import com.caltenor.sunny.bean.MyNotice;
import com.caltenor.sunny.bean.MySociety;
import com.caltenor.sunny.bean.MySocietyList;
import com.caltenor.sunny.bean.Nickname;
import com.caltenor.sunny.bean.QrCode;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.bean.ResetPassword;
import com.caltenor.sunny.bean.Search;
import com.caltenor.sunny.bean.SenCode;
import com.caltenor.sunny.bean.SoceityAllImgsAndTagsList;
import com.caltenor.sunny.bean.SocietyDynamic;
import com.caltenor.sunny.bean.SocietyList;
import com.caltenor.sunny.bean.SocietyMessage;
import com.caltenor.sunny.bean.SocietyNewsList;
import com.caltenor.sunny.bean.SocietyUserList;
import com.caltenor.sunny.bean.StudentDetail;
import com.caltenor.sunny.bean.UpdateIsReadStatus;
import com.caltenor.sunny.bean.Uploadtoken;
import com.caltenor.sunny.bean.UserOneInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The app's API. Every call is a form POST to the path the caller signs; the fields are the keys
 * of the signed map, and the last one is the sign.
 */
public interface ApiService {

    /**
     * Sends account and password without a token, and the reply is decoded into LoginByAccount.
     * The useType field appears only here and in registerByAccount.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<LoginByAccount> loginByAccount(@Field("appId") String appId, @Field("account") String account,
                                              @Field("password") String password, @Field("timestamp") String timestamp,
                                              @Field("useType") String useType, @Field("sign") String sign);

    /**
     * Registration form, also sent without a token. The key is lowercase nickname here while
     * editStudent sends nickName, and each key reaches the server exactly as written.
     */
    @FormUrlEncoded
    @POST("api/user/register")
    Observable<RegisterByAccount> registerByAccount(@Field("appId") String appId, @Field("mobile") String mobile,
                                                    @Field("password") String password, @Field("code") String code,
                                                    @Field("nickname") String nickname, @Field("type") String type,
                                                    @Field("timestamp") String timestamp, @Field("useType") String useType,
                                                    @Field("sign") String sign);

    /**
     * The smallest form in the interface: only the appId, timestamp and sign that every call
     * carries, with no other input.
     */
    @FormUrlEncoded
    @POST("api/user/getNickname")
    Observable<Nickname> getNickname(@Field("appId") String appId, @Field("timestamp") String timestamp,
                                     @Field("sign") String sign);

    /**
     * Sends no token; mobile and type are its only inputs besides the common appId, timestamp and
     * sign.
     */
    @FormUrlEncoded
    @POST("api/user/sendCode")
    Observable<SenCode> sendCode(@Field("appId") String appId, @Field("mobile") String mobile, @Field("type") String type,
                                 @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Needs no token, and sends mobile, code and password together in one form.
     */
    @FormUrlEncoded
    @POST("api/user/resetPassword")
    Observable<ResetPassword> resetPassword(@Field("appId") String appId, @Field("mobile") String mobile,
                                            @Field("code") String code, @Field("password") String password,
                                            @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Sends the running version and the platform. UpdateAppManager is built with the DataBean
     * inside the decoded CheckAppVersion, and the package it downloads is that bean's appurl.
     */
    @FormUrlEncoded
    @POST("api/common/checkAppVersion")
    Observable<CheckAppVersion> checkAppVersion(@Field("appId") String appId, @Field("version") String version,
                                                @Field("platform") String platform, @Field("timestamp") String timestamp,
                                                @Field("sign") String sign);

    /**
     * The first call in this list that carries a token. userId and token are separate fields, so
     * the caller must supply both.
     */
    @FormUrlEncoded
    @POST("api/member/detail")
    Observable<StudentDetail> studentdetail(@Field("appId") String appId, @Field("userId") String userId,
                                            @Field("token") String token, @Field("timestamp") String timestamp,
                                            @Field("sign") String sign);

    /**
     * With thirteen fields this is the widest form here. Each profile value is its own field, and
     * passing null for one leaves that key out of the body instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("api/member/editStudent")
    Observable<EditStudent> editStudent(@Field("appId") String appId, @Field("avatar") String avatar,
                                        @Field("nickName") String nickName, @Field("realName") String realName,
                                        @Field("sex") String sex, @Field("birthday") String birthday,
                                        @Field("entrySchoolDate") String entrySchoolDate,
                                        @Field("courseStatus") String courseStatus, @Field("className") String className,
                                        @Field("useId") String useId, @Field("token") String token,
                                        @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Besides the common fields and the token it sends only courseStatus, a key that editStudent
     * also sends.
     */
    @FormUrlEncoded
    @POST("api/member/classList")
    Observable<ClassList> classList(@Field("appId") String appId, @Field("courseStatus") String courseStatus,
                                    @Field("token") String token, @Field("timestamp") String timestamp,
                                    @Field("sign") String sign);

    /**
     * Sends a societyId with the free-text reasonApply. No other endpoint uses the reply type
     * AddDiscovery.
     */
    @FormUrlEncoded
    @POST("api/member/addDiscovery")
    Observable<AddDiscovery> addDiscovery(@Field("appId") String appId, @Field("societyId") String societyId,
                                          @Field("reasonApply") String reasonApply, @Field("token") String token,
                                          @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Sends a bucket name with the token, and the reply is decoded into Uploadtoken; no other call
     * in this interface takes a bucket.
     */
    @FormUrlEncoded
    @POST("api/qiniu/uploadtoken")
    Observable<Uploadtoken> uploadtoken(@Field("appId") String appId, @Field("bucket") String bucket,
                                        @Field("token") String token, @Field("timestamp") String timestamp,
                                        @Field("sign") String sign);

    /**
     * Paged, with page before limit in the signature. mySocietyList and getSocietyList put limit
     * first, so check positional arguments against each method.
     */
    @FormUrlEncoded
    @POST("api/notice/myMessage")
    Observable<MyMessage> myMessage(@Field("appId") String appId, @Field("page") String page, @Field("limit") String limit,
                                    @Field("token") String token, @Field("timestamp") String timestamp,
                                    @Field("sign") String sign);

    /**
     * Same fields in the same order as myMessage; only the path and the reply type differ, so one
     * set of arguments works for both.
     */
    @FormUrlEncoded
    @POST("api/notice/myNotice")
    Observable<MyNotice> myNotice(@Field("appId") String appId, @Field("page") String page, @Field("limit") String limit,
                                  @Field("token") String token, @Field("timestamp") String timestamp,
                                  @Field("sign") String sign);

    /**
     * Takes a single id plus the token, and the reply is decoded into UpdateIsReadStatus.
     */
    @FormUrlEncoded
    @POST("api/notice/updateIsReadStatus")
    Observable<UpdateIsReadStatus> updateIsReadStatus(@Field("appId") String appId, @Field("id") String id,
                                                      @Field("token") String token, @Field("timestamp") String timestamp,
                                                      @Field("sign") String sign);

    /**
     * The path uses lowercase discovery while most society calls below use Discovery, and Retrofit
     * sends each path exactly as written. The image travels as a string in the img field.
     */
    @FormUrlEncoded
    @POST("api/discovery/cutImage")
    Observable<CutImage> cutImage(@Field("appId") String appId, @Field("img") String img, @Field("token") String token,
                                  @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Also under lowercase discovery. dynamicId, url and type are sent side by side, and a url or
     * type passed as null is left out of the form.
     */
    @FormUrlEncoded
    @POST("api/discovery/getQrCode")
    Observable<QrCode> getQrCode(@Field("appId") String appId, @Field("dynamicId") String dynamicId,
                                 @Field("url") String url, @Field("type") String type, @Field("token") String token,
                                 @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Takes no input besides the common fields and the token, so it sends the same form for every
     * caller except for the token, timestamp and sign.
     */
    @FormUrlEncoded
    @POST("api/Discovery/getSoceityAllImgsAndTagsList")
    Observable<SoceityAllImgsAndTagsList> getSoceityAllImgsAndTagsList(@Field("appId") String appId,
                                                                       @Field("token") String token,
                                                                       @Field("timestamp") String timestamp,
                                                                       @Field("sign") String sign);

    /**
     * Sends the region as three separate fields, the image as an imgId and the tags as one tagIds
     * string. The reply is InsertSociety, not the DynamicPraise that most of the writes below
     * share.
     */
    @FormUrlEncoded
    @POST("api/Discovery/insertSociety")
    Observable<InsertSociety> insertSociety(@Field("appId") String appId, @Field("title") String title,
                                            @Field("imgId") String imgId, @Field("province") String province,
                                            @Field("city") String city, @Field("county") String county,
                                            @Field("schoolName") String schoolName, @Field("tagIds") String tagIds,
                                            @Field("content") String content, @Field("userId") String userId,
                                            @Field("token") String token, @Field("timestamp") String timestamp,
                                            @Field("sign") String sign);

    /**
     * Same content fields as insertSociety plus societyId, which comes first, while appId moves
     * after userId. The form keys are named, so only the argument order changes, and the reply is
     * the shared DynamicPraise.
     */
    @FormUrlEncoded
    @POST("api/Discovery/updateSociety")
    Observable<DynamicPraise> updateSociety(@Field("societyId") String societyId, @Field("title") String title,
                                            @Field("imgId") String imgId, @Field("province") String province,
                                            @Field("city") String city, @Field("county") String county,
                                            @Field("schoolName") String schoolName, @Field("tagIds") String tagIds,
                                            @Field("content") String content, @Field("userId") String userId,
                                            @Field("appId") String appId, @Field("token") String token,
                                            @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Sends a societyId with a userId; updateReadStatus, getSocietyUserList and
     * getDynamicBySocietyId send the same pair.
     */
    @FormUrlEncoded
    @POST("api/Discovery/mySociety")
    Observable<MySociety> mySociety(@Field("appId") String appId, @Field("societyId") String societyId,
                                    @Field("userId") String userId, @Field("token") String token,
                                    @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Paged with limit before page, the reverse of myMessage. joinType is a plain string passed
     * through to the server.
     */
    @FormUrlEncoded
    @POST("api/Discovery/mySocietyList")
    Observable<MySocietyList> mySocietyList(@Field("appId") String appId, @Field("userId") String userId,
                                            @Field("joinType") String joinType, @Field("limit") String limit,
                                            @Field("page") String page, @Field("token") String token,
                                            @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * limit, sort and page come first, then the region. A province, city or county passed as null
     * is left out of the body, so the form shrinks instead of carrying empty values.
     */
    @FormUrlEncoded
    @POST("api/Discovery/societyList")
    Observable<SocietyList> getSocietyList(@Field("appId") String appId, @Field("limit") String limit,
                                           @Field("sort") String sort, @Field("page") String page,
                                           @Field("province") String province, @Field("city") String city,
                                           @Field("county") String county, @Field("token") String token,
                                           @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * The query travels in a field named key, next to the token.
     */
    @FormUrlEncoded
    @POST("api/Discovery/search")
    Observable<Search> search(@Field("appId") String appId, @Field("key") String key, @Field("token") String token,
                              @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Sends the same societyId and userId pair as mySociety, and the reply is the shared
     * DynamicPraise type.
     */
    @FormUrlEncoded
    @POST("api/Discovery/updateReadStatus")
    Observable<DynamicPraise> updateReadStatus(@Field("appId") String appId, @Field("societyId") String societyId,
                                               @Field("userId") String userId, @Field("token") String token,
                                               @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Sends the societyId and userId pair plus a type field, and the reply is decoded into
     * SocietyUserList.
     */
    @FormUrlEncoded
    @POST("api/Discovery/getSocietyUserList")
    Observable<SocietyUserList> getSocietyUserList(@Field("appId") String appId, @Field("societyId") String societyId,
                                                   @Field("userId") String userId, @Field("type") String type,
                                                   @Field("token") String token, @Field("timestamp") String timestamp,
                                                   @Field("sign") String sign);

    /**
     * Sends two user identifiers, memberId and userId, in separate fields, so swapping the two
     * arguments still compiles but sends the wrong values.
     */
    @FormUrlEncoded
    @POST("api/Discovery/getUserOneInfo")
    Observable<UserOneInfo> getUserOneInfo(@Field("appId") String appId, @Field("memberId") String memberId,
                                           @Field("userId") String userId, @Field("token") String token,
                                           @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * status and reasonRefuse go in the same form. A reasonRefuse passed as null is dropped from
     * the body instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("api/Discovery/userExamine")
    Observable<DynamicPraise> userExamine(@Field("appId") String appId, @Field("societyId") String societyId,
                                          @Field("memberId") String memberId, @Field("status") String status,
                                          @Field("reasonRefuse") String reasonRefuse, @Field("token") String token,
                                          @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Needs both societyId and memberId, and the reply is DynamicPraise.
     */
    @FormUrlEncoded
    @POST("api/Discovery/delSocietyUser")
    Observable<DynamicPraise> delSocietyUser(@Field("appId") String appId, @Field("societyId") String societyId,
                                             @Field("memberId") String memberId, @Field("token") String token,
                                             @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Takes only a societyId with the token and has no paging fields.
     */
    @FormUrlEncoded
    @POST("api/Discovery/getSocietyNewsList")
    Observable<SocietyNewsList> getSocietyNewsList(@Field("appId") String appId, @Field("societyId") String societyId,
                                                   @Field("token") String token, @Field("timestamp") String timestamp,
                                                   @Field("sign") String sign);

    /**
     * newsTime, content and imgArr are all strings, so an image list must already be encoded into
     * one string. isSync appears only here, not in updateNews.
     */
    @FormUrlEncoded
    @POST("api/Discovery/insertNews")
    Observable<DynamicPraise> insertNews(@Field("appId") String appId, @Field("societyId") String societyId,
                                         @Field("newsTime") String newsTime, @Field("content") String content,
                                         @Field("imgArr") String imgArr, @Field("isSync") String isSync,
                                         @Field("userId") String userId, @Field("token") String token,
                                         @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Names the record by newsId rather than societyId, and sends neither societyId nor isSync.
     */
    @FormUrlEncoded
    @POST("api/Discovery/updateNews")
    Observable<DynamicPraise> updateNews(@Field("appId") String appId, @Field("newsId") String newsId,
                                         @Field("newsTime") String newsTime, @Field("content") String content,
                                         @Field("imgArr") String imgArr, @Field("userId") String userId,
                                         @Field("token") String token, @Field("timestamp") String timestamp,
                                         @Field("sign") String sign);

    /**
     * Paged by page alone: unlike the other paged calls it sends no limit.
     */
    @FormUrlEncoded
    @POST("api/Discovery/societyMessage")
    Observable<SocietyMessage> societyMessage(@Field("appId") String appId, @Field("societyId") String societyId,
                                              @Field("page") String page, @Field("token") String token,
                                              @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Sends societyId, content and userId, and the reply is the shared DynamicPraise.
     */
    @FormUrlEncoded
    @POST("api/Discovery/insertMessage")
    Observable<DynamicPraise> insertMessage(@Field("appId") String appId, @Field("societyId") String societyId,
                                            @Field("content") String content, @Field("userId") String userId,
                                            @Field("token") String token, @Field("timestamp") String timestamp,
                                            @Field("sign") String sign);

    /**
     * Paged with limit before page, and scoped by userId only, with no societyId, unlike
     * getDynamicBySocietyId.
     */
    @FormUrlEncoded
    @POST("api/Discovery/getSocietyDynamic")
    Observable<SocietyDynamic> getSocietyDynamic(@Field("appId") String appId, @Field("limit") String limit,
                                                 @Field("page") String page, @Field("userId") String userId,
                                                 @Field("token") String token, @Field("timestamp") String timestamp,
                                                 @Field("sign") String sign);

    /**
     * Sends the societyId and userId pair with no paging fields.
     */
    @FormUrlEncoded
    @POST("api/Discovery/getDynamicBySocietyId")
    Observable<DynamicBySocietyId> getDynamicBySocietyId(@Field("appId") String appId,
                                                         @Field("societyId") String societyId,
                                                         @Field("userId") String userId, @Field("token") String token,
                                                         @Field("timestamp") String timestamp,
                                                         @Field("sign") String sign);

    /**
     * Takes imgArr as one string like insertNews, but has no newsTime or isSync.
     */
    @FormUrlEncoded
    @POST("api/Discovery/insertDynamic")
    Observable<DynamicPraise> insertDynamic(@Field("appId") String appId, @Field("societyId") String societyId,
                                            @Field("content") String content, @Field("imgArr") String imgArr,
                                            @Field("userId") String userId, @Field("token") String token,
                                            @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * Sends a dynamicId with a userId, and the reply is decoded into DynamicInfo.
     */
    @FormUrlEncoded
    @POST("api/Discovery/dynamicInfo")
    Observable<DynamicInfo> dynamicInfo(@Field("appId") String appId, @Field("dynamicId") String dynamicId,
                                        @Field("userId") String userId, @Field("token") String token,
                                        @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * status travels as a string like every field here. The reply type that this interface reuses
     * for most of its writes is the one named after this endpoint.
     */
    @FormUrlEncoded
    @POST("api/Discovery/dynamicPraise")
    Observable<DynamicPraise> dynamicPraise(@Field("appId") String appId, @Field("dynamicId") String dynamicId,
                                            @Field("userId") String userId, @Field("status") String status,
                                            @Field("token") String token, @Field("timestamp") String timestamp,
                                            @Field("sign") String sign);

    /**
     * Sends both the societyId and the dynamicId, plus userId.
     */
    @FormUrlEncoded
    @POST("api/Discovery/delDynamicInfo")
    Observable<DynamicPraise> delDynamicInfo(@Field("appId") String appId, @Field("societyId") String societyId,
                                             @Field("dynamicId") String dynamicId, @Field("userId") String userId,
                                             @Field("token") String token, @Field("timestamp") String timestamp,
                                             @Field("sign") String sign);

    /**
     * Paged with page before limit, the same order as myMessage and myNotice.
     */
    @FormUrlEncoded
    @POST("api/Discovery/getCommentList")
    Observable<CommentList> getCommentList(@Field("appId") String appId, @Field("dynamicId") String dynamicId,
                                           @Field("page") String page, @Field("limit") String limit,
                                           @Field("token") String token, @Field("timestamp") String timestamp,
                                           @Field("sign") String sign);

    /**
     * Needs societyId and dynamicId together, with userId before content in the signature.
     */
    @FormUrlEncoded
    @POST("api/Discovery/insertComment")
    Observable<DynamicPraise> insertComment(@Field("appId") String appId, @Field("societyId") String societyId,
                                            @Field("dynamicId") String dynamicId, @Field("userId") String userId,
                                            @Field("content") String content, @Field("token") String token,
                                            @Field("timestamp") String timestamp, @Field("sign") String sign);
}
