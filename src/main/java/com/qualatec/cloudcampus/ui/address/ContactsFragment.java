/*
 * Shows the recently called contacts as a list, with an empty view when there are none. setup
 * builds the list and adapter over the contacts field and calls loadContacts, which asks
 * ContactsCache for entries and swaps them in, or shows the empty view on error. The cache reports
 * an empty result as an error too. Tapping a row's icon records the call in the cache and dials
 * the number; tapping the row opens the user's profile.
 */
package com.qualatec.cloudcampus.ui.address;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import timber.log.Timber;

import com.qualatec.appframework.util.DateUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.bean.ContactsBean;
import com.qualatec.cloudcampus.account.store.AddressBookStore;
import com.qualatec.cloudcampus.module.behavior.page.BasePage;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.address.cache.ContactsCache;
import com.qualatec.cloudcampus.utils.PhoneUtils;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ContactsFragment extends BasePage<AddressHomeActivity> {
    private static final String TAG = ContactsFragment.class.getSimpleName();
    private XListView listView;
    private TextView emptyView;
    private ContactsAdapter adapter;
    private ArrayList<ContactsBean> contacts;

    public ContactsFragment(Context context, int id) {
        super(context, id);
    }

    @Override
    public View createView() {
        return View.inflate(owner,R.layout.address_contacts_record,null);
    }

    @Override
    public void setup() {
        // The adapter keeps this same list, so later updates must change it in place rather than
        // replace it.
        contacts = new ArrayList<>();
        listView = (XListView) view.findViewById(R.id.contacts_list);
        emptyView = (TextView)view.findViewById(R.id.contacts_empty_image_view);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        adapter = new ContactsAdapter(owner,R.layout.item_contacts_layout,contacts);
        listView.setAdapter(adapter);
        loadContacts();
    }

    public void loadContacts(){
        // The cache delivers on the main thread, so both callbacks can touch the views directly.
        ContactsCache.getInstance().queryAllContacts().subscribe(new Action1<List<ContactsBean>>() {
            @Override
            public void call(List<ContactsBean> strings) {
                showContacts(strings);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showEmptyView();
            }
        });
    }

    protected void showContacts(List<ContactsBean> beans) {
        // Clear then addAll keeps the list object the adapter holds, and notifyDataSetChanged
        // redraws it.
        contacts.clear();
        contacts.addAll(beans);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void showEmptyView() {
        Timber.d("showEmptyView");
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    protected class ContactsAdapter extends BaseListAdapter2<ContactsBean> {

        public ContactsAdapter(Context context, int resource, List<ContactsBean> data) {
            super(context, resource, data);
        }

        @Override
        protected void bindItem(ViewHolder viewHolder, final ContactsBean bean) {
            viewHolder.setText(R.id.item_contacts_user_name, bean.userName);
            // time is stored in milliseconds; dividing by 1000 passes seconds to formatTime, e.g.
            // 1,700,000,000,000 ms becomes 1,700,000,000 s.
            viewHolder.setText(R.id.item_contacts_call_time, DateUtils.formatTime(bean.time / 1000L));
            viewHolder.setOnClickListener(R.id.item_contact_icon, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The person is looked up by userId as a string; if none is found, the cache
                    // skips the save but the call still goes ahead.
                    ContactsCache.getInstance().addContact(AddressBookStore.getInstance().getPerson(String.valueOf(bean.userId)));
                    Timber.d("userId : " + bean.userId);
                    // trim strips spaces around the stored number before it is dialed.
                    PhoneUtils.callPhone(owner,bean.phoneNumber.trim());
                }
            });
            viewHolder.setOnClickListener(R.id.item_contact_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole row opens the profile, while the icon above dials instead.
                    ActivityNavigator.startUserProfileActivity(owner,String.valueOf(bean.userId));
                }
            });
        }
    }
}
