package evlazo.core.async;

import java.util.LinkedList;
import java.util.List;

/**
 * Thread-safe list of callbacks. Useful for firing callbacks across threads.
 */
public class CallbackList {
    /**
     * Created on the first register, so dispatch before any registration does nothing.
     */
    private List listeners;

    /**
     * Invokes callbacks in the list.
     * 
     * @param value
     *            Value passed to each listener.
     */
    public synchronized void dispatch(Object value) {
        // Listeners run while this object's lock is held, so a register from another thread waits
        // until dispatch returns.
        if (listeners != null) {
            for (Listener l : (List<Listener>) listeners) {
                l.onValue(value);
            }
        }
    }

    /**
     * Adds callback to list.
     * 
     * @param l
     *            Listener to call.
     */
    public synchronized void register(Listener l) {
        if (listeners == null) {
            listeners = new LinkedList();
        }

        listeners.add(l);
    }
}
