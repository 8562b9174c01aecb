// Stand-in for firebase-common's com.google.firebase.platforminfo.LibraryVersion (obfuscated name
// com.google.firebase.d.e): a library's name, a(), and version, b().
package com.google.firebase.d;

import java.util.Objects;

public final class e {
    private final String name;
    private final String version;

    public e(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String a() {
        return name;
    }

    public String b() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof e && ((e) o).name.equals(name) && ((e) o).version.equals(version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }
}
