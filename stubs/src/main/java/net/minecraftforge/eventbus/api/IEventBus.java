// Stand-in for Forge 47's IEventBus and its EventBus (not Forge): listeners by event class, in priority order, with cancel.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * A class here, not an interface as in Forge, and one list ordered by priority serves every event
 * type.
 */
public class IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        for (Method method : (statics ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
            method.setAccessible(true);
            add(new Listener(method.getParameterTypes()[0], subscribe.priority(), subscribe.receiveCanceled(), null,
                    event -> {
                        try {
                            method.invoke(statics ? null : target, event);
                        } catch (ReflectiveOperationException e) {
                            if (e.getCause() instanceof RuntimeException cause) throw cause;
                            throw new IllegalStateException(e.getCause());
                        }
                    }));
        }
    }

    /** A method reference hides its event type: a ClassCastException at its entry cast rules an event class out. */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge instead resolves the event type once, from the consumer's generic signature, when
        // the listener is added.
        add(new Listener(Event.class, EventPriority.NORMAL, false, new HashSet<>(), (Consumer<Event>) consumer));
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
            Consumer<T> consumer) {
        add(new Listener(eventType, priority, receiveCanceled, null, (Consumer<Event>) consumer));
    }

    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (!listener.type.isInstance(event) || event.isCanceled() && !listener.receiveCanceled) continue;
            if (listener.rejected == null) {
                listener.target.accept(event);
            } else if (!listener.rejected.contains(event.getClass())) {
                try {
                    listener.target.accept(event);
                } catch (ClassCastException e) {
                    if (!e.getStackTrace()[0].getClassName().equals(IEventBus.class.getName())) throw e;
                    listener.rejected.add(event.getClass());
                }
            }
        }
        // Returns the cancel flag of any event, where Forge returns true only for events that are
        // cancelable.
        return event.isCanceled();
    }

    private void add(Listener listener) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= listener.priority.ordinal()) i++;
        listeners.add(i, listener);
    }

    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Set<Class<?>> rejected,
            Consumer<Event> target) {
    }
}
