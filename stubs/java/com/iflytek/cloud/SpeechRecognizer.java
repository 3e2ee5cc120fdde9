package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for iFlytek MSC's SpeechRecognizer (dictation). There is no speech service here: what
 * the microphone hears is the text the host sets with {@link #setHeardText(String)} (a test or a
 * try; null for silence). Listening reports that text on the main thread as one final result, in
 * the dictation JSON {"sn":1,"ws":[{"cw":[{"w":text}]}]} that the app's JsonParser reads, or
 * reports error 10118, no speech, when no text is set. Like the SDK, it saves what it heard
 * (a second of silence here) as a WAV file at ASR_AUDIO_PATH when that is set.
 */
public class SpeechRecognizer {
    private static final int ERROR_NO_SPEECH = 10118;
    private static volatile String sHeardText;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mListening;
    private String mAudioPath;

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
     * Parameters tune how a real engine hears; the host's text needs none, so only the audio path
     * is kept.
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.ASR_AUDIO_PATH.equals(key) || SpeechConstant.PARAMS.equals(key)) {
            mAudioPath = value;
        }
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
                saveAudio();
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

    /** One second of 16 kHz 16-bit mono silence in a WAV file, at the audio path if one is set. */
    private void saveAudio() {
        if (TextUtils.isEmpty(mAudioPath)) {
            return;
        }
        ByteBuffer wav = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(32000);
        File file = new File(mAudioPath);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(wav.array());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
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
