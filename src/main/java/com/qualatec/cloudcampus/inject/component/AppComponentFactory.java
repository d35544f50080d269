/*
 * Builds the application-level component. Callers get a Builder from builder(), set an AppModule,
 * then call build(), which returns a component holding that module.
 */
package com.qualatec.cloudcampus.inject.component;

import com.qualatec.cloudcampus.inject.module.AppModule;

/**
 * AppComponent的实现，由AppModule提供依赖
 */
public final class AppComponentFactory implements AppComponent {

    private final AppModule appModule;

    private AppComponentFactory(Builder builder) {
        this.appModule = builder.appModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        /**
         * Throws IllegalStateException when appModule was never set or was set to null, so no
         * component is created without its module.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("AppModule must be set");
            }
            return new AppComponentFactory(this);
        }
    }
}
