// Stand-in for firebase-common's com.google.firebase.platforminfo.LibraryVersion: a library's name
// and version.
package com.google.firebase.platforminfo;

import java.util.Objects;

public final class LibraryVersion {
    private final String name;
    private final String version;

    /**
     * Null name or version is accepted here, unlike the library's AutoValue LibraryVersion, whose
     * create throws NullPointerException.
     */
    public LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getLibraryName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LibraryVersion && ((LibraryVersion) o).name.equals(name) && ((LibraryVersion) o).version.equals(version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }
}
