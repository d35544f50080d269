/*
 * Bridges the emoji panel to the input bar: each clicked emoji is passed to
 * inputEditText.insertEmojicon, and the listener keeps no state beyond the input bar.
 */
package com.qualatec.cloudcampus.view;

import com.qualatec.cloudcampus.module.feed.classfeed.EmojiconPanel;
import com.qualatec.cloudcampus.view.emoji.Emojicon;

/**
 * 表情面板中点击表情时，把表情插入输入栏的输入框
 */
class FacePagerListener implements EmojiconPanel.EmojiconClickListener {

    private final InputBarLayout inputBar;

    FacePagerListener(InputBarLayout inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onEmojiconClicked(Emojicon emoji) {
        inputBar.inputEditText.insertEmojicon(emoji);
    }
}
