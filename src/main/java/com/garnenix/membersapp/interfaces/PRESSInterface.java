/*
 * Declares Retrofit calls for PRESS questionnaires: listing questionnaires and learning tips,
 * loading one blank or answered questionnaire, posting answers, paging through past results, and
 * reading or saving the disclaimer status. Most paths begin with a slash and resolve from the host
 * root. insertPressDisclaimer has no leading slash, so it resolves under the base URL's path.
 */
package com.garnenix.membersapp.interfaces;

import com.garnenix.membersapp.components.PressEducationCategoriesModel;
import com.garnenix.membersapp.components.PressQuestionnaireResultsResponseModel;
import com.garnenix.membersapp.model.PRESS.AddQuestionnairesAnswersResponseModel;
import com.garnenix.membersapp.model.PRESS.PressDisclaimerStatus;
import com.garnenix.membersapp.model.PRESS.PressQuestionPostAnswersModel;
import com.garnenix.membersapp.model.PRESS.QuestionnaireByIdResponseModel;
import com.garnenix.membersapp.model.PRESS.QuestionnariesResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PRESSInterface {
    @GET("/api/press/questionnaires")
    Call<QuestionnariesResponseModel> getQuestionnaires();

    @GET("/api/press/learningTips")
    Call<PressEducationCategoriesModel> getLearningTips();

    @GET("/api/press/questionnaires/{beneficiaryIdProtected}/{questionnaireIdProtected}")
    Call<QuestionnaireByIdResponseModel> getQuestionnaireByIds(@Path("beneficiaryIdProtected") String beneficiaryIdProtected, @Path("questionnaireIdProtected") String questionnaireIdProtected);

    /**
     * Works like getQuestionnaireByIds but adds the answer's protected id as a third path segment,
     * and parses the reply into the same response type.
     */
    @GET("/api/press/questionnaires/{beneficiaryIdProtected}/{questionnaireIdProtected}/{questionnaireAnswerIdProtected}")
    Call<QuestionnaireByIdResponseModel> getAnsweredQuestionnaireByIds(@Path("beneficiaryIdProtected") String beneficiaryIdProtected, @Path("questionnaireIdProtected") String questionnaireIdProtected, @Path("questionnaireAnswerIdProtected") String questionnaireAnswerIdProtected);

    @POST("/api/press/questionnaires/addAnswers")
    Call<AddQuestionnairesAnswersResponseModel> postQuestionnaires(@Body PressQuestionPostAnswersModel pressQuestionPostAnswersModel);

    /**
     * The paging values go into the path as decimal text, so (id, 10, 2) requests
     * /api/press/questionnairesHistory/{id}/10/2.
     */
    @GET("/api/press/questionnairesHistory/{beneficiaryProtectedId}/{itemsPerPage}/{pageNumber}")
    Call<PressQuestionnaireResultsResponseModel> getPressResultsHistory(
    @Path("beneficiaryProtectedId") String beneficiaryProtectedId,
    @Path("itemsPerPage") int itemsPerPage,
    @Path("pageNumber") int pageNumber);

    @GET("/api/press/disclaimerstatus/{beneficiaryProtectedId}/disclaimer")
    Call<PressDisclaimerStatus> getDisclaimerStatus(@Path("beneficiaryProtectedId") String beneficiaryProtectedId);

    /**
     * PressDisclaimerStatus is both the posted body and the parsed reply, the same type that
     * getDisclaimerStatus returns.
     */
    @POST("api/press/insertPressDisclaimer")
    Call<PressDisclaimerStatus> postUserDisclaimerStatus(@Body PressDisclaimerStatus pressDisclaimerStatus);


}
