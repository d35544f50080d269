package com.qualatec.cloudcampus.view.listfilter;

/**
 * 索引栏被触摸时的回调
 */
public interface IndexScrollListener {
    /**
     * @param y        触摸点在索引栏中的纵坐标
     * @param position 所选分组在列表数据中的位置
     * @param section  所选分组的标题
     */
    void onIndexTouched(float y, int position, String section);
}
