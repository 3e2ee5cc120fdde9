/*
 * Runs one spoken answer to a quiz question. startVoice(Question) sets up the iFlytek recognizer
 * from the question's language and silence timeouts. The listener then collects partial text,
 * blinks a star while speech is heard, and on the last result shows the text in the host
 * activity's tv_answer view. The recorded wav is uploaded to Qiniu. The grade, a case-insensitive
 * match against the question's answers, goes out as VoicePlayCompleteEvent 3 or 5 over RxBus and
 * is posted through ApiClient. setTextContent grades a typed answer instead: after error 11201, or
 * to post a missed voice attempt together with the typed text. lessonId, the upload token and the
 * typed answer come in through setters and are read when the posts are built.
 */
package com.melroria.family.func.voice.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.VoicePlayCompleteEvent;
import com.melroria.family.func.voice.activity.AskQuestionActivity;
import com.melroria.family.model.Answer;
import com.melroria.family.model.Question;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.utils.DeviceUtil;
import com.melroria.family.utils.JsonParser;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.utils.Constant;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.Configuration;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerFragment2 extends Fragment {

    private static final String TAG = "AnswerFragment";

    private ImageView imgStar;

    private Button btn;

    /**
     * Created in initVoice and set to null by stopVoice; startVoice(Question) and stopVoice2 use
     * it directly, so they must run between those two calls.
     */
    private SpeechRecognizer mIat;


    /**
     * Partial results keyed by their "sn" field. LinkedHashMap keeps arrival order, so joining the
     * values at the final result rebuilds the sentence. startVoice(Question) clears the entries, so
     * results from an earlier question are not kept.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    /**
     * Set to false by setParams and never set true in this class, so the translate parameters are
     * skipped and onError handles code 14002 like any other.
     */
    private boolean mTranslateEnable = false;
    private String mEngineType = SpeechConstant.TYPE_CLOUD;


    int ret = 0;

    private RelativeLayout rlContent;

    /**
     * Read by getAnswerStatus and by the upload callback; setTextContent can replace it with the
     * question it is given.
     */
    private Question question;         //  当前题目

    /**
     * First correct answer of the current question, sent with VoicePlayCompleteEvent 5 on a wrong
     * attempt; it keeps the earlier question's value when the new one has no answers.
     */
    private String answerTemp = "";
    private String lessonId = "";

    /**
     * Uploads go to the zone in Constant.QINIU_ZONE, and each put in printResult needs qiniutoken
     * from setToken.
     */
    UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(Constant.QINIU_ZONE).build());
    private String qiniutoken = "";
    private String textAnswer = "";
    /**
     * Is null from startVoice(Question) until a non-empty final voice result is graded on the
     * non-listed devices. It then holds "" after a pass, the uploaded key after a miss, or "" if
     * that upload failed.
     */
    private String missedAudioKey;

    /**
     * Limits the 20006 restart in onError to one per question; startVoice(Question) resets it.
     */
    private boolean errorFlag = false;


    /**
     * Set true after error 11201 and not reset in this class; getVoiceStatus exposes it, and
     * setTextContent then grades and posts the typed answer by itself.
     */
    private boolean voiceEnable = false;

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // Only a failed init is reported to statistics; success is just logged.
            if (code != ErrorCode.SUCCESS) {
                ZYAgent.onEventVoiceError(AnswerFragment2.this.getActivity(), "语音评测失败=语音合成" + code);
            }
        }
    };

    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // Starts the star blink when speech is detected; onEndOfSpeech and onError stop it.
            startListening();
        }

        @Override
        public void onError(SpeechError error) {
            stopListening();
            // With mTranslateEnable false this test is always true, so each error is reported to
            // statistics and Bugly before the code-specific handling.
            if (!mTranslateEnable || error.getErrorCode() != 14002) {
                ZYAgent.onEventVoiceError(AnswerFragment2.this.getActivity(), "语音评测失败=" + error.getErrorCode() + error.getErrorDescription());
                BuglyLog.e(TAG, error.getErrorCode() + error.getErrorDescription());
                // Restarts listening once per question with the parameters from the last setParams call.
                if (error.getErrorCode() == 20006) {
                    if (!errorFlag) {
                        errorFlag = true;
                        startVoice();
                    }
                } else {
                    // Error 11201 switches the question to typed input: voiceEnable makes
                    // setTextContent post the typed answer, and the error text goes to the server
                    // log through errorlog with type 2.
                    if (error.getErrorCode() == 11201) {
                        voiceEnable = true;
                        stopVoice2();
                        ApiClient.instance().errorlog(getActivity(), 2, "error:" + error.getErrorCode() + "," + error.getErrorDescription(), respStatusCallback);
                    }
                    // Error 10118 is passed to the host as VoicePlayCompleteEvent 8; other codes
                    // get no further handling here.
                    if (error.getErrorCode() == 10118) {
                        Log.v("askquestionactivity123", "VoicePlayCompleteEvent(8) ");
                        RxBus.sendMessage(new VoicePlayCompleteEvent(8));
                    }
                }
            }

        }

        @Override
        public void onEndOfSpeech() {
            stopListening();
        }


        // 语音识别返回数据
        @Override
        public void onResult(final RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());
            if (!mTranslateEnable) {
                Log.v("result2.total_score上", "results===" + results.getResultString());
            }

            printResult(results, isLast);
            Log.v("result2.total_score", "results===" + results.getResultString());

        }


        // Called for every result, partial or last. Each text goes into mIatResults under its sn;
        // only the last call joins, shows, uploads and grades.
        private void printResult(RecognizerResult results, boolean isLast) {
            // parseIatResult 工具
            String text = JsonParser.parseIatResult(results.getResultString());

            // Stays null if the result is not valid JSON; LinkedHashMap accepts a null key, so
            // that text is still kept, though a later unparsable result overwrites it.
            String sn = null;
            // 读取json结果中的sn字段
            try {
                JSONObject resultJson = new JSONObject(results.getResultString());
                sn = resultJson.optString("sn");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            mIatResults.put(sn, text);

            if (isLast) {
                StringBuffer resultBuffer = new StringBuffer();
                for (String key : mIatResults.keySet()) {
                    resultBuffer.append(mIatResults.get(key));
                }

                Log.v("result2.total_score", "resultBuffer.toString()===" + resultBuffer.toString());

                // An empty final text changes nothing on screen and starts no upload, so no event
                // is sent and no answer is posted from here.
                if (!resultBuffer.toString().isEmpty()) {
                    Log.d(TAG, resultBuffer.toString());
                    ((TextView) (getActivity().findViewById(R.id.tv_answer))).setBackground(getResources().getDrawable(R.drawable.voice_answer_normal));
                    ((TextView) (getActivity().findViewById(R.id.tv_answer))).setText(resultBuffer.toString());
                    (getActivity().findViewById(R.id.tv_answer)).setVisibility(View.VISIBLE);
                    (getActivity().findViewById(R.id.tv_answer)).setPadding((int) (getResources().getDimension(R.dimen.my_px_50)), (int) (getResources().getDimension(R.dimen.my_px_10)), (int) (getResources().getDimension(R.dimen.my_px_50)), (int) (getResources().getDimension(R.dimen.my_px_10)));


                    // The key is dated and made unique with a dash-free UUID, e.g.
                    // dz/audio/question/<current date>/<32 hex chars>.wav.
                    String audioKey = "dz/audio/question/" + TimeUtil.getCurrentDate() + "/" + UUID.randomUUID().toString().replace("-", "") + ".wav";
                    // Uploads the file the recognizer wrote at ASR_AUDIO_PATH in setParams, so
                    // both paths must match. The completion handler runs whether or not the upload
                    // worked.
                    uploadManager.put(Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/iat.wav",
                            audioKey,
                            qiniutoken,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    try {
                                        JSONObject params = new JSONObject();
                                        params.put("lessonId", lessonId);
                                        params.put("questionId", question.getId());
                                        // A failed upload leaves answerAudio empty, and the grade
                                        // is still built without audio.
                                        params.put("answerAudio", info != null && info.isOK() ? audioKey : "");
                                        params.put("answerTxt", textAnswer);
                                        params.put("assessmentResultTxt", resultBuffer.toString());
                                        params.put("assessmentResultXml", "");
                                        Log.v("updateImagePath", "updateImagePath===" + audioKey);
                                        Log.v("textAnswer123456","textanswer=="+textAnswer);
                                        // On these devices the voice grade is posted at once.
                                        // Elsewhere nothing is posted here: a pass sends event 3
                                        // and clears missedAudioKey, while a miss keeps the
                                        // audio key there so setTextContent can post it with the
                                        // typed answer.
                                        if(DeviceUtil.isHarerTV968or962orTianMall())
                                        {
                                            if(!resultBuffer.toString().isEmpty()){                                           //结果不为空
                                                if (getAnswerStatus(resultBuffer.toString())) {  //语音成功
                                                    RxBus.sendMessage(new VoicePlayCompleteEvent(3));
                                                    params.put("answerResult", "1");
                                                } else {// 评测失败
                                                    RxBus.sendMessage(new VoicePlayCompleteEvent(5, answerTemp));
                                                    params.put("answerResult", "0");
                                                }
                                            }else{//结果为空
                                                RxBus.sendMessage(new VoicePlayCompleteEvent(5, answerTemp));
                                                params.put("answerResult", "0");
                                            }
                                            postAnswers((params.toString()));

                                        }else{
                                            //失败时保存音频路径，稍后与文字答案一起上传
                                            if(!resultBuffer.toString().isEmpty()){
                                                if (getAnswerStatus(resultBuffer.toString())) {  //语音成功
                                                    RxBus.sendMessage(new VoicePlayCompleteEvent(3));
                                                    params.put("answerResult", "1");
                                                    missedAudioKey = "";
                                                }else{
                                                    missedAudioKey = info != null && info.isOK() ? audioKey : "";
                                                }
                                            }
                                        }


                                    } catch (Exception e) {


                                    }

                                }
                            },
                            null);
                }

            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Called on each volume change while recording. It needs the host to be
            // AskQuestionActivity and skips the call once the fragment is detached.
            if (getActivity() != null) {
                ((AskQuestionActivity) getActivity()).handerremove22();
            }


        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * Messages 10 and 11 swap the two star images and queue each other 500 ms later, so the star
     * alternates every half second until stopListening removes them. Message 12 only logs.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                imgStar.setImageResource(R.mipmap.img_identify_doing2);
                handler.sendEmptyMessageDelayed(11, 500);
            } else if (msg.what == 11) {

                imgStar.setImageResource(R.mipmap.img_identify_doing);
                handler.sendEmptyMessageDelayed(10, 500);
            } else if (msg.what == 12) {
                Log.v("askquestionactivity123", "VoicePlayCompleteEvent(8) ");
            }

        }

    };

    /**
     * Only success is logged; nothing else reacts to the post.
     */
    private OkHttpBaseCallback mRequestAnswerCallback = new OkHttpBaseCallback<BaseErrorBean>() {

        @Override
        public void onSuccess(Response response, BaseErrorBean result) {

            Log.d("evaluator", "上传成功！！！！");


        }
    };

    /**
     * Callback for errorlog; both outcomes are ignored.
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback() {
        @Override
        protected void onSuccess(RespStatus respStatus) {

        }

        @Override
        protected void onFailure(BaseException exception) {

        }
    };

    public AnswerFragment2() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        initView(view);
        initVoice();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes queued blink messages along with the view; the recognizer itself is left for
        // stopVoice to release.
        stopListening();
        super.onDestroyView();
    }


    /*
     * 1   初始化讯飞（）
     */
    private void initVoice() {
        //1.创建 SpeechRecognizer 对象，第二个参数：本地识别时传 InitListener
        mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);

    }

    // 2   开始 识别
    public void startVoice(Question question) {

        //1.设置参数
        this.question = question;
        // Runs first so the new question's language and silence timeouts apply to this session; it
        // reads question.getParamLanguage(), which must be non-null.
        setParams(question);
        mIatResults.clear();
        // These resets start a fresh question: no saved audio key and one 20006 retry available.
        missedAudioKey = null;
        errorFlag = false;

        Log.v("answer123", (question.getAnswers() == null ? 0 : question.getAnswers().size()) + "==");

        // With an empty answer list the toast warns, answerTemp keeps its old value and
        // getAnswerStatus finds no match, so every attempt grades as wrong.
        if (question.getAnswers() == null || question.getAnswers().size() == 0) {
            Toast.makeText(getActivity(), "没有给回答正确的答案", Toast.LENGTH_SHORT).show();
        }

        // Only index 0 sets answerTemp; the loop just logs on later passes.
        for (int i = 0; question.getAnswers() != null && i < question.getAnswers().size(); i++) {
            if (i == 0) {
                answerTemp = question.getAnswers().get(0).getAnswer();
            }
            Log.v("answer123", answerTemp + "==");

        }
        //2.开始听写
        ret = mIat.startListening(mRecognizerListener);
        // A failed start is not handled here; the return code stays in ret.
        if (ret != ErrorCode.SUCCESS) {
        }
    }

    /**
     * Restarts with the parameters already set and keeps mIatResults, so partial text from before
     * error 20006 stays in the map.
     */
    private void startVoice() {
        if (null != mIat) {
            ret = mIat.startListening(mRecognizerListener);
        }
    }

    /**
     * 3.  停止识别
     */
    public void stopVoice2() {
        // Stops recording only when a session is active; call it before stopVoice nulls mIat.
        if (mIat.isListening()) {
            Log.v("askquestionactivity123", "停止评测==" + mIat);
            mIat.stopListening();
        }
    }

    /**
     * 4  销毁
     */
    public void stopVoice() {
        // Releases the recognizer; startVoice(Question) and stopVoice2 can't be used until a new
        // view runs initVoice.
        if (null != mIat) {
            mIat.destroy();  //销毁 识别对象
            mIat = null;

        }
    }

    /**
     * Read when a voice or typed answer is posted, so set it before the first answer.
     */
    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;

    }

    /**
     * Read by each upload in printResult, so it must be set before a final result arrives.
     */
    public void setToken(String token) {
        qiniutoken = token;
    }


    /**
     * 参数设置
     *
     * @param question
     */
    private void setParams(Question question) {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);


        // 设置识别引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果为json格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");


        // Forced false, so the translate parameters here and in the language branches are never
        // set.
        mTranslateEnable = false;
        if (mTranslateEnable) {
            Log.i(TAG, "translate enable");
            mIat.setParameter(SpeechConstant.ASR_SCH, "1");
            mIat.setParameter(SpeechConstant.ADD_CAP, "translate");
            mIat.setParameter(SpeechConstant.TRS_SRC, "its");
        }

        String lag = "mandarin";

        // Only "en_us" selects English with no accent; any other value selects Mandarin Chinese.
        if (question.getParamLanguage().equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, null);

            if (mTranslateEnable) {
                mIat.setParameter(SpeechConstant.ORI_LANG, "en");
                mIat.setParameter(SpeechConstant.TRANS_LANG, "cn");
            }
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);

            if (mTranslateEnable) {
                mIat.setParameter(SpeechConstant.ORI_LANG, "cn");
                mIat.setParameter(SpeechConstant.TRANS_LANG, "en");
            }
        }


        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, question.getParamVadBos());
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, question.getParamVadEos());
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置音频保存格式和路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The recognizer saves the recorded audio here, and printResult uploads this same file.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");


    }

    private void initView(View view) {
        imgStar = (ImageView) view.findViewById(R.id.img_ans);
        btn = (Button) view.findViewById(R.id.button2);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        // The button only logs; recognition starts from startVoice(Question).
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("voice123", "start voice");
            }
        });
    }


    public void startListening() {

        // Queues the first frame only if no blink is running, so repeated begin events don't start
        // a second, faster cycle.
        if (!handler.hasMessages(10) && !handler.hasMessages(11)) {
            handler.sendEmptyMessageDelayed(10, 100);
        }

    }

    /**
     * Removes both message kinds, since either one may be the frame queued.
     */
    public void stopListening() {
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }
        if (handler.hasMessages(11)) {
            handler.removeMessages(11);
        }
    }

    private void postAnswers(String json) {
        ApiClient.instance().postAnswers(json, getActivity(), mRequestAnswerCallback);
    }

    /**
     * True once error 11201 has occurred; see voiceEnable.
     */
    public boolean getVoiceStatus() {
        return voiceEnable;
    }

    /**
     * setTextContent and the upload callback read textAnswer, not setTextContent's value
     * parameter, so set this first.
     */
    public void setAnswerText(String text) {
        textAnswer = text;
        Log.v("textAnswer123456","textanswer=="+textAnswer);
    }

    /**
     * @param value
     * @explain 根据文本答案判断结果并上传
     */
    public void setTextContent(String value, Question question) {

        //显示没有语音评测的情况
        if (voiceEnable) {
            // Voice failed with 11201: the typed answer is graded and posted with no audio, on
            // every device.
            JSONObject params = new JSONObject();
            try {
                params.put("lessonId", lessonId);
                params.put("questionId", question.getId());
                params.put("answerAudio", "");
                params.put("answerTxt", textAnswer);
                params.put("assessmentResultTxt", "");
                params.put("assessmentResultXml", "");

                if (!textAnswer.isEmpty()) {                        //结果不为空
                    if (getAnswerStatus(textAnswer)) {              //语音成功
                        RxBus.sendMessage(new VoicePlayCompleteEvent(3));
                        params.put("answerResult", "1");
                    } else {                                            // 评测失败
                        RxBus.sendMessage(new VoicePlayCompleteEvent(5, answerTemp));
                        params.put("answerResult", "0");
                    }
                } else {//结果为空
                    RxBus.sendMessage(new VoicePlayCompleteEvent(5, answerTemp));
                    params.put("answerResult", "0");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            postAnswers((params.toString()));
        } else {
            // On the listed devices the voice callback already posted the grade, so nothing is
            // sent here. Elsewhere the typed answer is posted with the saved missedAudioKey.
            if(!DeviceUtil.isHarerTV968or962orTianMall()){
                Log.v("textAnswer123456","textanswer==jinru");
                //结果判断
                JSONObject params = new JSONObject();
                try {
                    params.put("lessonId", lessonId);
                    params.put("questionId", question.getId());
                    params.put("answerAudio", "");
                    params.put("answerTxt", textAnswer);
                    // Replaces the empty answerAudio put above with the key saved from a missed
                    // voice attempt, or "" after a voice pass. If none was set for this question, putting null
                    // removes the key, so answerAudio is left out.
                    params.put("answerAudio", missedAudioKey);
                    params.put("assessmentResultTxt", "");
                    params.put("assessmentResultXml", "");
                    // Adopts the given question so getAnswerStatus checks against it; the loop
                    // below refreshes answerTemp from its first answer.
                    this.question = question;

                    for (int i = 0; i < question.getAnswers().size(); i++) {
                        if (i == 0) {
                            answerTemp = question.getAnswers().get(0).getAnswer();
                        }
                        Log.v("answer123", answerTemp + "==");

                    }
                    // Example: textAnswer "Apple" with answer "apple" posts answerResult 1 and
                    // sends event 3. An empty textAnswer posts 0 and sends event 5 with
                    // answerTemp.
                    if (!textAnswer.isEmpty()) {                        //结果不为空
                        if (getAnswerStatus(textAnswer)) {              //语音成功
                            RxBus.sendMessage(new VoicePlayCompleteEvent(3));
                            params.put("answerResult", "1");
                        } else {                                            // 评测失败
                            RxBus.sendMessage(new VoicePlayCompleteEvent(5, answerTemp));
                            params.put("answerResult", "0");
                        }
                    } else {//结果为空
                        RxBus.sendMessage(new VoicePlayCompleteEvent(5, answerTemp));
                        params.put("answerResult", "0");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postAnswers((params.toString()));
            }

        }


    }

    // 回答中包含任一正确答案（不区分大小写）即为正确
    private boolean getAnswerStatus(String value) {
        boolean flag = false;
        for (int i = 0; i < question.getAnswers().size(); ++i) {
            if (value.toLowerCase().contains(question.getAnswers().get(i).getAnswer().toLowerCase())) {
                flag = true;
                break;
            }
            Log.v("answer123", value + "==" + "getAnswerStatus");
        }
        return flag;
    }

    public void setGiftNull() {
    }
}
