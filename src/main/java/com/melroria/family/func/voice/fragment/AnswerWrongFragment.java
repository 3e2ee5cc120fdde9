/*
 * Shows the wrong-answer screen with Reply and Next buttons. Reply sends VoicePlayCompleteEvent 7
 * and Next sends 6 over RxBus, and each click is also logged to statistics. A SoundPool plays the
 * drop sound when either button gains focus. A message 100 ms after setup moves focus back to
 * Reply, and the pool is released in onDestroyView.
 */
package com.melroria.family.func.voice.fragment;

import android.app.Fragment;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melroria.family.R;
import com.melroria.family.event.VoicePlayCompleteEvent;
import com.melroria.family.utils.RxBus;
import com.melroria.family.utils.statistics.ZYAgent;

public class AnswerWrongFragment extends Fragment {

    private ImageView btnNext;
    private ImageView btnReply;

    private SoundPool pool;
    private int sourceid;

    public AnswerWrongFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_answer_wrong, container, false);
        initView(view);
        initRaw();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pool != null) {
            pool.release();
        }
    }

    private void initRaw() {
        // Allows 10 streams on the system stream; SoundPool ignores the last argument, the sample
        // quality.
        pool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
        // The sample loads in the background, so a focus change right after creation may stay
        // silent until it is ready.
        sourceid = pool.load(getActivity(),R.raw.drop,0);
    }

    public void showGift() {

    }


    private void initView(View view) {
        btnNext = (ImageView) view.findViewById(R.id.btn_next);
        btnReply = (ImageView) view.findViewById(R.id.btn_reply);
        btnReply.requestFocus();
        // Repeats the focus request after onCreateView returns and initRaw has made pool. Any
        // message does this, and 10 matters only to handlerRemove.
        handler.sendEmptyMessageDelayed(10,100);
        btnNext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Full volume on both channels, priority 0, played once at normal speed.
                    pool.play(sourceid,1, 1, 0, 0, 1);
                }
            }
        });
        btnReply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    pool.play(sourceid,1, 1, 0, 0, 1);
                }
            }
        });
        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYAgent.onEvent(getActivity(),"语音练习--复习此练习题");
                RxBus.sendMessage(new VoicePlayCompleteEvent(7));
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZYAgent.onEvent(getActivity(),"语音练习--跳过此练习题");
                RxBus.sendMessage(new VoicePlayCompleteEvent(6));
            }
        });
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            btnReply.requestFocus();
        }

    };

    /**
     * Drops the focus request if it is still queued.
     */
    public void handlerRemove() {
        if (handler.hasMessages(10)) {
            handler.removeMessages(10);
        }
    }
}
