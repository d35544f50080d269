/*
 * A RecyclerView that calls onLoadMore when a forward scroll reveals the final adapter item. A
 * three-value state allows one request at a time: IDLE becomes LOADING when the callback fires,
 * loadMoreComplete returns it to IDLE, and setHasMore(false) sets DONE. In DONE, reaching the end
 * can show a Toast once, and it shows again only after the state has left DONE.
 */
package com.qualatec.cloudcampus.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.Toast;

import com.qualatec.cloudcampus.view.recycler.layoutmanager.ScrollSpeedLinearLayoutManger;
import com.qualatec.cloudcampus.view.recycler.layoutmanager.XLinearLayoutManager;

/**
 * 滑到最后一项时回调 onLoadMore 的 RecyclerView。加载结束后调用 loadMoreComplete；
 * 没有更多数据时（setHasMore(false)）不再回调，可选地提示"已全部加载"。
 */
public class LoadMoreRecyclerView extends RecyclerView {

    /** 可以加载 */
    public static final int STATE_IDLE = 0;
    /** 正在加载 */
    public static final int STATE_LOADING = 1;
    /** 已全部加载 */
    public static final int STATE_DONE = 2;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    /**
     * false stops both the callback and the done tip.
     */
    private boolean loadMoreEnabled = true;
    private int loadState = STATE_IDLE;
    private boolean showDoneTip;
    private int doneTipRes;
    /**
     * Cleared each time the state is set to anything other than DONE.
     */
    private boolean doneTipShown;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only positive deltas trigger a check. Layout passes report 0,0, so a list short
                // enough never to scroll never loads more.
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setXLayoutManager(XLinearLayoutManager layoutManager) {
        setLayoutManager(layoutManager);
    }

    public void setSpeedLayoutManager(ScrollSpeedLinearLayoutManger layoutManager) {
        setLayoutManager(layoutManager);
    }

    /**
     * Any int is accepted; only LOADING, IDLE and DONE are compared elsewhere.
     */
    public void setLoadState(int state) {
        this.loadState = state;
        if (state != STATE_DONE) {
            doneTipShown = false;
        }
    }

    public void setHasMore(boolean hasMore) {
        setLoadState(hasMore ? STATE_IDLE : STATE_DONE);
    }

    /**
     * 没有更多数据时，滑到底部是否提示 tipRes
     */
    public void setLoadDoneTip(boolean show, int tipRes) {
        this.showDoneTip = show;
        this.doneTipRes = tipRes;
    }

    /**
     * Only LOADING goes back to IDLE, so a DONE set while a load was running is kept.
     */
    public void loadMoreComplete() {
        if (loadState == STATE_LOADING) {
            loadState = STATE_IDLE;
        }
    }

    public void moveToPosition(int position) {
        scrollToPosition(position);
    }

    public void scrollByOffset(int x, int y) {
        scrollBy(x, y);
    }

    private void checkLoadMore() {
        Adapter adapter = getAdapter();
        if (adapter == null || !loadMoreEnabled) {
            return;
        }
        // Shared helper; it returns -1 for a layout manager it does not recognise, and this check
        // then returns.
        int last = PullRecyclerView.lastVisiblePosition(getLayoutManager());
        // Example: with 20 items, last visible 19 passes and 18 returns.
        if (last < 0 || last < adapter.getItemCount() - 1) {
            return;
        }
        if (loadState == STATE_IDLE && loadMoreListener != null) {
            // The state is set before the callback, so a scroll during the callback cannot fire it
            // again.
            loadState = STATE_LOADING;
            loadMoreListener.onLoadMore();
        } else if (loadState == STATE_DONE && showDoneTip && !doneTipShown) {
            doneTipShown = true;
            Toast.makeText(getContext(), doneTipRes, Toast.LENGTH_SHORT).show();
        }
    }
}
