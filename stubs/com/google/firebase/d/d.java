// Stand-in for firebase-common's com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar
// (obfuscated name com.google.firebase.d.d): b() = getInstance, a() = getRegisteredVersions,
// register = registerVersion. It keeps the versions registered with it, in order.
package com.google.firebase.d;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class d {
    private static final d instance = new d();

    private final Set<e> versions = new LinkedHashSet<>();

    public static d b() {
        return instance;
    }

    public synchronized void register(String name, String version) {
        versions.add(new e(name, version));
    }

    public synchronized Set<e> a() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(versions));
    }
}
