/*
 * Checks the local storage layer in a running app. The per-user and global databases must have a
 * table for each bean. DataStore must page rows newest first and keep each account's rows apart.
 * CacheHelper must read back what another instance stored, and an annotation-wired screen must
 * react to a click. Tests log in or open screens through the AppHarness base, so the database a
 * query reaches depends on which account logged in last.
 */
package com.qualatec.cloudcampus.data;

import android.content.Intent;
import android.widget.EditText;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.ExamBean;
import com.qualatec.cloudcampus.data.bean.MiniFeedBean;
import com.qualatec.cloudcampus.data.bean.NoticeFeedBean;
import com.qualatec.cloudcampus.data.bean.PluginBean;
import com.qualatec.cloudcampus.data.bean.PushBean;
import com.qualatec.cloudcampus.manger.CacheHelper;
import com.qualatec.cloudcampus.module.debug.RecentCrashBean;
import com.qualatec.cloudcampus.ui.me.SettingPasswordAcivity;
import com.qualatec.thrift.cloudcampus.NoticeFeed;
import com.qualatec.thrift.cloudcampus.GetAppConfigRsp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LocalDataTest extends AppHarness {

    /**
     * Builds a notice row with an empty NoticeFeed, since only the id and the time matter to the
     * paging test.
     */
    private static NoticeFeedBean notice(long id, long time) {
        return new NoticeFeedBean(id, time, new NoticeFeed());
    }

    /** The databases hold the tables of every bean the screens and pushes read and write. */
    @Test
    public void userDatabaseHasTheTablesItsBeansNeed() throws Exception {
        login("liming", "parent123");
        for (Class<?> bean : Arrays.asList(PluginBean.class, PushBean.class, MiniFeedBean.class, NoticeFeedBean.class, ExamBean.class)) {
            // The count is only asserted to be non-negative, so each check passes when the count
            // query runs at all. A missing table makes the query throw and fails the test, with
            // the bean's simple name as the message.
            assertTrue(bean.getSimpleName(), DatabaseQueries.getInstance().getDao(bean).countOf() >= 0);
        }
        assertTrue(GlobalDatabaseHelper.getInstance().getDao(RecentCrashBean.class).countOf() >= 0);
    }

    /** Cached rows page newest first, and each user's rows stay in that user's database. */
    @Test
    public void cachedRowsPageNewestFirstPerUser() throws Exception {
        DataStore<NoticeFeedBean, Long> store = new DataStore<NoticeFeedBean, Long>();
        login("zhangli", "teacher123");
        // Counts taken before saving: the teacher's is kept for the final check, and the parent's
        // is the base the three new rows add to.
        int teachers = store.count(NoticeFeedBean.class);
        login("liming", "parent123");
        int parents = store.count(NoticeFeedBean.class);
        // Ten times the current milliseconds lies far beyond any present time, so these three rows
        // lead a newest-first page.
        long newest = System.currentTimeMillis() * 10;
        // Ids and times are crossed: id +2 has time +3 and id +3 has time +2. A page ordered by id
        // would start with +3, while a page ordered by time starts with +2.
        store.saveAll(NoticeFeedBean.class, Arrays.asList(notice(newest + 1, newest + 1),
                notice(newest + 2, newest + 3), notice(newest + 3, newest + 2)));
        List<NoticeFeedBean> page = store.queryPage(NoticeFeedBean.class, "time", 0, 2);
        // With offset 0 and limit 2, the times newest+3 and newest+2 give ids newest+2 then
        // newest+3, and the row timed newest+1 falls off the page.
        assertEquals(newest + 2, page.get(0).noticeId);
        assertEquals(newest + 3, page.get(1).noticeId);
        assertEquals(parents + 3, store.count(NoticeFeedBean.class));

        // Logging back in as the teacher must find the earlier count unchanged, which shows the
        // parent's saves went to that account's own database.
        login("zhangli", "teacher123");
        assertEquals(teachers, store.count(NoticeFeedBean.class));
    }

    /** A cached answer is read back by a later cache of the same type, as after a restart. */
    @Test
    public void cacheKeepsValuesOnDisk() {
        GetAppConfigRsp config = new GetAppConfigRsp();
        config.setFingerprint("f1");
        config.setNeedUpdate(true);
        new CacheHelper<GetAppConfigRsp>(GetAppConfigRsp.class).put(CacheHelper.APP_CONFIG, config);

        // A fresh CacheHelper shares no fields with the first, so the value has to come back from
        // storage. assertEquals compares the Thrift fields, not the two instances.
        GetAppConfigRsp read = new CacheHelper<GetAppConfigRsp>(GetAppConfigRsp.class).get(CacheHelper.APP_CONFIG).get();
        assertEquals(config, read);
    }

    /** The older screens get their views and click handlers from @ViewInject and @OnClick. */
    @Test
    public void annotatedViewsAndClicksAreInjected() throws Exception {
        SettingPasswordAcivity screen = open(SettingPasswordAcivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.edit_set_password)).setText("12");
        // Two characters are typed before sure is pressed. The format toast then shows that the
        // injected click handler ran and read the injected field.
        click(screen.findViewById(R.id.btn_sure));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.format_dialog_txt), ShadowToast.getTextOfLatestToast());
    }
}
