/*
 * Shows a bottom dialog with a grid of share targets and sends the tapped target's share through
 * the Umeng SDK or the app's own feed request. Builder collects the share content and a list of
 * targets, starting with four defaults, and build copies that list into a new helper. The helper
 * keeps a reference to the Builder and reads its content only when an item is tapped. show stores
 * the caller's context and opens a ShareDialog, whose grid reports taps back to the helper's
 * onItemClick. onItemClick chooses the platform by the item's label, notifies the caller's
 * listener, may report a share event and then closes the dialog.
 */
package com.qualatec.cloudcampus.manger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.utils.DimenUtils;
import com.qualatec.cloudcampus.view.adapter.BaseListAdapter2;
import com.qualatec.cloudcampus.view.adapter.ViewHolder;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.PostFeedRsp;
import com.qualatec.thrift.cloudcampus.Share;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import timber.log.Timber;

public class ShareHelper implements AdapterView.OnItemClickListener {


    /**
     * The returned Builder already holds the four default targets.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Reads the WeChat and QQ Zone id and key pairs from string resources and registers them with
     * PlatformConfig; it touches no helper instance.
     */
    public static void initPlatforms(Context context) {
        PlatformConfig.setWeixin(context.getResources().getString(R.string.wx_share_id), context.getResources().getString(R.string.wx_share_secret));
        PlatformConfig.setQQZone(context.getResources().getString(R.string.qq_share_id), context.getResources().getString(R.string.qq_share_key));
    }

    /**
     * Replaced on each call to show; dismissed by onItemClick after a share is dispatched.
     */
    private ShareDialog dialog;
    /**
     * Set by show; onItemClick shares only when this is an Activity.
     */
    private Context context;
    private OnShareItemClickListener listener;

    private List<ShareItem> items = new ArrayList<>();
    private Builder builder;

    /**
     * The item list is copied, so later addItem or clearItems calls on the Builder do not change
     * this grid. The Builder itself is kept by reference, so content setters called after build
     * are still seen when an item is tapped.
     */
    private ShareHelper(Builder builder, List<ShareItem> items) {
        this.items.addAll(items);
        this.builder = builder;
    }

    /**
     * Each call builds a new dialog. The listener may be null, in which case taps are not
     * forwarded.
     */
    public void show(Context context, OnShareItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        dialog = new ShareDialog(context);
        dialog.show();
    }

    /**
     * Out-of-range positions and an empty list fall back to the position as text, e.g. 7 with four
     * items gives "7".
     */
    public String getItemName(int item) {
        if (StringUtils.isEmpty(items) || item < 0 || item >= items.size()) {
            return String.valueOf(item);
        }
        return items.get(item).label;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // With a non-Activity context nothing is shared, the listener is not called and the dialog
        // stays open.
        if (context instanceof Activity) {

            ShareListener shareListener = new ShareListener();

            ShareAction shareAction = new ShareAction((Activity) context);

            // Without an image URL, the set image resource, or else the bundled app logo, is sent
            // as the share image.
            UMImage image = StringUtils.isEmpty(builder.imageUrl) ? new UMImage(context, builder.imageRes != 0 ? builder.imageRes : R.drawable.app_share_logo) : new UMImage(context, builder.imageUrl);
            // Every content field comes from the Builder at tap time; unset fields are passed
            // through as null.
            shareAction.withTitle(builder.title).withText(builder.text).withTargetUrl(builder.targetUrl).withMedia(image).setCallback(shareListener);

            // Dispatch matches the exact label text. An item added with any other label shares
            // nothing, but the listener is still called and the dialog still closes.
            switch (items.get(i).label) {
                case "微信好友":
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                    break;
                case "朋友圈":
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                    break;
                case "QQ好友":
                    shareAction.setPlatform(SHARE_MEDIA.QQ).share();
                    break;
                case "QQ空间":
                    shareAction.setPlatform(SHARE_MEDIA.QZONE).share();
                    break;
                // This target posts to the app's feed through CloudRequestManager instead of the
                // SDK. Without a Share object set on the Builder nothing is posted and no toast
                // appears.
                case "班级圈":
                    if (builder.share != null) {
                        CloudRequestManager.getInstance().postFeedObservable(new LinkText(builder.linkText), null, 0L, 0L, 1, builder.share)
                                .subscribe(new Action1<PostFeedRsp>() {
                                    @Override
                                    public void call(PostFeedRsp postFeedRsp) {
                                        ToastUtils.show("分享成功");
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        ToastUtils.show("分享失败");
                                    }
                                });
                    }
                    break;
            }
            // Called for every label once the share has been started, not when it finishes.
            if (listener != null) {
                listener.onItemClick(adapterView, view, i, l);
            }
            // Report a share event for links that use the app's own scheme
            if (!items.get(i).label.equals("班级圈") &&  StringUtils.isNotEmpty(builder.url) ) {
                try {
                    URI uri = URI.create(builder.url.trim());
                    String schema = uri.getScheme();
                    if (context.getString(R.string.app_schema).equals(schema) || "yxy".equals(schema)) {
                        String shareName = uri.getHost()+"_share";
                        Timber.d("shareName: %s",shareName);
                        EventReporter.reportEvent(shareName,null);
                    }
                } catch (IllegalArgumentException e) {
                    Timber.d("share url not parsed: %s", builder.url);
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * Fields are package-private and read directly by ShareHelper at tap time, not copied at
     * build.
     */
    public static class Builder {

        List<ShareItem> items = new ArrayList<>();

        int maxItems = 10;

        String title;
        String targetUrl;
        String imageUrl;
        /**
         * Zero means unset, so the bundled app logo is used when there is also no imageUrl.
         */
        int  imageRes;
        String text;
        String linkText;
        Share share;
        String url;

        /**
         * Default order is the grid order; clearItems removes all four.
         */
        public Builder() {
            items.add(new ShareItem(R.drawable.umeng_socialize_wechat, "微信好友"));
            items.add(new ShareItem(R.drawable.umeng_socialize_wxcircle, "朋友圈"));
            items.add(new ShareItem(R.drawable.umeng_socialize_qq_on, "QQ好友"));
            items.add(new ShareItem(R.drawable.umeng_socialize_qzone_on, "QQ空间"));
        }

        public Builder setShare(Share share) {
            this.share = share;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImageRes(@DrawableRes int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public Builder addItem(@DrawableRes int iconRes, String label) {
            items.add(new ShareItem(iconRes, label));
            return this;
        }

        /**
         * pos must be between 0 and the current size, or List.add throws
         * IndexOutOfBoundsException.
         */
        public Builder insertItem(@DrawableRes int iconRes, String label, int pos) {
            items.add(pos, new ShareItem(iconRes, label));
            return this;
        }

        public Builder clearItems() {
            items.clear();
            return this;

        }

        /**
         * Can be called more than once. Each helper copies the current items but shares this
         * Builder's content fields.
         */
        public ShareHelper build() {
            return new ShareHelper(this, items);
        }


    }

    /**
     * Only logs the SDK's outcome. Success and failure of the feed post are handled separately by
     * the toasts in onItemClick.
     */
    public class ShareListener implements UMShareListener {

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Timber.d("share success: " + share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Timber.d("share error: " + share_media);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Timber.d("share cancel: " + share_media);
        }
    }

    /**
     * Same signature as AdapterView.OnItemClickListener, so the grid's arguments are forwarded
     * unchanged.
     */
    public interface OnShareItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int i, long l);
    }

    /**
     * The label is both the text shown in the grid and the key onItemClick switches on.
     */
    private static class ShareItem {
        int iconRes;
        String label;
        int order;

        ShareItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
            this.order = order++;
        }

    }

    /**
     * Inner class, so it reads the helper's items and registers the helper itself as the grid's
     * click listener.
     */
    private class ShareDialog extends AlertDialog {

        protected ShareDialog(Context context) {
            super(context);
        }

        protected ShareDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        protected ShareDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Places the window at the bottom, full screen width, with a transparent background, and
         * fills the grid from the helper's copied items.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.share_layout);
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            w.setGravity(Gravity.BOTTOM);
            Rect rect = new Rect();
            w.getDecorView().getWindowVisibleDisplayFrame(rect);
            lp.width = DimenUtils.getScreenWidth();
            w.setBackgroundDrawableResource(android.R.color.transparent);
            w.setAttributes(lp);

            final GridView shareContainer = (GridView) findViewById(R.id.share_grid_view);
            BaseListAdapter2<ShareItem> adapter = new BaseListAdapter2<ShareItem>(getContext(), R.layout.item_share_layout, items) {
                @Override
                protected void convert(ViewHolder holder, ShareItem data) {
                    LinearLayout imageContainer = ((LinearLayout) holder.getView(R.id.share_layout));
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
                    // Each cell is a square a quarter of the screen wide, e.g. 270 px on a 1080 px
                    // screen.
                    params.height = params.width = DimenUtils.getScreenWidth() / 4;
                    imageContainer.setGravity(Gravity.CENTER);
                    imageContainer.setLayoutParams(params);
                    // Uses the single-argument getDrawable, which resolves against the context's
                    // resources.
                    holder.setImageDrawable(R.id.share_image, ShareDialog.this.getContext().getResources().getDrawable(data.iconRes));
                    holder.setText(R.id.share_plate_form, data.label);
                }
            };

            shareContainer.setAdapter(adapter);
            shareContainer.setOnItemClickListener(ShareHelper.this);
        }
    }
}
