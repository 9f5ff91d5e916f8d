// Stand-in for Forge 1.6.4 (net.minecraftforge.event): calls @ForgeSubscribe methods by event type and priority.
package net.minecraftforge.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final class Listener {
        final Object target;
        final Method method;
        final EventPriority priority;

        Listener(Object target, Method method, EventPriority priority) {
            this.target = target;
            this.method = method;
            this.priority = priority;
        }
    }

    private final List<Listener> listeners = new ArrayList<Listener>();

    /**
     * Listeners stay registered for good, since this stub has no unregister, unlike Forge's
     * EventBus.
     */
    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            ForgeSubscribe sub = m.getAnnotation(ForgeSubscribe.class);
            if (sub == null || m.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                continue;
            m.setAccessible(true);
            Listener l = new Listener(target, m, sub.priority());
            int at = listeners.size();
            while (at > 0 && listeners.get(at - 1).priority.compareTo(l.priority) > 0) at--;
            listeners.add(at, l);
        }
    }

    public boolean post(Event event) {
        for (Listener l : new ArrayList<Listener>(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // This is always false because events here cannot be cancelled; Forge returns whether a
        // cancelable event was cancelled.
        return false;
    }
}
