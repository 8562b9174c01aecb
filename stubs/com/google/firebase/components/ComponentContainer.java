// Stand-in for firebase-components' com.google.firebase.components.ComponentContainer, here a
// container of components: setOf(Class) gives an instance from every component that provides the
// class, built with its factory.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ComponentContainer {
    private final List<Component<?>> components;

    public ComponentContainer(Component<?>... components) {
        this.components = Arrays.asList(components);
    }

    public <T> Set<T> setOf(Class<T> type) {
        Set<T> instances = new LinkedHashSet<>();
        for (Component<?> component : components) {
            if (component.type == type) {
                instances.add(type.cast(component.create(this)));
            }
        }
        return instances;
    }
}
