/*
 * Shows a city picker. Cities are fetched from the server, each one is keyed by the pinyin of its
 * name, and the list is sorted and interleaved with one letter heading row per initial in a
 * pinned-header list with a side index bar. setupListView has to run before the fetch starts,
 * because refresh fills cityItems, headerPositions and cityNames in place and then notifies the
 * adapter built there; the index bar is given the same cityNames and headerPositions lists.
 * Tapping a city sends its code to the server, stores the name in AccountManager, posts a
 * SyncEvent and closes the screen.
 */
package com.qualatec.cloudcampus.ui.me;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.google.common.collect.Lists;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.PinyinUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.account.AccountManager;
import com.qualatec.cloudcampus.event.SyncEvent;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.cloudcampus.view.adapter.PinnedSectionAdapter;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.listfilter.IndexBarView;
import com.qualatec.cloudcampus.view.listfilter.PinnedHeaderListView;
import com.qualatec.thrift.cloudcampus.CityInfo;
import com.qualatec.thrift.cloudcampus.GetCityListRsp;
import com.qualatec.thrift.cloudcampus.SetCityRsp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SetCityActivity extends TitleActivity {
    public static final String SELECTED_CITY = "Selected_City";

    /**
     * One list row: either a real city with its pinyin in letter, or a heading whose CityInfo
     * holds only the uppercased initial as its city name.
     */
    class CityItem {
        CityInfo cityInfo;
        String letter;
        CityItem(CityInfo cityInfo, String letter) {
            this.cityInfo = cityInfo;
            this.letter = letter;
        }
    }

    @Bind(R.id.list_address)
    PinnedHeaderListView mPinnedList;

    /**
     * Rows shown by the adapter, with headings mixed in after refresh; headerPositions holds each
     * heading's index here, and cityNames holds the display text of every row in the same order.
     */
    private ArrayList<CityItem> cityItems;
    private ArrayList<Integer> headerPositions;
    private ArrayList<String> cityNames;
    private CityListAdapter adapter;
    @Override
    public void onInitData(Bundle savedInstanceState) {
        headerPositions = new ArrayList<>();
        cityItems = new ArrayList<>();
        cityNames = new ArrayList<>();
    }

    @Override
    public void onInitTitle() {
        // When the screen is opened with popToShow set, the left title button shows a text label
        // instead of the back arrow.
        if(getIntent().getBooleanExtra("popToShow",false)){
            setLeftText(R.string.activity_bind_title_right_btn);
        } else {
            setBackBtn();
        }
        setTitleText("地区设置");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_address;
    }

    @Override
    public void onInitView() {
        setupListView();
        // Fetches on the io scheduler, builds and pinyin-keys the items there as well, then
        // delivers them on the main thread; the subscription is bound to the activity lifecycle,
        // and errors are only logged.
        CloudRequestManager.getInstance().fetchCityList()
                .subscribeOn(Schedulers.io())
                .map(new Func1<GetCityListRsp, List<CityItem>>() {
                    @Override
                    public List<CityItem> call(GetCityListRsp getCityListRsp) {
                        return buildCityItems(getCityListRsp.getCityList());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<CityItem>>bindToLifecycle())
                .subscribe(new Action1<List<CityItem>>() {
                    @Override
                    public void call(List<CityItem> cityItems) {
                        refresh(cityItems);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Timber.e(e);
                    }
                });
    }

    /**
     * 为每个城市名称不为空的cityInfo生成CityItem，并以城市名称的拼音作为排序字段
     */
    private List<CityItem> buildCityItems(List<CityInfo> cityInfos) {
        // Cities with an empty name are dropped here, so they never get a row or a heading.
        List<CityItem> cityItems = Lists.newArrayList(new CityItem[0]);
        for(CityInfo cityInfo : cityInfos){
            if(StringUtils.isNotEmpty(cityInfo.getCityName())) {
                String letter = PinyinUtils.getPinyin(cityInfo.getCityName());
                cityItems.add(new CityItem(cityInfo, letter));
            }
        }
        return cityItems;
    }

    /**
     * 按拼音排序，并在每个首字母的第一个城市前插入字母标题项
     */
    public void refresh(List<CityItem> items) {

        // cityItems is cleared and refilled so that any list holding it sees the new rows.
        headerPositions.clear();
        cityItems.clear();
        cityItems.addAll(items);
        // Sorting happens before any heading is inserted, so only city rows are compared; headings
        // are then placed at the first row of each initial.
        Collections.sort(cityItems, new CityNameComparator());
        String lastHeader = "";
        int size = cityItems.size();
        // n counts the sorted cities and offset counts the headings inserted so far, so n+offset
        // is always the current city's index. Example: sorted pinyin baoding, beijing, chengdu
        // gives headings at 0 and 3, the rows B, Baoding, Beijing, C, Chengdu, and headerPositions
        // [0, 3].
        for(int n=0, offset=0; n<size; n++) {

            String item = cityItems.get(n+offset).letter;

            String firstChar = "";
            // An empty pinyin yields an empty initial; because lastHeader starts as the empty
            // string, no heading is added before such leading rows.
            if (item.length() > 0) {
                firstChar = item.substring(0, 1);
                firstChar = firstChar.toUpperCase(Locale.US);
            }
            // The city's name is appended first; if a heading follows, it is inserted before it at
            // n+offset so that cityNames keeps the same order as cityItems.
            cityNames.add(cityItems.get(n+offset).cityInfo.getCityName());
            if( !lastHeader.equals(firstChar) ) {
                lastHeader = firstChar;
                CityItem headerItem = new CityItem(new CityInfo(), firstChar);
                // The heading's name is its letter, which is what getSectionPosition searches for.
                headerItem.cityInfo.cityName = firstChar;
                cityItems.add(n+offset, headerItem);
                // CityItem does not override equals, so indexOf finds this exact object, at index
                // n+offset.
                headerPositions.add(cityItems.indexOf(headerItem));
                cityNames.add(n+offset, headerItem.cityInfo.getCityName());
                offset++;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void setupListView() {
        // The adapter and the index bar are given the list fields created in onInitData, so
        // onInitData must run before this.
        adapter = new CityListAdapter(this, cityItems, headerPositions);

        String currSelectedCity = getIntent().getStringExtra(SELECTED_CITY);
        View headerView = getLayoutInflater().inflate(R.layout.activity_set_city_header, mPinnedList, false);

        View root = headerView.findViewById(R.id.root);
        TextView title = (TextView) headerView.findViewById(R.id.text1);
        // The top header row shows the currently selected city passed in by the caller; with no
        // such extra, the row's root is hidden.
        if (StringUtils.isNotEmpty(currSelectedCity)) {
            root.setVisibility(View.VISIBLE);
            title.setText(currSelectedCity);
        }
        else {
            root.setVisibility(View.GONE);
        }

        mPinnedList.addHeaderView(headerView);
        mPinnedList.setAdapter(adapter);

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View nav = inflater.inflate(R.layout.pager_behavior_nav, mPinnedList, false);
        mPinnedList.setPinnedHeaderView(nav);

        IndexBarView indexBarView = (IndexBarView) inflater.inflate(R.layout.indexbar_view, mPinnedList, false);
        indexBarView.init(mPinnedList, cityNames, headerPositions);
        mPinnedList.setIndexBarView(indexBarView);

        View preview = inflater.inflate(R.layout.indexbar_preview_view, mPinnedList, false);
        mPinnedList.setPreviewView(preview);

        // The adapter also receives the list's scroll callbacks.
        mPinnedList.setOnScrollListener(adapter);

        mPinnedList.setDivider(null);
    }

    private class CityListAdapter extends PinnedSectionAdapter<CityItem> {

        CityListAdapter(Context context, List<CityItem> items, ArrayList<Integer> headerPositions) {
            super(context, items, headerPositions);
        }

        @Override
        protected int getItemLayoutRes() {
            return R.layout.activity_base_select_item;
        }

        @Override
        protected int getSectionLayoutRes() {
            return R.layout.pager_behavior_nav;
        }

        /**
         * Derives the row's initial in the same way refresh does, then scans every row for the
         * heading named by that letter. Example: a row with pinyin beijing gives B, which matches
         * the heading at index 0.
         */
        @Override
        protected int getSectionPosition(int position) {
            // Returns 0 when the name is empty or when no row's name equals the uppercased pinyin
            // initial.
            String cityName = items2.get(position).cityInfo.getCityName();
            if(StringUtils.isNotEmpty(cityName)) {
                cityName = PinyinUtils.getPinyin(items2.get(position).cityInfo.getCityName());
                if (cityName.length() > 0) {
                    cityName = cityName.substring(0, 1);
                }
                cityName = cityName.toUpperCase(Locale.US);
                for(CityItem cityItem : items2) {
                    if(cityItem.cityInfo.getCityName().equals(cityName)) {
                        return items2.indexOf(cityItem);
                    }
                }
            }
            return 0;
        }

        @Override
        public void configurePinnedHeader(View nav, int position) {
            // The pinned heading copies the heading row's letter; when no heading matches, it
            // shows the name of row 0.
            CityItem item = getItem(getSectionPosition(position));
            ((TextView) nav).setText(item.cityInfo.getCityName());
        }

        @Override
        protected void bindViewHolder(ViewHolder viewHolder, final CityItem item) {
            // View type 0 rows are cities and get a click handler; other types only fill row_title
            // with their text.
            int itemViewType = getItemViewType(viewHolder.getPosition());
            if (itemViewType != 0) {
                viewHolder.setText(R.id.row_title, item.cityInfo.getCityName());
            }
            else {
                viewHolder.setText(R.id.text1, item.cityInfo.getCityName());
                viewHolder.setOnClickListener(R.id.text1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Timber.d("selected item %s", item.cityInfo.getCityName());
                        // The request is not bound to the lifecycle here; on failure the error is
                        // only logged and the screen stays open.
                        CloudRequestManager.getInstance().setCity(item.cityInfo.getCityCode())
                                .subscribe(new Action1<SetCityRsp>() {
                                    @Override
                                    public void call(SetCityRsp setCityRsp) {
                                        Timber.d("set city success");
                                        AccountManager.getInstance().setCity(item.cityInfo.getCityName());
                                        EventBus.getDefault().post(new SyncEvent());
                                        finish();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable e) {
                                        Timber.e(e);
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * Orders rows by their whole pinyin string with String.compareTo, which compares UTF-16 code
     * units, so any uppercase letter sorts before all lowercase ones.
     */
    private class CityNameComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            return compareItems((CityItem)obj1, (CityItem)obj2);
        }

        public int compareItems(CityItem object1, CityItem object2) {
            return object1.letter.compareTo(object2.letter);
        }
    }
}
