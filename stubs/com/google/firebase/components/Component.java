// Stand-in for firebase-components' com.google.firebase.components.Component: builder(Class), and on
// the builder add(Dependency), factory(ComponentFactory) and build().
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

public final class Component<T> {

    final Class<T> type;
    final Set<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Class<T> type, Set<Dependency> dependencies, ComponentFactory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> builder(Class<T> type) {
        return new Builder<>(type);
    }

    T create(ComponentContainer container) {
        return factory.create(container);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final Set<Dependency> dependencies = new HashSet<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> add(Dependency dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

        /**
         * Builds even with no factory set; Firebase's build throws when the factory is missing.
         */
        public Component<T> build() {
            return new Component<>(type, dependencies, factory);
        }
    }
}
