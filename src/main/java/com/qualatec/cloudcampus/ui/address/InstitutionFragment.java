/*
 * Lists institution names from the address book store, each opening an address list for that name,
 * with an empty view when the query fails. setup builds the list and adapter, adds a bind-phone
 * header when the account has no mobile phone, and loads the names once. It then asks the config
 * manager to refresh the address book and loads again when that refresh reports back.
 * showInstitutions and showEmptyView toggle between the list and the empty view, and new names
 * replace the shared list in place.
 */
package com.qualatec.cloudcampus.ui.address;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import timber.log.Timber;

import com.google.common.collect.Lists;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.account.store.AddressBookStore;
import com.qualatec.cloudcampus.config.ConfigUpdateListener;
import com.qualatec.cloudcampus.config.ConfigUpdateManager;
import com.qualatec.cloudcampus.module.behavior.page.BasePage;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.listview.XListView;
import com.qualatec.thrift.cloudcampus.UpdateType;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class InstitutionFragment extends BasePage<AddressHomeActivity> {
    private static final String TAG = InstitutionFragment.class.getSimpleName();
    private XListView listView;
    private TextView emptyView;
    private InstitutionAdapter adapter;
    private List<String> institutions;
    public InstitutionFragment(Context context, int id) {
        super(context, id);
    }

    @Override
    public View createView() {
        return View.inflate(owner,R.layout.address_contacts_record,null);
    }

    @Override
    public void setup() {
        // This list is shared with the adapter, so it is only cleared and refilled, never
        // reassigned after setup.
        institutions = new ArrayList<>();
        listView = (XListView) view.findViewById(R.id.contacts_list);
        emptyView = (TextView)view.findViewById(R.id.contacts_empty_image_view);
        // Both fragments inflate the same layout, so this page sets its own empty text.
        emptyView.setText(context.getString(R.string.no_contacts));
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        adapter = new InstitutionAdapter(owner,R.layout.item_address_book_institution,institutions);
        // The header is added before setAdapter; a plain ListView on older Android refuses headers
        // added after the adapter is set.
        if(!AccountManager.getInstance().hasMobilePhone()){
            View headerView = View.inflate(owner,R.layout.unbind_phone_bar,null);
            listView.addHeaderView(headerView);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.startBindingPhoneNumberActivity(owner,true,false, null);
                }
            });
        }
        listView.setAdapter(adapter);
        // Loads what the store has now, so the list shows before the refresh below completes.
        loadInstitutions();
        Timber.d("checkConfig updateAddressBook");
        ConfigUpdateManager.getInstance().refreshConfigs(Lists.newArrayList(new UpdateType[]{UpdateType.UpdateAddressBook}), new ConfigUpdateListener() {
            @Override
            public void onRefresh() {
                // A finished refresh may bring new address book data, so the names are queried
                // again; on cancel the current list stays.
                loadInstitutions();
            }

            @Override
            public void onCancel() {

            }
        }, false);
    }

    public void loadInstitutions() {
        AddressBookStore.getInstance().queryInstitutions().subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                showInstitutions(strings);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any query error hides the list and shows the empty view, whose text setup set to
                // the no-contacts message.
                showEmptyView();
            }
        });
    }

    private void showInstitutions(List<String> names){
        // New names replace the contents of the list the adapter holds, then the list is shown and
        // redrawn.
        emptyView.setVisibility(View.GONE);
        institutions.clear();
        institutions.addAll(names);
        listView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }
    private void showEmptyView() {
        Timber.d("showEmptyView");
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    protected class InstitutionAdapter extends BaseListAdapter2<String> {

        public InstitutionAdapter(Context context, int resource, List<String> data) {
            super(context, resource, data);
        }

        @Override
        protected void bindItem(ViewHolder viewHolder, final String name) {
            viewHolder.setText(R.id.item_institution_name,name);
            viewHolder.setOnClickListener(R.id.item_institution_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.startAddressListActivity(owner,name);
                }
            });
        }
    }
}
