package com.melroria.family.func.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.melroria.family.AppHost;
import com.melroria.family.R;
import com.melroria.family.func.voice.fragment.TryAgainFragment;
import com.melroria.family.func.voice.fragment.starFragment;
import com.melroria.family.model.Question;
import com.melroria.family.model.base.BaseArrayBean;
import com.melroria.family.net.ApiClient;
import com.melroria.family.net.OkHttpBaseCallback;
import com.yunos.tv.alitvasrsdk.AliTVASRManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import backend.Backend;
import okhttp3.Response;

/** A voice question of a lesson, answered by voice, graded and posted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHost.TV)
public class AskQuestionActivityTest {

    private static final String ANSWER = "/dz/app/msjt/question/answer";
    private static Backend backend;
    private ActivityController<AskQuestionActivity> screen;

    @BeforeClass
    public static void startBackend() {
        backend = AppHost.backend();
    }

    @Before
    public void setUp() throws Exception {
        backend = AppHost.backend();
        AppHost.login();
        AppHost.voiceCommandsOn();
    }

    /** Closed as Android closes it, so its bus subscription ends with the test. */
    @After
    public void tearDown() {
        screen.destroy();
    }

    /**
     * Opens the question screen as the grow space does, with the lesson's questions from the
     * backend, and waits (the screen's own timers: sounds, then the question, ~9 s) until it listens.
     */
    private AskQuestionActivity askQuestions() {
        final ArrayList<Question> questions = new ArrayList<Question>();
        ApiClient.instance().requestQuestions(backend, new OkHttpBaseCallback<BaseArrayBean<Question>>() {
            @Override
            public void onSuccess(Response response, BaseArrayBean<Question> result) {
                questions.addAll(result.getData());
            }
        }, "6fbf7a354ed44cbb8dfff931470590ae");
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !questions.isEmpty();
            }
        }));
        screen = Robolectric.buildActivity(AskQuestionActivity.class,
                new Intent().putParcelableArrayListExtra("questions", questions)).setup();
        // the upload token the screen asks for arrives before its timers run
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(ReflectionHelpers.getField(screen.get(), "qiniutoken"));
            }
        }));
        AppHost.idle(9000);
        return screen.get();
    }

    private static Fragment shown(AskQuestionActivity ask) {
        for (Fragment f : ask.getFragmentManager().getFragments()) {
            if (f.getView() != null && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void aRightAnswerShowsTheRightAnswerPageAndPostsIt() {
        AskQuestionActivity ask = askQuestions();
        AliTVASRManager.setVoiceCommand("an apple");
        AppHost.idle(1100);
        assertTrue(shown(ask) instanceof starFragment);
        assertEquals("an apple", ((TextView) ask.findViewById(R.id.tv_answer)).getText().toString());
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.hits(ANSWER) == 1;
            }
        }));
        // One question: the screen closes after the reward.
        AppHost.idle(3100);
        assertTrue(ask.isFinishing());
    }

    /** Left (the home key) in its first seconds, the screen still adds its pages when their time comes. */
    @Test
    public void leftBeforeItsPagesAreAddedTheScreenDoesNotCrash() {
        screen = Robolectric.buildActivity(AskQuestionActivity.class,
                new Intent().putParcelableArrayListExtra("questions", new ArrayList<Question>())).setup();
        screen.pause().stop().saveInstanceState(new Bundle());
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.get().getFragmentManager().findFragmentById(R.id.rl_content) != null;
            }
        }));
    }

    /** On a Tmall box the screen hears through iFlytek, uploads the recording and posts each try. */
    @Test
    public void onATmallBoxAWrongAnswerIsUploadedPostedAndAskedAgain() {
        ShadowBuild.setModel("Tmall Box");
        SpeechRecognizer.setHeardText("a banana");
        final AskQuestionActivity ask = askQuestions();
        assertTrue(AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(ask) instanceof TryAgainFragment && backend.hits(ANSWER) == 1;
            }
        }));
        assertEquals(1, backend.hits("/"));
        assertFalse(ask.isFinishing());
    }
}
