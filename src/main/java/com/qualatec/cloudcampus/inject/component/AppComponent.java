package com.qualatec.cloudcampus.inject.component;

/**
 * 应用级组件
 */
public interface AppComponent {
}
