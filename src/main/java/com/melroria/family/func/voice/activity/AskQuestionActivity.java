/*
 * Runs a spoken quiz screen on a TV, driven by the AliTVASR voice service, and moves through a
 * list of questions taken from the launching intent. Five fragments sit in one container, and the
 * show* methods switch between them. Each switch cancels pending timeout messages and records the
 * visible page in currentFragment, which the ASR listener reads to decide what a recording means.
 * A main-thread Handler with numbered messages plays sounds, runs the startup chain 12→13→11→10
 * and fires the "could not hear" timeouts. VoicePlayCompleteEvent types from RxBus advance the
 * flow and share questionIndex and tryTimes with the handler and the listener.
 */
package com.melroria.family.func.voice.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melroria.family.BaseApplication;
import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.QiniuTokenCallback;
import com.melroria.family.event.AliTVASRListernerOVEREVENT;
import com.melroria.family.event.VoicePlayCompleteEvent;
import com.melroria.family.func.voice.fragment.AnswerFragment2;
import com.melroria.family.func.voice.fragment.AnswerWrongFragment;
import com.melroria.family.func.voice.fragment.TryAgainFragment;
import com.melroria.family.func.voice.fragment.askQuestionFragment;
import com.melroria.family.func.voice.fragment.starFragment;
import com.melroria.family.model.Question;
import com.melroria.family.model.Token;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.persistence.Preferences;
import com.melroria.family.utils.DeviceUtil;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.statistics.ZYAgent;
import com.yunos.tv.alitvasrsdk.ASRCommandReturn;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;
import com.yunos.tv.alitvasrsdk.OnASRCommandListener;

import java.util.ArrayList;

import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.functions.Action1;

public class AskQuestionActivity extends BasisActivity {

    /**
     * The five fragments are created once with the activity and only shown or hidden afterwards,
     * so the ASR listener can recognise the visible page by reference equality with
     * currentFragment.
     */
    private askQuestionFragment askQuestion = new askQuestionFragment();
    private starFragment star = new starFragment();
    private AnswerFragment2 answer = new AnswerFragment2();
    private TryAgainFragment tryAgainFragment = new TryAgainFragment();
    private AnswerWrongFragment answerWrongFragment = new AnswerWrongFragment();
    private GifImageView gifImageView;
    /**
     * Position in questions; event types 3 and 6 increment it, and the flow finishes once it
     * passes size() - 1.
     */
    private int questionIndex = 0;
    private ArrayList<Question> questions;
    /**
     * Count of wrong answers on the current question: 0 or 1 means another try is allowed, and 2
     * means the next wrong answer reveals the correct one; every correct, skip or reset event sets
     * it back to 0.
     */
    private int tryTimes = 0;
    private SoundPool pool;
    private int sourceid;


    private Button btn;
    private Bitmap bitmap;
    /**
     * Set by every show* method and by initFragment; the ASR callbacks compare it with == against
     * the fragment fields.
     */
    private Fragment currentFragment;
    private String lessonId = "";
    /**
     * Stays empty until the token callback succeeds; initFragment passes it on only if it is
     * non-empty, so the fragment gets the token whichever of the two runs later.
     */
    private String qiniutoken = "";
    private Subscription subscription;
    private ImageView imgShadow;
    /**
     * Labels of the page that was visible when the last recording started and when it ended;
     * onNLUResult treats recognised text as an answer only when both are "answer".
     */
    private String ALIEnableStart = "";
    private String ALIEnableEnd = "";
    /**
     * Zero-volume and non-zero-volume update counts for one recording on the answer page, reset at
     * each recording start and used to detect silence.
     */
    private int volumeCount0 = 0;
    private int volumeCount1 = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        // Runs the application's raw-sound setup off the main thread; nothing here waits for it,
        // and the first sound from that pool plays only when message 12 fires a second later.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BaseApplication.getInstance().initRaw();
            }
        });
        thread.start();

        gifImageView = (GifImageView) findViewById(R.id.image_origina2);
        // Still image shown in place of the animation once the question animation ends (event type
        // 2).
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.voice_over);
        imgShadow = (ImageView) findViewById(R.id.img);
        gifImageView.setImageResource(BaseApplication.getInstance().getResourceId1());


        btn = (Button) findViewById(R.id.button3);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("askquestionactivity123","onASRResult");
                pool.play(sourceid, 1, 1, 0, 0, 1);
            }
        });
        // Keeps the remote's focus off the button so key navigation does not land on it.
        btn.setFocusable(false);


        // Asynchronous upload-token request; the result arrives in qiNiuTokenCallback.
        ApiClient.instance().qiniuToken(this, "video", qiNiuTokenCallback);
        try {
            // If initialisation throws, the trace is printed and the screen carries on without the
            // voice listener.
            mAliTVASRManager.init(getBaseContext(), false);
            mAliTVASRManager.setOnASRCommandListener(mASRCommandListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the startup chain: 12 plays a sound, 13 plays another two seconds later, 11 adds
        // the fragments a second after that, and 10 loads the first question one more second
        // later.
        handler.sendEmptyMessageDelayed(12, 1000);

        // Single RxBus subscriber that drives every page change by event type; onDestroy
        // unsubscribes it before the fragments it touches are cleared.
        subscription = RxBus.handleMessage(new Action1() {

            @Override
            public void call(Object obj) {

                if (obj instanceof VoicePlayCompleteEvent) {

                    //动画播放结束
                    if (((VoicePlayCompleteEvent) obj).type == 2) {
                        gifImageView.setImageBitmap(bitmap);
                        // After one second, message 15 resets the question page and opens the
                        // answer page.
                        handler.sendEmptyMessageDelayed(15, 1000);

                        ((TextView)findViewById(R.id.tv_answer)).setVisibility(View.GONE);
                        findViewById(R.id.img_wrong).setVisibility(View.GONE);
                        findViewById(R.id.img_right).setVisibility(View.GONE);


                    } else if (((VoicePlayCompleteEvent) obj).type == 3) {
                        // Correct answer: resets the try counter, shows the answer text with the
                        // "right" styling and switches to the star page.
                        tryTimes=0;
                        setShadow1();
                        gifImageView.setImageResource(R.mipmap.voice_correct);
                        ((TextView)findViewById(R.id.tv_answer)).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.tv_answer)).setBackground(getResources().getDrawable(R.drawable.voice_answer_right));

                        findViewById(R.id.img_wrong).setVisibility(View.GONE);
                        findViewById(R.id.img_right).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.tv_answer)).setPadding((int)getResources().getDimension(R.dimen.my_px_120),(int)getResources().getDimension(R.dimen.my_px_10),(int)getResources().getDimension(R.dimen.my_px_100),(int)getResources().getDimension(R.dimen.my_px_10));


                        showStarFragment();

                        // The index moves forward here, but the end-of-list check waits for event
                        // 4. For example, with 3 questions the third correct answer leaves the
                        // index at 3, and 3 > 2 finishes on event 4.
                        questionIndex++;
                        star.showAskQuestionFragment();
                    } else if (((VoicePlayCompleteEvent) obj).type == 4) {
                        // Type 4 leaves the star page: it finishes when the index is past the last
                        // question, otherwise it restores the idle animation and asks the next
                        // question.
                        if (questionIndex > questions.size() - 1) {
                            finish();
                            return;
                        }
                        ((TextView)findViewById(R.id.tv_answer)).setVisibility(View.GONE);
                        findViewById(R.id.img_wrong).setVisibility(View.GONE);
                        findViewById(R.id.img_right).setVisibility(View.GONE);

                        gifImageView.setImageResource(BaseApplication.getInstance().getResourceId1());
                        Log.v("todaytasks654321","type==4");
                        showAskFragment();
                    } else if (((VoicePlayCompleteEvent) obj).type == 5) {
                        Log.v("askquestionactivity123","进入答错"+tryTimes);
                        ((TextView)findViewById(R.id.tv_answer)).setVisibility(View.VISIBLE);

                        // Trace: the first wrong answer raises tryTimes from 0 to 1 and the second
                        // from 1 to 2, both on the try-again page. The third finds 2, shows
                        // "正确答案：" plus the event's answer, and opens the answer-wrong page.
                        if (tryTimes==2){
                            ((TextView)findViewById(R.id.tv_answer)).setText("正确答案："+((VoicePlayCompleteEvent) obj).answer);
                            ((TextView)findViewById(R.id.tv_answer)).setBackground(getResources().getDrawable(R.drawable.voice_answer_right));
                            findViewById(R.id.img_wrong).setVisibility(View.GONE);
                            findViewById(R.id.img_right).setVisibility(View.VISIBLE);
                            ((TextView)findViewById(R.id.tv_answer)).setPadding((int)getResources().getDimension(R.dimen.my_px_120),(int)getResources().getDimension(R.dimen.my_px_10),(int)getResources().getDimension(R.dimen.my_px_100),(int)getResources().getDimension(R.dimen.my_px_10));
                            tryTimes=0;
                            gifImageView.setImageResource(R.mipmap.voice_wrong);

                            Log.v("askquestionactivity123","答错3次");
                            showAnswerWrongFragment();
                        }else {
                            // Another try is allowed: count it and show the try-again page in its
                            // "wrong" state.
                            tryTimes++;

                            gifImageView.setImageResource(R.mipmap.voice_wrong);

                            showTryAgain();
                            Log.v("askquestionactivity123","答错");
                            tryAgainFragment.showWrong();
                            // Short delay so the wrong-answer sound is queued after the fragment
                            // transaction.
                            handler.sendEmptyMessageDelayed(17,10);

                            ((TextView)findViewById(R.id.tv_answer)).setBackground(getResources().getDrawable(R.drawable.voice_answer_text_bg));
                            findViewById(R.id.img_wrong).setVisibility(View.VISIBLE);
                            findViewById(R.id.img_right).setVisibility(View.GONE);
                            ((TextView)findViewById(R.id.tv_answer)).setPadding((int)getResources().getDimension(R.dimen.my_px_120),(int)getResources().getDimension(R.dimen.my_px_10),(int)getResources().getDimension(R.dimen.my_px_100),(int)getResources().getDimension(R.dimen.my_px_10));
                        }

                    } else if (((VoicePlayCompleteEvent) obj).type == 6) {
                        // Type 6 moves past a question that was not answered correctly: reset,
                        // advance, then finish or ask the next question, as in type 4.
                        tryTimes=0;
                        questionIndex++;
                        if (questionIndex > questions.size() - 1) {
                            finish();
                            return;
                        }
                        ((TextView)findViewById(R.id.tv_answer)).setVisibility(View.GONE);
                        findViewById(R.id.img_wrong).setVisibility(View.GONE);
                        findViewById(R.id.img_right).setVisibility(View.GONE);

                        gifImageView.setImageResource(BaseApplication.getInstance().getResourceId1());
                        Log.v("todaytasks654321","type==6");
                        showAskFragment();
                    } else if (((VoicePlayCompleteEvent) obj).type == 7) {
                        ((TextView)findViewById(R.id.tv_answer)).setVisibility(View.GONE);
                        findViewById(R.id.img_wrong).setVisibility(View.GONE);
                        findViewById(R.id.img_right).setVisibility(View.GONE);

                        // Type 7 repeats the current question without changing questionIndex.
                        tryTimes=0;
                        gifImageView.setImageResource(BaseApplication.getInstance().getResourceId1());
                        Log.v("todaytasks654321","type==7");
                        showAskFragment();

                    } else if (((VoicePlayCompleteEvent) obj).type == 8) {
                        ((TextView)findViewById(R.id.tv_answer)).setVisibility(View.GONE);

                        ((TextView)findViewById(R.id.tv_answer)).setBackground(getResources().getDrawable(R.drawable.voice_answer_text_bg));
                        findViewById(R.id.img_wrong).setVisibility(View.GONE);
                        findViewById(R.id.img_right).setVisibility(View.GONE);
                        ((TextView)findViewById(R.id.tv_answer)).setPadding((int)getResources().getDimension(R.dimen.my_px_120),(int)getResources().getDimension(R.dimen.my_px_10),(int)getResources().getDimension(R.dimen.my_px_100),(int)getResources().getDimension(R.dimen.my_px_10));

                        gifImageView.setImageResource(R.mipmap.voice_wrong);
                        // Type 8 is the "could not hear" path, posted by the timeout messages 22,
                        // 25 and 26; it shows the try-again page in listen mode and leaves
                        // tryTimes unchanged.
                        showTryAgain();
                        tryAgainFragment.showListen();
                        handler.sendEmptyMessageDelayed(14, 10);
                    }
                }
            }
        });
        // Analytics event for entering the screen.
        ZYAgent.onEvent(this,"语音练习--进入回答问题页面");
    }

    //获取回答问题列表
    private void getQuestions() {
        // Network request whose result is handled by mRequestQuestionsCallback.
        ApiClient.instance().requestQuestions(getApplication(), mRequestQuestionsCallback, "6fbf7a354ed44cbb8dfff931470590ae");
    }

    /**
     * Releases the ASR manager and initialises it again with true, then re-registers the same
     * listener; failures are printed and swallowed.
     */
    public void initAliTVASRManager() {
        mAliTVASRManager.release();
        if (mAliTVASRManager != null && mASRCommandListener != null) {
            //需要再次初始化
            try {
                Log.v("Bundle","恢复监听进入");
                mAliTVASRManager.init(getBaseContext(), true);
                mAliTVASRManager.setOnASRCommandListener(mASRCommandListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initRaw() {
        // Pool of up to 10 streams on the system audio stream; sourceid is what the button's click
        // listener plays.
        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        sourceid = pool.load(this, R.raw.testtime, 0);
    }

    /**
     * Adds all five fragments to one container, with only askQuestion visible. It runs from
     * message 11 and uses commitAllowingStateLoss, since it may run after the activity state was saved.
     */
    private void initFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.rl_content, askQuestion)
                .add(R.id.rl_content, star)
                .add(R.id.rl_content, tryAgainFragment)
                .add(R.id.rl_content, answerWrongFragment)
                .add(R.id.rl_content, answer)
                .show(askQuestion)
                .hide(star)
                .hide(answer)
                .hide(tryAgainFragment)
                .hide(answerWrongFragment).commitAllowingStateLoss();
        currentFragment = askQuestion;
        // Covers the case where the token arrived before the fragments were added.
        if (!qiniutoken.isEmpty()) {
            answer.setToken(qiniutoken);
        }

    }

    private void showAskFragment() {
        // Cancels the answer-page timeout (22), the deferred answer check (21) and the silence
        // timeout (26) so none of them fires after the page has changed; the other show* methods
        // do the same first.
        if (handler.hasMessages(22)){
            handler.removeMessages(22);
        }
        if (handler.hasMessages(21)){
            handler.removeMessages(21);
        }
        handlerremove26();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(askQuestion)
                .hide(star)
                .hide(answer)
                .hide(tryAgainFragment)
                .hide(answerWrongFragment).commitAllowingStateLoss();
        currentFragment = askQuestion;
        // Question-page layout for the animation and its shadow.
        setShadow2();
        // Message 19 plays the question-number sound and the question animation one second later.
        handler.sendEmptyMessageDelayed(19, 1000);

    }

    private void showAnswerFragment() {
        if (handler.hasMessages(22)){
            handler.removeMessages(22);
        }
        if (handler.hasMessages(21)){
            handler.removeMessages(21);
        }
        handlerremove26();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(answer)
                .hide(star)
                .hide(tryAgainFragment).hide(askQuestion)
                .hide(answerWrongFragment).commitAllowingStateLoss();
        currentFragment = answer;

        // On the devices matched by this check, answer voice playback starts at once; elsewhere,
        // listening starts from the ASR recording-start callback.
        if (DeviceUtil.isHarerTV968or962orTianMall()){
            startVoice();
        }

        // The extra sound from message 24 plays only when Preferences reports a first run.
        if (Preferences.isFirst()){
            handler.sendEmptyMessageDelayed(24,100);
        }
        // If no recording starts within 20 seconds, message 22 posts event 8; recording start and
        // every page switch cancel it.
        handler.sendEmptyMessageDelayed(22,20*1000);


    }

    private void showStarFragment() {
        if (handler.hasMessages(22)){
            handler.removeMessages(22);
        }
        if (handler.hasMessages(21)){
            handler.removeMessages(21);
        }
        handlerremove26();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(star)
                .hide(askQuestion)
                .hide(tryAgainFragment).hide(answer).hide(answerWrongFragment)
                .commitAllowingStateLoss();
        currentFragment = star;
        // Plays the "good" sound just after the star page is shown.
        handler.sendEmptyMessageDelayed(16, 10);


    }

    private void showTryAgain() {
        if (handler.hasMessages(22)){
            handler.removeMessages(22);
        }
        if (handler.hasMessages(21)){
            handler.removeMessages(21);
        }
        handlerremove26();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Shows only the try-again page; the caller then chooses its wrong or listen mode and its
        // sound.
        transaction.show(tryAgainFragment).hide(askQuestion).hide(star).hide(answer).hide(answerWrongFragment).commitAllowingStateLoss();
        currentFragment = tryAgainFragment;
    }

    private void showAnswerWrongFragment() {
        if (handler.hasMessages(22)){
            handler.removeMessages(22);
        }
        if (handler.hasMessages(21)){
            handler.removeMessages(21);
        }
        handlerremove26();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.show(answerWrongFragment).hide(askQuestion).hide(star).hide(answer).hide(tryAgainFragment).commitAllowingStateLoss();
        currentFragment = answerWrongFragment;
        // Shows the gift state on the answer-wrong page, and message 18 plays its sound 10 ms
        // later.
        answerWrongFragment.showGift();
        handler.sendEmptyMessageDelayed(18, 10);
    }

    //试听答案语音开始
    private void startVoice() {
        // Does something only on the answer page, and plays the question at questionIndex.
        if (currentFragment == answer) {

            answer.startVoice(questions.get(questionIndex));
        }
    }

    //试听
    private void stopVoice() {
        // Like startVoice, guarded by the visible page so it has no effect elsewhere.
        if (currentFragment == answer) {
            answer.stopVoice();
        }
    }

    private void stopVoice2() {
        if (currentFragment == answer) {
            answer.stopVoice2();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the answer fragment's playback and listening before dropping the reference.
        if (answer != null) {
            answer.setGiftNull();
            answer.stopVoice();
            answer.stopListening();
            answer = null;
        }
        if (askQuestion != null) {
            askQuestion = null;
        }

        if (tryAgainFragment != null) {
            tryAgainFragment.handlerRemove();
            tryAgainFragment = null;
        }
        if (answerWrongFragment != null) {
            answerWrongFragment.handlerRemove();
            answerWrongFragment = null;
        }

        if (star != null) {
            star.handlerRemove();
            star = null;
        }
        try {
            // Re-enables the ASR service and then releases this screen's manager; the enable
            // failure is only printed.
            mAliTVASRManager.setAliTVASREnable(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mAliTVASRManager.release();
        //恢复监听
        Log.v("babyRecord", "ondestry1");
        // Tells other RxBus subscribers that this screen's voice handling is over.
        RxBus.sendMessage(new AliTVASRListernerOVEREVENT());
        subscription.unsubscribe();
        // Codes 10 to 26 cover every message this handler uses, so no delayed message can reach a
        // fragment cleared above.
        for (int i = 10; i < 27; i++) {
            if (handler.hasMessages(i)) {
                handler.removeMessages(i);
            }
        }
        gifImageView.destroyDrawingCache();
        // Clears the animation drawable before the activity goes away.
        gifImageView.setImageResource(0);
        ZYAgent.onEvent(this,"语音练习--正常退出回答问题页面");

        super.onDestroy();
    }

    private void setShadow1() {
        // Layout for the animation and shadow on the answer and star pages; setShadow2 differs
        // only in margins and shadow image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.my_px_538), (int) (getResources().getDimension(R.dimen.my_px_880)));
        params.leftMargin = (int) getResources().getDimension(R.dimen.my_px_20);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        gifImageView.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        params2.topMargin = (int) getResources().getDimension(R.dimen.my_px_950);
        params2.leftMargin = (int) getResources().getDimension(R.dimen.my_px_105);
        imgShadow.setImageResource(R.mipmap.img_rabbit_shadow);
        imgShadow.setLayoutParams(params2);
    }

    private void setShadow2() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.my_px_538), (int) (getResources().getDimension(R.dimen.my_px_880)));
        params.leftMargin = (int) getResources().getDimension(R.dimen.my_px_20);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A raw pixel offset, unlike the dimension resources used for the other margins.
        params.bottomMargin = -45;
        gifImageView.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin = (int) getResources().getDimension(R.dimen.my_px_945);
        params2.leftMargin = (int) getResources().getDimension(R.dimen.my_px_142);
        imgShadow.setImageResource(R.mipmap.img_rabbit_shadow2);
        imgShadow.setLayoutParams(params2);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.v("babyRecord", "onBackPressed");
        // Analytics event for leaving with the back key; finish follows the default back handling.
        ZYAgent.onEvent(this,"语音练习--返回退出答题");
        finish();

    }

    @Override
    protected void onHomeKey() {
        super.onHomeKey();
        // Hook from BasisActivity for the Home key: logs an analytics event and closes the screen.
        ZYAgent.onEvent(this,"语音练习--HOME键退出");

        finish();
    }

   /**
    * Cancels the pending 20-second answer timeout; called when a recording starts.
    */
   public void handerremove22(){
        if (handler!=null){
            if (handler.hasMessages(22)){
                handler.removeMessages(22);
            }
        }

    }

    /**
     * Cancels a pending silence timeout before each page switch.
     */
    public void handlerremove26(){
        if (handler!=null){
            if (handler.hasMessages(26)){
                handler.removeMessages(26);
            }
        }

    }


    /**
     * 回调
     */
    private OkHttpBaseCallback mRequestQuestionsCallback = new OkHttpBaseCallback<BaseArrayBean<Question>>() {

        @Override
        public void onSuccess(Response response, BaseArrayBean<Question> result) {
            // An empty or missing list is only logged, and no question message is scheduled.
            if (result.getData() == null || result.getData().size() == 0) {
                Log.i(TAG, "mRequestTaskHistoryCallback 列表为空");
                return;
            }

            //保存数据
            questions = result.getData();
            // Stores the list and schedules message 10 a second later.
            handler.sendEmptyMessageDelayed(10, 1000);


        }
    };

    /**
     * Created with the activity on the main thread, so every message runs on the UI thread. The
     * what codes are the step names used throughout this class.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {

                // Message 10 reads the list from the intent's "questions" extra on every run, then
                // hands the current question to the question page and sets the answer page's
                // lesson id.
                questions=getIntent().getParcelableArrayListExtra("questions");
                lessonId = questions.get(questionIndex).getLessonId();
                if (answer!=null){
                    answer.setLessonId(lessonId);
                }

                askQuestion.initVoice(questions.get(questionIndex));
            } else if (msg.what == 11) {

                // Step 11 of the startup chain: adds the fragments, then schedules message 10 to
                // load the first question.
                initFragment();
                handler.sendEmptyMessageDelayed(10, 1000);
            } else if (msg.what == 12) {
                // Messages 12 to 18, 23 and 24 each play one preloaded sound from the
                // application's shared pool at full volume, with no loop and normal rate.
                BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceid(), 1, 1, 0, 0, 1);
                Log.v("poolpool", "播放声音1");
                handler.sendEmptyMessageDelayed(13, 2000);
            } else if (msg.what == 13) {
                BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceidone(), 1, 1, 0, 0, 1);
                Log.v("poolpool", "播放声音2");

                handler.sendEmptyMessageDelayed(11, 1000);
            } else if (msg.what == 15) {
                askQuestion.setDefalutValue();
                gifImageView.setImageResource(BaseApplication.getInstance().getResourceId2());

                setShadow1();
                showAnswerFragment();
            } else if (msg.what == 16) {
                BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceidGood(), 1, 1, 0, 0, 1);
                Log.v("poolpool", "播放声音3");
            } else if (msg.what == 17) {
                BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceidWrong(), 1, 1, 0, 0, 1);
                Log.v("poolpool", "播放声音4");
            } else if (msg.what == 14) {
                BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceidListenNone(), 1, 1, 0, 0, 1);
                Log.v("poolpool", "播放声音5");
            } else if (msg.what == 18) {
                BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceidWrong3(), 1, 1, 0, 0, 1);
                Log.v("poolpool", "播放声音6");
            } else if (msg.what == 19) {
                // Plays a number sound only for the first three questions; from index 3 on, only
                // the animation starts.
                if (questionIndex == 0) {
                    BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceidone(), 1, 1, 0, 0, 1);
                    Log.v("poolpool", "播放声音7");
                } else if (questionIndex == 1) {
                    BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceidtwo(), 1, 1, 0, 0, 1);
                    Log.v("poolpool", "播放声音8");
                } else if (questionIndex == 2) {
                    BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceidthree(), 1, 1, 0, 0, 1);
                    Log.v("poolpool", "播放声音9");
                }
                askQuestion.startAnima();
                // Loads the current question into the question page one second after the animation
                // starts.
                handler.sendEmptyMessageDelayed(10, 1000);
            } else if (msg.what == 20) {
                ((TextView)findViewById(R.id.tv_answer)).setBackground(getResources().getDrawable(R.drawable.voice_answer_normal));

                ((TextView)findViewById(R.id.tv_answer)).setText(msg.obj.toString());
                ((TextView)findViewById(R.id.tv_answer)).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_answer)).setPadding((int)getResources().getDimension(R.dimen.my_px_50),(int)getResources().getDimension(R.dimen.my_px_10),(int)getResources().getDimension(R.dimen.my_px_50),(int)getResources().getDimension(R.dimen.my_px_10));

                // Message 20 shows the recognised text at once, and message 21 passes the same
                // text to the answer fragment one second later for checking against the current
                // question.
                Message msg2=new Message();
                msg2.what=21;
                msg2.obj=msg.obj;
                handler.sendMessageDelayed(msg2,1000);
            }else if (msg.what==21){
                // Removed by any page switch before it fires, so a check is never made against a
                // page that is no longer shown.
                answer.setTextContent(msg.obj.toString(),questions.get(questionIndex));
            }else if (msg.what==22){
                Log.v("askquestionactivity123","22听不清");
                // Messages 22, 25 and 26 (answer timeout, no result after recording ends, mostly
                // silent input) all end in the same event 8.
                RxBus.sendMessage(new VoicePlayCompleteEvent(8));
            }else if (msg.what==23){
                BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceidWuxiao(), 1, 1, 0, 0, 1);
            }else if (msg.what==24){
                BaseApplication.getInstance().getPool().play(BaseApplication.getInstance().getSourceidFirst(), 1, 1, 0, 0, 1);
            }else if (msg.what==25){
                Log.v("askquestionactivity123","25听不清");

                RxBus.sendMessage(new VoicePlayCompleteEvent(8));
            }else if (msg.what==26){
                Log.v("askquestionactivity123","26听不清");
                RxBus.sendMessage(new VoicePlayCompleteEvent(8));
            }
        }
    };


    /**
     * On failure the token stays empty and the answer fragment never receives one.
     */
    private QiniuTokenCallback qiNiuTokenCallback = new QiniuTokenCallback() {
        @Override
        protected void onSuccess(final Token qiniutoken1) {
            qiniutoken = qiniutoken1.getToken();
            if (answer != null) {
                answer.setToken(qiniutoken);
            }
        }

        @Override
        protected void onFailure(final BaseException exception) {
        }
    };

    private SoundPool pool2;
    private SoundPool pool3;
    private SoundPool pool4;
    private int sourceid2;
    private int sourceid3;
    private int sourceid4;

    /**
     * Listener for the ASR service. It turns recording start, volume and end callbacks, together
     * with the visible page, into listening control, and turns the final semantic result into an
     * answer.
     */
    private OnASRCommandListener mASRCommandListener = new OnASRCommandListener() {
        // 连接语音识别服务状态监听
        @Override
        public void onASRServiceStatusUpdated(ASRServiceStatus arg0) {
            Log.v("askquestionactivity123","连接上了=="+arg0);
            // Connection state is only logged; nothing waits for it.
            if (arg0 == ASRServiceStatus.ASR_SERVICE_STATUS_CONNECTED) {
                Log.v("askquestionactivity123","连接上了");
            } else if (arg0 == ASRServiceStatus.ASR_SERVICE_STATUS_DISCONNECTED) {

            }
        }

        // 语音识别状态监听：录音开始、音量变化、录音结束
        @Override
        public void onASRStatusUpdated(ASRStatus arg0, Bundle arg1) {
            Log.v("askquestionactivity123", "onASRStatusUpdated==" + arg1+"*********arg0=="+arg0);
            // Records which page was visible when recording began. On the answer page it also
            // resets the silence counters and, on other devices, starts the fragment's listening
            // unless its voice is already playing.
            if (arg0 == ASRStatus.ASR_STATUS_RECORD_START) {
                Log.v("askquestionactivity123","开始播放动画");
                if (currentFragment == askQuestion) {

                    ALIEnableStart = "askQuestion";

                } else if (currentFragment == answer) {
                    volumeCount1 = 0;
                    volumeCount0 = 0;
                    Log.v("askquestionactivity123","开始播放动画 answer");
                    ALIEnableStart = "answer";
                    if (!DeviceUtil.isHarerTV968or962orTianMall()) {
                        if (answer.getVoiceStatus()) {

                        } else {
                            // A new recording cancels the pending "no result" timeout from the
                            // previous one.
                            if (handler.hasMessages(25)) {
                                handler.removeMessages(25);
                            }
                            answer.startListening();
                        }
                    }
                    // Any recording start on the answer page cancels the 20-second answer timeout.
                    handerremove22();
                } else if (currentFragment == star) {
                    ALIEnableStart = "star";

                } else if (currentFragment == tryAgainFragment) {
                    ALIEnableStart = "tryAgainFragment";
                } else if (currentFragment == answerWrongFragment) {
                    ALIEnableStart = "answerWrongFragment";
                }
                //录音的音量
            } else if (arg0 == ASRStatus.ASR_STATUS_VOLUME_UPDATE) {

                // Volume updates count only on the answer page, on devices other than those
                // matched by the device check, and while the answer fragment is not playing.
                if (currentFragment == answer) {
                    if (!DeviceUtil.isHarerTV968or962orTianMall()) {
                        if (!answer.getVoiceStatus()) {

                            try {

                                // Reads the "volume" entry of the bundle; a missing or non-numeric
                                // value throws and is ignored by the catch below, so that update
                                // is not counted.
                                if (Integer.parseInt(arg1.get("volume").toString())==0){
                                    volumeCount0++;

                                }else {
                                    volumeCount1++;

                                }

                                Log.v("askquestionactivity123","volumeCount1=== "+(volumeCount0+volumeCount1));
                                // 多数音量为0时按听不清处理
                                if ((volumeCount0+volumeCount1)>25){
                                    Log.v("askquestionactivity123","大雁26了 ");
                                    // Example: after 26 updates, 16 of them at 0, the sum is 26 >
                                    // 25 and zeros are 16 > 15, so message 26 is posted with no
                                    // delay. Each later update in the same recording posts it
                                    // again, replacing any that is still pending.
                                    if (volumeCount0>15){
                                        Log.v("askquestionactivity123","大雁20了 ");
                                        if (handler.hasMessages(26)) {
                                            handler.removeMessages(26);
                                            handler.sendEmptyMessageDelayed(26, 0);
                                        } else {
                                            handler.sendEmptyMessageDelayed(26, 0);
                                        }
                                    }

                                }

                            } catch (Exception e) {

                            }
                        }
                    }
                }
            } else if (arg0 == ASRStatus.ASR_STATUS_RECORD_END) {
                // Records which page was visible when recording stopped, for onNLUResult.
                Log.v("askquestionactivity123","结束播放动画 ");
                if (currentFragment == askQuestion) {
                    ALIEnableEnd = "askQuestion";
                } else if (currentFragment == answer) {
                    Log.v("askquestionactivity123","开始播放动画 answer");
                    ALIEnableEnd = "answer";
                    Log.v("askquestionactivity123","结束播放动画 answer");
                    // On the answer page, and only while its voice is not playing on devices other
                    // than those matched by the check: stop listening and start a 3-second wait
                    // for a recognition result.
                    if (answer.getVoiceStatus()) {

                    } else {
                        if (!DeviceUtil.isHarerTV968or962orTianMall()){
                            if (!answer.getVoiceStatus()) {

                                if (currentFragment == answer) {
                                    Log.v("askquestionactivity123","currentFragment=="+currentFragment);
                                    // Restarts the 3-second timer; onNLUResult cancels it,
                                    // otherwise message 25 posts event 8.
                                    if (handler.hasMessages(25)) {
                                        handler.removeMessages(25);
                                        handler.sendEmptyMessageDelayed(25, 3000);
                                    } else {
                                        handler.sendEmptyMessageDelayed(25, 3000);
                                    }

                                    answer.stopListening();
                                }
                            }
                        }
                    }


                } else if (currentFragment == star) {
                    ALIEnableEnd = "star";
                } else if (currentFragment == tryAgainFragment) {
                    ALIEnableEnd = "tryAgainFragment";
                } else if (currentFragment == answerWrongFragment) {
                    ALIEnableEnd = "answerWrongFragment";
                }
            }
        }

        // 语音识别结果
        @Override
        public ASRCommandReturn onASRResult(String arg0, boolean arg1) {
            // Only logs; answers are taken from onNLUResult instead.
            Log.v("askquestionactivity123","onASRResult");
            return null;
        }

        // 语义识别结果
        @Override
        public ASRCommandReturn onNLUResult(String arg0, String arg1, String arg2, Bundle arg3) {
            // A result arrived, so the "no result" timeout is cancelled.
            if (handler.hasMessages(25)) {
                handler.removeMessages(25);
            }
            Log.v("askquestionactivity123", "连接上了==arg3==" + arg3);
            //当前页面是答题的页面的时候
            if (ALIEnableStart.equals("answer") && ALIEnableEnd.equals("answer")) {

                // The recording started and ended on the answer page, so the bundle's "asr" text
                // is the child's answer: it is given to the fragment now and to message 20 for
                // display.
                Log.v("textAnswer123456", "textanswer赋值==" + arg3.get("asr").toString());

                answer.setAnswerText(arg3.get("asr").toString());
                Message msg = new Message();
                msg.obj = arg3.get("asr").toString();
                msg.what = 20;
                handler.sendMessageDelayed(msg, 10);
            } else {
                // A recording that began on the question page and ended on the answer page only
                // plays a sound (message 23); nothing is counted as an answer.
                if (ALIEnableStart.equals("askQuestion") && ALIEnableEnd.equals("answer")) {
                    handler.sendEmptyMessageDelayed(23, 100);
                }
            }


            // Reports every semantic result as handled, including those the branches above ignore.
            ASRCommandReturn result = new ASRCommandReturn();
            result.mIsHandled = true;
            return result;
        }

    };

    /**
     * Created with the activity, before onCreate calls init on it.
     */
    private AliTVASRManager mAliTVASRManager = new AliTVASRManager();


}
