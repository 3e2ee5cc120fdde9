package fm.jiecao.jcvideoplayer_lib.utils.callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the jiecao player fork's CallbackManager (not in the served 5.5.4): the app-wide
 * registry of named callbacks ("login_success", "get_focus_center", ...). A name holds one
 * callback; adding under a taken name replaces it.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    private final Map<String, IGlobalCallback> mCallbacks = new HashMap<>();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addCallback(String name, IGlobalCallback callback) {
        mCallbacks.put(name, callback);
    }

    public synchronized IGlobalCallback getCallback(String name) {
        return mCallbacks.get(name);
    }

    public synchronized void removeCallback(String name) {
        mCallbacks.remove(name);
    }
}
