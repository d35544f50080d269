package com.qualatec.cloudcampus.plugin;

import android.app.Dialog;
import android.content.Intent;

import com.qualatec.cloudcampus.AppHarness;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.plugin.PluginIncompatibleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.qualatec.cloudcampus.chat.ViewActions.click;
import static org.junit.Assert.assertTrue;

public class PluginJobsTest extends AppHarness {

    /** A plugin this version can't open shows the incompatible page, whose button offers the update. */
    @Test
    public void incompatiblePluginOffersUpdate() throws Exception {
        login("zhangli", "teacher123");
        PluginIncompatibleActivity page = open(PluginIncompatibleActivity.class, new Intent());
        assertTrue(texts(page.getWindow().getDecorView()).contains(page.getString(R.string.plugin_incompatible_tip)));
        click(page.findViewById(R.id.empty_view_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }
}
