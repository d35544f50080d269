/*
 * Switches a frame between its first child (the content) and a loading, empty or error panel.
 * Every show call and setState go through setState. On the first non-content state it captures the
 * content child and appends one shared RelativeLayout container on top of it. Each later state
 * hides the content, swaps its single panel into that container and shows it. Panels are inflated
 * from layout resources (read from XML attributes or setters) on first use and then cached. Text,
 * top image and button settings must be set before the loading or empty panel is first inflated,
 * while the error panel re-reads them on every show.
 */
package com.qualatec.cloudcampus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.cloudcampus.R;

/**
 * 根据{@link ViewState} 显示对应的View，如果没有针对View进行自定义，会显示默认的View
 * 如果想在不同状态下显示自定义的View，可以用java代码设置对应的自定义状态View (例如{@link #setLoadingView(View)})
 */
public class StatefulFrameLayout extends FrameLayout {
    /**
     * The int values follow declaration order 0..3, which fromValue relies on because it indexes
     * values() directly.
     */
    public enum ViewState {
        CONTENT(0), LOADING(1), EMPTY(2), ERROR(3);
        int mValue;

        ViewState(
            int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Looks up by array index rather than by comparing mValue, so a value outside 0..3 throws
         * ArrayIndexOutOfBoundsException instead of returning null.
         */
        static ViewState fromValue(
            int value) {
            return ViewState.values()[value];
        }
    }

    /** 错误view的默认更新按钮事件监听 */
    private android.view.View.OnClickListener errorBtnListener;

    /** 加载中状态的图片 */
    private int loadingImageRes = 0;

    /** 空状态的图片 */
    private int emptyImageRes = 0;

    /** 错误状态的图片 */
    private int errorImageRes = 0;

    /** 错误View中的可更新的按钮文字 */
    private CharSequence errorBtnText;

    /** 空View中的可更新的按钮文字 */
    private CharSequence emptyBtnText;

    /** 空view显示的默认文字 */
    private CharSequence emptyText;

    /** 错误view显示的默认文字 */
    private CharSequence errorText;

    /** 加载中view显示的默认文字 */
    private CharSequence loadingText;

    /** 加载中view默认是否显示进度条 */
    private boolean showLoadingProgressBar = true;

    /** 是否显示错误view中中的更新按钮 */
    private boolean showErrorBtn;

    /** 是否显示空view中中的更新按钮 */
    private boolean showEmptyBtn;

    /** 空View中的更新按钮事件监听 */
    private android.view.View.OnClickListener emptyBtnListener;

    /** 要显示的正常内容View(该Layout的第一个子View) */
    private View contentView;

    /** 加载中对应的View */
    private View loadingView;

    /** 空对应的View */
    private View emptyView;

    /** 错误对应的View */
    private View errorView;

    /**
     * Inflated the first time LOADING is shown; once loadingView is cached, changing this id has
     * no effect until setLoadingView(null) clears the cache.
     */
    private int loadingLayoutRes;

    /**
     * Inflated the first time EMPTY is shown and then ignored while emptyView is non-null.
     */
    private int emptyLayoutRes;

    /**
     * Inflated the first time ERROR is shown and then ignored while errorView is non-null.
     */
    private int errorLayoutRes;

    /**
     * 以下RelativeLayout负责显示CONTENT以外的状态View
     * (注意在第一次以非CONTENT状态setstate的时候添加为子View，然后根据状态将对应的状态View addview到该container)
     * 之后状态变更只需添加view。总体为达到以下layout效果
     * <pre>
     * &lt;StatefulFrameLayout
     *   &lt;content view /&gt;          &lt;-- 正常显示{@link ViewState#CONTENT}时对应的view
     *   &lt;RelativeLayout stateContainer /&gt;
     * &lt;/StatefulFrameLayout/&gt;
     * </pre>
     */
    private RelativeLayout stateContainer;

    public StatefulFrameLayout(Context context) {
        this(context, null);
    }

    public StatefulFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatefulFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Absent attributes keep the field defaults: the three layouts fall back to the bundled
        // default layouts, texts stay null and image ids stay 0, which setState treats as leaving
        // the inflated layout's own text and image.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatefulFrameLayout);
        loadingLayoutRes = array.getResourceId(R.styleable.StatefulFrameLayout_loadingLayout,
            R.layout.default_loading_layout);
        emptyLayoutRes = array.getResourceId(R.styleable.StatefulFrameLayout_emptyLayout,
            R.layout.default_empty_layout);
        errorLayoutRes = array.getResourceId(R.styleable.StatefulFrameLayout_errorLayout,
            R.layout.default_error_layout);
        if (array.hasValue(R.styleable.StatefulFrameLayout_emptyText)) {
            emptyText = array.getString(R.styleable.StatefulFrameLayout_emptyText);
        }
        if (array.hasValue(R.styleable.StatefulFrameLayout_errorText)) {
            errorText = array.getString(R.styleable.StatefulFrameLayout_errorText);
        }
        if (array.hasValue(R.styleable.StatefulFrameLayout_loadingText)) {
            loadingText = array.getString(R.styleable.StatefulFrameLayout_loadingText);
        }
        if (array.hasValue(R.styleable.StatefulFrameLayout_loadingImage)) {
            loadingImageRes = array.getResourceId(R.styleable.StatefulFrameLayout_loadingImage, 0);
        }
        if (array.hasValue(R.styleable.StatefulFrameLayout_errorImage)) {
            errorImageRes = array.getResourceId(R.styleable.StatefulFrameLayout_errorImage, 0);
        }
        if (array.hasValue(R.styleable.StatefulFrameLayout_emptyImage)) {
            emptyImageRes = array.getResourceId(R.styleable.StatefulFrameLayout_emptyImage, 0);
        }
        // The TypedArray must be recycled once every attribute has been read; nothing may be read
        // from it after this call.
        array.recycle();
    }

    /**
     * 根据状态更换StatefulFrameLayout中的view
     * @param state {@link ViewState}
     */
    public void setState(ViewState state) {
        // Must run first: it captures the content child and creates the container that the
        // non-content branches below use directly.
        this.setDefaultValues(state);

        View viewToShow;
        switch (state) {
            case CONTENT:
                // Guards are needed because showContent may run before any non-content state has
                // created the container, and the frame may have no child at all.
                if (null != contentView) {
                    contentView.setVisibility(VISIBLE);
                }
                if (null != stateContainer) {
                    stateContainer.setVisibility(GONE);
                }
                break;

            case LOADING:
                contentView.setVisibility(GONE);

                // lazy load of loadingView
                if (null == loadingView) {
                    // Inflating with a null parent drops the root's own layout_width and
                    // layout_height; addView below gives it the container's default wrap-content
                    // params, and the container's center gravity places it in the middle.
                    loadingView = LayoutInflater.from(getContext()).inflate(loadingLayoutRes, null);
                    // The progress bar and text are found by fixed ids, so a layout lacking either
                    // id skips that step; a view carrying the text id must be a TextView or the
                    // cast throws ClassCastException.
                    View loadingProgressView = loadingView.findViewById(R.id.loading_view_pb);
                    if (loadingProgressView != null) {
                        loadingProgressView.setVisibility(showLoadingProgressBar ? VISIBLE : GONE);
                    }

                    View loadingTextView = loadingView.findViewById(R.id.loading_view_tv);
                    if (loadingTextView != null) {
                        if (!TextUtils.isEmpty(loadingText)) {
                            ((TextView) loadingTextView).setText(loadingText);
                        }
                        // An image id above 0 goes into the top compound-drawable slot, above the
                        // text, and hides the progress bar even when showLoadingProgressBar is
                        // true. Example: setLoadingImageResource with a valid id leaves the bar
                        // GONE.
                        if (loadingImageRes > 0) {
                            ((TextView) loadingTextView).setCompoundDrawablesWithIntrinsicBounds(0, loadingImageRes, 0, 0);
                            if (loadingProgressView != null) {
                                loadingProgressView.setVisibility(GONE);
                            }
                        }
                    }
                }
                // A view can have only one parent, so the container is emptied first; without
                // this, showing LOADING twice would add the cached view again and throw
                // IllegalStateException.
                stateContainer.removeAllViews();
                stateContainer.addView(loadingView);
                viewToShow = stateContainer;
                viewToShow.setVisibility(VISIBLE);
                break;

            case EMPTY:
                contentView.setVisibility(GONE);

                // lazy load of empty_view
                if (null == emptyView) {
                    // As with loading, this setup runs only on first inflation, so later empty
                    // text, image or button setters do not reach a panel already built, and a view
                    // given through setEmptyView skips it entirely.
                    emptyView = LayoutInflater.from(getContext()).inflate(emptyLayoutRes, null);
                    View emptyTextView = emptyView.findViewById(R.id.empty_view_tv);
                    if (emptyTextView != null) {
                        if (!TextUtils.isEmpty(emptyText)) {
                            ((TextView) emptyTextView).setText(emptyText);
                        }
                        if (emptyImageRes > 0) {
                            ((TextView) emptyTextView).setCompoundDrawablesWithIntrinsicBounds(0, emptyImageRes, 0, 0);
                        }
                    }
                    // default:not show
                    View emptyBtnView = emptyView.findViewById(R.id.empty_view_btn);
                    if (emptyBtnView != null) {
                        // The button stays hidden unless showEmptyBtn is set, either directly or
                        // through setEmptyBtnText; setOnEmptyBtnClickListener alone leaves it
                        // hidden.
                        emptyBtnView.setVisibility(showEmptyBtn ? VISIBLE : GONE);
                        if (!TextUtils.isEmpty(emptyBtnText)) {
                            ((Button) emptyBtnView).setText(emptyBtnText);
                        }
                        if (null != emptyBtnListener) {
                            emptyBtnView.setOnClickListener(emptyBtnListener);
                        }
                    }
                }

                stateContainer.removeAllViews();
                stateContainer.addView(emptyView);
                viewToShow = stateContainer;
                viewToShow.setVisibility(VISIBLE);
                break;

            case ERROR:
                contentView.setVisibility(GONE);
                // Only inflation is cached here. Text, image and button are reapplied on every
                // ERROR show, so error setters take effect on the next showError, including for a
                // view given through setErrorView.
                if (null == errorView) {
                    errorView = LayoutInflater.from(getContext()).inflate(errorLayoutRes, null);
                }

                View errorTextView = errorView.findViewById(R.id.error_view_tv);
                if (errorTextView != null) {
                    // An empty or null text leaves whatever the view currently shows, so clearing
                    // errorText after it was applied does not restore the layout's original
                    // wording.
                    if (!TextUtils.isEmpty(errorText)) {
                        ((TextView) errorTextView).setText(errorText);
                    }
                    if (errorImageRes > 0) {
                        ((TextView) errorTextView).setCompoundDrawablesWithIntrinsicBounds(0, errorImageRes, 0, 0);
                    }
                }
                // default:not show
                View errorBtnView = errorView.findViewById(R.id.error_view_btn);
                if (errorBtnView != null) {
                    // setErrorBtnText and setOnErrorBtnClickListener both force showErrorBtn to
                    // true, so the button appears once either is used, unless
                    // setShowErrorBtn(false) comes afterwards.
                    errorBtnView.setVisibility(showErrorBtn ? VISIBLE : GONE);
                    if (!TextUtils.isEmpty(errorBtnText)) {
                        ((Button) errorBtnView).setText(errorBtnText);
                    }
                    if (null != errorBtnListener) {
                        errorBtnView.setOnClickListener(errorBtnListener);
                    }
                }
                stateContainer.removeAllViews();
                stateContainer.addView(errorView);
                viewToShow = stateContainer;
                viewToShow.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * contentView is taken as child 0 only on the first call, so the content must already be the
     * first child by then, and later reordering of children is not followed.
     */
    private void setDefaultValues(ViewState state) {
        if (null == contentView) {
            contentView = getChildAt(0);
        }
        // Only non-content states need the container. Added after the content, it is the later
        // child and so draws on top; MATCH_PARENT makes it cover the whole frame.
        if (state != ViewState.CONTENT && null == stateContainer) {
            android.widget.RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            stateContainer = new RelativeLayout(getContext());
            stateContainer.setGravity(Gravity.CENTER);
            stateContainer.setLayoutParams(layoutParams);
            addView(stateContainer);
        }
    }

    /**
     * 显示正常内容view，即此layout的第一个子View
     */
    public void showContent() {
        this.setState(ViewState.CONTENT);
    }

    /**
     * 显示默认的加载中对应view，默认显示progressBar
     */
    public void showLoading() {
        this.setState(ViewState.LOADING);
    }

    /**
     * 显示默认的空对应view
     */
    public void showEmpty() {
        this.setState(ViewState.EMPTY);
    }

    /**
     * 显示默认的错误对应view
     */
    public void showError() {
        this.setState(ViewState.ERROR);
    }

    /**
     * 自定义加载中对应的view，使用此方法后xml资源里loadingView引用将不起作用 你需要调用{@link #showLoading()} 显示自定义加载中对应view
     * @param loadingView 你的nice loading view
     */
    public void setLoadingView(View loadingView) {
        // The text, image and progress-bar setup in setState is skipped for a view set here;
        // passing null makes the next LOADING show inflate loadingLayoutRes again.
        this.loadingView = loadingView;
    }

    /**
     * 自定义加载中对应的layout,你需要调用{@link #showLoading()} 显示自定义加载中对应layout
     * @param layoutId your nice loading layout
     */
    public void setLoadingViewResource(@LayoutRes int layoutId) {
        // Read only while loadingView is null, that is, before the first LOADING show or after
        // setLoadingView(null).
        this.loadingLayoutRes = layoutId;
    }

    /**
     * 自定义空view，使用此方法后xml资源里emptyView引用将不起作用 如果调用此方法，你可能还需要调用 {@link #setOnEmptyBtnClickListener(android.view.View.OnClickListener)}
     * 你需要调用{@link #showEmpty()} 显示自定义空view
     * @param emptyView 你的empty view
     */
    public void setEmptyView(View emptyView) {
        // As with setLoadingView, the text, image and button setup is skipped for a view set here,
        // so any button inside it needs its listener attached by the caller.
        this.emptyView = emptyView;
    }

    /**
     * 自定义空view layout使用此方法，你需要调用{@link #showEmpty()} 显示自定义空layout
     * @param layoutId your empty view
     */
    public void setEmptyViewResource(@LayoutRes int layoutId) {
        this.emptyLayoutRes = layoutId;
    }

    /**
     * 自定义错误view使用此方法，你需要调用{@link #showError()} 显示自定义错误view
     * @param errorView your nice error view
     */
    public void setErrorView(View errorView) {
        // Unlike the other two custom views, this one still has its text and button ids looked up
        // and filled on each ERROR show.
        this.errorView = errorView;
    }

    /**
     * 自定义错误view layout使用此方法，你需要调用{@link #showError()} 显示自定义错误
     * @param layoutId your nice error layout
     */
    public void setErrorViewResource(@LayoutRes int layoutId) {
        this.errorLayoutRes = layoutId;
    }

    /**
     * 设置显不显示错误view的按钮
     * @param showErrorBtn true 显示 false 不显示
     */
    public void setShowErrorBtn(boolean showErrorBtn) {
        this.showErrorBtn = showErrorBtn;
    }

    /**
     * 设置错误view的按钮文字 你可能需要为按钮设置点击事件 {@link #setOnErrorBtnClickListener(android.view.View.OnClickListener)}
     * @param errorBtnText
     */
    public void setErrorBtnText(String errorBtnText) {
        this.errorBtnText = errorBtnText;
        showErrorBtn = true;
    }

    /**
     * 设置错误view的按钮文字 你可能需要为按钮设置点击事件 {@link #setOnErrorBtnClickListener(android.view.View.OnClickListener)}
     * @param resId string resource id
     */
    public void setErrorBtnText(@StringRes int resId) {
        // Resolves the string immediately; an unknown id makes getString throw
        // Resources.NotFoundException.
        this.setErrorBtnText(getResources().getString(resId));
    }

    /**
     * 设置错误view的按钮点击监听事件
     * @param listener
     */
    public void setOnErrorBtnClickListener(OnClickListener listener) {
        errorBtnListener = listener;
        showErrorBtn = true;
    }

    /**
     * 设置显不显示空view的按钮
     * @param showEmptyBtn true 显示 false 不显示
     */
    public void setShowEmptyBtn(boolean showEmptyBtn) {
        this.showEmptyBtn = showEmptyBtn;
    }

    /**
     * 设置空view的按钮文字 你可能需要为按钮设置点击事件 {@link #setOnEmptyBtnClickListener(android.view.View.OnClickListener)}
     * @param resId string resource id
     */
    public void setEmptyBtnText(@StringRes int resId) {
        this.setEmptyBtnText(getResources().getString(resId));
    }

    /**
     * 设置空view的按钮文字 你可能需要为按钮设置点击事件 {@link #setOnEmptyBtnClickListener(android.view.View.OnClickListener)}
     * @param emptyBtnText
     */
    public void setEmptyBtnText(String emptyBtnText) {
        this.emptyBtnText = emptyBtnText;
        // Forces the button visible, whereas setOnEmptyBtnClickListener does not.
        showEmptyBtn = true;
    }

    /**
     * 设置空view的按钮点击监听事件
     * @param listener
     */
    public void setOnEmptyBtnClickListener(OnClickListener listener) {
        emptyBtnListener = listener;
    }

    /**
     * 设置加载中的默认文字显示
     * @param resId string resource id
     */
    public void setLoadingText(@StringRes int resId) {
        this.setLoadingText(getResources().getString(resId));
    }

    /**
     * 设置加载中的默认文字显示
     * @param loadingText
     */
    public void setLoadingText(CharSequence loadingText) {
        // Read only when the loading panel is inflated; a null or empty value keeps the layout's
        // own text.
        this.loadingText = loadingText;
    }

    /**
     * 设置空View的默认文字显示
     * @param resId string resource id
     */
    public void setEmptyText(@StringRes int resId) {
        this.setEmptyText(getResources().getString(resId));
    }

    /**
     * 设置空View的默认文字显示
     * @param emptyText
     */
    public void setEmptyText(CharSequence emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * 设置错误View的默认文字显示
     * @param resId string resource id
     */
    public void setErrorText(@StringRes int resId) {
        this.setErrorText(getResources().getString(resId));
    }

    /**
     * 设置错误View的默认文字显示
     * @param errorText
     */
    public void setErrorText(CharSequence errorText) {
        this.errorText = errorText;
    }

    /**
     * Used only when greater than 0, so passing 0 means no image is applied and the layout's own
     * drawable stays.
     */
    public void setLoadingImageResource(@DrawableRes int imageId) {
        this.loadingImageRes = imageId;
    }

    public void setEmptyImageResource(@DrawableRes int imageId) {
        this.emptyImageRes = imageId;
    }

    public void setErrorImageResource(@DrawableRes int imageId) {
        this.errorImageRes = imageId;
    }

    /**
     * Has no visible effect when a loading image id above 0 is set, because the image branch hides
     * the progress bar anyway.
     */
    public void setShowLoadingProgressBar(boolean showLoadingProgressBar) {
        this.showLoadingProgressBar = showLoadingProgressBar;
    }
}
