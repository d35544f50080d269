/*
 * UI tests of the course screens, run against the test server. They cover the cloud course home
 * and category pages, a failed category load, the study center, course search with its history,
 * the lesson tab of the main screen, and per-module course caches. Each test logs in, opens an
 * activity and waits for texts taken from the server's store, using inherited helpers to find,
 * click and open started screens.
 */
package com.qualatec.cloudcampus.news;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualatec.appframework.util.PreferenceUtils;
import com.qualatec.cloudcampus.AppConstants;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.lesson.CloudCourseActivity;
import com.qualatec.cloudcampus.module.lesson.CourseSearchActivity;
import com.qualatec.cloudcampus.module.lesson.MoreCourseActivity;
import com.qualatec.cloudcampus.module.lesson.StudyCenterActivity;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.MainActivity;
import com.qualatec.thrift.common.ResultCode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import campus.server.ServerError;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LessonJobsTest extends NewsTestBase {

    @Test
    public void cloudCourseShowsHomeAndCategoryPagesAndOpensAModule() throws Exception {
        login("liming", "parent123");
        server.getStore().removeFile("course/801.png"); // its cover can't be had
        CloudCourseActivity courses = open(CloudCourseActivity.class, new Intent());
        waitForText(courses, "名师直播课");
        // The module card is found by its title text, and its cover image view is read from the
        // title's parent.
        ImageView cover = ((View) find(courses.findViewById(R.id.modules), "一年级拼音入门").getParent()).findViewById(R.id.cover);
        waitFor(() -> cover.getDrawable() != null); // a placeholder, not a blank area
        click(courses, "初中");
        waitForText(courses, "初一数学期中复习");
        click(courses, "小学");
        // Waiting for 更多 makes sure the 小学 page has replaced the 初中 one before the click.
        waitForText(courses, "更多");
        click(courses, "更多");
        // openStarted picks up the screen launched by the click. That module must list its own
        // courses and not those of other modules.
        MoreCourseActivity module = openStarted(MoreCourseActivity.class);
        waitForText(module, "趣味数学思维");
        assertTrue(shows(module, "一年级拼音入门"));
        assertFalse(shows(module, "英语自然拼读"));

        // The course screen opened earlier is still clicked here, after the module screen has
        // started.
        click(courses, "学习中心");
        openStarted(StudyCenterActivity.class);
    }

    /** With no categories kept, a failed category request shows the failure instead of loading on. */
    @Test
    public void cloudCourseShowsThatItsCategoriesFailed() throws Exception {
        login("liming", "parent123");
        // Every category request fails from now on, so the screen has no categories to show.
        server.on("GetYKCategoryListReq", call -> {
            throw new ServerError(ResultCode.RetCode_Error, "分类暂停");
        });
        CloudCourseActivity courses = open(CloudCourseActivity.class, new Intent());
        waitForText(courses, "加载失败");
    }

    @Test
    public void studyCenterListsMyCourses() throws Exception {
        login("liuyang", "student123");
        StudyCenterActivity mine = open(StudyCenterActivity.class, new Intent());
        waitForText(mine, "一年级拼音入门");
        // The student's list holds only the courses that student studies.
        assertFalse(shows(mine, "趣味数学思维"));

        // A teacher with no courses gets the empty-state text on a new study center.
        login("zhangli", "teacher123");
        StudyCenterActivity none = open(StudyCenterActivity.class, new Intent());
        waitForText(none, "还没有学习的课程");
    }

    @Test
    public void searchFindsCoursesByKeyword() throws Exception {
        login("liming", "parent123");
        CourseSearchActivity search = open(CourseSearchActivity.class, new Intent());
        EditText box = search.findViewById(R.id.edit_search);
        // Setting the text alone starts a search; nothing is submitted.
        box.setText("数学");
        waitForText(search, "初一数学期中复习");
        assertTrue(shows(search, "趣味数学思维"));
        assertFalse(shows(search, "一年级拼音入门"));
        box.setText("化学");
        // A keyword with no match shows the no-result text.
        waitForText(search, "没有找到相关课程");
        click(search.findViewById(R.id.rl_imgButton_clear)); // an empty box shows the searches made
        waitForText(search, "数学");
        click(search, "清空");
        // After 清空, the saved search 数学 must vanish from the history.
        waitFor(() -> !shows(search, "数学"));
        click(search.findViewById(R.id.text_cancel));
        // The cancel button closes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void lessonTabListsModulesThatOpenTheirCourses() throws Exception {
        login("liming", "parent123");
        // a school whose login answer offers no live course tab gets the plain lesson tab
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), AppConstants.HAS_LIVE_TAB_KEY, false);
        MainActivity main = open(MainActivity.class, new Intent().putExtra(ActivityNavigator.EXTRA_INDEX, MainActivity.TAB_LESSON));
        waitForText(main, "名师直播课");
        click(main, "名师直播课");
        MoreCourseActivity module = openStarted(MoreCourseActivity.class);
        waitForText(module, "英语自然拼读");
        assertTrue(shows(module, "名师直播课")); // the module's name is the screen's title
        assertFalse(shows(module, "趣味数学思维"));
    }

    /** Each module keeps its own cached courses, also where their ids run together alike (1 and 12, 11 and 2). */
    @Test
    public void moreCoursesShowsOnlyItsOwnCachedCourses() throws Exception {
        login("liming", "parent123");
        // The ids are passed as strings, category "1" and module "12".
        MoreCourseActivity live = open(MoreCourseActivity.class,
                new Intent().putExtra("categoryId", "1").putExtra("moduleId", "12"));
        waitForText(live, "英语自然拼读");
        // With the server stopped, the second screen can show only its cache. A cache key that
        // joined the ids with no separator would give "112" for both "1"+"12" and "11"+"2", and
        // this module's course would show there.
        server.stop(); // offline, the other module shows what it has cached
        MoreCourseActivity other = open(MoreCourseActivity.class,
                new Intent().putExtra("categoryId", "11").putExtra("moduleId", "2"));
        assertFalse(shows(other, "英语自然拼读"));
    }
}
