/*
 * Builds the activity-level component from an ActivityModule and an AppComponent. builder()
 * returns a Builder whose setters return that same Builder for chaining, and build() copies both
 * values into a new component.
 */
package com.qualatec.cloudcampus.inject.component;

import com.qualatec.cloudcampus.inject.module.ActivityModule;

/**
 * ActivityComponent的实现，由ActivityModule和AppComponent提供依赖
 */
public final class ComponentBuilder implements ActivityComponent {

    private final ActivityModule activityModule;
    private final AppComponent appComponent;

    /**
     * Values are copied once here, so calling a setter on the Builder later does not change a
     * component that was already built.
     */
    private ComponentBuilder(Builder builder) {
        this.activityModule = builder.activityModule;
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
            return this;
        }

        /**
         * Only the activity module is checked: a missing one raises IllegalStateException, while
         * the app component is copied as it stands.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException("ActivityModule must be set");
            }
            return new ComponentBuilder(this);
        }
    }
}
