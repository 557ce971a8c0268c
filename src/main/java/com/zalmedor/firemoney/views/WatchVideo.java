/*
 * Runs one screen of a server-driven link-visit task, of task type 6, in which the user opens a
 * link for the current position and must stay away until a countdown ends. onCreate starts three
 * independent requests: task state into watchcount and the timing fields, 35 position-indexed URLs
 * into link1 to link35, and a notice text. A tap on the card opens the link whose number equals
 * watchcount in an external viewer and starts a countdown. When the countdown completes, it
 * reports the step to the server, whose reply supplies the next watchcount. onResume cancels a
 * running countdown, so coming back early means nothing is reported; watchcount, isRunning and
 * countDownTimer are the state all these paths share.
 */
package com.zalmedor.firemoney.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.zalmedor.firemoney.R;
import com.zalmedor.firemoney.api.ApiInterface;
import com.zalmedor.firemoney.api.RetrofitClient;
import com.zalmedor.firemoney.common.Common;
import com.zalmedor.firemoney.models.AppUpdateResponse;
import com.zalmedor.firemoney.models.ClickRequest;
import com.zalmedor.firemoney.models.ClickResponse;
import com.zalmedor.firemoney.models.LinkResponse;
import com.zalmedor.firemoney.models.TaskResponse;
import com.zalmedor.firemoney.models.UpdateTaskRequest;
import com.zalmedor.firemoney.models.UpdateTaskResponse;
import com.zalmedor.firemoney.models.UserDataResponse;
import com.valdesekamdem.library.mdtoast.MDToast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchVideo extends AppCompatActivity {
    private TextView tv_notice, tv_watchvideo;
    private CardView cv_watchnow;
    /**
     * Shows "position / limit"; getTaskData writes it from the raw server strings and
     * updateTaskData rewrites it after each reported step.
     */
    TextView tv_watchcount;
    TextView tv_dollar;
    TextView tv_point;
    ApiInterface apiInterface;
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate and sent as "bearer " + token on every request; if the "userData"
     * preference has no token, string concatenation turns the null into the text "bearer null".
     */
    String token;
    /**
     * Current step position that selects which link a tap opens. It stays 0 until getTaskData
     * succeeds, so a tap before then, or during a break, only shows the "No More" toast. After
     * each reported step it is replaced by the position in the server's reply.
     */
    int watchcount;
    /**
     * Taken from getTaskData and used only to rebuild the counter label after updateTaskData,
     * since that reply carries a position but no limit.
     */
    int watchLimit;
    int pointcount;
    float dollarcount;
    float dollar_for_install;
    private long breaktime;
    /**
     * Sent as the point value of every UpdateTaskRequest built in countdownForvisittask.
     */
    private int taskpoint;
    /**
     * Durations in seconds from the task data; the countdowns multiply them by 1000 because
     * CountDownTimer takes milliseconds, so "30" becomes 30000 ms.
     */
    long impression_time;
    long click_time;
    long break_time;
    /**
     * Holds at most one live countdown; it is null until the first qualifying tap, and each
     * countdown method cancels and replaces it.
     */
    CountDownTimer countDownTimer;
    private AppLovinAd loadedAd;
    /**
     * Set true by the first tick and set false only in onFinish. cancel() does not run onFinish,
     * so after onResume or back navigation cancels a countdown the flag stays true until a later
     * countdown finishes.
     */
    boolean isRunning = false;
    private long watchtime=100000;
    private long clicktime=120000;
    /**
     * Position-indexed URLs: linkN is opened only when watchcount equals N, and each stays null
     * until getLinks succeeds.
     */
    private String link1;
    private String link2;
    private String link3;
    private String link4;
    private String link5;
    private String link6;
    private String link7;
    private String link8;
    private String link9;
    private String link10;
    private String link11;
    private String link12;
    private String link13;
    private String link14;
    private String link15;
    private String link16;
    private String link17;
    private String link18;
    private String link19;
    private String link20;
    private String link21;
    private String link22;
    private String link23;
    private String link24;
    private String link25;
    private String link26;
    private String link27;
    private String link28;
    private String link29;
    private String link30;
    private String link31;
    private String link32;
    private String link33;
    private String link34;
    private String link35;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The progress dialog is shown before the three requests start, and the success and error
        // paths of each reply dismiss it, so the first reply to arrive hides it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        tv_watchcount = findViewById(R.id.tv_watchcount);
        cv_watchnow = findViewById(R.id.cv_watchnow);
        tv_notice = findViewById(R.id.tv_notice);
        tv_watchvideo = findViewById(R.id.tv_watchvideo);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it by hand. getTaskData's onFailure does not
        // dismiss it, so on that path it disappears only when getLinks or getAppUpdateData
        // answers.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading..");
        progressDialog.show();
        SharedPreferences sp = getSharedPreferences("userData", Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        // One ApiInterface instance serves every request method in this activity.
        apiInterface = RetrofitClient.getRetrofitInstance().create(ApiInterface.class);
        // The requests are asynchronous and their replies can arrive in any order. A tap can
        // therefore come after the task data but before the links, which is why every branch in
        // the click handler checks its link for null.
        getTaskData(token);
        AppLovinSdk sdk = AppLovinSdk.getInstance(this);
        // Requests an interstitial ad from AppLovin and keeps it in loadedAd when it is received;
        // a failed load leaves loadedAd null and the error code is dropped.
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;

            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });
        getLinks(token);
        getAppUpdateData(token);








        // Dispatches on watchcount: positions 2 to 35 use the impression countdown, position 1
        // uses the click countdown, and 0 or below shows a toast.
        cv_watchnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// Zero or negative means no step is available, which includes the default 0 before task data
// arrives.
if (watchcount>0){
    // Each test below compares against a distinct value, so at most one branch runs per tap. A
    // watchcount above 35 matches none of them, and the tap then does nothing.
    if (watchcount>1){

        // Example: with watchcount 35 and link35 loaded, the tap opens link35 and starts a
        // countdown of impression_time seconds.
        if (watchcount==35 && link35 != null){
            // The link fields are null until getLinks succeeds; a branch whose link is still null
            // opens nothing, as Uri.parse would throw on it.
            Uri uri = Uri.parse(link35);
            // ACTION_VIEW hands the URI to whatever app handles it. The activity starts it before
            // the countdown, so this screen goes to the background while the timer runs.
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==34 && link34 != null){
            Uri uri = Uri.parse(link34);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==33 && link33 != null){
            Uri uri = Uri.parse(link33);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==32 && link32 != null){
            Uri uri = Uri.parse(link32);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==31 && link31 != null){
            Uri uri = Uri.parse(link31);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==30 && link30 != null){
            Uri uri = Uri.parse(link30);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==29 && link29 != null){
            Uri uri = Uri.parse(link29);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==28 && link28 != null){
            Uri uri = Uri.parse(link28);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==27 && link27 != null){
            Uri uri = Uri.parse(link27);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==26 && link26 != null){
            Uri uri = Uri.parse(link26);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==25 && link25 != null){
            Uri uri = Uri.parse(link25);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==24 && link24 != null){
            Uri uri = Uri.parse(link24);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==23 && link23 != null){
            Uri uri = Uri.parse(link23);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==22 && link22 != null){
            Uri uri = Uri.parse(link22);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==21 && link21 != null){
            Uri uri = Uri.parse(link21);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==20 && link20 != null){
            Uri uri = Uri.parse(link20);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==19 && link19 != null){
            Uri uri = Uri.parse(link19);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==18 && link18 != null){
            Uri uri = Uri.parse(link18);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==17 && link17 != null){
            Uri uri = Uri.parse(link17);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==16 && link16 != null){
            Uri uri = Uri.parse(link16);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==15 && link15 != null){
            Uri uri = Uri.parse(link15);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==14 && link14 != null){
            Uri uri = Uri.parse(link14);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==13 && link13 != null){
            Uri uri = Uri.parse(link13);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==12 && link12 != null){
            Uri uri = Uri.parse(link12);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==11 && link11 != null){
            Uri uri = Uri.parse(link11);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==10 && link10 != null){
            Uri uri = Uri.parse(link10);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==9 && link9 != null){
            Uri uri = Uri.parse(link9);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==8 && link8 != null){
            Uri uri = Uri.parse(link8);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==7 && link7 != null){
            Uri uri = Uri.parse(link7);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==6 && link6 != null){
            Uri uri = Uri.parse(link6);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==5 && link5 != null){
            Uri uri = Uri.parse(link5);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==4 && link4 != null){
            Uri uri = Uri.parse(link4);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==3 && link3 != null){
            Uri uri = Uri.parse(link3);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }
        if (watchcount==2 && link2 != null){
            Uri uri = Uri.parse(link2);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
            Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
            countdownForvisittask();
        }

    }
    // Position 1 is the only step that uses click_time and reports through updateClickData instead
    // of updateTaskData. It sits outside the watchcount > 1 block, so it is reached for any
    // positive watchcount, but only 1 matches.
    if (watchcount==1 && link1 != null){
        Uri uri = Uri.parse(link1);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
        Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
        countdownForvisittaskclick();
    }
} else {
    // Reached when watchcount is 0 or below, whether the server reported no steps or task data has
    // not loaded.
    MDToast.makeText(getApplicationContext(), "No More for Now,Wait for finish the timer", MDToast.LENGTH_SHORT).show();
}
            }
        });


    }

    /**
     * Fills link1 to link35 in one pass. On an error or failure the fields stay null, so the click
     * handler then opens nothing.
     */
    private void getLinks(String token) {
        // Uses the same "bearer " header scheme as every other request here.
        apiInterface.getLinks("bearer " + token).enqueue(new Callback<LinkResponse>() {
            @Override
            public void onResponse(Call<LinkResponse> call, Response<LinkResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // A successful response is used as if its body and data are present. Each
                    // getter's value is cast to String, so a value that is neither a String nor
                    // null would fail the cast.
                    LinkResponse linkResponse = response.body();
                    link1=(String) linkResponse.getData().getLink1();
                    link2=(String) linkResponse.getData().getLink2();
                    link3=(String) linkResponse.getData().getLink3();
                    link4=(String) linkResponse.getData().getLink4();
                    link5=(String) linkResponse.getData().getLink5();
                    link6=(String) linkResponse.getData().getLink6();
                    link7=(String) linkResponse.getData().getLink7();
                    link8=(String) linkResponse.getData().getLink8();
                    link9=(String) linkResponse.getData().getLink9();
                    link10=(String) linkResponse.getData().getLink10();
                    link11=(String) linkResponse.getData().getLink11();
                    link12=(String) linkResponse.getData().getLink12();
                    link13=(String) linkResponse.getData().getLink13();
                    link14=(String) linkResponse.getData().getLink14();
                    link15=(String) linkResponse.getData().getLink15();
                    link16=(String) linkResponse.getData().getLink16();
                    link17=(String) linkResponse.getData().getLink17();
                    link18=(String) linkResponse.getData().getLink18();
                    link19=(String) linkResponse.getData().getLink19();
                    link20=(String) linkResponse.getData().getLink20();
                    link21=(String) linkResponse.getData().getLink21();
                    link22=(String) linkResponse.getData().getLink22();
                    link23=(String) linkResponse.getData().getLink23();
                    link24=(String) linkResponse.getData().getLink24();
                    link25=(String) linkResponse.getData().getLink25();
                    link26=(String) linkResponse.getData().getLink26();
                    link27=(String) linkResponse.getData().getLink27();
                    link28=(String) linkResponse.getData().getLink28();
                    link29=(String) linkResponse.getData().getLink29();
                    link30=(String) linkResponse.getData().getLink30();
                    link31=(String) linkResponse.getData().getLink31();
                    link32=(String) linkResponse.getData().getLink32();
                    link33=(String) linkResponse.getData().getLink33();
                    link34=(String) linkResponse.getData().getLink34();
                    link35=(String) linkResponse.getData().getLink35();


                } else {
                    progressDialog.dismiss();
                    Common.showToastMessage("Something went wrong!" + response.errorBody(), MDToast.TYPE_ERROR, getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<LinkResponse> call, Throwable t) {
                progressDialog.dismiss();
                Common.showToastMessage("Something went wrong!" + t, MDToast.TYPE_ERROR, getApplicationContext());
            }
        });
    }

    /**
     * Fills the notice text view from the server; besides dismissing the shared progress dialog,
     * it changes no task state.
     */
    private void getAppUpdateData(String token) {
        apiInterface.getAppUpdateInfo("bearer " + token).enqueue(new Callback<AppUpdateResponse>() {
            @Override
            public void onResponse(Call<AppUpdateResponse> call, Response<AppUpdateResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    AppUpdateResponse appUpdateResponse = response.body();
                    // The notice shown is the data's convert notice field, copied as-is.
                    tv_notice.setText(appUpdateResponse.getData().getConvertNotice());
                } else {
                    progressDialog.dismiss();
                    Common.showToastMessage("Something went wrong!" + response.errorBody(), MDToast.TYPE_ERROR, getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<AppUpdateResponse> call, Throwable t) {
                progressDialog.dismiss();
                Common.showToastMessage("Something went wrong!" + t, MDToast.TYPE_ERROR, getApplicationContext());
            }
        });
    }

    private void getUserData(String token) {
        apiInterface.getUserData("bearer " + token).enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(Call<UserDataResponse> call, Response<UserDataResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    UserDataResponse userDataResponse = response.body();
                    Common.showToastMessage("Successful", MDToast.TYPE_SUCCESS, getApplicationContext());
                } else {
                    progressDialog.dismiss();
                    Common.showToastMessage("Something went wrong!" + response.errorBody(), MDToast.TYPE_ERROR, getApplicationContext());
                }
            }

            @Override
            public void onFailure(Call<UserDataResponse> call, Throwable t) {

            }
        });
    }

    private void getTaskData(String token) {
        // 6 is the task type; both countdowns send the same value in their requests, so the three
        // calls refer to the same task.
        apiInterface.getTaskData("bearer " + token, 6).enqueue(new Callback<TaskResponse>() {
            @Override
            public void onResponse(Call<TaskResponse> call, Response<TaskResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    TaskResponse taskResponse = response.body();
                    // During a break, none of the numeric fields are set, so watchcount stays 0
                    // and the card cannot start a step.
                    boolean isBreakTime = taskResponse.getData().isBreakTime();
                    if (isBreakTime) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WatchVideo.this);
                        builder.setTitle("Info");
                        // The end time from the server is shown verbatim; this code does not parse
                        // it or wait on it.
                        builder.setMessage("Please Wait till : " + taskResponse.getData().getEndTime());
                        // The dialog cannot be dismissed by tapping outside. "Ok" is its only
                        // exit, and it leaves the screen for MainActivity and finishes this
                        // activity.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                finish();
                            }
                        });
                        AlertDialog a = builder.create();
                        a.show();
                        // This toast shows the server's message and appears alongside the break
                        // dialog.
                        Common.showToastMessage(taskResponse.getMessage(), MDToast.TYPE_SUCCESS, getApplicationContext());
                    } else {
                        tv_watchcount.setText(taskResponse.getData().getTaskCurrentPosition() + " / " + taskResponse.getData().getTaskLimit());
                        // Each task field arrives as a string and must hold a decimal number for
                        // these parses to succeed; for example "12" gives watchcount 12, so the
                        // next tap opens link12.
                        watchcount =Integer.parseInt(taskResponse.getData().getTaskCurrentPosition());
                        watchLimit=Integer.parseInt(taskResponse.getData().getTaskLimit());
                        taskpoint=Integer.parseInt(taskResponse.getData().getTaskPoint());
                        // Seconds, later scaled by 1000; an impression time of "30" becomes a
                        // 30-second countdown.
                        impression_time = Long.parseLong(taskResponse.getData().getTaskImpressiontime());
                        click_time = Long.parseLong(taskResponse.getData().getTaskClicktime());
                        break_time = Long.parseLong(taskResponse.getData().getTaskBreaktime());
                    }


                } else {
                    progressDialog.dismiss();
                    Common.showToastMessage("Something went wrong!" + response.errorBody(), MDToast.TYPE_ERROR, getApplicationContext());
                    Log.d("tag", "onResponse: " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<TaskResponse> call, Throwable t) {
                // This failure path only shows a toast and does not dismiss the progress dialog.
                Common.showToastMessage("Failed", MDToast.TYPE_ERROR, getApplicationContext());
            }
        });
    }

    /**
     * Reports a finished impression step; on success, the server's reply decides which position
     * the next tap opens.
     */
    private void updateTaskData(String token, UpdateTaskRequest updateTaskRequest) {
        apiInterface.updateTaskData("bearer " + token, updateTaskRequest).enqueue(new Callback<UpdateTaskResponse>() {
            @Override
            public void onResponse(Call<UpdateTaskResponse> call, Response<UpdateTaskResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    UpdateTaskResponse updateTaskResponse = response.body();
                    // Example: after reporting position 35, a reply position of 34 sets watchcount
                    // to 34, so the next tap opens link34.
                    watchcount =Integer.parseInt(updateTaskResponse.getData().getPosition());
                    // The reply has no limit, so the watchLimit stored by getTaskData supplies the
                    // right-hand number.
                    tv_watchcount.setText(updateTaskResponse.getData().getPosition() + " / " + watchLimit);
                    Common.showToastMessage("Successful", MDToast.TYPE_SUCCESS, getApplicationContext());
                } else {
                    progressDialog.dismiss();
                    Common.showToastMessage("Something went wrong!" + response.errorBody(), MDToast.TYPE_ERROR, getApplicationContext());
                    Log.d("tag", "onResponse: " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<UpdateTaskResponse> call, Throwable t) {
                Common.showToastMessage("Failed", MDToast.TYPE_ERROR, getApplicationContext());
            }
        });
    }

    /**
     * Reports the position-1 click step, whose request carries only the task type and no position
     * or points.
     */
    private void updateClickData(String token, ClickRequest clickRequest) {
        apiInterface.updateClickData("bearer " + token, clickRequest).enqueue(new Callback<ClickResponse>() {
            @Override
            public void onResponse(Call<ClickResponse> call, Response<ClickResponse> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    ClickResponse clickResponse = response.body();
                    Common.showToastMessage(clickResponse.getMessage(), MDToast.TYPE_SUCCESS, getApplicationContext());
                    // Once a click report succeeds, the card stops taking taps; nothing in this
                    // activity enables it again, so only reopening the screen restores it.
                    cv_watchnow.setEnabled(false);
                    cv_watchnow.setClickable(false);
                } else {
                    progressDialog.dismiss();
                    Common.showToastMessage("Something went wrong!" + response.errorBody(), MDToast.TYPE_ERROR, getApplicationContext());
                    Log.d("tag", "onResponse: " + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ClickResponse> call, Throwable t) {
                Common.showToastMessage("Failed", MDToast.TYPE_ERROR, getApplicationContext());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow returns to MainActivity, and any running countdown is cancelled
        // so its onFinish cannot report a step after the screen is gone.
        if (id == android.R.id.home) {
            if (isRunning) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                countDownTimer.cancel();
            } else {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        }
        // The superclass result is returned even when the home item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity explicitly and finishes, instead of calling the
        // superclass; a running countdown is cancelled first so it cannot report afterwards.
        if (isRunning) {
            countDownTimer.cancel();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

    }

    @Override
    protected void onResume() {
        // This is what makes the wait count: the activity resumes when the user returns from the
        // opened link. If the countdown is still running at that point, it is cancelled and
        // onFinish never reports the step. On the first resume after creation, isRunning is false,
        // so nothing is cancelled.
        if (isRunning) {
            countDownTimer.cancel();
        }
        super.onResume();
    }
    /**
     * Starts the wait for positions 2 to 35. A new call cancels and replaces countDownTimer, so
     * a second tap does not report the step twice.
     */
    void countdownForvisittask() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Duration is impression_time seconds in milliseconds, ticking each second. With
        // impression_time 30, the countdown runs for 30000 ms and the toasts count down from about
        // 30 to 1.
        countDownTimer = new CountDownTimer(1000 * impression_time, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds left; for example, 29400 ms shows as 29.
                String sec = String.valueOf(millisUntilFinished / 1000);
                Toast.makeText(getApplicationContext(), "Wait : " + sec, Toast.LENGTH_SHORT).show();
                // Setting the flag on every tick keeps it true for the whole run, which is what
                // onResume and the navigation handlers test.
                isRunning = true;
            }

            // Runs only if the countdown was not cancelled. The reported position is the finished
            // one, watchcount, and the server's reply sets the next watchcount in updateTaskData.
            public void onFinish() {
                isRunning = false;
                UpdateTaskRequest updateTaskRequest = new UpdateTaskRequest();
                // The same task type 6 that getTaskData requested, sent as a string, as are the
                // point and position values.
                updateTaskRequest.setTask_type(String.valueOf(6));
                updateTaskRequest.setPoint(String.valueOf(taskpoint));
                updateTaskRequest.setPosition(String.valueOf(watchcount));
                updateTaskData(token, updateTaskRequest);
                Toast.makeText(getApplicationContext(), "You Can Back Now", Toast.LENGTH_SHORT).show();
            }
        }.start();
    }
    /**
     * Same pattern as countdownForvisittask, but it runs for click_time seconds and reports
     * through updateClickData; a new call cancels any earlier countdown.
     */
    void countdownForvisittaskclick() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // With click_time 45, this runs for 45000 ms and ticks once a second until cancelled or
        // finished.
        countDownTimer = new CountDownTimer(1000 * click_time, 1000) {
            public void onTick(long millisUntilFinished) {
                String sec = String.valueOf(millisUntilFinished / 1000);
                Toast.makeText(getApplicationContext(), "Wait : " + sec, Toast.LENGTH_SHORT).show();
                isRunning = true;
            }

            // Runs only if nothing cancelled the countdown, meaning the user stayed away for the
            // full click_time. It sends a ClickRequest with task type 6, and a successful reply
            // disables the card.
            public void onFinish() {
                isRunning = false;
                ClickRequest clickRequest = new ClickRequest();
                clickRequest.setTask_type(String.valueOf(6));
                updateClickData(token, clickRequest);
                Toast.makeText(getApplicationContext(), "You Can Back Now", Toast.LENGTH_SHORT).show();
            }
        }.start();
    }
}
