/*
 * Holds one grid shortcut's label string resource, icon resource, target page class and optional
 * event sender, which PluginShortcutAdapter reads when binding and clicking.
 */
package com.qualatec.cloudcampus.module.plugin.model;

import com.qualatec.cloudcampus.module.report.UmengEvent;

public class ShortcutItem {
    public int nameRes;
    public int iconRes;
    public Class targetClass;
    public UmengEvent eventSender;

    public ShortcutItem(int textResource, int imageResource, Class targetClass,UmengEvent sender){
        this.nameRes = textResource;
        this.iconRes = imageResource;
        this.targetClass = targetClass;
        this.eventSender = sender;
    }
}
