/*
 * Runs spoken-answer evaluation for one Question at a time and reports the outcome.
 * startVoice(Question) sets the evaluator parameters from the question, builds the reference text
 * from its answers and starts evaluating. The listener blinks a star image while speech is
 * detected. On the final result it uploads the recorded WAV, grades the answer, broadcasts a
 * VoicePlayCompleteEvent through RxBus and posts a JSON answer record. Callers should set the
 * lesson id, upload token and recognized text beforehand, because the callbacks read those fields
 * when a result or error arrives.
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
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.callback.RespStatusCallback;
import com.melroria.family.event.VoicePlayCompleteEvent;
import com.melroria.family.model.Question;
import com.melroria.family.model.RespStatus;
import com.melroria.family.model.base.BaseErrorBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.TimeUtil;
import com.melroria.family.utils.ToastUtil;
import com.melroria.family.utils.statistics.ZYAgent;
import com.melroria.family.utils.xml.Result;
import com.melroria.family.utils.xml.XmlResultParser;
import com.melroria.family.utils.Constant;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.ui.RecognizerDialog;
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

public class AnswerFragment extends Fragment {
    private static final String TAG = AnswerFragment.class.getSimpleName();
    private ImageView imgStar;
    private Button btn;
    private RelativeLayout rlContent;
    private RecognizerDialog mIatDialog;

    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private boolean mTranslateEnable = false;
    private String mEngineType = "cloud";
    int ret = 0;
    private Question question;
    /**
     * Reference text passed to the evaluator and rebuilt by startVoice(Question). The text-match
     * fallback in grading also searches it.
     */
    private String answer = "";

    private String lessonId = "";

    /**
     * Used once per final result to upload the recorded audio file, with the zone taken from
     * Constant.
     */
    UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(Constant.QINIU_ZONE).build());
    /**
     * Upload token from setToken. It is read inside onResult, so it must be set before evaluation
     * finishes.
     */
    private String qiniutoken = "";
    /**
     * Recognized text supplied by setTextContent. Grading falls back to it when the score is too
     * low and when error 11201 arrives.
     */
    private String textAnswer = "";
    /**
     * Cleared by startVoice(Question) so each question allows the single restart done in onError.
     */
    private boolean errorFlag = false;

    /**
     * Messages 10 and 11 each schedule the other after 500 ms, swapping between two images to make
     * a blink. Only one of them is pending at a time, so the loop runs until stopListening removes
     * both. Message 12 only logs.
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
            }else if(msg.what == 12){
                Log.v("askquestionactivity123","VoicePlayCompleteEvent(8) ");
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before initVoice, so the evaluator exists once the view is created. If
        // startVoice is called before onCreateView, mIse is null and nothing is evaluated.
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        initView(view);
        initVoice();
        return view;
    }

    /**
     * Created only in initVoice and nulled by stopVoice. After that, both startVoice variants skip
     * evaluation until onCreateView runs again.
     */
    private SpeechEvaluator mIse;

    private void initVoice() {
        mIse = SpeechEvaluator.createEvaluator(getActivity(), null);
    }
    public void startVoice(Question question){
        this.question = question;
        // Resetting here gives each new question a fresh single retry.
        errorFlag = false;
        if (mIse != null) {
            setParams(question);
        }
        Log.v("answer123", (question.getAnswers() == null ? 0 : question.getAnswers().size()) + "==");
        // With no answers this only shows a toast and still goes on, so evaluation starts with an
        // empty reference text.
        if(question.getAnswers() == null || question.getAnswers().size() ==0){
            Toast.makeText(getActivity(),"没有给回答正确的答案",Toast.LENGTH_SHORT).show();
        }
        // Reset before concatenating so the previous question's text is not carried over.
        answer = "";
        // For "en_us", the first answer gets a "[word]" prefix, and every answer is followed by a
        // space. For example, answers apple and pear give "[word]apple pear ". In other languages
        // the result is "apple pear ". The raw language value is compared here, so "1" never
        // matches "en_us".
        for(int i =0;question.getAnswers() != null && i<question.getAnswers().size();i++){
            if(question.getParamLanguage().equals("en_us")){
                if(i==0){
                    answer+="[word]"+question.getAnswers().get(i).getAnswer()+" ";
                }else{
                    answer+=question.getAnswers().get(i).getAnswer()+" ";
                }
            }else{
                answer+=question.getAnswers().get(i).getAnswer()+" ";
            }
        }
        Log.v("answer123", answer);
        Log.v("answer321", answer);
        if (mIse != null) {
            mIse.startEvaluating(answer, null, mEvaluatorListener);           //开始评测
        }
    }

    /**
     * Restarts evaluation with the existing reference text and parameters and does not touch
     * errorFlag. The retry path in onError uses it.
     */
    private void startVoice(){
        Log.v("babyRecord","mIse=="+mIse);
        if(mIse!=null){
            mIse.startEvaluating(answer, null, mEvaluatorListener);
        }
    }
    /**
     * Ends the current session but keeps the evaluator for reuse, unlike stopVoice, which destroys
     * it.
     */
    public void stopVoice2() {
        if (mIse.isEvaluating()) {
            Log.v("askquestionactivity123", "停止评测==" + mIse);
            mIse.stopEvaluating();                        //停止评测
        }
    }
    /**
     * Destroys the evaluator. Later startVoice calls do nothing until the view is created again.
     */
    public void stopVoice() {
        if(mIse!=null){
            mIse.destroy();
            mIse = null;
        }
    }
    public void setLessonId(String lessonId){
        this.lessonId = lessonId;
    }
    public void setToken(String token){
        qiniutoken = token;
    }

    /**
     * 参数设置
     */
    private void setParams(Question question) {
        // Each getter must return non-null, since equals is called on the value. For most
        // parameters the value "1" is replaced by a fixed setting: language becomes zh_cn,
        // category read_word, vad_bos 5000, speech_timeout -1, result_level complete, and
        // audio_format wav. Any other value is passed through unchanged.
        String vad_bos = question.getParamVadBos();
        String vad_eos = question.getParamVadEos();
        String speech_timeout = question.getParamSpeechTimeout();
        Log.v("answer123", "vad_bos==" + vad_bos);
        Log.v("answer123", "vad_eos==" + vad_eos);
        Log.v("answer123", "speech_timeout==" + speech_timeout);
        if (question.getParamLanguage().equals("1")) {
            mIse.setParameter("language", "zh_cn");
        } else {
            mIse.setParameter("language", question.getParamLanguage());
        }
        if (question.getParamCategory().equals("1")) {
            mIse.setParameter("category", "read_word");
        } else {
            mIse.setParameter("category", question.getParamCategory());
        }
        mIse.setParameter("text_encoding", "utf-8");
        if (vad_bos.equals("1")) {
            vad_bos = "5000";
        }
        mIse.setParameter("vad_bos", vad_bos);
        // Here the replaced value is "1800", not "1", and it becomes an empty string.
        if (vad_eos.equals("1800")) {
            vad_eos = "";
        }
        mIse.setParameter("vad_eos", vad_eos);
        if (speech_timeout.equals("1")) {
            speech_timeout = "-1";
        }
        mIse.setParameter("speech_timeout", speech_timeout);
        if (question.getParamResultLevel().equals("1")) {
            mIse.setParameter("result_level", "complete");
        } else {
            mIse.setParameter("result_level", question.getParamResultLevel());
        }
        Log.v("answer123", "getParamLanguage==" + question.getParamLanguage());
        Log.v("answer123", "getParamCategory==" + question.getParamCategory());
        Log.v("answer123", "speech_timeout==" + speech_timeout);
        Log.v("answer123", "getParamResultLevel==" + question.getParamResultLevel());
        if (question.getParamAssessmentAudioFormat().equals("1")) {
            mIse.setParameter("audio_format", "wav");
        } else {
            mIse.setParameter("audio_format", question.getParamAssessmentAudioFormat());
        }
        // onResult uploads from this same fixed path, so the two must change together. Each
        // evaluation overwrites the previous recording.
        mIse.setParameter("ise_audio_path", Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/ise.wav");//语音文件存放路径
    }

    private void initView(View view) {
        imgStar = (ImageView) view.findViewById(R.id.img_ans);
        btn = (Button) view.findViewById(R.id.button2);
        rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        // The click only logs and does not start evaluation.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("voice123", "start voice");
            }
        });
    }

    public void startListening() {
        // The guard stops a second blink loop from starting while one is already pending. The
        // first image swap happens after 100 ms.
        if (!handler.hasMessages(10) && !handler.hasMessages(11)) {
            handler.sendEmptyMessageDelayed(10, 100);
        }
    }

    /**
     * Removing both messages ends the loop. The image stays on whichever frame was set last.
     */
    public void stopListening() {
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }
        if (handler.hasMessages(11)) {
            handler.removeMessages(11);
        }
    }

    /**
     * 评测监听接口
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final callback is processed, and intermediate results are ignored.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());
                Result parsedResult;
                XmlResultParser resultParser = new XmlResultParser();
                // total_score from the parsed XML drives the grading below.
                parsedResult = resultParser.parse(builder.toString());
                Log.d("evaluator", "evaluator result :" + parsedResult.toString());
                ToastUtil.showToast(getActivity(), "评测结束");
                // Builds a unique object key from a fixed prefix, the current date and a
                // hyphen-free random UUID, ending in .wav.
                final String audioKey = "dz/audio/question/" + TimeUtil.getCurrentDate() + "/" + (UUID.randomUUID().toString().replace("-", "")) + ".wav";
                // The upload is asynchronous. Grading and posting happen in the completion handler
                // even when the upload fails; answerAudio is then left empty.
                uploadManager.put(Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/ise.wav", audioKey, qiniutoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        try {
                            final JSONObject params = new JSONObject();
                            params.put("lessonId", lessonId);
                            params.put("questionId", question.getId()
                            );
                            params.put("answerAudio", info != null && info.isOK() ? audioKey : "");
                            params.put("answerTxt", textAnswer);
                            params.put("assessmentResultTxt", parsedResult.toString());
                            params.put("assessmentResultXml", builder.toString());
                            Log.v("updateImagePath", "updateImagePath===" + audioKey);
                            Log.v("result2.total_score", "result2.total_score===" + parsedResult.total_score);
                            // A score above 1.4 counts as correct (event 3, answerResult "1").
                            // Otherwise the recognized text must appear inside the reference text.
                            // For example, with a score of 1.2, reference "[word]apple pear " and
                            // text "pear", the answer is correct. An empty text is wrong because
                            // contains("") would be true for any reference.
                            if (parsedResult.total_score > 1.4) {
                                RxBus.sendMessage(new VoicePlayCompleteEvent(3));
                                params.put("answerResult","1");
                            } else {
                                Log.v("result2.total_score", "textAnswer===" + textAnswer);
                                if (answer.contains(textAnswer) && !textAnswer.isEmpty()) {
                                    RxBus.sendMessage(new VoicePlayCompleteEvent(3));
                                    params.put("answerResult","1");
                                } else {
                                    RxBus.sendMessage(new VoicePlayCompleteEvent(5));
                                    params.put("answerResult","0");
                                }
                            }
                            // The answer record is posted after the event has been broadcast.
                            postAnswers(params.toString());
                        } catch (Exception e) {

                        }
                    }
                }, null);
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Stopping the animation first means it stops on every error, including the retry
            // path.
            stopListening();
            if (error != null) {
                Log.v("askquestionactivity123", "VoicePlayCompleteEvent(8)123 ");
                // The error code and description are joined with no separator and sent to both
                // analytics and the crash log.
                ZYAgent.onEventVoiceError(getActivity(),"语音评测失败="+error.getErrorCode()+error.getErrorDescription());
                BuglyLog.e(TAG, error.getErrorCode() + error.getErrorDescription());
                // This code restarts evaluation once per question with the current text and
                // parameters instead of reporting.
                if (error.getErrorCode() == 20006) {
                    // 重新开始评测
                    if (!errorFlag) {
                        // Set before restarting, so a second 20006 error on the same question is
                        // only logged.
                        errorFlag = true;
                        startVoice();
                    }
                } else {
                    // Posts a record with empty audio and assessment fields and grades only by
                    // text match. It also sends an error log of type 2.
                    if (error.getErrorCode() == 11201) {
                        final JSONObject params = new JSONObject();
                        try {
                            params.put("lessonId", lessonId);
                            params.put("questionId", question.getId()
                            );
                            params.put("answerAudio", "");
                            params.put("answerTxt", textAnswer);
                            params.put("assessmentResultTxt", "");
                            params.put("assessmentResultXml", "");
                            if (answer.contains(textAnswer) && !textAnswer.isEmpty()) {
                                RxBus.sendMessage(new VoicePlayCompleteEvent(3));
                                params.put("answerResult","1");
                            } else {
                                RxBus.sendMessage(new VoicePlayCompleteEvent(5));
                                params.put("answerResult","0");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs outside the try block, so the record is posted even if a put
                        // failed, possibly with only some fields filled.
                        postAnswers(params.toString());
                        ApiClient.instance().errorlog(getActivity(), 2, "error:"+error.getErrorCode()+","+error.getErrorDescription(), respStatusCallback);
                    }

                    // Only broadcasts event 8 and posts no answer record. Other error codes are
                    // logged and reported only.
                    if (error.getErrorCode() == 11401) {
                        Log.v("askquestionactivity123", "VoicePlayCompleteEvent(8) ");
                        RxBus.sendMessage(new VoicePlayCompleteEvent(8));
                    }
                }
            } else {
                // A null error just logs and does nothing else.
                Log.d("evaluator", "evaluator over");
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d("evaluator", "evaluator begin");
            // The star animation runs from the start of detected speech to its end.
            startListening();
        }

        @Override
        public void onEndOfSpeech() {
            Log.d("evaluator", "evaluator stoped");
            stopListening();
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };
    /**
     * Only logs on success. This callback receives the result of every posted answer record.
     */
    private OkHttpBaseCallback mRequestAnswerCallback = new OkHttpBaseCallback<BaseErrorBean>() {
        @Override
        public void onSuccess(Response response, BaseErrorBean result) {
            Log.d("evaluator", "上传成功！！！！");
        }
    };

    private void postAnswers(String params) {
        ApiClient.instance().postAnswers(params, getActivity(), mRequestAnswerCallback);
    }

    /**
     * Must be called before the result or error callback for the text-match grading to use the
     * recognized text.
     */
    public void setTextContent(String content){
        textAnswer = content;
    }

    public void setGiftNull() {

    }

    /**
     * Ignores both outcomes. It is used only for the error log sent on code 11201.
     */
    private RespStatusCallback respStatusCallback = new RespStatusCallback(){

        @Override
        protected void onSuccess(RespStatus respStatus) {

        }

        @Override
        protected void onFailure(BaseException e) {

        }
    };
}
