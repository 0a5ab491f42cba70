/*
 * Plays one video full screen in a Jzvd player that uses an ijkplayer media interface, resuming
 * from a position passed in the intent. When the intent carries a nonzero "type", two main-thread
 * loops run: one adds speed-scaled playing time to playTime each second, and one uploads and
 * resets that total each minute. User action 6 uploads the current position and posts a
 * ConpletionPlayEvent, which this activity also handles by fetching a survey and showing a popup.
 * finishPlayer flushes pending time and position, then stops the loops and the player.
 */
package com.jaltarel.ydwapp.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUserActionStd;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.jaltarel.ydwapp.App;
import com.jaltarel.ydwapp.R;
import com.jaltarel.ydwapp.bean.RespStateBean;
import com.jaltarel.ydwapp.bean.RespSurveyBean;
import com.jaltarel.ydwapp.event.ConpletionPlayEvent;
import com.jaltarel.ydwapp.event.VideoPostitonEvent;
import com.jaltarel.ydwapp.utils.ToolUtils;
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils;
import com.jaltarel.ydwapp.views.ChooseQaWindow;
import com.jaltarel.ydwapp.views.JZMediaIjkplayer;
import com.jaltarel.ydwapp.views.JzvdStd;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 播放大视频
 */
public class PlayMovieActivity extends AppCompatActivity {

    private JzvdStd videoplayer;
    String source1;
    private RelativeLayout activity_play;
    /**
     * Created in initView, registered in onResume and unregistered in onPause, so the
     * accelerometer-driven auto fullscreen is active only while the screen is in front.
     */
    SensorManager mSensorManager;
    Jzvd.JZAutoFullscreenListener mSensorEventListener;
    private ChooseQaWindow qaPopWindow = null;
    /**
     * Sent as lesperiodId, courseLesperiodId and courselesId in the uploads and the survey lookup;
     * 0 skips the survey lookup.
     */
    private int courseId = 0;
    /**
     * Taken from the "record" extra and used as the seek target on start; 0 means start from the
     * beginning.
     */
    private long duration = 0;
    private String classId = "";
    /**
     * Nonzero turns on time counting and the per-minute upload; it stays 0 when the intent has no
     * "type" extra.
     */
    private int type = 0;
    /**
     * Captured once at creation and sent unchanged with every time upload of this session.
     */
    private String startTime = "";
    private boolean hasSurvey=false;//是否有调查问卷

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        taskRoot();
        setContentView(R.layout.act_testmovie);
        // Registration is needed for onConpletionPlayEvent and is undone in onDestroy.
        EventBus.getDefault().register(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initView();
        initListener();
        if (getIntent().hasExtra("type")) {
            type=getIntent().getIntExtra("type",0);
            courseId=getIntent().getIntExtra("courseId", 0);
            classId=getIntent().getStringExtra("classId");
            startTime=ToolUtils.getTodayDateTime();
        }
        // The first tick runs after 1 second and the first upload after 60 seconds.
        if(type!=0) {
            initTimer();
            timerHandler.postDelayed(timerRunnable, 1000);
            handler.postDelayed(runnable, 1000 * 60);

        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);

    }


    @Override
    protected void onResume() {
        super.onResume();
        Sensor gSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(mSensorEventListener, gSensor, SensorManager.SENSOR_DELAY_NORMAL);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs before unregistering so the final flush can still post its EventBus event.
        finishPlayer();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press itself, so the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        finishPlayer();
        super.onBackPressed();
    }


    private void initView() {
        activity_play = (RelativeLayout) findViewById(R.id.activity_play);
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();
        source1 = getIntent().getStringExtra("play_path");
        duration = getIntent().getLongExtra("record",0);
        String name = getIntent().getStringExtra("title");//视频标题
        videoplayer = (JzvdStd) findViewById(R.id.videoplayer);
        // Both settings are static on Jzvd, so they must be set before setUp and apply to every
        // player.
        Jzvd.setMediaInterface(new JZMediaIjkplayer());
        Jzvd.setJzUserAction(new MyUserActionStd());
        videoplayer.setUp(source1, name, 1);
        videoplayer.backButton.setVisibility(View.VISIBLE);
        videoplayer.replayTextView.setText("");
        videoplayer.ACTION_BAR_EXIST = true;
        videoplayer.TOOL_BAR_EXIST = true;
        videoplayer.SAVE_PROGRESS = true;



        // Glide loads a frame of the video URL as the thumbnail shown before playback.
        Glide.with(this).load(source1).into(videoplayer.thumbImageView);
        videoplayer.onStateAutoComplete();
        // Starting through handlerMessage after 200 ms lets finishPlayer cancel a start that has
        // not happened yet, since it clears both handlers.
        handler.postDelayed(() -> {
            handlerMessage.sendEmptyMessage(1);
        }, 200);

        videoplayer.topContainer.setVisibility(View.VISIBLE);


    }


    /**
     * 返回键监听
     */
    public void initListener() {
        videoplayer.backButton.setOnClickListener(v -> {//返回
            finishPlayer();
            finish();
        });
        // Any relayout of the fullscreen button, such as when the screen mode changes, reapplies
        // the fullscreen window flag.
        videoplayer.fullscreenButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        });
    }

    /**
     * 界面销毁释放资源
     */
    private void finishPlayer() {
        // timerRunnable is non-null only after initTimer ran and before the first teardown, so the
        // final flush happens at most once even when this method is called twice.
        if(timerRunnable!=null) {
            putData(playTime);
            putTimeData();
        }
        playTime=0;
        if(timerHandler!=null&&timerRunnable!=null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerRunnable=null;
        }
        if(handler!=null&&runnable!=null) {
            handler.removeCallbacks(runnable);
        }
        // Clearing all callbacks also drops the delayed 200 ms start posted in initView.
        handler.removeCallbacksAndMessages(null);
        handlerMessage.removeMessages(1);
        if (videoplayer != null) {
            Jzvd.releaseAllVideos();
            videoplayer.removeAllViews();
        }
        setResult(RESULT_OK);

    }

    /**
     * 调查问卷弹窗
     */
    private void qaPop() {
        qaPopWindow = new ChooseQaWindow(PlayMovieActivity.this, v -> {
            int id = v.getId();
            // The cancel button id comes from the chat library's resources, not this app's R.
            if (id == com.sobot.chat.R.id.btn_cancel) {
                qaPopWindow.dismiss();
            } else if (id == R.id.btn_toAsk) {
                // The survey screen gets courseId as a String extra.
                startActivity(new Intent(PlayMovieActivity.this, SurveyActivity.class).putExtra("courseId", courseId + ""));
                hasSurvey=false;
                qaPopWindow.dismiss();
            }
        });
        qaPopWindow.showAtLocation(activity_play, Gravity.CENTER, 0, 0);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConpletionPlayEvent(ConpletionPlayEvent event){
        // The activity posts this event itself on user action 6; a finishing activity ignores it.
        if(isFinishing()) return;
        if (getIntent().hasExtra("courseId")){
            courseId = getIntent().getIntExtra("courseId", 0);
            if(courseId!=0)
                getData();
        }
    }
    //获取调查数据
    void getData(){
        Map<String, String> map = new HashMap<>();
        map.put("courselesId", courseId + "");
        // Retrofit on Android runs the callback on the main thread, so qaPop can touch views
        // directly.
        HttpUtils.getApiManager().getSurveyByCourselesId(map).enqueue(new Callback<RespSurveyBean>() {
            @Override
            public void onResponse(Call<RespSurveyBean> call, Response<RespSurveyBean> response) {
                if(isFinishing()) return;
                if (response.body() == null) return;
                // Code 1 means a survey exists for this lesson, so the popup is shown.
                if(response.body().getCode()==1){
                    hasSurvey=true;
                    qaPop();
                }

            }

            @Override
            public void onFailure(Call<RespSurveyBean> call, Throwable t) {
                if(isFinishing()) return;
            }
        });


    }

    /**
     * 记录播放时间
     */

    Handler handler = new Handler();
    Runnable runnable;
    private Runnable timerRunnable;
    private Handler timerHandler = new Handler();
    private long playTime = 0;

    /**
     * Each minute the accumulated time is uploaded, reset and the task reposted; playTime resets
     * before any response arrives.
     */
    void initTimer() {
        runnable = new Runnable() {
            @Override
            public void run() {
                putData(playTime);
                playTime = 0;
                handler.postDelayed(this, 1000 * 60);
            }
        };

        // The null check keeps a second call from making a second tick task.
        if (timerRunnable == null) {
            timerRunnable = () -> {
                // When the media manager is null the task does not repost itself, so the tick
                // chain stops for good.
                if (JZMediaManager.jzMediaManager != null) {
                    if(JZMediaManager.isPlaying()){
                        // The speed label sets the rate: for "1.5x", 1.5 × 1000 = 1500 ms is added
                        // per real second, so the total tracks video time, not wall time.
                        playTime += Float.parseFloat(videoplayer.tv_speed.getText().toString().replace("x", "")) * 1000;
                    }
                    timerHandler.postDelayed(timerRunnable, 1000);

                }

            };
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handlerMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no saved position the start button click plays from zero; otherwise
            // seekToInAdvance makes startVideo begin at the saved position.
            if(duration==0){
                videoplayer.startButton.performClick();
            }else {
                videoplayer.seekToInAdvance = duration;
                videoplayer.startVideo();
            }

        }
    };
    /**
     * Uploads the current position in whole seconds. For example, 125400 ms becomes record 125. A
     * position of 0 sends nothing, not even the local event.
     */
    void putTimeData() {
        long position = videoplayer.getCurrentPositionWhenPlaying();
        if (position == 0) return;
        EventBus.getDefault().post(new VideoPostitonEvent(position / 1000));

        /** 上传视频进度 */
        Map<String, String> map = new HashMap<>();
        map.put("token", App.Companion.getInstance().getUserInfo().getToken());
        map.put("lesperiodId", courseId + "");
        map.put("record", position / 1000 + "");
        HttpUtils.getApiManager().saveLesperiodRecord(map).enqueue(new Callback<RespStateBean>() {
            @Override
            public void onResponse(Call<RespStateBean> call, Response<RespStateBean> response) {
                if(isFinishing()) return;
                // The position event is posted again on response, so listeners get it both before
                // and after the upload.
                EventBus.getDefault().post(new VideoPostitonEvent(position / 1000));

                if (response == null || response.body() == null) return;
                RespStateBean respStateBean = response.body();
                // A 401 or 403 stops only the per-minute upload; the one-second counter keeps
                // running.
                if (respStateBean.getCode() == 401 || respStateBean.getCode() == 403) {
                    if (handler != null && runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                }

            }

            @Override
            public void onFailure(Call<RespStateBean> call, Throwable t) {
                if(isFinishing()) return;

            }
        });

    }

    /**
     * The parameter shadows the field, so callers choose which total to send. len is truncated to
     * whole seconds: 59999 ms gives 59.
     */
    void putData(long playTime) {
        if (playTime == 0) return;

        Map<String, String> map = new HashMap<>();
        map.put("token", App.Companion.getInstance().getUserInfo().getToken());
        map.put("classId", classId + "");
        map.put("courseLesperiodId", courseId + "");
        map.put("startTime", startTime + "");
        map.put("len", playTime / 1000 + "");
        map.put("device", "1");

        HttpUtils.getApiManager().countClassTime(map).enqueue(new Callback<RespStateBean>() {
            @Override
            public void onResponse(Call<RespStateBean> call, Response<RespStateBean> response) {
                if(isFinishing()) return;

                if (response == null || response.body() == null) return;
                RespStateBean respStateBean = response.body();

                if (respStateBean.getCode() == 401 || respStateBean.getCode() == 403) {
                    if (handler != null && runnable != null) {

                        handler.removeCallbacks(runnable);

                    }
                }

            }

            @Override
            public void onFailure(Call<RespStateBean> call, Throwable t) {
                if(isFinishing()) return;

            }
        });


    }
    /**
     * A launcher start that lands on top of an existing task finishes this instance instead of
     * opening a second copy.
     */
    private void taskRoot() {
        if (!this.isTaskRoot()) {//判断该Activity是不是任务空间的源Activity，“非”也就是说是被其他Activity激活的
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
    }
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // true is always passed, so the task moves back even when this activity is not its root.
        return super.moveTaskToBack(true);
    }



    class MyUserActionStd implements JZUserActionStd {
        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
            // Only type 6 does anything; the other listed codes are ignored, and any unlisted code
            // is logged as unknown.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    break;
                case 6:  //上传播放进度
                    putTimeData();
                    EventBus.getDefault().post(new ConpletionPlayEvent());
                    break;
                case 101:
                case 102:
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    break;
            }
        }
    }
}
