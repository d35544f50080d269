/*
 * Full-screen light backdrop holding an optional title and a list of strings, shown as a dropdown
 * PopupWindow. Callers load rows with setItems, build the window with setPopupWindow or
 * showWithTitle, then call show, which needs the window and anchor view those methods store.
 * Tapping a row colours it, reports its position to the ItemClickListener and dismisses the
 * window. Tapping the backdrop outside the list also dismisses it. The row whose index was passed
 * to setItems is drawn in the primary colour and every other row in grey.
 */
package com.qualatec.cloudcampus.view.popupmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuView extends RelativeLayout
{

    private TextView mTitleView ;

    private ListView mListView ;

    private View mAnchorView ;


    private List<String> mItems ;

    private PopupWindow mPopupWindow ;


    private BaseListAdapter2 mAdapter ;

    private LinearLayout mContainer;


    private static final int BACKGROUND_COLOR_STYLE = R.style.Widget_Design_TabLayout;

    private static final int DEFAULT_BACKGROUND_COLOR = 0xfff0f0f0;


    private ItemClickListener mItemClickListener;

    /**
     * Row index the adapter highlights; only setItems sets it, and clicks leave it unchanged.
     */
    private int mSelectedPosition;

    public PopupMenuView(Context context)
    {
        super(context);
        initView() ;
    }

    public PopupMenuView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView() ;
    }

    private void initView()
    {
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.setBackgroundColor(DEFAULT_BACKGROUND_COLOR);

        // The backdrop fills the popup, so taps that miss the list land here and close the window.
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mPopupWindow != null)
                {
                    mPopupWindow.dismiss();
                }
            }
        });

        inflate(getContext(), R.layout.popup_menu, this);

        //装载ListView的容器
        mContainer = (LinearLayout) this.findViewById(R.id.layout_popup_menu);
        // The title above the list stays hidden unless showWithTitle gives it a text.
        mTitleView = (TextView) findViewById(R.id.popup_menu_title);

        mListView = (ListView) findViewById(R.id.popup_menu_listview);
        // The cast expects each row view to be a TextView; the clicked row is recoloured directly.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
            {
                ((TextView) view).setTextColor(getResources().getColor(R.color.primary));

                if (mItemClickListener != null)
                {
                    mItemClickListener.onItemClick(view, position);
                }
                if (mPopupWindow != null)
                {
                    mPopupWindow.dismiss();
                }
            }
        });

        // Starts with no rows; setItems supplies the data.
        mAdapter = new BaseListAdapter2<String>(getContext(), R.layout.pop_menu_item, new ArrayList<String>())
        {
            @Override
            protected void convert(ViewHolder holder, String s)
            {
                TextView textview = (TextView) holder.getView(R.id.tv_item);
                textview.setText(s);
                // currentPosition is the position getView recorded just before delegating to the
                // base adapter, which tells convert which row it is binding.
                if (mSelectedPosition == currentPosition)
                {
                    textview.setTextColor(getResources().getColor(R.color.primary));
                } else
                {
                    textview.setTextColor(getResources().getColor(R.color.grey));
                }
            }

            private int currentPosition ;

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                currentPosition = position;
                return super.getView(position, convertView, parent);
            }
        };
        mListView.setAdapter(mAdapter);
    }

    public void setItems(List<String> items, final int position)
    {
        mSelectedPosition = position;
        mAdapter.setData(items);

        // Measures one inflated row with unspecified specs to learn a row's natural height.
        View itemView = mAdapter.getView(0, null, mListView);
        itemView.measure(0, 0);
        int height = itemView.getMeasuredHeight();
        // Container height allows at most five rows: eight items with 48px rows give 5 * 48 =
        // 240px, and the remaining rows scroll.
        int count = items.size() < 5 ? items.size() : 5;

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height * count);
        // Under the title, which takes room only once showWithTitle shows it.
        params.addRule(BELOW, R.id.popup_menu_title);

        mContainer.setLayoutParams(params);
    }


    public void showWithTitle(View view , String title)
    {
        // Builds a new window on each call but does not display it; show does that.
        mPopupWindow = new PopupWindow();
        mAnchorView = view ;
        mTitleView.setText(title);
        mTitleView.setVisibility(VISIBLE);
        // The window covers the whole screen so the backdrop surrounds the list.
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set together with the focusable and outside-touchable flags so
        // the window handles outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.PopWindow_anim_alph);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(this);

        mPopupWindow.update();
    }

    /**
     * Same window setup as showWithTitle, but with a different animation style and without
     * touching the title, which stays hidden.
     */
    public void setPopupWindow(View view)
    {
        mPopupWindow = new PopupWindow();
        mAnchorView = view ;
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.PopupMenu_anim_alph);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(this);

        mPopupWindow.update();
    }

    /**
     * Needs setPopupWindow or showWithTitle to have run first. The list container also plays its
     * own slide animation on top of the window's style.
     */
    public void show()
    {
        mPopupWindow.showAsDropDown(mAnchorView);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.input_to_down);
        mContainer.startAnimation(anim);
    }




    public void setOnItemClickListener(ItemClickListener itemClickListener)
    {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener
    {
        void onItemClick(View itemView, int position);
    }
}
