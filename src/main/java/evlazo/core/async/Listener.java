package evlazo.core.async;

/**
 * Single-method callback that CallbackList.dispatch calls with the dispatched value.
 */
public interface Listener {
    /**
     * Invokes callback with a value.
     * 
     * @param o
     *            Value passed to the callback.
     */
    void onValue(Object o);
}
