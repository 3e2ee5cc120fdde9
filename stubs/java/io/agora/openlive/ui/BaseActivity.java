package io.agora.openlive.ui;

import android.app.Activity;
import android.os.Bundle;

import com.melroria.family.BaseApplication;

import io.agora.openlive.model.EngineConfig;
import io.agora.openlive.model.MyEngineEventHandler;
import io.agora.openlive.model.WorkerThread;
import io.agora.rtc.RtcEngine;

/**
 * Stand-in for the Agora OpenLive sample's BaseActivity: a live screen sets up its views and
 * engine events in initUIandEvent, once its content is set, and takes them down in
 * deInitUIandEvent when it is destroyed. The engine runs in the application's worker.
 */
public abstract class BaseActivity extends Activity {

    protected abstract void initUIandEvent();

    protected abstract void deInitUIandEvent();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initUIandEvent();
    }

    @Override
    protected void onDestroy() {
        deInitUIandEvent();
        super.onDestroy();
    }

    protected RtcEngine rtcEngine() {
        return worker().getRtcEngine();
    }

    protected final WorkerThread worker() {
        return BaseApplication.getInstance().getWorkerThread();
    }

    protected final EngineConfig config() {
        return worker().getEngineConfig();
    }

    protected final MyEngineEventHandler event() {
        return worker().eventHandler();
    }
}
