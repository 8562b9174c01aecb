// Stand-in for firebase-common's com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar.
// It keeps the versions registered with it, in order.
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar instance = new GlobalLibraryVersionRegistrar();

    private final Set<LibraryVersion> versions = new LinkedHashSet<>();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return instance;
    }

    public synchronized void registerVersion(String name, String version) {
        versions.add(new LibraryVersion(name, version));
    }

    public synchronized Set<LibraryVersion> getRegisteredVersions() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(versions));
    }
}
