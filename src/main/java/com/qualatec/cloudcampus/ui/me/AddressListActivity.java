/*
 * Lists the people of one group read from the local database, showing name and phone, and opens
 * the tapped person's profile. The group name comes from the intent and serves both as the title
 * and as the equality filter on the groupName column. onInitView builds its rows from persons, so
 * it relies on onInitData having filled that list.
 */
package com.qualatec.cloudcampus.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.DatabaseHelper;
import com.qualatec.cloudcampus.data.bean.PersonBean;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.base.TitleActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录中一个机构（分组）的联系人，点击打开个人资料
 */
public class AddressListActivity extends TitleActivity {

    /**
     * Row positions in the list view match indexes in this list, which the click handler relies
     * on.
     */
    private final List<PersonBean> persons = new ArrayList<PersonBean>();

    @Override
    public int getContentView() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void onInitTitle() {
        setTitleText(String.valueOf(getTitle()));
        setBackBtn();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        String groupName = getIntent().getStringExtra(ActivityNavigator.EXTRA_GROUP_NAME);
        setTitle(groupName);
        try {
            // On a database error the exception is printed and the list stays empty.
            persons.addAll(DatabaseHelper.getInstance().getDao(PersonBean.class).queryForEq("groupName", groupName));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitView() {
        List<String> names = new ArrayList<String>();
        for (PersonBean person : persons) {
            // A row shows the name alone when tel is null; otherwise it shows the name, two spaces
            // and tel.
            names.add(person.tel == null ? person.name : person.name + "  " + person.tel);
        }
        ListView listView = (ListView) findViewById(R.id.list_items);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected person's userId is passed as a string.
                ActivityNavigator.startUserProfileActivity(AddressListActivity.this, String.valueOf(persons.get(position).userId));
            }
        });
    }
}
