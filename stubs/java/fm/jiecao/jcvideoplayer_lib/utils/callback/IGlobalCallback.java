package fm.jiecao.jcvideoplayer_lib.utils.callback;

/**
 * Stand-in for the jiecao player fork's IGlobalCallback (not in the served 5.5.4): a callback that
 * screens register by name in {@link CallbackManager}.
 */
public interface IGlobalCallback<T> {
    void executeCallback(T args);
}
