// Stand-in for the host (Fabric API), not the real class: only what the mod calls.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Host side: the listeners to call, in the order they were registered. */
    public List<T> listeners() {
        return listeners;
    }
}
