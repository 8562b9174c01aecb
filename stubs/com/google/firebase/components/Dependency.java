// Stand-in for firebase-components' com.google.firebase.components.Dependency: setOf(Class), a
// dependency on every component that provides the class.
package com.google.firebase.components;

public final class Dependency {
    final Class<?> type;

    private Dependency(Class<?> type) {
        this.type = type;
    }

    public static Dependency setOf(Class<?> type) {
        return new Dependency(type);
    }
}
