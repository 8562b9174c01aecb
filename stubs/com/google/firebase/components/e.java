// Stand-in for firebase-common's com.google.firebase.components.ComponentContainer (obfuscated name
// com.google.firebase.components.e), here a container of components: b(Class) = setOf(Class), an
// instance from every component that provides the class, built with its factory.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class e {
    private final List<b<?>> components;

    public e(b<?>... components) {
        this.components = Arrays.asList(components);
    }

    public <T> Set<T> b(Class<T> type) {
        Set<T> instances = new LinkedHashSet<>();
        for (b<?> component : components) {
            if (component.type == type) {
                instances.add(type.cast(component.create(this)));
            }
        }
        return instances;
    }
}
