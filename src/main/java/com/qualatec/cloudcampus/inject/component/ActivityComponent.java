package com.qualatec.cloudcampus.inject.component;

/**
 * Activity级组件，依赖AppComponent
 */
public interface ActivityComponent {
}
