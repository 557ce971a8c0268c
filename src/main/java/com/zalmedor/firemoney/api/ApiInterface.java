/*
 * Declares the app's HTTP calls as a Retrofit interface. Retrofit generates the implementation and
 * resolves each relative path against the base URL. Four GET calls load task state, links, the
 * notice and user data. Two POST calls report a finished step with a Gson-serialized body, and
 * every reply decodes into a class from the models package.
 */
package com.zalmedor.firemoney.api;

import com.zalmedor.firemoney.models.AppUpdateResponse;
import com.zalmedor.firemoney.models.ClickRequest;
import com.zalmedor.firemoney.models.ClickResponse;
import com.zalmedor.firemoney.models.LinkResponse;
import com.zalmedor.firemoney.models.TaskResponse;
import com.zalmedor.firemoney.models.UpdateTaskRequest;
import com.zalmedor.firemoney.models.UpdateTaskResponse;
import com.zalmedor.firemoney.models.UserDataResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's API. Each call takes the "bearer ..." string as its Authorization header.
 */
public interface ApiInterface {
    /**
     * task_type is sent as a query parameter, so the tests' type 6 gives the path
     * task?task_type=6.
     */
    @GET("task")
    Call<TaskResponse> getTaskData(@Header("Authorization") String token, @Query("task_type") int taskType);

    @GET("links")
    Call<LinkResponse> getLinks(@Header("Authorization") String token);

    @GET("app-update")
    Call<AppUpdateResponse> getAppUpdateInfo(@Header("Authorization") String token);

    @GET("user")
    Call<UserDataResponse> getUserData(@Header("Authorization") String token);

    @POST("task/update")
    Call<UpdateTaskResponse> updateTaskData(@Header("Authorization") String token, @Body UpdateTaskRequest updateTaskRequest);

    /**
     * The click step's body carries only the task type, while task/update also sends point and
     * position.
     */
    @POST("task/click")
    Call<ClickResponse> updateClickData(@Header("Authorization") String token, @Body ClickRequest clickRequest);
}
