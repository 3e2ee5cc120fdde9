package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for iFlytek MSC's SpeechRecognizer (dictation). There is no speech service here: what
 * the microphone hears is the text the host sets with {@link #setHeardText(String)} (a test or a
 * try; null for silence). Listening reports that text on the main thread as one final result, in
 * the dictation JSON {"sn":1,"ws":[{"cw":[{"w":text}]}]} that the app's JsonParser reads, or
 * reports error 10118, no speech, when no text is set. No audio is recorded, so
 * ASR_AUDIO_PATH gets no file.
 */
public class SpeechRecognizer {
    private static final int ERROR_NO_SPEECH = 10118;
    private static volatile String sHeardText;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mListening;

    public static void setHeardText(String text) {
        sHeardText = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /**
     * Parameters tune how a real engine hears; the host's text needs none, so none are kept.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        final String text = sHeardText;
        mListening = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListening = false;
                if (TextUtils.isEmpty(text)) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech"));
                    return;
                }
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(toResultJson(text)), true);
            }
        });
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return mListening;
    }

    /**
     * Ends the recording; what was heard is still reported.
     */
    public void stopListening() {
        mListening = false;
    }

    public boolean destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mListening = false;
        return true;
    }

    private static String toResultJson(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ws", new JSONArray().put(segment)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
