/*
 * Shows a selectable list of servers, each carrying a server address and a login address, inside
 * SwitchServerActivity. When the activity is created, the list cached under "server_options" is
 * shown first. A network request then fetches a fresh list, and the parsed result travels over
 * EventBus to the main thread, where it replaces both the cache and the display. Each entry is
 * wrapped in a FlaggedValue whose flag marks it as selected, and mCurrentServerEntity holds the
 * chosen entry. For switch type 0, the stored addresses preselect the matching entry, and
 * getServerAddress returns the chosen pair.
 */
package com.qualatec.cloudcampus.module.privatization;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.data.section.FlaggedValue;
import com.qualatec.cloudcampus.event.ServerListEvent;
import com.qualatec.cloudcampus.manger.CacheHelper;
import com.qualatec.cloudcampus.module.privatization.entity.ServerItemEntity;
import com.qualatec.cloudcampus.module.privatization.entity.ServerOptions;
import com.qualatec.cloudcampus.net.NetConfig;
import com.qualatec.cloudcampus.ui.base.BaseFragment;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.twlogin.TWLoginManager;
import com.qualatec.twlogin.utils.PreferencesHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerListFragment extends BaseFragment{

    @Bind(R.id.list_server)
    RecyclerView mRecyclerView;

    /**
     * Holds the entries on screen; the adapter receives this same list, so flags changed here show
     * up on the next bind.
     */
    private List<FlaggedValue<ServerItemEntity>> mOptionList;
    private CacheHelper<ServerOptions> mCacheOptions = new CacheHelper<ServerOptions>(ServerOptions.class);
    /**
     * The entry last chosen by a click or by setOptionSelected; it stays null until one of them
     * sets it, and getServerAddress then returns null.
     */
    private ServerItemEntity mCurrentServerEntity;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_server_list,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache is shown first so a list appears without waiting for the network; the fetch
        // then runs asynchronously and may replace it.
        getServerListFromDB();
        fetchServerList();
    }

    private void getServerListFromDB(){
        Optional<ServerOptions> cacheOptions = mCacheOptions.get("server_options");
        if(cacheOptions.isPresent()){
            mOptionList = cacheOptions.get().getOptionList();
            // An empty cached list shows nothing and skips preselection.
            if(StringUtils.isNotEmpty(mOptionList)){
                refreshRecyclerView(mOptionList);
                isMineType();
            }
        }
    }

    private void fetchServerList(){
        Request request = new Request.Builder()
                .url("https://www.campus-server.example/ServerInfo/getServerListReq")
                .build();

        OkHttpClient client = new OkHttpClient();
        // enqueue runs the callbacks off the main thread, so the result is posted as an event
        // instead of touching views here.
        client.newCall(request).enqueue(new Callback() {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Response response) throws IOException {
                if(!StringUtils.isNull(response.body())){
                    String json = response.body().string();
                    if(!StringUtils.isEmpty(json)){
                        Gson gson = new Gson();
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            // getString throws JSONException when the key is absent, which is
                            // caught below; the value's text is then parsed by Gson into a list of
                            // ServerItemEntity.
                            String serverList = jsonObj.getString("serverList");
                            if(!StringUtils.isEmpty(serverList)){
                                ArrayList<ServerItemEntity> servers = gson.fromJson(String.valueOf(serverList), new TypeToken<List<ServerItemEntity>>() {}.getType());
                                EventBus.getDefault().post(new ServerListEvent(servers));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A failed request only logs, and the cached list, if any, stays on screen.
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so the RecyclerView can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServerListEvent serverListEvent){
        if(StringUtils.isNull(serverListEvent)){
            return;
        }
        List<ServerItemEntity> servers = serverListEvent.servers;
        // An empty server list leaves the previous list and cache untouched.
        if (!StringUtils.isEmpty(servers)) {
            mOptionList = new ArrayList<>();
            FlaggedValue<ServerItemEntity> flaggedValue;
            for(ServerItemEntity server : servers){
                // Every fresh entry starts unselected; for switch type 0, isMineType below then
                // selects one.
                flaggedValue = new FlaggedValue<>(server,false);
                mOptionList.add(flaggedValue);
            }
            ServerOptions cacheOptions = new ServerOptions(mOptionList);
            // The new list is stored under the same key read at startup, before any preselection
            // runs.
            mCacheOptions.put("server_options",cacheOptions);
            refreshRecyclerView(mOptionList);
            isMineType();
        }
    }

    private void isMineType() {
        int switchType = ((SwitchServerActivity) getActivity()).getSwitchType();
        // Only type 0 preselects from the list; other types leave every flag as it is.
        if (switchType == 0) {
            setOptionSelected((String) PreferencesHelper.getParam(getActivity(), "com.qualatec.cloudcampus.PARAM_PRIVATIZATION_ADDRESS", NetConfig.getCurrentUrl()), TWLoginManager.getPrivatizationUrl());
        }
    }

    private void refreshRecyclerView(final List<FlaggedValue<ServerItemEntity>> serverList) {
        // A new layout manager and adapter are created on every call, so each refresh rebinds all
        // rows from serverList.
        mRecyclerView.setLayoutManager(new XLinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(new BaseRecyclerAdapter<FlaggedValue<ServerItemEntity>>(getActivity(), R.layout.item_choose, serverList) {
            @Override
            protected void convert(final CommonViewHolder holder, final FlaggedValue<ServerItemEntity> item) {
                if(StringUtils.isNull(item)||StringUtils.isNull(item.value)){
                    return;
                }
                {
                    String serverName = item.value.getServerName();
                    TextView classNameTv = (TextView) holder.getView(R.id.tv_choose_class);
                    classNameTv.setText(serverName);
                    classNameTv.setTextColor(Color.parseColor("#888888"));
                    SpannableString spannableString = new SpannableString(serverName);
                    // The part from the first "(" through the first ")" gets its own color. For
                    // "Main (test)", start is 5 and end is 10, so the span covers indices 5 to 10
                    // inclusive, which is "(test)".
                    if (serverName.contains("(") && serverName.contains(")")) {
                        int start = serverName.indexOf("(");
                        int end = serverName.indexOf(")");
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#bbbbbb"));
                        spannableString.setSpan(colorSpan, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        classNameTv.setText(spannableString);
                    }
                    CheckBox checkBox = (CheckBox) holder.getView(R.id.chk_choose_class);
                    // The checkbox mirrors the entry's flag and is set on every bind because
                    // RecyclerView reuses rows.
                    checkBox.setChecked(item.flag);
                    holder.setOnClickListener(R.id.ll_item_choose_class, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sets the flag true only at the clicked row's position and false
                            // everywhere else, so one entry ends up selected; notifyDataSetChanged
                            // then rebinds every row to redraw the checkboxes.
                            for (int i = 0; i < serverList.size(); i++) {
                                int position = holder.getItemPosition();
                                boolean flag = position == i;
                                FlaggedValue<ServerItemEntity> servers = serverList.get(i);
                                servers.flag = flag;
                            }
                            mCurrentServerEntity = item.value;
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    private void setOptionSelected(String address, String loginAddress) {
        boolean hasSelected = false;
        for(FlaggedValue<ServerItemEntity> bean : mOptionList){
            ServerItemEntity optionsBean = bean.value;
            if(StringUtils.isNotNull(optionsBean)){
                String bUrl = optionsBean.getServerAddress();
                String bLoginUrl = optionsBean.getLoginAddress();
                // An entry matches only when both its server address and its login address equal
                // the stored ones. If several match, all are flagged and the last one becomes
                // mCurrentServerEntity.
                if (bUrl.equals(address) && bLoginUrl.equals(loginAddress)) {
                    hasSelected = true;
                    bean.flag = true;
                    mCurrentServerEntity = bean.value;
                } else {
                    bean.flag = false;
                }
            }
        }

        // Without a match, the first entry is flagged and chosen as a default.
        if (!hasSelected) {
            if (mOptionList.size() > 0) {
                mOptionList.get(0).flag = true;
                mCurrentServerEntity = mOptionList.get(0).value;
            }
        }
    }

    // key 0: login address, key 1: server address
    public SparseArray<String> getServerAddress(){
        SparseArray<String> serverAddress = null;
        // Null comes back until an entry is chosen, or when the chosen entry lacks either address;
        // callers must check before reading keys 0 and 1.
        if(!StringUtils.isNull(mCurrentServerEntity)){
            String loginAddress = mCurrentServerEntity.getLoginAddress();
            String url = mCurrentServerEntity.getServerAddress();
            if(!StringUtils.isEmpty(loginAddress)&&!StringUtils.isEmpty(url)){
                serverAddress = new SparseArray<>();
                serverAddress.put(0,loginAddress);
                serverAddress.put(1,url);
            }
        }
        return serverAddress;
    }

}
