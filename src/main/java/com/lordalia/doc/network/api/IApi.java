/*
 * Declares the HTTP contract between the app and its backend as a Retrofit interface: each method
 * stands for one form-encoded POST to a relative endpoint path and names the type its response
 * body is converted into. A proxy built by Retrofit from this interface turns each call's
 * arguments into name=value pairs taken from the @Field annotations. Nothing goes over the network
 * until the returned Call is executed or enqueued. The interface keeps no state. Every method
 * sends a token field, and many also send req_time, so callers must supply both on nearly every
 * request.
 */
package com.lordalia.doc.network.api;

import com.lordalia.doc.network.response.AcceptOrIgnoreRequestForHDSResponse;
import com.lordalia.doc.network.response.ActivateByUserEmailResponse;
import com.lordalia.doc.network.response.ActiveByPhoneResponse;
import com.lordalia.doc.network.response.AddActivityLogUserResponse;
import com.lordalia.doc.network.response.AddSurgeryDateReqForDashboardRecordResponse;
import com.lordalia.doc.network.response.AddSurgeryDateReqForMultiDashboardRecordsResponse;
import com.lordalia.doc.network.response.ChangeEmailResponse;
import com.lordalia.doc.network.response.ChangePasswordResponse;
import com.lordalia.doc.network.response.ChangePhoneResponse;
import com.lordalia.doc.network.response.CheckHDSPermForProviderResponse;
import com.lordalia.doc.network.response.CheckPercentOfHDSSyncResponse;
import com.lordalia.doc.network.response.ConfirmCareProgramStoppedResponse;
import com.lordalia.doc.network.response.ConfirmResettingAccountPasswordResponse;
import com.lordalia.doc.network.response.ConfirmStoppingMultiCareProgramsResponse;
import com.lordalia.doc.network.response.CreateContinuousMonitoringItemResponse;
import com.lordalia.doc.network.response.CreateMultiCardSharedResponse;
import com.lordalia.doc.network.response.CreateMultiSharedMylistRecordsResponse;
import com.lordalia.doc.network.response.CreateNewHealthDataResponse;
import com.lordalia.doc.network.response.CreateProviderNotificationResponse;
import com.lordalia.doc.network.response.CreateSharedMylistRecordsResponse;
import com.lordalia.doc.network.response.DeleteActivityFeedResponse;
import com.lordalia.doc.network.response.DeleteHDSsharingUserResponse;
import com.lordalia.doc.network.response.DeleteHdsDataResponse;
import com.lordalia.doc.network.response.DeleteMultiActivityFeedsResponse;
import com.lordalia.doc.network.response.DeleteUserWasSharedHDSResponse;
import com.lordalia.doc.network.response.DetectCountryUsingIPAddressResponse;
import com.lordalia.doc.network.response.ForgotAccountPasswordResponse;
import com.lordalia.doc.network.response.ForgotPasswordResponse;
import com.lordalia.doc.network.response.GetNoOfAccountSharedHDSResponse;
import com.lordalia.doc.network.response.LoadAccountKHSResponse;
import com.lordalia.doc.network.response.LoadAccountSharedHDSResponse;
import com.lordalia.doc.network.response.LoadActivityZoneDataResponse;
import com.lordalia.doc.network.response.LoadAllAccountInformationResponse;
import com.lordalia.doc.network.response.LoadAllSmartListSharedResponse;
import com.lordalia.doc.network.response.LoadData4FitnessTrendResponse;
import com.lordalia.doc.network.response.LoadDataForActiveHRResponse;
import com.lordalia.doc.network.response.LoadDetailMultiCareProgramsResponse;
import com.lordalia.doc.network.response.LoadHDSCaregiversByUserResponse;
import com.lordalia.doc.network.response.LoadHDSSharingUsersResponse;
import com.lordalia.doc.network.response.LoadHealthAllDataSampleTypeResponse;
import com.lordalia.doc.network.response.LoadHealthDataForChartResponse;
import com.lordalia.doc.network.response.LoadHealthDataForSnapshotCardResponse;
import com.lordalia.doc.network.response.LoadInvitedUserNeedActivatedResponse;
import com.lordalia.doc.network.response.LoadKHSResponse;
import com.lordalia.doc.network.response.LoadOneHDSsharingUserResponse;
import com.lordalia.doc.network.response.LoadSecurityQuestionResponse;
import com.lordalia.doc.network.response.LoadSharedDataUsingCodeResponse;
import com.lordalia.doc.network.response.LogoutResponse;
import com.lordalia.doc.network.response.RequestToBeACaregiverResponse;
import com.lordalia.doc.network.response.ResendInvitationForDashboardOrCaregiverResponse;
import com.lordalia.doc.network.response.ResendRequest2BeACaregiverResponse;
import com.lordalia.doc.network.response.ResendVerificationEmailResponse;
import com.lordalia.doc.network.response.ResendVerificationSMSResponse;
import com.lordalia.doc.network.response.ResetAccountPasswordResponse;
import com.lordalia.doc.network.response.ResetPasswordResponse;
import com.lordalia.doc.network.response.SaveMultiCareProgramsResponse;
import com.lordalia.doc.network.response.SaveNotificationSettingResponse;
import com.lordalia.doc.network.response.SavePatientSmartListResponse;
import com.lordalia.doc.network.response.SearchProviderForSharingHDSResponse;
import com.lordalia.doc.network.response.SetStatus4MultiSurgeryDateReqResponse;
import com.lordalia.doc.network.response.SetStatusForAnchorDateRequestResponse;
import com.lordalia.doc.network.response.ShareHDSDataWithCaregiverResponse;
import com.lordalia.doc.network.response.ShareHDSDataWithProviderResponse;
import com.lordalia.doc.network.response.SignInGoogleResponse;
import com.lordalia.doc.network.response.SignInResponse;
import com.lordalia.doc.network.response.SignUpResponse;
import com.lordalia.doc.network.response.SmartListDetailResponse;
import com.lordalia.doc.network.response.UpdateCPChangesResponse;
import com.lordalia.doc.network.response.UpdateHDSInfoForPatientCPResponse;
import com.lordalia.doc.network.response.UpdateHDSUserSettingsResponse;
import com.lordalia.doc.network.response.UpdateHDSUserSharedWithResponse;
import com.lordalia.doc.network.response.UpdateKHSResponse;
import com.lordalia.doc.network.response.UpdateMultiPatientCareProgramsResponse;
import com.lordalia.doc.network.response.UpdateMultiPatientSmartlistItemsResponse;
import com.lordalia.doc.network.response.UpdatePatientSmartlistItemResponse;
import com.lordalia.doc.network.response.UpdatePatientSmartlistResponse;
import com.lordalia.doc.network.response.UpdatePermissionForDashboardRecordResponse;
import com.lordalia.doc.network.response.UpdatePermissionForMultiDashboardRecordResponse;
import com.lordalia.doc.network.response.UpdateRecurringItemsResponse;
import com.lordalia.doc.network.response.UpdateRecurringMetaDataResponse;
import com.lordalia.doc.network.response.UpdateUserInfoResponse;
import com.lordalia.doc.network.response.UserActivityFeedsResponse;
import com.lordalia.doc.network.response.UserCareProgramResponse;
import com.lordalia.doc.network.response.VerifyAccountResponse;
import com.lordalia.doc.network.response.VerifyReceiptByIDResponse;
import com.lordalia.doc.network.response.VerifyReceiptResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IApi {

    /**
     * Sign-up sends eighteen positional String fields, with account first and token only tenth,
     * unlike every other method here. The compiler cannot catch two String arguments passed in
     * swapped order. For example, passing null for sharing_code drops that pair from the body
     * entirely, while passing "" sends sharing_code= with no value. Callers should copy the
     * argument order from this signature exactly.
     */
    @FormUrlEncoded
    @POST("signup")
    Call<SignUpResponse> register(@Field("account") String account,
                                  @Field("pwd") String pwd,
                                  @Field("first_name") String first_name,
                                  @Field("last_name") String last_name,
                                  @Field("come_from_provider_id") String come_from_provider_id,
                                  @Field("come_from_site_id") String come_from_site_id,
                                  @Field("khs") String khs,
                                  @Field("country_code") String country_code,
                                  @Field("iso_code") String iso_code,
                                  @Field("token") String token,
                                  @Field("req_time") String req_time,
                                  @Field("active") String active,
                                  @Field("extended_attributes") String extended_attributes,
                                  @Field("sharing_code") String sharing_code,
                                  @Field("timezone_label") String timezone_label,
                                  @Field("timezone") String timezone,
                                  @Field("auth") String auth,
                                  @Field("device_info") String device_info);

    /**
     * The order here is token and req_time, then account, pwd, device_token and device_info. That
     * differs from register, where account comes first, so a call to login cannot reuse register's
     * argument order. The result is parsed into SignInResponse.
     */
    @FormUrlEncoded
    @POST("signin")
    Call<SignInResponse> login(@Field("token") String token,
                               @Field("req_time") String req_time,
                               @Field("account") String account,
                               @Field("pwd") String pwd,
                               @Field("device_token") String device_token,
                               @Field("device_info") String device_info);

    /**
     * Posts to the sso endpoint, not signin. The account is identified by email rather than
     * account, and sso_id, photo and the name fields travel with it, along with khs, pwd and the
     * timezone pair. The timezone_label is passed before timezone here, the same order as in
     * register.
     */
    @FormUrlEncoded
    @POST("sso")
    Call<SignInGoogleResponse> signInGoogle(@Field("token") String token,
                                            @Field("req_time") String req_time,
                                            @Field("email") String email,
                                            @Field("pwd") String pwd,
                                            @Field("khs") String khs,
                                            @Field("first_name") String first_name,
                                            @Field("last_name") String last_name,
                                            @Field("sso_id") String sso_id,
                                            @Field("come_from_site_id") String come_from_site_id,
                                            @Field("timezone_label") String timezone_label,
                                            @Field("timezone") String timezone,
                                            @Field("photo") String photo,
                                            @Field("device_token") String device_token,
                                            @Field("device_info") String device_info
    );

    /**
     * Posts to verifyUserAccount. Here pwd comes before account, the reverse of login's order.
     * Because both are Strings, swapped arguments compile without error and reach the server in
     * the wrong fields.
     */
    @FormUrlEncoded
    @POST("verifyUserAccount")
    Call<VerifyAccountResponse> verifyAccount(@Field("token") String token,
                                              @Field("req_time") String req_time,
                                              @Field("pwd") String pwd,
                                              @Field("account") String account);

    /**
     * Besides token and req_time, the only payload is code. The server's reply is converted into
     * ActiveByPhoneResponse.
     */
    @FormUrlEncoded
    @POST("activateByUserPhoneNumber")
    Call<ActiveByPhoneResponse> activateByPhone(@Field("token") String token,
                                                @Field("req_time") String req_time,
                                                @Field("code") String code);

    /**
     * The account is sent under the field name usr, not account or email. Keep that exact spelling
     * if the annotation is ever edited.
     */
    @FormUrlEncoded
    @POST("activateByUserEmail")
    Call<ActivateByUserEmailResponse> activateByUserEmail(@Field("token") String token,
                                                          @Field("req_time") String req_time,
                                                          @Field("usr") String usr);

    /**
     * Shares the forgotAccountPassword path with forgotAccountPassword below. This variant sends
     * only account, new_pwd and khs, with no security_question fields, and reads the reply into
     * ForgotPasswordResponse instead. Changing the path of either method separates the two.
     */
    @FormUrlEncoded
    @POST("forgotAccountPassword")
    Call<ForgotPasswordResponse> forgotPassword(@Field("token") String token,
                                                @Field("req_time") String req_time,
                                                @Field("account") String account,
                                                @Field("new_pwd") String new_pwd,
                                                @Field("khs") String khs);

    /**
     * Posts to the same path as forgotPassword, but appends security_question1 and
     * security_question2 after khs. The body is parsed into ForgotAccountPasswordResponse, so
     * which method the caller picks decides both the field set and the response shape.
     */
    @FormUrlEncoded
    @POST("forgotAccountPassword")
    Call<ForgotAccountPasswordResponse> forgotAccountPassword(@Field("token") String token,
                                                              @Field("req_time") String req_time,
                                                              @Field("account") String account,
                                                              @Field("new_pwd") String new_pwd,
                                                              @Field("khs") String khs,
                                                              @Field("security_question1") String security_question1,
                                                              @Field("security_question2") String security_question2);

    /**
     * The account is addressed by user_id rather than account, and the new secret goes in pwd
     * rather than new_pwd. khs and the two security answers follow in the same order as in
     * forgotAccountPassword.
     */
    @FormUrlEncoded
    @POST("resetAccountPassword")
    Call<ResetAccountPasswordResponse> resetAccountPassword(@Field("token") String token,
                                                            @Field("req_time") String req_time,
                                                            @Field("user_id") String user_id,
                                                            @Field("pwd") String pwd,
                                                            @Field("khs") String khs,
                                                            @Field("security_question1") String security_question1,
                                                            @Field("security_question2") String security_question2);

    /**
     * Carries a single key field alongside token and req_time. It posts to
     * confirmResettingAccountPassword and yields ConfirmResettingAccountPasswordResponse.
     */
    @FormUrlEncoded
    @POST("confirmResettingAccountPassword")
    Call<ConfirmResettingAccountPasswordResponse> confirmResettingAccountPassword(@Field("token") String token,
                                                                                  @Field("req_time") String req_time,
                                                                                  @Field("key") String key);

    /**
     * The boolean reset_all goes through Retrofit's string conversion, so true is sent as
     * reset_all=true and false as reset_all=false. Being a primitive, it can never be omitted. The
     * reply shares ResetPasswordResponse with the SMS variant below.
     */
    @FormUrlEncoded
    @POST("sendAnEmailForResettingPassword")
    Call<ResetPasswordResponse> sendEmailForResetPassword(@Field("token") String token,
                                                          @Field("req_time") String req_time,
                                                          @Field("site_id") String site_id,
                                                          @Field("account") String account,
                                                          @Field("reset_all") boolean reset_all);

    /**
     * Has the same five fields and response type as sendEmailForResetPassword and differs only in
     * the path, sendAnSMSForResettingPassword. Choosing this method rather than the email one is
     * what selects the delivery channel.
     */
    @FormUrlEncoded
    @POST("sendAnSMSForResettingPassword")
    Call<ResetPasswordResponse> sendSmsForResetPassword(@Field("token") String token,
                                                        @Field("req_time") String req_time,
                                                        @Field("site_id") String site_id,
                                                        @Field("account") String account,
                                                        @Field("reset_all") boolean reset_all);

    /**
     * The int page is sent as its decimal text, so page 2 becomes page=2, while size is a String
     * and is passed through exactly as given. site_info is a primitive boolean, so it is always
     * present as true or false.
     */
    @FormUrlEncoded
    @POST("loadUserActivityFeeds")
    Call<UserActivityFeedsResponse> loadUserActivityFeeds(@Field("token") String token,
                                                          @Field("req_time") String req_time,
                                                          @Field("type") String type,
                                                          @Field("page") int page,
                                                          @Field("size") String size,
                                                          @Field("site_info") boolean site_info);

    @FormUrlEncoded
    @POST("createNewContinuousMonitoringItems")
    Call<CreateContinuousMonitoringItemResponse> createNewContinuousMonitoringItems(@Field("token") String token,
                                                                                    @Field("req_time") String req_time,
                                                                                    @Field("data") String data,
                                                                                    @Field("device_info") String device_info);

    /**
     * Posts to syncHDSSampleFromHealthApp even though the method is named
     * createNewHDSSharedSamples. Besides data it carries a separate user_settings string, and the
     * reply is parsed into CreateNewHealthDataResponse.
     */
    @FormUrlEncoded
    @POST("syncHDSSampleFromHealthApp")
    Call<CreateNewHealthDataResponse> createNewHDSSharedSamples(@Field("token") String token,
                                                                @Field("req_time") String req_time,
                                                                @Field("data") String data,
                                                                @Field("user_settings") String user_settings,
                                                                @Field("device_info") String device_info);

    /**
     * order_number is a float and is turned into text with Float.toString. For example, 2f is sent
     * as order_number=2.0 and 1.5f as order_number=1.5. By contrast, createProviderNotification
     * takes order_number as a String and sends the caller's text unchanged.
     */
    @FormUrlEncoded
    @POST("updateRecurringMetadata")
    Call<UpdateRecurringMetaDataResponse> updateRecurringMetaData(@Field("token") String token,
                                                                  @Field("req_time") String req_time,
                                                                  @Field("sl_id") String sl_id,
                                                                  @Field("data") String data,
                                                                  @Field("order_number") float order_number,
                                                                  @Field("day_list") String day_list);

    /**
     * Sends only token, sl_id and data, with no req_time or device_info. It posts to
     * updateRecurringAttrsForPatientSLItems and yields UpdateRecurringItemsResponse.
     */
    @FormUrlEncoded
    @POST("updateRecurringAttrsForPatientSLItems")
    Call<UpdateRecurringItemsResponse> updateRecurringItems(@Field("token") String token,
                                                            @Field("sl_id") String sl_id,
                                                            @Field("data") String data);

    /**
     * Has the same three-field shape as updateRecurringItems: token, sl_id and data. It differs
     * only in the path and in the response type, so arguments built for one must not be routed
     * through the other by mistake.
     */
    @FormUrlEncoded
    @POST("updateMultiPatientSmartlistItems")
    Call<UpdateMultiPatientSmartlistItemsResponse> updateMultiPatientSmartlistItems(@Field("token") String token,
                                                                                    @Field("sl_id") String sl_id,
                                                                                    @Field("data") String data);

    /**
     * Sends pro_obj, item, site_id and notification_sets with no req_time. Each of them is a
     * pre-built String that Retrofit form-encodes as is. A null argument simply drops that field
     * from the body.
     */
    @FormUrlEncoded
    @POST("savePatientSmartlist")
    Call<SavePatientSmartListResponse> savePatientSmartList(@Field("token") String token,
                                                            @Field("pro_obj") String pro_obj,
                                                            @Field("item") String item,
                                                            @Field("site_id") String site_id,
                                                            @Field("notification_sets") String notification_sets);

    /**
     * This call has fourteen positional parameters, twelve of them Strings, so the order must
     * match exactly. sl_started is a primitive boolean and is always sent as true or false.
     * anchor_date, day_list, path_history, list_order_disable, list_order_enable and global are
     * forwarded as the caller's text.
     */
    @FormUrlEncoded
    @POST("updatePatientSmartlist")
    Call<UpdatePatientSmartlistResponse> updatePatientSmartlist(@Field("token") String token,
                                                                @Field("req_time") String req_time,
                                                                @Field("sl_id") String sl_id,
                                                                @Field("site_id") String site_id,
                                                                @Field("disp_name") String disp_name,
                                                                @Field("note") String note,
                                                                @Field("anchor_date") String anchor_date,
                                                                @Field("day_list") String day_list,
                                                                @Field("path_history") String path_history,
                                                                @Field("sl_started") boolean sl_started,
                                                                @Field("list_order_disable") String list_order_disable,
                                                                @Field("list_order_enable") String list_order_enable,
                                                                @Field("global") String global,
                                                                @Field("device_info") String device_info);

    /**
     * Posts to changeAccountPassword with old_pwd, new_pwd and khs, and no req_time. Swapping
     * old_pwd and new_pwd would compile, since both are Strings.
     */
    @FormUrlEncoded
    @POST("changeAccountPassword")
    Call<ChangePasswordResponse> changePassword(@Field("token") String token,
                                                @Field("old_pwd") String old_pwd,
                                                @Field("new_pwd") String new_pwd,
                                                @Field("khs") String khs);

    /**
     * Posts to requestNewActivationLink, identifying the target by email and site_id. The SMS
     * counterpart below identifies it by phone_number instead.
     */
    @FormUrlEncoded
    @POST("requestNewActivationLink")
    Call<ResendVerificationEmailResponse> resendVerificationEmail(@Field("token") String token,
                                                                  @Field("req_time") String req_time,
                                                                  @Field("email") String email,
                                                                  @Field("site_id") String site_id);

    /**
     * Posts to requestNewActivationCode and has the same shape as resendVerificationEmail, with
     * phone_number in place of email. The reply goes into ResendVerificationSMSResponse.
     */
    @FormUrlEncoded
    @POST("requestNewActivationCode")
    Call<ResendVerificationSMSResponse> resendVerificationSMS(@Field("token") String token,
                                                              @Field("req_time") String req_time,
                                                              @Field("phone_number") String phone_number,
                                                              @Field("site_id") String site_id);

    /**
     * Here iso_code is passed before country_code, whereas register takes country_code before
     * iso_code. Copying arguments between the two therefore needs care. custom_relationship is
     * sent alongside relationship, and a null for it omits the pair.
     */
    @FormUrlEncoded
    @POST("request2BeACaregiver")
    Call<RequestToBeACaregiverResponse> requestToBeACaregiver(@Field("token") String token,
                                                              @Field("req_time") String req_time,
                                                              @Field("contact") String contact,
                                                              @Field("relationship") String relationship,
                                                              @Field("custom_relationship") String custom_relationship,
                                                              @Field("iso_code") String iso_code,
                                                              @Field("country_code") String country_code,
                                                              @Field("device_info") String device_info);

    /**
     * The body carries only token and req_time. The list that comes back is parsed into
     * LoadHDSSharingUsersResponse.
     */
    @FormUrlEncoded
    @POST("loadHDSsharingUsers")
    Call<LoadHDSSharingUsersResponse> loadHDSSharingUsers(@Field("token") String token,
                                                          @Field("req_time") String req_time);

    /**
     * Posts to deleteHDSsharedSamples. The body names no record or sample, only token, req_time
     * and device_info.
     */
    @FormUrlEncoded
    @POST("deleteHDSsharedSamples")
    Call<DeleteHdsDataResponse> deleteHdsData(@Field("token") String token,
                                              @Field("req_time") String req_time,
                                              @Field("device_info") String device_info);

    /**
     * Unlike deleteHdsData, this call targets one entry by record_id, which is passed before
     * device_info.
     */
    @FormUrlEncoded
    @POST("deleteHDSsharingUser")
    Call<DeleteHDSsharingUserResponse> deleteHDSsharingUser(@Field("token") String token,
                                                            @Field("req_time") String req_time,
                                                            @Field("record_id") String record_id,
                                                            @Field("device_info") String device_info);

    /**
     * The single-record form takes mylist and item with no req_time.
     * createMultiSharedMylistRecords is the batched form, and it takes req_time and data instead.
     */
    @FormUrlEncoded
    @POST("createSharedMylistRecords")
    Call<CreateSharedMylistRecordsResponse> createSharedMylistRecords(@Field("token") String token,
                                                                      @Field("mylist") String mylist,
                                                                      @Field("item") String item);

    /**
     * Every argument is a String, including order_number, so its text is sent verbatim. Posting
     * "3" sends order_number=3, not the 3.0 that the float parameter in updateRecurringMetaData
     * would produce. labels and message follow order_number.
     */
    @FormUrlEncoded
    @POST("createProviderNotification")
    Call<CreateProviderNotificationResponse> createProviderNotification(@Field("token") String token,
                                                                        @Field("smartlist_id") String smartlist_id,
                                                                        @Field("provider_id") String provider_id,
                                                                        @Field("order_number") String order_number,
                                                                        @Field("labels") String labels,
                                                                        @Field("message") String message);

    /**
     * Removes one feed entry by id. deleteMultiActivityFeeds takes ids plus a stopped_by_provider
     * flag for the batched case.
     */
    @FormUrlEncoded
    @POST("deleteUserActivityFeed")
    Call<DeleteActivityFeedResponse> deleteActivityFeed(@Field("token") String token,
                                                        @Field("id") String id);

    /**
     * Posts to loadDetailInfoAboutPatientSL and reads the reply into UserCareProgramResponse. The
     * site_info boolean is always sent, and patient_cp_4_validating is passed through as the
     * caller's string.
     */
    @FormUrlEncoded
    @POST("loadDetailInfoAboutPatientSL")
    Call<UserCareProgramResponse> loadDetailInfoOfPatientCareProgram(@Field("token") String token,
                                                                     @Field("sl_id") String sl_id,
                                                                     @Field("size") String size,
                                                                     @Field("site_info") boolean site_info,
                                                                     @Field("patient_cp_4_validating") String patient_cp_4_validating);

    @FormUrlEncoded
    @POST("signout")
    Call<LogoutResponse> sendRequestLogout(@Field("token") String token);

    /**
     * Sends patient_sl, original_sl and data after token, with no req_time. All three are Strings,
     * so their order must follow this signature.
     */
    @FormUrlEncoded
    @POST("updateCPChangesFromProvider")
    Call<UpdateCPChangesResponse> updateCPChangesFromProvider(@Field("token") String token,
                                                              @Field("patient_sl") String patient_sl,
                                                              @Field("original_sl") String original_sl,
                                                              @Field("data") String data);

    /**
     * Takes patient_ref after token and req_time. The reply is parsed into
     * CheckPercentOfHDSSyncResponse.
     */
    @FormUrlEncoded
    @POST("checkPercentOfHDSSync")
    Call<CheckPercentOfHDSSyncResponse> checkPercentOfHDSSync(@Field("token") String token,
                                                              @Field("req_time") String req_time,
                                                              @Field("patient_ref") String patient_ref);

    /**
     * Posts to confirmCPstopped for one sl_id. confirmMultiCareProgramsAreStopped is the form that
     * takes several ids.
     */
    @FormUrlEncoded
    @POST("confirmCPstopped")
    Call<ConfirmCareProgramStoppedResponse> confirmCareProgramStopped(@Field("token") String token,
                                                                      @Field("req_time") String req_time,
                                                                      @Field("sl_id") String sl_id);

    /**
     * stopped_by_provider is an int and is sent as decimal text, so 1 becomes
     * stopped_by_provider=1 and 0 becomes stopped_by_provider=0. The ids value is a single String
     * that Retrofit encodes as is.
     */
    @FormUrlEncoded
    @POST("deleteMultiActivityFeeds")
    Call<DeleteMultiActivityFeedsResponse> deleteMultiActivityFeeds(@Field("token") String token,
                                                                    @Field("ids") String ids,
                                                                    @Field("stopped_by_provider") int stopped_by_provider);

    /**
     * Posts to countNoAccountSharedHDSwith with only token and req_time. The count comes back in
     * GetNoOfAccountSharedHDSResponse.
     */
    @FormUrlEncoded
    @POST("countNoAccountSharedHDSwith")
    Call<GetNoOfAccountSharedHDSResponse> getNumOfAccountSharedHDS(@Field("token") String token,
                                                                   @Field("req_time") String req_time);

    /**
     * Posts to loadAccountSharedHDSwith with the same two fields as the count call above, but
     * returns LoadAccountSharedHDSResponse.
     */
    @FormUrlEncoded
    @POST("loadAccountSharedHDSwith")
    Call<LoadAccountSharedHDSResponse> loadAccountSharedHDS(@Field("token") String token,
                                                            @Field("req_time") String req_time);

    /**
     * Shares the loadHDSSharedSamples4ChartView path and the nine-field list with
     * loadHealthDataForChartView; only the response class differs. If either path or field list is
     * edited without the other, the two callers start receiving different data.
     */
    @FormUrlEncoded
    @POST("loadHDSSharedSamples4ChartView")
    Call<LoadActivityZoneDataResponse> loadActivityZoneDataForChartView(@Field("token") String token,
                                                                        @Field("req_time") String req_time,
                                                                        @Field("patient_ref") String patient_ref,
                                                                        @Field("sample_type_id") String sample_type_id,
                                                                        @Field("top_type") String top_type,
                                                                        @Field("body_type") String body_type,
                                                                        @Field("group_type") String group_type,
                                                                        @Field("from") String from,
                                                                        @Field("to") String to);

    /**
     * Posts to loadAllUserSharedData, a path name that differs from the method name. The reply is
     * parsed into LoadAllSmartListSharedResponse.
     */
    @FormUrlEncoded
    @POST("loadAllUserSharedData")
    Call<LoadAllSmartListSharedResponse> loadAllSmartListShared(@Field("token") String token,
                                                                @Field("req_time") String req_time);

    /**
     * Sends no req_time and no sample_type_id, only patient_ref, group_type, from and to after
     * token. from and to are passed as the caller's strings, unchanged.
     */
    @FormUrlEncoded
    @POST("loadData4FitnessTrend")
    Call<LoadData4FitnessTrendResponse> loadData4FitnessTrend(@Field("token") String token,
                                                              @Field("patient_ref") String patient_ref,
                                                              @Field("group_type") String group_type,
                                                              @Field("from") String from,
                                                              @Field("to") String to);

    /**
     * Posts to loadHDSSharedSamples4TblView, the table counterpart of the chart-view path. It
     * takes the same patient_ref, sample_type_id, from and to, but has no top_type, body_type or
     * group_type.
     */
    @FormUrlEncoded
    @POST("loadHDSSharedSamples4TblView")
    Call<LoadHealthAllDataSampleTypeResponse> loadHDSSharedSamples(@Field("token") String token,
                                                                   @Field("req_time") String req_time,
                                                                   @Field("patient_ref") String patient_ref,
                                                                   @Field("sample_type_id") String sample_type_id,
                                                                   @Field("from") String from,
                                                                   @Field("to") String to);

    /**
     * The body carries only token and req_time. The reply is parsed into
     * LoadHDSCaregiversByUserResponse.
     */
    @FormUrlEncoded
    @POST("loadHDSCaregiversByUser")
    Call<LoadHDSCaregiversByUserResponse> loadHDSCaregiversByUser(@Field("token") String token,
                                                                  @Field("req_time") String req_time);

    /**
     * Sends key and auth after token and req_time. Both are Strings, so passing them in the wrong
     * order compiles.
     */
    @FormUrlEncoded
    @POST("loadInvitedUserNeedActivated")
    Call<LoadInvitedUserNeedActivatedResponse> loadInvitedUserNeedActivated(@Field("token") String token,
                                                                            @Field("req_time") String req_time,
                                                                            @Field("key") String key,
                                                                            @Field("auth") String auth);

    /**
     * Fetches a single entry by record_id, whereas loadHDSSharingUsers returns the whole list.
     */
    @FormUrlEncoded
    @POST("loadOneHDSsharingUser")
    Call<LoadOneHDSsharingUserResponse> loadOneHDSsharingUser(@Field("token") String token,
                                                              @Field("req_time") String req_time,
                                                              @Field("record_id") String record_id);

    /**
     * Posts to listSecurityQuestions with only token and req_time. The reply goes into
     * LoadSecurityQuestionResponse.
     */
    @FormUrlEncoded
    @POST("listSecurityQuestions")
    Call<LoadSecurityQuestionResponse> loadSecurityQuestion(@Field("token") String token,
                                                            @Field("req_time") String req_time);

    /**
     * Sends msg_code and population after token and req_time. Both are passed as the caller's
     * strings.
     */
    @FormUrlEncoded
    @POST("loadSharedDataUsingCode")
    Call<LoadSharedDataUsingCodeResponse> loadSharedDataUsingCode(@Field("token") String token,
                                                                  @Field("req_time") String req_time,
                                                                  @Field("msg_code") String msg_code,
                                                                  @Field("population") String population);

    /**
     * Posts to changeAccountPhoneNumber with phone_number and no req_time. The number is
     * percent-encoded by Retrofit, so a leading plus sign reaches the server intact.
     */
    @FormUrlEncoded
    @POST("changeAccountPhoneNumber")
    Call<ChangePhoneResponse> changePhone(@Field("token") String token,
                                          @Field("phone_number") String phone_number);

    /**
     * Posts to requestForChangingUserEmail with email and no req_time. The reply goes into
     * ChangeEmailResponse.
     */
    @FormUrlEncoded
    @POST("requestForChangingUserEmail")
    Call<ChangeEmailResponse> changeEmail(@Field("token") String token,
                                          @Field("email") String email);

    /**
     * Resends by account after token and req_time. The parameter list starts on its own line, but
     * its order is still token, req_time, account.
     */
    @FormUrlEncoded
    @POST("resendInvitationForDashboardOrCaregiver")
    Call<ResendInvitationForDashboardOrCaregiverResponse> resendInvitationForDashboardOrCaregiver(
            @Field("token") String token,
            @Field("req_time") String req_time,
            @Field("account") String account);

    /**
     * Targets one request by record_id, followed by device_info. requestToBeACaregiver instead
     * takes contact and relationship details.
     */
    @FormUrlEncoded
    @POST("resendRequest2BeACaregiver")
    Call<ResendRequest2BeACaregiverResponse> resendRequest2BeACaregiver(@Field("token") String token,
                                                                        @Field("req_time") String req_time,
                                                                        @Field("record_id") String record_id,
                                                                        @Field("device_info") String device_info);

    /**
     * Posts to updateHDSInfo4PatientCP with a data string and device_info. The reply is parsed
     * into UpdateHDSInfoForPatientCPResponse.
     */
    @FormUrlEncoded
    @POST("updateHDSInfo4PatientCP")
    Call<UpdateHDSInfoForPatientCPResponse> updateHDSInfoForPatientCP(@Field("token") String token,
                                                                      @Field("req_time") String req_time,
                                                                      @Field("data") String data,
                                                                      @Field("device_info") String device_info);

    /**
     * page is an int sent as decimal text, while size is a String, the same mix as in
     * loadUserActivityFeeds and loadSmartListDetail. search is encoded by Retrofit, so spaces and
     * symbols in it arrive intact.
     */
    @FormUrlEncoded
    @POST("searchProvider4SharingHDS")
    Call<SearchProviderForSharingHDSResponse> searchProviderForSharingHDS(@Field("token") String token,
                                                                          @Field("search") String search,
                                                                          @Field("page") int page,
                                                                          @Field("size") String size);

    /**
     * Takes the same contact fields as requestToBeACaregiver and adds first_name and last_name,
     * but has no req_time. iso_code again comes before country_code.
     */
    @FormUrlEncoded
    @POST("shareHDSdataWithCaregiver")
    Call<ShareHDSDataWithCaregiverResponse> shareHDSdataWithCaregiver(@Field("token") String token,
                                                                      @Field("contact") String contact,
                                                                      @Field("relationship") String relationship,
                                                                      @Field("custom_relationship") String custom_relationship,
                                                                      @Field("first_name") String first_name,
                                                                      @Field("last_name") String last_name,
                                                                      @Field("iso_code") String iso_code,
                                                                      @Field("country_code") String country_code,
                                                                      @Field("device_info") String device_info);

    /**
     * Names the target only by dashboard_id, followed by device_info. The reply goes into
     * ShareHDSDataWithProviderResponse.
     */
    @FormUrlEncoded
    @POST("shareHDSdataWithProvider")
    Call<ShareHDSDataWithProviderResponse> shareHDSdataWithProvider(@Field("token") String token,
                                                                    @Field("dashboard_id") String dashboard_id,
                                                                    @Field("device_info") String device_info);

    /**
     * accept is a String rather than a boolean, so the caller's exact text is sent and nothing is
     * converted. apply_4 and device_info follow record_id.
     */
    @FormUrlEncoded
    @POST("acceptOrIgnoreRequest4HDS")
    Call<AcceptOrIgnoreRequestForHDSResponse> acceptOrIgnoreRequestForHDS(@Field("token") String token,
                                                                          @Field("req_time") String req_time,
                                                                          @Field("record_id") String record_id,
                                                                          @Field("accept") String accept,
                                                                          @Field("apply_4") String apply_4,
                                                                          @Field("device_info") String device_info);

    /**
     * Posts to deleteHDSuserSharedWith for one record_id. deleteHDSsharingUser is a different
     * endpoint that takes the same kind of argument.
     */
    @FormUrlEncoded
    @POST("deleteHDSuserSharedWith")
    Call<DeleteUserWasSharedHDSResponse> deleteUserWasSharedHDS(@Field("token") String token,
                                                                @Field("record_id") String record_id,
                                                                @Field("device_info") String device_info);

    @FormUrlEncoded
    @POST("updateHDSUserSharedWith")
    Call<UpdateHDSUserSharedWithResponse> updateHDSUserSharedWith(@Field("token") String token,
                                                                  @Field("req_time") String req_time,
                                                                  @Field("record_id") String record_id,
                                                                  @Field("product_paid") String product_paid,
                                                                  @Field("subscription_name") String subscription_name,
                                                                  @Field("pending_partner ") String pending_partner);

    /**
     * The batched form of createSharedMylistRecords: it takes req_time and one data string in
     * place of separate mylist and item fields.
     */
    @FormUrlEncoded
    @POST("createMultiSharedMylistRecords")
    Call<CreateMultiSharedMylistRecordsResponse> createMultiSharedMylistRecords(@Field("token") String token,
                                                                                @Field("req_time") String req_time,
                                                                                @Field("data") String data);

    /**
     * Posts to updatePermissionForDbrdRecord with six String fields after token: status,
     * procedure_id, msg_id, oid, provider_id and device_info. Because all of them are Strings,
     * their order must follow this signature.
     */
    @FormUrlEncoded
    @POST("updatePermissionForDbrdRecord")
    Call<UpdatePermissionForDashboardRecordResponse> updatePermissionForDashboardRecord(@Field("token") String token,
                                                                                        @Field("status") String status,
                                                                                        @Field("procedure_id") String procedure_id,
                                                                                        @Field("msg_id") String msg_id,
                                                                                        @Field("oid") String oid,
                                                                                        @Field("provider_id") String provider_id,
                                                                                        @Field("device_info") String device_info);

    /**
     * The batched form of updatePermissionForDashboardRecord. It carries req_time, data and
     * device_info in place of the per-record fields.
     */
    @FormUrlEncoded
    @POST("updatePermission4MultiDbrdRecords")
    Call<UpdatePermissionForMultiDashboardRecordResponse> updatePermissionForMultiDashboardRecord(@Field("token") String token,
                                                                                                  @Field("req_time") String req_time,
                                                                                                  @Field("data") String data,
                                                                                                  @Field("device_info") String device_info);

    /**
     * Takes timezone before timezone_label, whereas register and signInGoogle take timezone_label
     * first. A caller reusing arguments from those calls must swap them. There is no req_time
     * here.
     */
    @FormUrlEncoded
    @POST("setStatus4MultiSurgeryDateReq")
    Call<SetStatus4MultiSurgeryDateReqResponse> setStatus4MultiSurgeryDateReq(@Field("token") String token,
                                                                              @Field("data") String data,
                                                                              @Field("timezone") String timezone,
                                                                              @Field("timezone_label") String timezone_label);

    /**
     * Posts to setStatusForSurgeryDateReq even though the method name says anchor date. It sends
     * status and request_id and no req_time.
     */
    @FormUrlEncoded
    @POST("setStatusForSurgeryDateReq")
    Call<SetStatusForAnchorDateRequestResponse> setStatusForAnchorDateRequest(@Field("token") String token,
                                                                              @Field("status") String status,
                                                                              @Field("request_id") String request_id);

    /**
     * Posts to addSurgeryDateReqForDbrdRecord with record_id, date_req_val and on_start. on_start
     * is a String, so its text is sent unchanged.
     */
    @FormUrlEncoded
    @POST("addSurgeryDateReqForDbrdRecord")
    Call<AddSurgeryDateReqForDashboardRecordResponse> addSurgeryDateReqForDashboardRecord(@Field("token") String token,
                                                                                          @Field("record_id") String record_id,
                                                                                          @Field("date_req_val") String date_req_val,
                                                                                          @Field("on_start") String on_start);

    /**
     * The batched form of the single-record call above. It sends req_time and one data string and
     * posts to addSurgeryDateReq4MultiDbrdRecords.
     */
    @FormUrlEncoded
    @POST("addSurgeryDateReq4MultiDbrdRecords")
    Call<AddSurgeryDateReqForMultiDashboardRecordsResponse> addSurgeryDateReqForMultiDashboardRecords(@Field("token") String token,
                                                                                                      @Field("req_time") String req_time,
                                                                                                      @Field("data") String data);

    /**
     * Posts to checkHDSPermission4Provider with provider_id after token and req_time. The reply
     * goes into CheckHDSPermForProviderResponse.
     */
    @FormUrlEncoded
    @POST("checkHDSPermission4Provider")
    Call<CheckHDSPermForProviderResponse> checkHDSPermission4Provider(@Field("token") String token,
                                                                      @Field("req_time") String req_time,
                                                                      @Field("provider_id") String provider_id);

    /**
     * Posts to updateHDSuserSettings, with a lowercase u in the path, carrying data and
     * device_info.
     */
    @FormUrlEncoded
    @POST("updateHDSuserSettings")
    Call<UpdateHDSUserSettingsResponse> updateHDSUserSettings(@Field("token") String token,
                                                              @Field("req_time") String req_time,
                                                              @Field("data") String data,
                                                              @Field("device_info") String device_info);

    /**
     * status is an int and is sent as decimal text, so 1 becomes status=1. hds_sample_name and
     * device_info follow it as Strings.
     */
    @FormUrlEncoded
    @POST("addActivityLogUser")
    Call<AddActivityLogUserResponse> addActivityLogUser(@Field("token") String token,
                                                        @Field("req_time") String req_time,
                                                        @Field("status") int status,
                                                        @Field("hds_sample_name") String hds_sample_name,
                                                        @Field("device_info") String device_info);

    /**
     * Sends encrypted and un_encrypted as two separate Strings, along with item_id, sl_id and
     * device_info. Retrofit only form-encodes them and does no other processing.
     */
    @FormUrlEncoded
    @POST("updatePatientSmartlistItem")
    Call<UpdatePatientSmartlistItemResponse> updatePatientSmartlistItem(@Field("token") String token,
                                                                        @Field("item_id") String item_id,
                                                                        @Field("sl_id") String sl_id,
                                                                        @Field("encrypted") String encrypted,
                                                                        @Field("un_encrypted") String un_encrypted,
                                                                        @Field("device_info") String device_info);

    /**
     * u_only is a primitive boolean and is always sent as true or false. The other fields follow
     * the same patient_ref, sample_type_id, from and to pattern as the table-view load.
     */
    @FormUrlEncoded
    @POST("loadData4ActiveHR")
    Call<LoadDataForActiveHRResponse> loadDataForActiveHR(@Field("token") String token,
                                                          @Field("req_time") String req_time,
                                                          @Field("patient_ref") String patient_ref,
                                                          @Field("sample_type_id") String sample_type_id,
                                                          @Field("from") String from,
                                                          @Field("to") String to,
                                                          @Field("u_only") boolean u_only);

    /**
     * Posts to loadDetailMultiCPs with one sl_id string and the always-present site_info boolean.
     */
    @FormUrlEncoded
    @POST("loadDetailMultiCPs")
    Call<LoadDetailMultiCareProgramsResponse> loadDetailMultiCarePrograms(@Field("token") String token,
                                                                          @Field("req_time") String req_time,
                                                                          @Field("sl_id") String sl_id,
                                                                          @Field("site_info") boolean site_info);

    /**
     * Posts to saveMultiCPs with data and notification_sets after token and req_time. This mirrors
     * the notification_sets field in savePatientSmartList.
     */
    @FormUrlEncoded
    @POST("saveMultiCPs")
    Call<SaveMultiCareProgramsResponse> saveMultiCarePrograms(@Field("token") String token,
                                                              @Field("req_time") String req_time,
                                                              @Field("data") String data,
                                                              @Field("notification_sets") String notification_sets);

    /**
     * type_notification, set_time_before and active are ints sent as decimal text, so active 0
     * becomes active=0. weekly_report is a boolean sent as true or false. timezone comes before
     * timezone_label.
     */
    @FormUrlEncoded
    @POST("saveCPNotificationSettings")
    Call<SaveNotificationSettingResponse> saveNotificationSetting(@Field("token") String token,
                                                                  @Field("req_time") String req_time,
                                                                  @Field("type_notification") int type_notification,
                                                                  @Field("set_time_before") int set_time_before,
                                                                  @Field("active") int active,
                                                                  @Field("weekly_report") boolean weekly_report,
                                                                  @Field("timezone") String timezone,
                                                                  @Field("timezone_label") String timezone_label);

    /**
     * Posts to the same path as loadActivityZoneDataForChartView with an identical field list;
     * only the converted response type, LoadHealthDataForChartResponse, differs.
     */
    @FormUrlEncoded
    @POST("loadHDSSharedSamples4ChartView")
    Call<LoadHealthDataForChartResponse> loadHealthDataForChartView(@Field("token") String token,
                                                                    @Field("req_time") String req_time,
                                                                    @Field("patient_ref") String patient_ref,
                                                                    @Field("sample_type_id") String sample_type_id,
                                                                    @Field("top_type") String top_type,
                                                                    @Field("body_type") String body_type,
                                                                    @Field("group_type") String group_type,
                                                                    @Field("from") String from,
                                                                    @Field("to") String to);

    /**
     * Posts to loadData4SnapshotCard. The field here is sample_type, not sample_type_id as in the
     * other loads, so the two names are not interchangeable on the wire.
     */
    @FormUrlEncoded
    @POST("loadData4SnapshotCard")
    Call<LoadHealthDataForSnapshotCardResponse> loadHealthDataForSnapshotCard(@Field("token") String token,
                                                                              @Field("req_time") String req_time,
                                                                              @Field("patient_ref") String patient_ref,
                                                                              @Field("sample_type") String sample_type,
                                                                              @Field("from") String from,
                                                                              @Field("to") String to);

    /**
     * Sends only token and req_time. The full account record comes back in
     * LoadAllAccountInformationResponse.
     */
    @FormUrlEncoded
    @POST("loadAllAccountInformation")
    Call<LoadAllAccountInformationResponse> loadAllAccountInformation(@Field("token") String token,
                                                                      @Field("req_time") String req_time);

    /**
     * Takes both email and phone_number. A null for either one omits that pair, so a caller can
     * send just the identifier it has.
     */
    @FormUrlEncoded
    @POST("loadKHS")
    Call<LoadKHSResponse> loadKHS(@Field("token") String token,
                                  @Field("req_time") String req_time,
                                  @Field("email") String email,
                                  @Field("phone_number") String phone_number);

    /**
     * Looks up by a single account field, unlike loadKHS, which takes email and phone_number
     * separately.
     */
    @FormUrlEncoded
    @POST("loadAccountKHS")
    Call<LoadAccountKHSResponse> loadAccountKHS(@Field("token") String token,
                                                @Field("req_time") String req_time,
                                                @Field("account") String account);

    /**
     * Posts to changeAccountKHS with khs, pwd and the two security answers. It has no req_time.
     */
    @FormUrlEncoded
    @POST("changeAccountKHS")
    Call<UpdateKHSResponse> updateKHS(@Field("token") String token,
                                      @Field("khs") String khs,
                                      @Field("pwd") String pwd,
                                      @Field("security_question1") String security_question1,
                                      @Field("security_question2") String security_question2);

    /**
     * Posts to updateMultiPatientCPs with data and device_info. The reply goes into
     * UpdateMultiPatientCareProgramsResponse.
     */
    @FormUrlEncoded
    @POST("updateMultiPatientCPs")
    Call<UpdateMultiPatientCareProgramsResponse> updateMultiPatientCarePrograms(@Field("token") String token,
                                                                                @Field("req_time") String req_time,
                                                                                @Field("data") String data,
                                                                                @Field("device_info") String device_info);

    /**
     * The multi-record counterpart of confirmCareProgramStopped. It sends one ids string to
     * confirmStoppingMultiCPs.
     */
    @FormUrlEncoded
    @POST("confirmStoppingMultiCPs")
    Call<ConfirmStoppingMultiCareProgramsResponse> confirmMultiCareProgramsAreStopped(@Field("token") String token,
                                                                                      @Field("req_time") String req_time,
                                                                                      @Field("ids") String ids);

    /**
     * Carries no identifying payload beyond token and req_time. The server works out the result
     * from the request itself and returns it in DetectCountryUsingIPAddressResponse.
     */
    @FormUrlEncoded
    @POST("detectCountryUsingIPaddress")
    Call<DetectCountryUsingIPAddressResponse> detectCountryUsingIPAddress(@Field("token") String token,
                                                                          @Field("req_time") String req_time);

    /**
     * Posts to updateUserInfo with ten positional String fields after token, from first_name
     * through zipcode. address and address_2 are adjacent, so the order needs care. A null for any
     * of them omits that pair.
     */
    @FormUrlEncoded
    @POST("updateUserInfo")
    Call<UpdateUserInfoResponse> updateUserProfile(@Field("token") String token,
                                                   @Field("first_name") String first_name,
                                                   @Field("last_name") String last_name,
                                                   @Field("gender") String gender,
                                                   @Field("birthdate") String birthdate,
                                                   @Field("country") String country,
                                                   @Field("state") String state,
                                                   @Field("city") String city,
                                                   @Field("address") String address,
                                                   @Field("address_2") String address_2,
                                                   @Field("zipcode") String zipcode);

    /**
     * page is an int and size is a String, as in loadUserActivityFeeds. It posts to
     * loadSmartlistDetails and returns SmartListDetailResponse.
     */
    @FormUrlEncoded
    @POST("loadSmartlistDetails")
    Call<SmartListDetailResponse> loadSmartListDetail(@Field("token") String token,
                                                      @Field("req_time") String req_time,
                                                      @Field("sl_id") String sl_id,
                                                      @Field("page") int page,
                                                      @Field("size") String size,
                                                      @Field("site_info") boolean site_info);

    /**
     * Posts to createUserActivityFeeds, not to a path matching the method name. It sends site_id
     * and data after token, with no req_time.
     */
    @FormUrlEncoded
    @POST("createUserActivityFeeds")
    Call<CreateMultiCardSharedResponse> createMultiCardShared(@Field("token") String token,
                                                              @Field("site_id") String site_id,
                                                              @Field("data") String data);

    /**
     * Sends eleven String fields: after record_id come api_partner, transaction_id, product_id,
     * billing_period, receipt_data, start_date, package_name and device_info. receipt_data is
     * percent-encoded by Retrofit, so its text arrives byte for byte.
     */
    @FormUrlEncoded
    @POST("verifyReceipt")
    Call<VerifyReceiptResponse> verifyReceipt(@Field("token") String token,
                                              @Field("req_time") String req_time,
                                              @Field("record_id") String record_id,
                                              @Field("api_partner") String api_partner,
                                              @Field("transaction_id") String transaction_id,
                                              @Field("product_id") String product_id,
                                              @Field("billing_period") String billing_period,
                                              @Field("receipt_data") String receipt_data,
                                              @Field("start_date") String start_date,
                                              @Field("package_name") String package_name,
                                              @Field("device_info") String device_info);

    /**
     * Re-checks by record_id alone, without the receipt_data and product fields that verifyReceipt
     * needs. The reply goes into VerifyReceiptByIDResponse.
     */
    @FormUrlEncoded
    @POST("verifyReceiptByID")
    Call<VerifyReceiptByIDResponse> verifyReceiptByID(@Field("token") String token,
                                                      @Field("req_time") String req_time,
                                                      @Field("record_id") String record_id,
                                                      @Field("device_info") String device_info);
}
