package com.ystoreplugins.updater.storage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the yPlugins core (not the real plug-in): the names of its plug-ins installed.
 */
public final class Plugins {

    public static final List<String> plugins = new CopyOnWriteArrayList<>();

    private Plugins() {
    }
}
