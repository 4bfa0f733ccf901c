package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in of the Bukkit API (not the real server): one provider per service class.
 */
public class ServicesManager {

    private final Map<Class<?>, Object> providers = new ConcurrentHashMap<>();

    public <T> void register(Class<T> service, T provider) {
        // Replaces any earlier provider; Bukkit keeps several and returns the highest-priority
        // one.
        providers.put(service, provider);
    }

    /** The registered provider of service, or null when there is none. */
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        Object provider = providers.get(service);
        return provider == null ? null : new RegisteredServiceProvider<>(service.cast(provider));
    }
}
