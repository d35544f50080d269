/*
 * Shared screen for feedback lists. The title comes either from the switchable titles list, with a
 * popup picker when it has more than one entry, or from the resource id returned by setTextTitle.
 * onInitView creates a NoticeListAdapter with the isHomework flag and calls requestNet. Picking
 * another title stores its index, clears the adapter and calls requestNet again. The empty view is
 * shown only when both readList and unReadList are empty.
 */
package com.qualatec.cloudcampus.ui.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.section.TimedKey;
import com.qualatec.cloudcampus.module.notice.FeedbackItem;
import com.qualatec.cloudcampus.utils.PopupUtil;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/***
 * 集群反馈，作业反馈统一处理
 * @param <T>
 */
public abstract class BaseFeedbackActivity<T> extends TitleActivity {

    protected NoticeListAdapter feedbackAdapter;

    @Bind(R.id.empty_view_fl_layout)
    View mEmptuLayout;

    @Bind(R.id.feedback_list)
    ListView mListView;

    public static final String ID = "Id";
    public static final String CLASS = "class";

    public List<FeedbackItem> readList = new ArrayList<>();
    public List<FeedbackItem> unReadList = new ArrayList<>();

    /**
     * Index into titles of the current entry; its default of 0 matches the titles.get(0) shown at
     * start.
     */
    protected int selectedIndex;
    /**
     * May be null or empty, and then the resource title is used; onTitleClick, however, needs it
     * non-null.
     */
    protected List<TimedKey> titles;//可切换的标题

    @Override
    public void onInitTitle() {
        setBackBtn();
        if (StringUtils.isNotEmpty(titles)) {
            // The title button is enabled only when there is more than one title to switch to.
            if (titles.size() > 1)
                enableTitleBtn();
            setTitleText(titles.get(0).key);
        } else {
            setTitleID(setTextTitle());
        }
    }

    @Override
    public void onInitView() {
        super.onInitView();
        feedbackAdapter = new NoticeListAdapter(this, isHomework());
        mListView.setAdapter(feedbackAdapter);
        requestNet();
    }

    public boolean isHomework() {
        return false;
    }

    @Override
    public void onTitleClick(View v) {
        super.onTitleClick(v);
        if (titles.size() > 1)
            PopupUtil.showPopup(v, titles, R.layout.item_behavior_check_title_pop_item, new PopupUtil.PopupItemListener<TimedKey>() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switchTitle(position);
                }

                @Override
                public void onBindItem(ViewHolder holder, TimedKey data) {
                    holder.setText(R.id.work_text, data.key);
                    // Highlights the popup row whose position equals the currently selected title.
                    if (holder.getPosition() == selectedIndex) {
                        holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.pop_selected_color));
                    } else {
                        holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.pop_item_nor));
                    }
                }
            });
    }

    /**
     * Clearing the adapter before requestNet keeps the previous title's entries from mixing with
     * the new response.
     */
    private void switchTitle(int position) {
        selectedIndex = position;
        setTitleText(titles.get(position).key);
        feedbackAdapter.clearNotices();
        requestNet();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_classnotice_feedback;
    }


    @Override
    public void onLeftClick(View v) {
        finish();
    }

    public abstract void processResponse(T response);

    public abstract int setTextTitle();

    public abstract void requestNet();

    /**
     * The empty view is visible only if both lists are empty; one entry in either list hides it.
     */
    protected void updateEmptyView() {
        if (!StringUtils.isNotEmpty(readList) && !StringUtils.isNotEmpty(unReadList))
            mEmptuLayout.setVisibility(View.VISIBLE);
        else
            mEmptuLayout.setVisibility(View.GONE);
    }

    /**
     * Format with two integer slots; e.g. String.format(setTopPrompt(), 3, 10) gives "3/10".
     */
    public String setTopPrompt() {
        return "%d/%d";
    }
}
