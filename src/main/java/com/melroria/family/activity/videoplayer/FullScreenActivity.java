package com.melroria.family.activity.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Full-screen page of the player fork, opened by a JCVideoPlayer's full-screen button. Its own
 * player takes over the video that is playing; leaving by back hands it to the player that
 * opened the page. Leaving any other way (the page stops while not finishing) releases the video,
 * closes the page and sets outSide, so that the page underneath can close as well.
 */
public class FullScreenActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_THUMB = "thumb";
    private static final String EXTRA_TITLE = "title";

    public static boolean outSide;

    private JCVideoPlayer previousPlayer;

    static void start(Context context, String url, String thumbUrl, String title) {
        Intent intent = new Intent(context, FullScreenActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_THUMB, thumbUrl)
                .putExtra(EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        JCVideoPlayer player = new JCVideoPlayer(this);
        setContentView(player);
        previousPlayer = JCMediaManager.instance().listener;
        player.takeOver(getIntent().getStringExtra(EXTRA_URL), getIntent().getStringExtra(EXTRA_THUMB),
                getIntent().getStringExtra(EXTRA_TITLE));
        player.ivStart.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            JCVideoPlayer.isClickFullscreen = false;
            JCVideoPlayer.setFullScreen(false);
            if (previousPlayer != null && !JCMediaManager.isRelese) {
                previousPlayer.takeOver(getIntent().getStringExtra(EXTRA_URL),
                        getIntent().getStringExtra(EXTRA_THUMB), getIntent().getStringExtra(EXTRA_TITLE));
            } else if (previousPlayer == null) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isFinishing()) {
            outSide = true;
            JCVideoPlayer.releaseAllVideos();
            finish();
        }
    }
}
