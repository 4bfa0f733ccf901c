package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import standin.Console;

/**
 * Stand-in of the Bukkit API (not the real server): the plug-ins present and the registered
 * listeners. Each event called is printed by its class name.
 */
public class PluginManager {

    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    /** Registers each method of listener marked @EventHandler that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are seen; Bukkit also takes the listener class's own non-public
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        Console.print("event", event.getClass().getSimpleName());
        // Handlers run in registration order; Bukkit orders them by the annotation's priority.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
