/*
 * Plain string keys that name plugin and tab types, used where other code matches such types by
 * their text. MAIN has the same text as the "main" key that MainPluginFragment passes with
 * TabRefreshEvent and TopicCircleBean.make. Most values repeat their constant names in camel case,
 * while HOMEWORK_CHECK and SCHOOL_ANALYSIS use short codes as their values, and AMUSEMENT_ENTER
 * joins two other keys with a dot.
 */
package com.qualatec.cloudcampus.module.plugin;

/**
 * 插件类型常量。
 */
public class PluginTypes {

    public final static String MAIN = "main";

    public final static String SNS = "sns";

    public final static String NEWS = "news";

    public final static String NEW_NEWS = "newNews";

    public final static String ENTER = "enter";

    public final static String FEED = "feed";

    public final static String NEW_FEED = "newFeed";

    public final static String AMUSEMENT = "amusement";

    public final static String AMUSEMENT_ENTER = "amusement.enter";

    public final static String LESSON = "lesson";

    public final static String PROFILE = "profile";

    public final static String APP = "app";

    public final static String CONFIG = "config";

    public final static String UPDATE = "update";

    public final static String HOMEWORK = "homework";

    public final static String BEHAVIOR = "behavior";

    public final static String NOTICE = "notice";

    public final static String HOMEWORK_COUNT = "homeworkCount";

    public final static String BEHAVIOR_COUNT = "behaviorCount";

    public final static String CONVERSATION = "conversation";

    public final static String GROUP_CHAT = "groupChat";

    public final static String ADDRESS_BOOK = "addressbook";

    public final static String HOMEWORK_CHECK = "zyjc";

    public final static String SCHOOL_ANALYSIS = "xqfx";

    public final static String SYSMSG = "sysmsg";

    public final static String NEW_MY_FEED = "newMyFeed";
}
