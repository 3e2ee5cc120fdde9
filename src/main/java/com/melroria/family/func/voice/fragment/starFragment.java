package com.melroria.family.func.voice.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melroria.family.R;
import com.melroria.family.event.VoicePlayCompleteEvent;
import com.melroria.family.utils.RxBus;

/**
 * The reward shown after a right answer. After a while event 4 moves on to the next question.
 */
public class starFragment extends Fragment {

    /** How long the reward stays. */
    private static final int SHOW_TIME = 3000;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            RxBus.sendMessage(new VoicePlayCompleteEvent(4));
        }
    };

    public starFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_star, container, false);
    }

    public void showAskQuestionFragment() {
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, SHOW_TIME);
    }

    public void handlerRemove() {
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }
    }
}
