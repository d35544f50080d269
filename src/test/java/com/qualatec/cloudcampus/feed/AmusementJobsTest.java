package com.qualatec.cloudcampus.feed;

import com.qualatec.cloudcampus.module.feed.activities.ClassAmusementListActivity;
import com.qualatec.cloudcampus.module.feed.activities.ui.AmusementDetailActivity;

import org.junit.Test;

/** The class activity jobs: list, detail, join with a photo post, vote, ranking, publish, statistics. */
public class AmusementJobsTest extends FeedTestBase {

    @Test
    public void listOpensActivityDetailWithItsEntries() throws Exception {
        login("zhangli", "teacher123");
        ClassAmusementListActivity list = open(ClassAmusementListActivity.class, intent(ClassAmusementListActivity.class));
        try { waitForText(list, "我的暑假生活"); } finally { System.out.println("TEXTS " + texts(root(list)));
            android.support.v7.widget.RecyclerView rv = ((com.qualatec.cloudcampus.view.recycler.PullRecyclerView) list.findViewById(com.qualatec.cloudcampus.R.id.pull_recycler_view)).getRecyclerView();
            android.view.View x = list.findViewById(com.qualatec.cloudcampus.R.id.class_activity_list);
            System.out.println("RV count=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount() + " h=" + rv.getHeight() + " top=" + ((android.view.View) rv.getParent()).getTop() + " xh=" + x.getHeight() + " vis=" + x.getVisibility()); }
        click(list, "我的暑假生活");
        AmusementDetailActivity detail = openStarted(list, AmusementDetailActivity.class);
        try { waitForText(detail, "陈曦的暑假：去了海边。"); } finally { System.out.println("TEXTS " + texts(root(detail))); dump(root(detail), ""); }
    }
}
