// Stand-in for firebase-common's com.google.firebase.components.Dependency (obfuscated name
// com.google.firebase.components.n): b(Class) = setOf(Class), a dependency on every component
// that provides the class.
package com.google.firebase.components;

public final class n {
    final Class<?> type;

    private n(Class<?> type) {
        this.type = type;
    }

    public static n b(Class<?> type) {
        return new n(type);
    }
}
