// Stand-in for firebase-common's com.google.firebase.components.Component (obfuscated name
// com.google.firebase.components.b): a(Class) = builder(Class); on the builder a(n) = add(Dependency),
// a(Factory) = factory(ComponentFactory), c() = build(). Factory stands in for ComponentFactory.
package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

public final class b<T> {

    public interface Factory<T> {
        T create(e container);
    }

    final Class<T> type;
    final Set<n> dependencies;
    private final Factory<T> factory;

    private b(Class<T> type, Set<n> dependencies, Factory<T> factory) {
        this.type = type;
        this.dependencies = dependencies;
        this.factory = factory;
    }

    public static <T> Builder<T> a(Class<T> type) {
        return new Builder<>(type);
    }

    T create(e container) {
        return factory.create(container);
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final Set<n> dependencies = new HashSet<>();
        private Factory<T> factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        public Builder<T> a(n dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> a(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public b<T> c() {
            return new b<>(type, dependencies, factory);
        }
    }
}
