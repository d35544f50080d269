package com.qualatec.cloudcampus.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.MainApplication;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.ui.ActivityNavigator;
import com.qualatec.cloudcampus.ui.LinkUri;
import com.qualatec.cloudcampus.view.text.LinkMovementHelper;
import com.qualatec.thrift.cloudcampus.Link;
import com.qualatec.thrift.cloudcampus.LinkText;

import logging.core.Logger;

import java.util.List;
import java.util.regex.Pattern;

public class SpannableUtils {

    /**
     * txt must be non-null because its length sets the span's end.
     */
    public static SpannableStringBuilder makeRedText(String txt) {
        SpannableStringBuilder sb = new SpannableStringBuilder(txt);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(MainApplication.getContext().getResources().getColor(R.color.garden_red_bg));
        sb.setSpan(colorSpan, 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * start and end are offsets into content, with end exclusive, and colorRes is a resource id
     * rather than a color value; e.g. content "Hello", start 1, end 3 colors "el".
     */
    public static SpannableStringBuilder applyColorSpan(String content, int start, int end, int colorRes) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(MainApplication.getContext().getResources().getColor(colorRes));
        sb.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Uses the default cyan link color; when movementMethod is false, the TextView keeps its
     * current movement method.
     */
    public static void linkifyText(final TextView textView, boolean movementMethod) {
        applyLinks(textView, R.color.classGroup_tv_cyan, movementMethod);
    }

    public static void linkify(final TextView textView) {
        linkifyText(textView, true);
    }

    public static void linkifyWithColor(final TextView textView,int colorId) {
        applyLinks(textView, colorId, true);
    }

    private static void applyLinks(final TextView textView, int colorId, boolean movementMethod) {
        Context context = textView.getContext();
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        Linkify.addLinks(textView, Pattern.compile("yxy://\\S*"), "yxy");
        // 去掉下环线
        Spannable spannable = new SpannableString(textView.getText());
        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : urls) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            // The old span is removed before its replacement is added at the same start and end,
            // so each link carries only the URLSpanNoUnderLine.
            spannable.removeSpan(span);
            span = new URLSpanNoUnderLine(span.getURL());
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);

        // The link color applies to the URL spans, not to the plain text around them.
        textView.setLinkTextColor((context.getResources().getColor(colorId)));

        if (movementMethod) {
            textView.setMovementMethod(LinkMovementHelper.getInstance());
        }
    }

    /**
     * UserSpan handles taps over the whole content, and a separate cyan ForegroundColorSpan sets
     * the color over the same range.
     */
    public static SpannableStringBuilder buildUserLink(Context context, String content, long userId) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        sb.setSpan(new UserSpan(context, userId), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.classGroup_tv_cyan));
        sb.setSpan(colorSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * 根据新模型中的LinkText设置SpannableStringBuilder
     *
     * @param textSizeDp 文字大小
     * @param posOffset  Link起始位置偏移量
     */
    public static SpannableStringBuilder buildLinkText(Context context, LinkText linkText, int textSizeDp, int posOffset) {
        SpannableStringBuilder ssb;
        // When StringUtils.isEmpty reports the LinkText or the context as empty, an empty builder
        // is returned instead of reading from them.
        if (StringUtils.isEmpty(linkText)
                || StringUtils.isEmpty(context)) {
            ssb = new SpannableStringBuilder();
        } else {
            ssb = new SpannableStringBuilder(linkText.getText());
            List<Link> links = linkText.getLinks();
            if (links != null && links.size() > 0) {
                for (Link link : links) {
                    // Link positions are shifted by posOffset; e.g. location 2, length 4 and
                    // offset 3 give the range 5 to 9. Ranges that start below 0 or end past the
                    // text are skipped rather than set.
                    int start = link.getLocation()+posOffset;
                    int end = link.getLength() + start;
                    if (start >= 0 && end <= ssb.length()) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.classGroup_tv_cyan));
                        ssb.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The size is converted from dp to pixels and applies only to the link
                        // range, not to the rest of the text.
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DimenUtils.dpToPx((float) textSizeDp));
                        ssb.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String url = link.getLink();
                        // Each valid link ends up with three spans on the same range: color, size
                        // and a LinkSpan that handles taps.
                        ssb.setSpan(new LinkSpan(context, url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return ssb;
    }

    /**
     * Same as the four-argument version with a position offset of 0.
     */
    public static SpannableStringBuilder buildLinkText(Context context, LinkText linkText, int textSizeDp){
        return buildLinkText(context,linkText,textSizeDp,0);
    }

    /**
     * Stores a url and the context given at creation, and routes a tap on the span through
     * UrlRouter.
     */
    public static class LinkSpan extends ClickableSpan {
        private String url;
        private Context context;

        public LinkSpan(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the paint is not switched to the link color and the
            // foreground span's color shows; only the underline is turned off.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            LinkUri linkUri = new LinkUri(url);
            // Only app-scheme URLs get an enter_type=scope_link parameter; other URLs are opened
            // as given.
            if (UrlRouter.isAppSchemeUrl(url)) {
                linkUri.appendParam("enter_type", "scope_link");
            }
            UrlRouter.getInstance().openRoute(context, linkUri);
        }
    }

    /**
     * Opens the profile of the user id fixed at creation when the span is tapped.
     */
    public static class UserSpan extends ClickableSpan {
        private long userId;
        private Context context;

        public UserSpan(Context context, long userId) {
            this.userId = userId;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super sets the link color and an underline; the underline is then removed and the
            // color kept.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Logger.log("onClick  userId= " + userId);
            // The id is passed as its decimal string form.
            ActivityNavigator.startUserProfileActivity(context, String.valueOf(userId));
        }
    }


}
