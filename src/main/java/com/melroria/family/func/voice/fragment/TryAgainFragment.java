package com.melroria.family.func.voice.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melroria.family.R;
import com.melroria.family.event.VoicePlayCompleteEvent;
import com.melroria.family.utils.RxBus;

/**
 * Shown after a wrong answer (showWrong) or when nothing was heard (showListen). After a while
 * event 2 opens the answer screen again for the same question, so the wrong answers still count.
 */
public class TryAgainFragment extends Fragment {

    /** How long the hint stays. */
    private static final int SHOW_TIME = 3000;

    private TextView tvTip;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            RxBus.sendMessage(new VoicePlayCompleteEvent(2));
        }
    };

    public TryAgainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_try_again, container, false);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        return view;
    }

    public void showWrong() {
        show("答错了，再想一想");
    }

    public void showListen() {
        show("没听清，请再说一遍");
    }

    private void show(String tip) {
        tvTip.setText(tip);
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, SHOW_TIME);
    }

    public void handlerRemove() {
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }
    }
}
