/*
 * Builds a paged emoji keyboard. Code points from EmojiData are cut into chunks, and each chunk is
 * followed by one fixed extra entry. bindPager then splits that list into pages of columns × rows
 * cells, each shown by a GridView inside a ViewPager. The constructor picks 8 columns when the
 * display diagonal exceeds 4.98 inches and 7 otherwise, then loads the list once. bindPager must
 * run before the pager adapter is used, because it fills the gridViews list and pageCount that
 * EmojiconPagerAdapter reads.
 */
package com.qualatec.cloudcampus.module.feed.classfeed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.cloudcampus.view.emoji.Emojicon;
import com.qualatec.cloudcampus.view.emoji.EmojiData;
import com.qualatec.cloudcampus.view.indicator.IconProvider;
import com.qualatec.cloudcampus.view.text.RichTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import logging.core.Logger;

public class EmojiconPanel extends ViewPager {

    private static final String TAG = EmojiconPanel.class.getSimpleName();

    private List<GridView> gridViews;
    private int pageCount = 0;
    private static final int DEFAULT_COLUMNS = 8;
    private static final float SCREEN_SIZE_THRESHOLD = 4.98f;
    /**
     * Stays -1 until computePageCount stores the size of the loaded list.
     */
    private int totalEmojis = -1;
    /**
     * Seven columns unless the constructor finds a display larger than SCREEN_SIZE_THRESHOLD; with
     * 4 rows that is 28 cells per page, or 32 with 8 columns.
     */
    private int columns = DEFAULT_COLUMNS - 1;//default=7
    private final int rows = 4;

    private List<Emojicon> emojis = new ArrayList<Emojicon>();
    private Context context;
    private EmojiconBackspaceListener backspaceListener;

    public EmojiconPanel(Context context) {
        super(context);
        this.context = context;
        // Columns must be settled before getAllEmoji, because loadEmojis sizes its chunks from
        // columns × rows.
        if(getScreenSizeOfDevice() > SCREEN_SIZE_THRESHOLD) {
            columns = DEFAULT_COLUMNS;
        }

        getAllEmoji();
    }
    
    /**
     * Returns the screen diagonal in inches, from pixel size divided by dpi on each axis. Example:
     * 1080×1920 px at 480 dpi gives 2.25 and 4.0 inches, so the diagonal is sqrt(5.0625 + 16) ≈
     * 4.59 and the panel keeps 7 columns.
     */
    private double getScreenSizeOfDevice() {
    	Display d = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	int width = d.getWidth();
    	int height = d.getHeight();
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	double x = Math.pow(width/dm.xdpi, 2);
    	double y = Math.pow(height/dm.ydpi, 2);
    	Logger.debug("EmojIconPanel: " + Math.sqrt(x + y));
    	return Math.sqrt(x + y);
	}

    /**
     * Walks the code points in chunks of one page minus one cell and appends the same extra entry
     * after each chunk, so every full page ends in that entry. Example: 7×4 gives chunks of 27,
     * taken as subList(0, 27), subList(27, 54) and so on until the tail. Any exception stops
     * loading and keeps whatever was already added.
     */
    private void loadEmojis() {
        try {
            List parcels = Arrays.asList(EmojiData.codePoints);
            int partitionSize = columns * rows -1;
            int numberOfPartition = 0;
            int numberOfElements = partitionSize;
            int fromIndex;
            int toIndex;
            do {
                // The remaining count is smaller than a full chunk only on the last pass; after
                // it, numberOfPartition × partitionSize reaches the list size and the loop ends.
                if ((parcels.size() - (numberOfElements * numberOfPartition)) < numberOfElements) {
                    fromIndex = (partitionSize * numberOfPartition);
                    toIndex = (parcels.size() - 1);
                    numberOfElements = parcels.size() - (numberOfElements * numberOfPartition);
                    List subList = parcels.subList(fromIndex, toIndex);
                    emojis.addAll(subList);
                    emojis.add(Emojicon.fromCodePoint(126738));
                    ++numberOfPartition;
                } else {
                    fromIndex = (partitionSize * numberOfPartition);
                    toIndex = (partitionSize * numberOfPartition) + numberOfElements;
                    List subList = parcels.subList(fromIndex, toIndex);
                    emojis.addAll(subList);
                    emojis.add(Emojicon.fromCodePoint(126738));
                    ++numberOfPartition;
                }
            } while(numberOfPartition * partitionSize < parcels.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Computes the number of pages needed for the emojicons
     * 
     * @param columns Number of columns in a page
     * @param rows Number of rows in a page
     * @return Total number of pages required
     */
    private int computePageCount(int columns, int rows) {
    	// Ensures the list is loaded, then takes the ceiling of its size divided by cells per
    	// page. Example: 100 entries at 28 cells give 100 / 28 = 3 with remainder 16, so 4 pages.
    	getAllEmoji();
        totalEmojis = emojis.size();
    	return totalEmojis % (columns * rows) == 0
                    ? totalEmojis / (columns * rows)
                    : totalEmojis / (columns * rows) + 1;
    }

    
    /**
     * Loads only while the list is empty. The constructor, bindPager and computePageCount all call
     * it, but only the first call does any work.
     */
    public void getAllEmoji() {
    	//避免重复加载
    	if(StringUtils.isEmpty(emojis)){
            loadEmojis();
        }
    }
    
    /**
     * Binds an array of {@link Emojicon} to the {@link ViewPager}
     * and sets the specified listener to respond to clicks
     * 
     * @param pager The pager to bind the emojicons
     * @param listener The listener that will handle click actions
     */
    public void bindPager(ViewPager pager, final EmojiconClickListener listener) {
    	this.getAllEmoji(); //get all emojicons
    	
    	// Calculate number of pages
    	pageCount = computePageCount(columns, rows);
    	
    	// Now create the arrayadapter
    	// gridviews keeps references to each of the pages
    	gridViews = new ArrayList<GridView>();
    	// Each page gets its own freshly inflated GridView; gridViews is rebuilt on every
    	// bindPager call and holds these views for the pager adapter.
    	for(int i = 0; i < pageCount; i++) {
    		final List<Emojicon> pageEmojis = new ArrayList<Emojicon>();
    		GridView gridView = (GridView) this.getPager();
    		gridView.setNumColumns(columns);
            gridViews.add(gridView);
            
            // Page i covers list indexes from i × cells up to (i + 1) × cells, except the last
            // page, which runs to the end of the list. Example: with 28 cells, page 1 is
            // subList(28, 56).
            int listSize = (i * (columns * rows));
            int listEnd = ((i + 1 == pageCount)
            		? emojis.size() : (i + 1) * columns * rows);
    		pageEmojis.addAll(emojis.subList(listSize, listEnd));
            gridView.setAdapter(new EmojiconAdapter(context, R.layout.popup_emoj_grid_view_item, pageEmojis));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The last cell of a page holds the extra entry appended in loadEmojis, since
                    // each page is one chunk plus that entry. Without a backspace listener, that
                    // cell goes to the click listener like any emoji.
                    if(backspaceListener != null &&
                    		position == pageEmojis.size() - 1) {
                        
                    	backspaceListener.onEmojiconBackspaceClicked(view);
                    } else {
                        listener.onEmojiconClicked(pageEmojis.get(position));
                    }
                }
            });
    	}
    	
    	EmojiconPagerAdapter emojiconPagerAdapter = new EmojiconPagerAdapter();
    	// The adapter is set on the pager argument, which need not be this panel.
    	pager.setAdapter(emojiconPagerAdapter);
    }

    /**
     * Returns an inflated view from the XML layout
     */
    private View getPager() {
    	// Inflates the page layout with no parent and returns the view with id
    	// popup_emoj_view_pager_gv, which bindPager casts to GridView.
    	View pager = View.inflate(context, R.layout.popup_emoj_view_pager_item, null);
        return pager.findViewById(R.id.popup_emoj_view_pager_gv);
    }
    
    /**
     * Sets the delete button listener
     * 
     * @param listener The listener to handle clicks on the delete button
     */
    public void setOnEmojiconBackspaceClickedListener(EmojiconBackspaceListener listener) {
    	this.backspaceListener = listener;
    }
    
    private class EmojiconAdapter extends BaseListAdapter2<Emojicon> {

        public EmojiconAdapter(Context context, int holderLayoutId, List<Emojicon> dataList) {
            super(context, holderLayoutId, dataList);
        }

        @Override
        protected void convert(ViewHolder holder, Emojicon data) {
            // Fills one grid cell with the emoji's text, centered.
            RichTextView textView = (RichTextView) holder.getView(R.id.popup_emoj_view_pager_gv_tv);
            textView.setGravity(Gravity.CENTER);
            String text = data.getEmoji();
            textView.setText(text);
        }
    }
    
    /**
     * Extend the {@link PagerAdapter} for use with
     * emojis instead of inflating views
     */
    private class EmojiconPagerAdapter extends PagerAdapter implements IconProvider {

    	/**
    	 * Pages are the prebuilt grid views, so both the count and the views come from pageCount
    	 * and gridViews as set in bindPager.
    	 */
    	@Override
    	public int getCount() {
     	   return pageCount;
    	}

    	@Override
    	public boolean isViewFromObject(View view, Object o) {
     	   // instantiateItem returns the page view itself as the key, so an identity comparison is
     	   // enough.
     	   return view == o;
    	}
    	
    	@Override
     	public Object instantiateItem(ViewGroup container, int position) {
        	container.addView(gridViews.get(position));
        	return gridViews.get(position);
     	}

     	@Override
     	public void destroyItem(ViewGroup container, int position, Object object) {
     	   // Only detaches the view; it stays in gridViews and is added again when the page is
     	   // instantiated again.
     	   container.removeView(gridViews.get(position));
     	}
     
     	@Override
     	public int getIconResId(int index) {
     		// Every page indicator uses the same selector drawable.
     		return R.drawable.selector_input_pop_indicator;
     	}
   }
    
    /**
     * Receives the Emojicon of a tapped cell that is not handled as backspace.
     */
    public interface EmojiconClickListener {
        void onEmojiconClicked(Emojicon emoji);
    }
    
    public interface EmojiconBackspaceListener {
    	// In essence what we're doing here is adding an interface for those
    	// who are extending this class, to do something when this button is pressed
    	void onEmojiconBackspaceClicked(View v);
    }
}
