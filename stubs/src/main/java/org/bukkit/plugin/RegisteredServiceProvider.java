package org.bukkit.plugin;

/**
 * Stand-in of the Bukkit API (not the real server).
 */
public class RegisteredServiceProvider<T> {

    private final T provider;

    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
