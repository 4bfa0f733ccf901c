package me.clip.placeholderapi.expansion;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.entity.Player;

/**
 * Stand-in of PlaceholderAPI (not the real plug-in): an expansion answers the placeholders
 * %identifier_params% once registered.
 */
public abstract class PlaceholderExpansion {

    /** The registered expansions, which the server stand-in's "papi" line asks. */
    public static final List<PlaceholderExpansion> REGISTERED = new CopyOnWriteArrayList<>();

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** The text for params, or null to leave the placeholder as written. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        // Always adds and returns true; PlaceholderAPI's register first asks canRegister and can
        // return false.
        REGISTERED.add(this);
        return true;
    }
}
