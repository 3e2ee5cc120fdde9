package com.melroria.family.func.voice.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.event.VoicePlayCompleteEvent;
import com.melroria.family.model.Question;
import com.melroria.family.utils.RxBus;

/**
 * The asking step of AskQuestionActivity: the character asks the question, and when the asking
 * is over event 2 hands over to the answer screen.
 */
public class askQuestionFragment extends Fragment {

    /** How long the character takes to ask a question. */
    private static final int ASK_TIME = 3000;

    private TextView tvAsk;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            RxBus.sendMessage(new VoicePlayCompleteEvent(2));
        }
    };

    public askQuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_question, container, false);
        tvAsk = (TextView) view.findViewById(R.id.tv_ask);
        return view;
    }

    /**
     * Asks the question; the question carries no text of its own, so the screen only shows that
     * one is being asked.
     */
    public void initVoice(Question question) {
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, ASK_TIME);
    }

    public void startAnima() {
        tvAsk.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale_anim));
    }

    /** Back to rest once the answer screen takes over. */
    public void setDefalutValue() {
        handler.removeMessages(10);
        tvAsk.clearAnimation();
    }

    @Override
    public void onDestroy() {
        handler.removeMessages(10);
        super.onDestroy();
    }
}
