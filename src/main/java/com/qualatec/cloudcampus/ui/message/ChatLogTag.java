package com.qualatec.cloudcampus.ui.message;

/**
 * 消息列表的日志标签
 */
class ChatLogTag {
}
