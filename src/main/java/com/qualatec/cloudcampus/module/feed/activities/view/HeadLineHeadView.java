/*
 * Builds the header of a headline feed page from sections: a banner pager, a hot-news list, a
 * plugin grid, a horizontal row of show plugins, a learn row and a parent-favourites title. Each
 * set method fills one section from a HeadlineGroup. When the group has content, it appends the
 * group's style to showModuleList, a list the caller supplies through setShowModuleList and shares
 * by reference. updateModuleVisibility then shows each view in moduleViewMap whose key appears in
 * that list and hides the rest. So the list must be set before any set method except setBannerUI,
 * and updateModuleVisibility comes after them.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.image.ImageLoader2;
import com.qualatec.cloudcampus.data.bean.BannerBean;
import com.qualatec.cloudcampus.module.feed.classfeed.banner.view.BannerView;
import com.qualatec.cloudcampus.module.feed.community.view.HeadLineLearnItemView;
import com.qualatec.cloudcampus.module.report.UmengEvent;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.view.recycler.BaseRecyclerAdapter;
import com.qualatec.cloudcampus.view.recycler.CommonViewHolder;
import com.qualatec.cloudcampus.view.recycler.ExceptLastItemDecoration;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.HeadlineGroup;
import com.qualatec.thrift.cloudcampus.News;
import com.qualatec.thrift.plugin.Count;
import com.qualatec.thrift.plugin.CountType;
import com.qualatec.thrift.plugin.Plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadLineHeadView extends LinearLayout{

    private FrameLayout bannerFrame;

    private HeadModuleClickListener moduleClickListener;

    private BannerView bannerView;

    private Context context;

    private RelativeLayout hotTitleLayout;

    private RelativeLayout parentFavTitleLayout;

    private RelativeLayout learnTitleLayout;

    private LinearLayout topicFrame;

    private View hotLayout;

    private View learnLayout;

    private LinearLayout learnItemsView;

    /**
     * Public and also returned by getPluginView; setPluginUI pushes the plugin list into it.
     */
    public HeadPluginView pluginView;

    private LinearLayout amusementShowLayout;
    private RelativeLayout amusementShowTitleLayout;
    private RecyclerView amusementShowRecycler;
    private AmusementShowAdapter amusementShowAdapter;

    /**
     * Maps a style key to the view it controls: 1 to the hot title, 3 to the learn section, 4 to
     * the parent-favourites title, 5 to the plugin view and 6 to the show section. The banner and
     * the hot news rows aren't in the map, so updateModuleVisibility never touches them.
     */
    private Map<Integer,View> moduleViewMap = new HashMap<>();

    /**
     * Owned by the caller. The set methods append to it, so it must be non-null before they run,
     * and each repeated call appends the style again.
     */
    private List<Integer> showModuleList;

    /**
     * Adapter for the horizontal show row. The base adapter hands items in as Object, so convert
     * casts each one to Plugin before binding.
     */
    class AmusementShowAdapter extends BaseRecyclerAdapter{
        public AmusementShowAdapter(Context context, int layoutResId,
                                    List<Plugin> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(CommonViewHolder holder, Object item) {
            Plugin plugin = (Plugin) item;
            convertPlugin(holder,plugin);
        }

        protected void convertPlugin(CommonViewHolder holder,Plugin item) {
            ImageView iv = (ImageView) holder.getView(R.id.iv_banner);
            String bannerUrl = item.getIconUrl();
            if (StringUtils.isNotEmpty(bannerUrl)) {
                ImageLoader2.displayImage(bannerUrl, iv);
            } else {
                // With no icon URL, the default banner drawable is loaded through the image
                // loader's drawable scheme, so both cases go through the same displayImage path.
                String resId = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.headline_banner_default));
                ImageLoader2.displayImage(resId, iv);
            }
            TextView title = (TextView) holder.getView(R.id.tv_title);
            title.setText(item.getTitle());
            TextView interest = (TextView) holder.getView(R.id.tv_interest);
            // The subtitle is set to GONE rather than left empty, so it takes no space in the
            // item.
            if (StringUtils.isNotEmpty(item.getContent())){
                interest.setVisibility(View.VISIBLE);
                interest.setText(item.getContent());
            }else {
                interest.setVisibility(View.GONE);
            }
        }
    }


    public interface HeadModuleClickListener{
        void onJumpEntry(int style, String url);
        void onBannerClicked(Banner banner);
        void onNewsClicked(News news);
        void onPluginClicked(Plugin plugin);
        void onLearnPluginClicked(Plugin plugin);
    }

    public HeadLineHeadView(Context context) {
        super(context);
        initView(context);
    }

    public HeadLineHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.bottom_background));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this view as the attached root puts the layout's children inside it, and
        // every findViewById below depends on that.
        LayoutInflater.from(context).inflate(R.layout.headline_fragment_head, this, true);
        //init banner start
        bannerView = new BannerView(context);
        bannerFrame = (FrameLayout) findViewById(R.id.banner_frame_layout);
        bannerFrame.addView(bannerView);
        bannerView.setBannerClickListener(new BannerView.BannerClickListener() {
            @Override
            public void onBannerClick(Banner banner) {
                if(moduleClickListener != null){
                    moduleClickListener.onBannerClicked(banner);
                }
            }
        });


        //for hotTopic
        topicFrame = (LinearLayout) findViewById(R.id.topic_frame_layout);
        hotTitleLayout = (RelativeLayout) findViewById(R.id.hot_title_layout);
        hotLayout = findViewById(R.id.hot_layout);
        moduleViewMap.put(1,hotTitleLayout);


        pluginView = (HeadPluginView)findViewById(R.id.head_plugin_view);
        moduleViewMap.put(5,pluginView);

        // 节目单
        amusementShowLayout = (LinearLayout)findViewById(R.id.amusement_show_layout);
        moduleViewMap.put(6,amusementShowLayout);
        amusementShowTitleLayout = (RelativeLayout)findViewById(R.id.amusement_show_title_layout);
        amusementShowRecycler = (RecyclerView)findViewById(R.id.amusement_show_recycler);
        // The show row scrolls horizontally with the divider drawable as item decoration. The
        // adapter starts with an empty list that setAmusementShowUI later replaces.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(HORIZONTAL);
        amusementShowRecycler.setLayoutManager(llm);
        ExceptLastItemDecoration itemDecoration = new ExceptLastItemDecoration(getContext(),llm.getOrientation());
        itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.shape_simple_item_decoration));
        amusementShowRecycler.addItemDecoration(itemDecoration);
        amusementShowAdapter = new AmusementShowAdapter(context,R.layout.headline_amusement_show_item_view,new ArrayList<>());
        amusementShowAdapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data list, which holds the plugins last
                // given to replaceAll.
                Plugin plugin = (Plugin) amusementShowAdapter.getData().get(position);
                if (moduleClickListener != null){
                    moduleClickListener.onPluginClicked(plugin);
                }
            }
        });
        amusementShowRecycler.setAdapter(amusementShowAdapter);


        learnLayout = findViewById(R.id.learn_layout);
        moduleViewMap.put(3,learnLayout);
        learnItemsView = (LinearLayout) findViewById(R.id.learn_items_view);
        // The learn title is looked up inside learnLayout, while the other section titles are
        // searched from the whole header.
        learnTitleLayout = (RelativeLayout)learnLayout.findViewById(R.id.learn_title_layout);


        parentFavTitleLayout = (RelativeLayout) findViewById(R.id.parent_fav_title_layout);
        moduleViewMap.put(4,parentFavTitleLayout);

    }

    /**
     * With entries, the pager is refilled and sent back to its first page. With none, the whole
     * banner frame is hidden.
     */
    public void setBannerUI(List<BannerBean> banner) {
        if(StringUtils.isNotEmpty(banner)){
            bannerFrame.setVisibility(VISIBLE);
            bannerView.setData(banner);
            bannerView.setCurrentItem(0);
        }else{
            bannerFrame.setVisibility(GONE);
        }

    }

    /**
     * A null group hides the list and returns before anything is added to showModuleList.
     * Otherwise the title row and the list are decided separately: an empty title hides the title
     * row, and an empty news list hides the list and skips the style append.
     */
    public void setHotTopNews(final HeadlineGroup group) {

        if(group == null){
            hotLayout.setVisibility(GONE);
            return;
        }
        final List<News> list = group.newsList;
        if(StringUtils.isNotEmpty(group.title)){
            hotTitleLayout.setVisibility(VISIBLE);
            TextView titleTv = (TextView) findViewById(R.id.hot_title);
            TextView leftEntranceTv = (TextView) findViewById(R.id.hot_left_entrance);
            titleTv.setText(group.getTitle());
            leftEntranceTv.setText(group.getOptString());
            // Each call replaces the click listener, so the entrance always jumps with the latest
            // group's style and URL.
            leftEntranceTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(moduleClickListener != null){
                        UmengEvent.SOCIAL_PAGE_URL_ENTRIES.sendComplexEvent(group.getOptString());
                        moduleClickListener.onJumpEntry(group.getStyle(),group.getJumpUrl());
                    }
                }
            });

        }else{
            hotTitleLayout.setVisibility(GONE);
        }
        if (StringUtils.isEmpty(list)) {
            hotLayout.setVisibility(GONE);
        } else{
            hotLayout.setVisibility(VISIBLE);
            showModuleList.add(group.style);
            // Old rows are cleared first, so calling this again rebuilds the list rather than
            // adding to it.
            topicFrame.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                final News news = list.get(i);
                View contentView = View.inflate(context, R.layout.item_hot_news, null);
                TextView newsTitleTv = (TextView) contentView.findViewById(R.id.news_title_tv);
                final TextView newIdTv = (TextView) contentView.findViewById(R.id.news_tag);

                //处理tag文字和背景
                switch (i % 4) {
                    case 0:
                        newIdTv.setTextColor(context.getResources().getColor(R.color.tags_color_first));
                        newIdTv.setBackgroundResource(R.drawable.tag_back_first);
                        break;
                    case 1:
                        newIdTv.setTextColor(context.getResources().getColor(R.color.tag_color_second));
                        newIdTv.setBackgroundResource(R.drawable.tag_back_second);
                        break;
                    case 2:
                        newIdTv.setTextColor(context.getResources().getColor(R.color.tag_color_third));
                        newIdTv.setBackgroundResource(R.drawable.tag_back_third);
                        break;
                    case 3:
                        newIdTv.setTextColor(context.getResources().getColor(R.color.tag_color_four));
                        newIdTv.setBackgroundResource(R.drawable.tag_back_four);
                        break;
                    default:
                        newIdTv.setTextColor(context.getResources().getColor(R.color.tags_color_first));
                        newIdTv.setBackgroundResource(R.drawable.tag_back_first);
                        break;
                }
                // Only the first tag is shown. Tags of 4 characters or fewer get a fixed 55dp width
                // so short labels line up; longer ones wrap to content.
                if (news.tags != null && !news.tags.isEmpty()) {
                    String tag = news.tags.get(0);
                    newIdTv.setText(tag);
                    if (tag.length() <= 4) {
                        newIdTv.getLayoutParams().width = DimenUtils.dip2px(55.0F);
                    } else {
                        newIdTv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    // Without tags, a fixed literal label is shown and the width stays as the
                    // freshly inflated row declares it.
                    newIdTv.setText("家长讲堂");
                }
                newsTitleTv.setText(news.title);

                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(moduleClickListener != null){
                            moduleClickListener.onNewsClicked(news);
                        }
                    }
                });

                topicFrame.addView(contentView);
            }
        }
    }

    /**
     * Unlike setHotTopNews there is no null check, so group must be non-null. The title row and
     * the items are handled separately, and only a non-empty plugin list appends the style.
     */
    public void setLearnUI(final HeadlineGroup group) {
        if(StringUtils.isNotEmpty(group.getTitle())){
            learnTitleLayout.setVisibility(VISIBLE);
            TextView titleTv = (TextView) findViewById(R.id.learn_title);
            TextView leftEntranceTv = (TextView) findViewById(R.id.learn_left_entrance);
            titleTv.setText(group.getTitle());
            leftEntranceTv.setText(group.getOptString());
            leftEntranceTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(moduleClickListener != null)
                        moduleClickListener.onJumpEntry(group.getStyle(),group.getJumpUrl());
                }
            });
        }else {
            learnTitleLayout.setVisibility(GONE);
        }
        if(StringUtils.isNotEmpty(group.getPluginList())){
            learnLayout.setVisibility(VISIBLE);
            showModuleList.add(group.style);
            learnItemsView.removeAllViews();
            List<Plugin> pluginList = group.getPluginList();
            for(int i = 0; i < pluginList.size(); i++){
                HeadLineLearnItemView learnItemView = new HeadLineLearnItemView(getContext());
                final Plugin plugin = pluginList.get(i);
                learnItemView.setData(plugin);
                learnItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(moduleClickListener != null)
                            moduleClickListener.onLearnPluginClicked(plugin);
                    }
                });
                learnItemsView.addView(learnItemView);
                // A 1px vertical divider with 15dp top and bottom margins goes between items but
                // not after the last one, so three plugins produce five children.
                if(i < pluginList.size() - 1){
                    View line = new View(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.setMargins(0, DimenUtils.dip2px(15.0F), 0, DimenUtils.dip2px(15.0F));
                    line.setLayoutParams(lp);
                    line.setBackgroundColor(getResources().getColor(R.color.line_color));
                    learnItemsView.addView(line);
                }
            }
        }else{
            learnLayout.setVisibility(GONE);
        }
    }

    public void setParentFavTitle(final HeadlineGroup group) {
        // The title row appears, and the style is appended, only when the group has both news and
        // a title. The news items themselves aren't drawn by this method.
        if(StringUtils.isNotEmpty(group.getNewsList()) && StringUtils.isNotEmpty(group.getTitle())){
            parentFavTitleLayout.setVisibility(VISIBLE);
            showModuleList.add(group.style);
            TextView titleTv = (TextView) findViewById(R.id.parent_fav_title);
            TextView leftEntranceTv = (TextView) findViewById(R.id.parent_fav_left_entrance);
            titleTv.setText(group.getTitle());
            leftEntranceTv.setText(group.getOptString());
            leftEntranceTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(moduleClickListener != null){
                        UmengEvent.SOCIAL_PAGE_URL_ENTRIES.sendComplexEvent(group.getOptString());
                        moduleClickListener.onJumpEntry(group.getStyle(),group.getJumpUrl());
                    }
                }
            });
        }else{
            parentFavTitleLayout.setVisibility(GONE);
        }
    }

    public BannerView getBannerView(){
        return bannerView;
    }

    public void setPluginUI(HeadlineGroup group, boolean haveUnreadFeed){

        // group must be non-null. The unread check matches either key field, and setCount writes
        // into the group's own Plugin objects, so the dot stays on them after this call.
        List<Plugin> pluginList = group.getPluginList();
        if (StringUtils.isNotEmpty(pluginList)){
            // 有未读动态时，在社区插件上放一个小红点
            if (haveUnreadFeed){
                for (Plugin plugin : pluginList){
                    if ("feed".equals(plugin.getKey()) || "feed".equals(plugin.getNewKey())){
                        plugin.setCount(new Count("feed", CountType.CountType_Dot));
                    }
                }
            }
            showModuleList.add(group.style);
        }
        // setPlugins runs even for an empty list; only the style append depends on the list having
        // entries.
        pluginView.setPlugins(group.getPluginList());
    }

    public void setAmusementShowUI(final HeadlineGroup group) {
        if(StringUtils.isNotEmpty(group.getTitle())){
            amusementShowTitleLayout.setVisibility(VISIBLE);
            TextView titleTv = (TextView) findViewById(R.id.amusement_show_title);
            TextView leftEntranceTv = (TextView) findViewById(R.id.amusement_show_left_entrance);
            titleTv.setText(group.getTitle());
            leftEntranceTv.setText(group.getOptString());
            leftEntranceTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(moduleClickListener != null){
                        moduleClickListener.onJumpEntry(group.getStyle(),group.getJumpUrl());
                    }
                }
            });
        }else {
            amusementShowTitleLayout.setVisibility(GONE);
        }
        // replaceAll swaps the adapter's data for the group's plugins. With none, the section is
        // hidden and the adapter keeps its earlier items.
        if(StringUtils.isNotEmpty(group.getPluginList())){
            amusementShowLayout.setVisibility(VISIBLE);
            showModuleList.add(group.style);
            amusementShowAdapter.replaceAll(group.getPluginList());
        }else{
            amusementShowLayout.setVisibility(GONE);
        }
    }

    public HeadPluginView getPluginView(){
        return pluginView;
    }

    /**
     * Runs after the set methods and overrides the visibility they chose for mapped views. For
     * example, a hot group with an empty title hides hotTitleLayout, but if 1 is in the list this
     * makes it visible again. Keys absent from the list are hidden even if a set method showed
     * them.
     */
    public void updateModuleVisibility(){
       for(Map.Entry<Integer,View> en : moduleViewMap.entrySet()){
           if(showModuleList.contains(en.getKey())){
               en.getValue().setVisibility(VISIBLE);
           }else {
               en.getValue().setVisibility(GONE);
           }
       }
    }

    public void setShowModuleList(List<Integer> showModuleList){
        this.showModuleList = showModuleList;
    }

    /**
     * Returns the same list object, so additions by the set methods and changes through this
     * reference are seen on both sides.
     */
    public List<Integer> getShowModuleList(){
        return showModuleList;
    }

    public void setOnHeadModuleClickListener(HeadModuleClickListener listener){
        moduleClickListener = listener;
    }
}
