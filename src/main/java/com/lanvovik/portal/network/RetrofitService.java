/*
 * Declares the form-encoded POST endpoints that NetworkClient turns into a Retrofit proxy. Each
 * method returns an unexecuted Call that the caller must execute or enqueue, and the Gson
 * converter parses the response body into the declared type. Paths resolve against the client's
 * base URL. Each @Field annotation fixes the exact form key sent, which is not always the Java
 * parameter name, and Retrofit leaves a null argument out of the form body.
 */
package com.lanvovik.portal.network;

import com.cyrator.model.CardEligibilityResponse;
import com.cyrator.model.ReplacementOrderStatusResponse;
import com.lanvovik.portal.model.BiometricEnrollmentResponse;
import com.lanvovik.portal.model.CardOrderActivity;
import com.lanvovik.portal.model.ChallengeIDResponse;
import com.lanvovik.portal.model.InsightsUpdatesResponse;
import com.lanvovik.portal.model.ReplacementMFAResponse;
import com.lanvovik.portal.model.VelocityLimitsResponseList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitService {

    /**
     * Sends only the brand name and expects the list of card tracker programs back.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/card-order-activity/program-list")
    Call<CardTrackerProgramList> getCardTrackerPrograms(@Field("brandName") String brandName);

    /**
     * The argument named program is sent under the key companyId, together with date of birth, SSN
     * and app language.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/card-order-activity/track-card-shipment")
    Call<CardOrderActivity> getCardOrderStatus(@Field("companyId") String program, @Field("dob") String dob
            , @Field("ssn") String ssn, @Field("appLanguage") String appLanguage);

    /**
     * Fetches insight content for a brand in the given app language.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/insight-activity/insights")
    Call<InsightsUpdatesResponse> getDynamicInsights(@Field("brandName") String brandName, @Field("appLanguage") String appLanguage);

    /**
     * Looks up velocity limit rules for a single card.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/velocity-rules")
    Call<VelocityLimitsResponseList> getVelocityLimitsRules(@Field("cardId") String cardId, @Field("appLanguage") String appLanguage);

    /**
     * Takes the same eight fields as orderCardReplacement, including the session id under the
     * upper-case key JSESSIONID. isAddressChangedNow is sent as a string, not a boolean.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/card-replacement-activity/check-card-replacement-eligibility")
    Call<CardEligibilityResponse> getCardEligibility(@Field("cardId") String cardid,@Field("brandName")String brandName, @Field("appLanguage") String appLanguage,
                                                     @Field("mobileCode") String mobileCode,@Field("replacementReason")String replacementReason,
                                                     @Field("JSESSIONID") String sessionID,@Field("sessionKey") String sessionKey,
                                                     @Field("isAddressChangedNow") String isAddressChangedNow);

    /**
     * Despite the method name, this posts to get-otp-methods. Its session id key is jSessionId,
     * unlike the JSESSIONID key used by the card replacement calls.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/mfa-activity/get-otp-methods")
    Call<ReplacementMFAResponse> getAlertDetails(@Field("cardId") String cardid, @Field("appLanguage") String appLanguage,
                                                          @Field("sessionKey") String sessionKey, @Field("jSessionId") String jSessionId);

    /**
     * Asks the server to send an OTP. sendEmail is a string form value, like every field in this
     * interface.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/mfa-activity/send-otp")
    Call<ReplacementMFAResponse> getCardReplacementSendOTP(@Field("cardId") String cardid,@Field("mobileCode") String mobileCode, @Field("appLanguage") String appLanguage,
                                                          @Field("sendEmail") String sendEmail, @Field("sessionKey") String sessionKey, @Field("jSessionId") String jSessionId);

    /**
     * Posts the code the user entered as authCode to validate-otp, with the same card, session key
     * and jSessionId as the other MFA calls.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/mfa-activity/validate-otp")
    Call<ReplacementMFAResponse> getOTP(@Field("cardId") String cardid,@Field("appLanguage") String appLanguage,
                                                  @Field("sessionKey") String sessionKey, @Field("jSessionId") String jSessionId,
                                                  @Field("authCode") String authCode);

    /**
     * Places the replacement order. Its arguments and keys match getCardEligibility, so callers
     * can pass the same values to both.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/card-replacement-activity/order-card-replacement")
    Call<ReplacementOrderStatusResponse> orderCardReplacement(@Field("cardId") String cardid,@Field("brandName")String brandName,@Field("appLanguage") String appLanguage,
                                                              @Field("mobileCode") String mobileCode,@Field("replacementReason") String replacementReason,
                                                              @Field("JSESSIONID") String sessionID,@Field("sessionKey") String sessionKey,
                                                              @Field("isAddressChangedNow") String isAddressChangedNow);

    /**
     * Registers the device public key for biometric login. biometricEnrolled travels as a string.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/biometrics/enrollment")
    Call<BiometricEnrollmentResponse> biometricEnrollment(@Field("publicKey") String publicKey,@Field("sessionKey") String sessionKey,
                                                          @Field("cardId") String cardId,@Field("userId") String userId,
                                                          @Field("JSESSIONID") String sessionID,@Field("deviceToken") String deviceToken,
                                                          @Field("biometricEnrolled") String biometricEnrolled);

    /**
     * Requests a challenge id for biometric sign-in. Like enrollment, it uses the JSESSIONID key.
     */
    @FormUrlEncoded
    @POST("FastRestMobileService62/biometrics/get-challenge-id")
    Call<ChallengeIDResponse> getChallengeId(@Field("cardId") String cardId,@Field("sessionKey") String sessionKey,
                                             @Field("JSESSIONID") String sessionID,@Field("deviceToken") String deviceToken,
                                             @Field("userId") String userId);
}
