// Stand-in for Forge 47's EventBus (not Forge): listeners by event class, in priority order, with cancel.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        for (Method method : owner.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method
                        + " must take exactly one Event argument");
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(params[0], subscribe.priority(), subscribe.receiveCanceled(), false,
                    event -> invoke(method, receiver, event)));
        }
    }

    /**
     * A method reference or lambda does not reveal its event type. An anonymous Consumer class does
     * (its own accept method); a lambda instead receives every event once per event class, and a
     * ClassCastException from its entry cast (reported at this bus, the lambda's frame being hidden)
     * marks that class as not wanted from then on.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = Event.class;
        for (Method method : consumer.getClass().getDeclaredMethods()) {
            if (method.getName().equals("accept") && method.getParameterCount() == 1 && !method.isBridge()
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                type = method.getParameterTypes()[0];
            }
        }
        Listener listener = new Listener(type, EventPriority.NORMAL, false, type == Event.class,
                event -> ((Consumer<Event>) consumer).accept(event));
        listener.source = consumer.getClass().getName();
        add(listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
            Consumer<T> consumer) {
        add(new Listener(eventType, priority, receiveCanceled, false,
                event -> ((Consumer<Event>) consumer).accept(event)));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener listener : snapshot) {
            if (!listener.type.isInstance(event)) continue;
            if (event.isCanceled() && !listener.receiveCanceled) continue;
            if (listener.probing) {
                if (listener.rejected.contains(event.getClass())) continue;
                try {
                    listener.target.accept(event);
                } catch (ClassCastException e) {
                    StackTraceElement[] trace = e.getStackTrace();
                    if (trace.length > 0 && (trace[0].getClassName().equals(EventBus.class.getName())
                            || trace[0].getClassName().equals(listener.source))) {
                        listener.rejected.add(event.getClass());
                    } else {
                        throw e;
                    }
                }
            } else {
                listener.target.accept(event);
            }
        }
        return event.isCanceled();
    }

    private void add(Listener listener) {
        synchronized (listeners) {
            int i = 0;
            // Stable: a listener goes after every listener of the same or a higher priority.
            while (i < listeners.size() && listeners.get(i).priority.ordinal() <= listener.priority.ordinal()) i++;
            listeners.add(i, listener);
        }
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) throw runtime;
            if (cause instanceof Error error) throw error;
            throw new RuntimeException(cause);
        }
    }

    private static final class Listener {
        final Class<?> type;
        final EventPriority priority;
        final boolean receiveCanceled;
        final boolean probing;
        final Set<Class<?>> rejected = new HashSet<>();
        final Consumer<Event> target;
        String source;

        Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, boolean probing,
                Consumer<Event> target) {
            this.type = type;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.probing = probing;
            this.target = target;
        }
    }
}
