/*
 * Renders a two-tab switch in which the selected tab gets the primary text colour and a visible
 * underline, and the other tab gets grey text and a hidden underline. A click on either label
 * calls setTab and then the listener, but only when that tab isn't already current. The analytics
 * event fires on every click, including repeat taps on the current tab. Calling setTab directly
 * changes currentTab and the styling without notifying the listener.
 */
package com.qualatec.cloudcampus.module.feed.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.module.report.UmengEvent;

public class AmusementTabView extends LinearLayout{

    public static final int TAB_NEW = 0;
    public static final int TAB_HOT = 1;

    /**
     * Starts as TAB_NEW, but initView never calls setTab, so the first highlight shown is whatever
     * the inflated layout declares until setTab runs.
     */
    private int currentTab = TAB_NEW;
    private TabChangedListener tabChangedListener;

    private TextView mostNewText;
    private View newLine;
    private TextView mostHotText;
    private View hotLine;

    public AmusementTabView(Context context) {
        super(context);
        initView(context);
    }

    public AmusementTabView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // The layout is inflated without a parent and then added, so its root's own layout_
        // attributes are dropped and it gets this LinearLayout's default params. The findViewById
        // calls below only work after this addView.
        View tab = View.inflate(context,R.layout.amusement_detail_tab_view,null);
        addView(tab);
        mostNewText = (TextView)findViewById(R.id.tv_most_new);
        newLine = findViewById(R.id.line_new);
        mostHotText = (TextView)findViewById(R.id.tv_most_hot);
        hotLine = findViewById(R.id.line_hot);
        setupClickListeners();
    }

    private void setupClickListeners(){
        mostNewText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps a repeat tap on the tab already shown from notifying the
                // listener again.
                if (currentTab != TAB_NEW){
                    setTab(TAB_NEW);
                    if(tabChangedListener != null){
                        tabChangedListener.onTabChanged(TAB_NEW);
                    }
                }
                UmengEvent.AMUSEMENT_DETAIL_PAGE_NEWBTN_CLICKED.sendEvent();
            }
        });

        mostHotText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != TAB_HOT){
                    setTab(TAB_HOT);
                    if(tabChangedListener != null){
                        tabChangedListener.onTabChanged(TAB_HOT);
                    }
                }
                UmengEvent.AMUSEMENT_DETAIL_PAGE_HOTBTN_CLICKED.sendEvent();
            }
        });
    }

    public void setTabChangedListener(TabChangedListener listener){
        tabChangedListener = listener;
    }

    /**
     * Values other than TAB_NEW and TAB_HOT match neither branch, so currentTab and the styling
     * stay unchanged.
     */
    public void setTab(int tab){
        if (tab == TAB_NEW){
            currentTab = TAB_NEW;
            mostNewText.setTextColor(getResources().getColor(R.color.primary));
            newLine.setVisibility(View.VISIBLE);
            mostHotText.setTextColor(getResources().getColor(R.color.grey));
            hotLine.setVisibility(View.GONE);
        }else if (tab == TAB_HOT){
            currentTab = TAB_HOT;
            mostHotText.setTextColor(getResources().getColor(R.color.primary));
            hotLine.setVisibility(View.VISIBLE);
            mostNewText.setTextColor(getResources().getColor(R.color.grey));
            newLine.setVisibility(View.GONE);
        }
    }

    public interface TabChangedListener{
        void onTabChanged(int tab);
    }

}
