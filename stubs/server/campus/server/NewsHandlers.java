/*
 * Part of the school's server stand-in: news columns (categories) and news, their comments, praise,
 * collections, shares and browse counts, the headline groups and ranking, and the school portal links
 * a manager sets. A news page's h5Url is a data: URL of the article, made from the stored text. The
 * contribute page (a seeded page of the file service) posts its form to the file service.
 */
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.thrift.cloudcampus.GetHeadlineNewsRsp;
import com.qualatec.thrift.cloudcampus.GetNewsCommentListReq;
import com.qualatec.thrift.cloudcampus.GetNewsCommentListRsp;
import com.qualatec.thrift.cloudcampus.GetNewsDetailReq;
import com.qualatec.thrift.cloudcampus.GetNewsDetailRsp;
import com.qualatec.thrift.cloudcampus.GetNewsListPageReq;
import com.qualatec.thrift.cloudcampus.GetNewsListPageRsp;
import com.qualatec.thrift.cloudcampus.GetNewsTop10Req;
import com.qualatec.thrift.cloudcampus.GetNewsTop10Rsp;
import com.qualatec.thrift.cloudcampus.HeadlineGroup;
import com.qualatec.thrift.cloudcampus.Label;
import com.qualatec.thrift.cloudcampus.News;
import com.qualatec.thrift.cloudcampus.NewsComment;
import com.qualatec.thrift.cloudcampus.NewsCommentDetail;
import com.qualatec.thrift.cloudcampus.PostNewsActionReq;
import com.qualatec.thrift.cloudcampus.PostNewsActionRsp;
import com.qualatec.thrift.cloudcampus.PostSchoolPortalReq;
import com.qualatec.thrift.cloudcampus.PostSchoolPortalRsp;
import com.qualatec.thrift.cloudcampus.PostWriteCommentReq;
import com.qualatec.thrift.cloudcampus.PostWriteCommentRsp;
import com.qualatec.thrift.cloudcampus.SchoolPortal;
import com.qualatec.thrift.cloudcampus.UserChip;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.common.ResultCode;
import com.qualatec.thrift.plugin.GetNewsCategoryListReq;
import com.qualatec.thrift.plugin.GetNewsCategoryListRsp;
import com.qualatec.thrift.plugin.Plugin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsHandlers {
    /** PostNewsActionReq actions, as the news screens send them. */
    static final short DELETE_COMMENT = 1;
    static final short LIKE_COMMENT = 2;
    static final short UNLIKE_COMMENT = 3;
    static final short COLLECT = 4;
    static final short UNCOLLECT = 5;
    static final short SHARE = 6;
    /** GetNewsListPageReq action types: a column's news, one's collection. */
    static final short LIST_CATEGORY = 1;
    static final short LIST_COLLECTED = 2;
    /** Comment list types: newest first, most praised first. */
    static final short COMMENTS_NEW = 1;
    static final short COMMENTS_HOT = 2;

    private final Store store;
    private final Domains domains;
    private final List<Column> columns = new ArrayList<>();
    private final Map<Long, Article> articles = new ConcurrentHashMap<>();
    private final List<SchoolPortal> portals = new CopyOnWriteArrayList<>();

    static class Column {
        long categoryId;
        String title;
        String iconUrl;
        boolean headline;
        List<Label> labels = new ArrayList<>();
    }

    static class Article {
        long newsId;
        long categoryId;
        long labelId;
        String title;
        String summary;
        String body;
        String bannerUrl;
        List<String> tags = new ArrayList<>();
        long publicTime;
        int browseCount;
        int shareCount;
        final Set<Long> praisers = Collections.synchronizedSet(new LinkedHashSet<Long>());
        final Set<Long> collectors = Collections.synchronizedSet(new LinkedHashSet<Long>());
        final List<Reply> comments = new CopyOnWriteArrayList<>();
    }

    static class Reply {
        long commentId;
        long userId;
        long time;
        String content;
        long refCommentId;
        final Set<Long> likers = Collections.synchronizedSet(new LinkedHashSet<Long>());
    }

    public NewsHandlers(Store store) {
        this.store = store;
        this.domains = Domains.of(store);
        JsonObject seed = store.seed("news");
        if (seed == null) {
            return;
        }
        // pages that the app opens at the server's address (seed "pages": path -> html), kept in the file service
        if (seed.has("pages")) {
            for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
                store.putFile(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8),
                        "text/html; charset=utf-8");
            }
        }
        for (JsonElement e : seed.getAsJsonArray("columns")) {
            JsonObject o = e.getAsJsonObject();
            Column c = new Column();
            c.categoryId = o.get("categoryId").getAsLong();
            c.title = o.get("title").getAsString();
            c.iconUrl = o.has("iconUrl") ? o.get("iconUrl").getAsString() : null;
            c.headline = o.has("headline") && o.get("headline").getAsBoolean();
            if (o.has("labels")) {
                for (JsonElement l : o.getAsJsonArray("labels")) {
                    JsonObject lo = l.getAsJsonObject();
                    c.labels.add(new Label().setLabelId(lo.get("labelId").getAsLong()).setLabelName(lo.get("labelName").getAsString()));
                }
            }
            columns.add(c);
        }
        long time = store.now() - 86400;
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            Article a = new Article();
            a.newsId = o.get("newsId").getAsLong();
            a.categoryId = o.get("categoryId").getAsLong();
            a.labelId = o.has("labelId") ? o.get("labelId").getAsLong() : 0;
            a.title = o.get("title").getAsString();
            a.summary = o.get("summary").getAsString();
            a.body = o.get("body").getAsString();
            a.bannerUrl = o.has("bannerUrl") ? o.get("bannerUrl").getAsString() : null;
            if (o.has("tags")) {
                for (JsonElement t : o.getAsJsonArray("tags")) {
                    a.tags.add(t.getAsString());
                }
            }
            a.browseCount = o.has("browseCount") ? o.get("browseCount").getAsInt() : 0;
            a.publicTime = time;
            time += 600;
            articles.put(a.newsId, a);
        }
    }

    public void register(CampusServer server) {
        server.on("GetNewsCategoryListReq", call -> categories(call));
        server.on("GetNewsListPageReq", call -> listPage(call));
        server.on("GetNewsDetailReq", call -> detail(call));
        server.on("GetNewsTop10Req", call -> top10(call));
        server.on("GetHeadlineNewsReq", call -> headline(call));
        server.on("GetNewsCommentListReq", call -> {
            GetNewsCommentListReq req = call.body(GetNewsCommentListReq.class);
            return comments(call, article(req.getNewsId()), req.getActType(), req.isSetContext());
        });
        server.on("PostWriteCommentReq", call -> writeComment(call));
        server.on("PostNewsActionReq", call -> action(call));
        server.on("PostSchoolPortalReq", call -> {
            Store.User me = domains.actor(call);
            if (!Domains.isStaff(me)) {
                throw new ServerError(ResultCode.RetCode_Error, "没有设置门户的权限");
            }
            PostSchoolPortalReq req = call.body(PostSchoolPortalReq.class);
            portals.clear();
            if (req.getInfos() != null) {
                portals.addAll(req.getInfos());
                // the app reads the address and the background back from its school's banner
                for (JsonElement e : store.setting("banners").getAsJsonArray()) {
                    JsonObject banner = e.getAsJsonObject();
                    if (banner.get("type").getAsLong() == 1 && banner.get("schoolId").getAsLong() == me.schoolId) {
                        for (SchoolPortal p : req.getInfos()) {
                            if (p.isSetJumpUrl()) {
                                banner.addProperty("jumpUrl", p.getJumpUrl());
                            }
                            if (p.isSetPicUrl()) {
                                banner.addProperty("picUrl", p.getPicUrl());
                            }
                        }
                    }
                }
            }
            return new PostSchoolPortalRsp();
        });
    }

    /** The columns, the same for the home page (isHome) and the community tab. */
    private GetNewsCategoryListRsp categories(Call call) throws ServerError {
        call.body(GetNewsCategoryListReq.class);
        GetNewsCategoryListRsp rsp = new GetNewsCategoryListRsp().setCategoryList(new ArrayList<Plugin>());
        for (Column c : columns) {
            if (c.headline) {
                rsp.setHeadlineCategory(plugin(c));
            } else {
                rsp.getCategoryList().add(plugin(c));
            }
        }
        return rsp;
    }

    private Plugin plugin(Column c) {
        String title = c.title;
        try {
            title = URLEncoder.encode(c.title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        Plugin p = new Plugin().setKey("news." + c.categoryId).setTitle(c.title)
                .setJumpUrl("yxy://newsList?categoryId=" + c.categoryId + "&title=" + title).setContent(count(c) + "篇");
        if (c.iconUrl != null) {
            p.setIconUrl(c.iconUrl);
        }
        return p;
    }

    private int count(Column c) {
        int n = 0;
        for (Article a : articles.values()) {
            if (a.categoryId == c.categoryId) {
                n++;
            }
        }
        return n;
    }

    private GetNewsListPageRsp listPage(Call call) throws ServerError {
        GetNewsListPageReq req = call.body(GetNewsListPageReq.class);
        Store.User me = req.getActionType() == LIST_COLLECTED ? domains.actor(call) : domains.viewer(call);
        List<Article> list = new ArrayList<>();
        for (Article a : newest()) {
            boolean match = req.getActionType() == LIST_COLLECTED ? a.collectors.contains(me.userId)
                    : (req.getCategoryId() == 0 || a.categoryId == req.getCategoryId())
                    && (req.getLabelId() == 0 || a.labelId == req.getLabelId());
            if (match) {
                list.add(a);
            }
        }
        String key = "news/" + req.getActionType() + "/" + req.getCategoryId() + "/" + req.getLabelId();
        Domains.Page<Article> page = domains.page(call, key, req.isSetContext(), list, req.getPageSize());
        List<News> out = new ArrayList<>();
        for (Article a : page.items) {
            out.add(news(a, me));
        }
        GetNewsListPageRsp rsp = new GetNewsListPageRsp().setNewsListPage(out).setContext(page.context())
                .setHasMore(page.hasMore);
        for (Column c : columns) {
            if (c.categoryId == req.getCategoryId()) {
                rsp.setLabelList(new ArrayList<>(c.labels)).setHeaderTip(c.title + "共" + count(c) + "篇");
            }
        }
        return rsp;
    }

    private GetNewsDetailRsp detail(Call call) throws ServerError {
        GetNewsDetailReq req = call.body(GetNewsDetailReq.class);
        Article a = article(req.getNewsId());
        synchronized (a) {
            a.browseCount++;
        }
        return new GetNewsDetailRsp().setNewsDetail(news(a, domains.viewer(call)))
                .setCommentList(comments(call, a, COMMENTS_HOT, false));
    }

    private GetNewsTop10Rsp top10(Call call) throws ServerError {
        GetNewsTop10Req req = call.body(GetNewsTop10Req.class);
        List<Article> list = newest();
        list.sort((a, b) -> req.getRankType() == 2 ? b.praisers.size() - a.praisers.size() : b.browseCount - a.browseCount);
        list = new ArrayList<>(list.subList(0, Math.min(10, list.size())));
        Domains.Page<Article> page = domains.page(call, "top10/" + req.getRankType(), req.isSetContext(), list, 0);
        Store.User me = domains.viewer(call);
        List<News> out = new ArrayList<>();
        for (Article a : page.items) {
            out.add(news(a, me));
        }
        return new GetNewsTop10Rsp().setNewsList(out).setContext(page.context()).setHasMore(page.hasMore);
    }

    private GetHeadlineNewsRsp headline(Call call) {
        Store.User me = domains.viewer(call);
        List<HeadlineGroup> groups = new ArrayList<>();
        // One hot-news group (style 1), the one the app's header shows: each column's newest three.
        List<News> hot = new ArrayList<>();
        boolean more = false;
        for (Column c : columns) {
            int total = 0;
            for (Article a : newest()) {
                if (a.categoryId == c.categoryId && ++total <= 3) {
                    hot.add(news(a, me));
                }
            }
            more |= total > 3;
        }
        if (!hot.isEmpty()) {
            groups.add(new HeadlineGroup().setTitle("热门").setStyle(1).setNewsList(hot).setHasMore(more)
                    .setContext(new CommonPageContext().setHasMore(more)));
        }
        // The parents' favourites (style 4): the first page of the reading ranking, which the app pages on
        // with GetNewsTop10Req (rankType 0).
        List<Article> ranked = newest();
        ranked.sort((a, b) -> b.browseCount - a.browseCount);
        ranked = new ArrayList<>(ranked.subList(0, Math.min(10, ranked.size())));
        Domains.Page<Article> page = domains.page(call, "top10/0", false, ranked, 0);
        List<News> favourites = new ArrayList<>();
        for (Article a : page.items) {
            favourites.add(news(a, me));
        }
        if (!favourites.isEmpty()) {
            groups.add(new HeadlineGroup().setTitle("家长最爱看").setStyle(4).setNewsList(favourites)
                    .setContext(page.context()).setHasMore(page.hasMore));
        }
        if (!portals.isEmpty()) {
            List<Plugin> plugins = new ArrayList<>();
            int i = 0;
            for (SchoolPortal p : portals) {
                plugins.add(new Plugin().setKey("portal." + i++).setTitle("").setJumpUrl(p.getJumpUrl()).setIconUrl(p.getPicUrl()));
            }
            groups.add(0, new HeadlineGroup().setTitle("校园门户").setStyle(2).setPluginList(plugins).setHasMore(false));
        }
        return new GetHeadlineNewsRsp().setGroupList(groups);
    }

    private GetNewsCommentListRsp comments(Call call, Article a, short type, boolean next) {
        Store.User me = domains.viewer(call);
        List<Reply> list = new ArrayList<>(a.comments);
        Collections.reverse(list);
        if (type == COMMENTS_HOT) {
            list.sort((x, y) -> y.likers.size() - x.likers.size());
        }
        Domains.Page<Reply> page = domains.page(call, "newsComments/" + a.newsId + "/" + type, next, list, 0);
        List<NewsCommentDetail> out = new ArrayList<>();
        for (Reply r : page.items) {
            out.add(detail(a, r, me));
        }
        return new GetNewsCommentListRsp().setCommentList(out).setContext(page.context()).setHasMore(page.hasMore)
                .setType(type);
    }

    private PostWriteCommentRsp writeComment(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        PostWriteCommentReq req = call.body(PostWriteCommentReq.class);
        Article a = article(req.getNewsId());
        if (req.getComment() == null || req.getComment().trim().isEmpty()) {
            throw new ServerError(ResultCode.RetCode_Error, "评论不能为空");
        }
        Reply r = new Reply();
        r.commentId = store.nextId();
        r.userId = me.userId;
        r.time = store.now();
        r.content = req.getComment();
        r.refCommentId = req.getRefCommentId();
        a.comments.add(r);
        if (req.isIsShared()) {
            a.shareCount++;
        }
        domains.earn(call, me, 1, "评论新闻");
        return new PostWriteCommentRsp().setCommentDetail(detail(a, r, me));
    }

    private PostNewsActionRsp action(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        PostNewsActionReq req = call.body(PostNewsActionReq.class);
        Article a = article(req.getNewsId());
        switch (req.getActionType()) {
            case DELETE_COMMENT:
                Reply gone = reply(a, req.getExtraId());
                if (gone.userId != me.userId) {
                    throw new ServerError(ResultCode.RetCode_Error, "只能删除自己的评论");
                }
                a.comments.remove(gone);
                break;
            case LIKE_COMMENT:
                reply(a, req.getExtraId()).likers.add(me.userId);
                break;
            case UNLIKE_COMMENT:
                reply(a, req.getExtraId()).likers.remove(me.userId);
                break;
            case COLLECT:
                a.collectors.add(me.userId);
                break;
            case UNCOLLECT:
                a.collectors.remove(me.userId);
                break;
            case SHARE:
                synchronized (a) {
                    a.shareCount++;
                }
                break;
            default:
                throw new ServerError(ResultCode.RetCode_Error, "unknown action " + req.getActionType());
        }
        return new PostNewsActionRsp();
    }

    private Article article(long newsId) throws ServerError {
        Article a = articles.get(newsId);
        if (a == null) {
            throw new ServerError(ResultCode.RetCode_News_Not_Found, "新闻不存在");
        }
        return a;
    }

    private Reply reply(Article a, long commentId) throws ServerError {
        for (Reply r : a.comments) {
            if (r.commentId == commentId) {
                return r;
            }
        }
        throw new ServerError(ResultCode.RetCode_Error, "评论不存在");
    }

    private List<Article> newest() {
        List<Article> list = new ArrayList<>(articles.values());
        list.sort((x, y) -> Long.compare(y.publicTime, x.publicTime));
        return list;
    }

    private UserChip chip(long userId) {
        Store.User u = store.user(userId);
        UserChip chip = new UserChip().setUserId(userId).setName(domains.name(userId)).setTags(new ArrayList<String>());
        if (u != null) {
            chip.setSchool(u.schoolName);
            if (u.avatarURL != null) {
                chip.setAvatarURL(u.avatarURL);
            }
        }
        return chip;
    }

    private NewsCommentDetail detail(Article a, Reply r, Store.User me) {
        long replies = 0;
        for (Reply other : a.comments) {
            if (other.refCommentId == r.commentId) {
                replies++;
            }
        }
        NewsCommentDetail d = new NewsCommentDetail().setCommentId(r.commentId).setCreator(chip(r.userId))
                .setCommentTime(r.time).setContent(r.content).setPraiseCount(r.likers.size())
                .setIsLiked(r.likers.contains(Domains.id(me))).setReplyCount(replies).setCommentLink(Domains.text(r.content));
        if (r.refCommentId != 0) {
            for (Reply ref : a.comments) {
                if (ref.commentId == r.refCommentId) {
                    d.setOriginRefComment(new NewsComment().setCreator(chip(ref.userId)).setCommentLink(Domains.text(ref.content)));
                }
            }
        }
        return d;
    }

    private News news(Article a, Store.User me) {
        News n = new News().setNewsId(a.newsId).setBrowseCount(a.browseCount).setCommentCount(a.comments.size())
                .setPraiseCount(a.praisers.size()).setSummary(a.summary).setTitle(a.title).setTags(new ArrayList<>(a.tags))
                .setType(a.bannerUrl != null ? 1 : 0).setH5Url(Domains.htmlPage(a.title, a.body)).setIsCollected(a.collectors.contains(Domains.id(me)))
                .setPublicTime(a.publicTime);
        if (a.bannerUrl != null) {
            n.setBannerUrl(a.bannerUrl);
        }
        return n;
    }

}
