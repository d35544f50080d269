package com.qualatec.cloudcampus.feed;

import android.content.Intent;
import android.widget.ListView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedPublishActivity;
import com.qualatec.cloudcampus.module.feed.classfeed.FeedScopeSetActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish screen's views: the scope of a feed is chosen on its own screen and comes back to the publish view. */
public class PublishFeedTest extends FeedTestBase {

    @Test
    public void scopeChosenOnItsScreenShowsOnThePublishScreen() throws Exception {
        login("wangqiang", "teacher456");
        waitFor(() -> ClassListStore.getInstance().getClassIds().size() == 2); // the teacher's classes, loaded after login
        FeedPublishActivity publish = open(FeedPublishActivity.class, intent(FeedPublishActivity.class));
        click(publish, "全校师生");
        Intent started = shadowOf(publish).getNextStartedActivityForResult().intent;
        FeedScopeSetActivity scope = open(FeedScopeSetActivity.class, started);
        ListView rows = (ListView) scope.findViewById(R.id.feed_scope_list);
        rows.performItemClick(rows.getChildAt(3), 3, 3); // the second class of the teacher
        scope.onRightClick(null);
        shadowOf(publish).receiveResult(started, shadowOf(scope).getResultCode(), shadowOf(scope).getResultIntent());
        assertTrue(texts(root(publish)).contains(rows.getItemAtPosition(3).toString()));
    }
}
