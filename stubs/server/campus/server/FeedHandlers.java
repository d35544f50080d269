/*
 * Part of the school's server stand-in: the class feed (posts, comments, likes, favourites, my messages,
 * albums), the class activities (amusements) with their entries and votes, reports of content, and the
 * system messages page (a seeded page of the file service).
 */
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.thrift.cloudcampus.Amusement;
import com.qualatec.thrift.cloudcampus.AmusementClassInfo;
import com.qualatec.thrift.cloudcampus.AmusementInfo;
import com.qualatec.thrift.cloudcampus.Audio;
import com.qualatec.thrift.cloudcampus.ClassInfo;
import com.qualatec.thrift.cloudcampus.Comment;
import com.qualatec.thrift.cloudcampus.DelAmusementReq;
import com.qualatec.thrift.cloudcampus.DelAmusementRsp;
import com.qualatec.thrift.cloudcampus.Feed;
import com.qualatec.thrift.cloudcampus.GetAmusementReq;
import com.qualatec.thrift.cloudcampus.GetAmusementRsp;
import com.qualatec.thrift.cloudcampus.GetAmusementStatisticsReq;
import com.qualatec.thrift.cloudcampus.GetAmusementStatisticsRsp;
import com.qualatec.thrift.cloudcampus.GetCommentListReq;
import com.qualatec.thrift.cloudcampus.GetCommentListRsp;
import com.qualatec.thrift.cloudcampus.GetFavoriteListReq;
import com.qualatec.thrift.cloudcampus.GetFavoriteListRsp;
import com.qualatec.thrift.cloudcampus.GetFeedListReq;
import com.qualatec.thrift.cloudcampus.GetFeedListRsp;
import com.qualatec.thrift.cloudcampus.GetFeedReq;
import com.qualatec.thrift.cloudcampus.GetFeedRsp;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListReq;
import com.qualatec.thrift.cloudcampus.GetMyAmusementListRsp;
import com.qualatec.thrift.cloudcampus.GetMyFeedListReq;
import com.qualatec.thrift.cloudcampus.GetMyFeedListRsp;
import com.qualatec.thrift.cloudcampus.GetUserLatestAlbumReq;
import com.qualatec.thrift.cloudcampus.GetUserLatestAlbumRsp;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.MiniFeed;
import com.qualatec.thrift.cloudcampus.ModifyAmusementReq;
import com.qualatec.thrift.cloudcampus.ModifyAmusementRsp;
import com.qualatec.thrift.cloudcampus.PostAmusementReq;
import com.qualatec.thrift.cloudcampus.PostAmusementRsp;
import com.qualatec.thrift.cloudcampus.PostCommentReq;
import com.qualatec.thrift.cloudcampus.PostCommentRsp;
import com.qualatec.thrift.cloudcampus.PostFeedActionReq;
import com.qualatec.thrift.cloudcampus.PostFeedActionRsp;
import com.qualatec.thrift.cloudcampus.PostFeedReq;
import com.qualatec.thrift.cloudcampus.PostFeedRsp;
import com.qualatec.thrift.cloudcampus.PostReportReq;
import com.qualatec.thrift.cloudcampus.PostReportRsp;
import com.qualatec.thrift.cloudcampus.Share;
import com.qualatec.thrift.common.ResultCode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedHandlers {
    private final Store store;
    private final Domains domains;
    private final Map<Long, Item> feeds = new ConcurrentHashMap<>();
    private final Map<Long, Activity> activities = new ConcurrentHashMap<>();
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final List<Report> reports = new CopyOnWriteArrayList<>();

    /** One post of the feed, or an entry of an activity (actId != 0). */
    static class Item {
        long feedId;
        long userId;
        long createTime;
        int feedType;
        LinkText content;
        List<String> photos = new ArrayList<>();
        Audio audio;
        Share share;
        long actId;
        List<Long> classIds = new ArrayList<>();
        final Set<Long> likers = Collections.synchronizedSet(new LinkedHashSet<Long>());
        final Set<Long> collectors = Collections.synchronizedSet(new LinkedHashSet<Long>());
        final Set<Long> voters = Collections.synchronizedSet(new LinkedHashSet<Long>());
        final List<Note> comments = new CopyOnWriteArrayList<>();
    }

    static class Note {
        long commentId;
        long userId;
        long replyUserId;
        String text;
        long time;
    }

    static class Activity {
        long actId;
        long creatorId;
        long createTime;
        int viewCount;
        int actType;                   // 0 photos, 1 and 2 votes (seed "actType")
        AmusementInfo base = new AmusementInfo();
    }

    /** An entry of "my messages": what others did to one's posts. */
    static class Message {
        long id;
        long toUserId;
        long fromUserId;
        long replyUserId;
        String action;
        long feedId;
        long time;
    }

    static class Report {
        long reporterId;
        long targetId;
        String targetType;
        String reason;
        long time;
    }

    public FeedHandlers(Store store) {
        this.store = store;
        this.domains = Domains.of(store);
        JsonObject seed = store.seed("feed");
        if (seed != null) {
            // pages that the app opens at the server's address (seed "pages": path -> html), kept in the file service
            if (seed.has("pages")) {
                for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("pages").entrySet()) {
                    store.putFile(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8),
                            "text/html; charset=utf-8");
                }
            }
            if (seed.has("activities")) {
                for (JsonElement e : seed.getAsJsonArray("activities")) {
                    JsonObject o = e.getAsJsonObject();
                    Activity a = new Activity();
                    a.actId = o.get("actId").getAsLong();
                    a.creatorId = o.get("creatorId").getAsLong();
                    a.createTime = store.now();
                    a.actType = o.has("actType") ? o.get("actType").getAsInt() : 0;
                    a.base.setActName(o.get("actName").getAsString())
                            .setContent(Domains.text(o.get("content").getAsString()))
                            .setPhotoURL(o.has("photoURL") ? o.get("photoURL").getAsString() : null)
                            .setStartTime(store.now()).setEndTime(store.now() + o.get("days").getAsLong() * 86400);
                    List<Long> classIds = new ArrayList<>();
                    for (JsonElement c : o.getAsJsonArray("classIds")) {
                        classIds.add(c.getAsLong());
                    }
                    a.base.setClassIdList(classIds);
                    activities.put(a.actId, a);
                }
            }
            if (seed.has("feeds")) {
                long time = store.now() - 3600;
                for (JsonElement e : seed.getAsJsonArray("feeds")) {
                    JsonObject o = e.getAsJsonObject();
                    Item item = new Item();
                    item.feedId = store.nextId();
                    item.userId = o.get("userId").getAsLong();
                    item.createTime = time;
                    time += 60;
                    item.content = Domains.text(o.get("text").getAsString());
                    item.actId = o.has("actId") ? o.get("actId").getAsLong() : 0;
                    if (o.has("photos")) {
                        for (JsonElement p : o.getAsJsonArray("photos")) {
                            item.photos.add(p.getAsString());
                        }
                    }
                    if (o.has("likers")) {
                        for (JsonElement u : o.getAsJsonArray("likers")) {
                            item.likers.add(u.getAsLong());
                        }
                    }
                    item.classIds.addAll(domains.classIds(store.user(item.userId)));
                    feeds.put(item.feedId, item);
                }
            }
        }
    }

    public void register(CampusServer server) {
        server.on("GetFeedListReq", call -> feedList(call));
        server.on("GetFeedReq", call -> feed(call));
        server.on("PostFeedReq", call -> postFeed(call));
        server.on("PostFeedActionReq", call -> feedAction(call));
        server.on("PostCommentReq", call -> postComment(call));
        server.on("GetCommentListReq", call -> commentList(call));
        server.on("GetMyFeedListReq", call -> myFeedList(call));
        server.on("GetFavoriteListReq", call -> favoriteList(call));
        server.on("GetUserLatestAlbumReq", call -> latestAlbum(call));
        server.on("GetAmusementReq", call -> amusement(call));
        server.on("GetMyAmusementListReq", call -> amusementList(call));
        server.on("PostAmusementReq", call -> postAmusement(call));
        server.on("ModifyAmusementReq", call -> modifyAmusement(call));
        server.on("DelAmusementReq", call -> delAmusement(call));
        server.on("GetAmusementStatisticsReq", call -> amusementStatistics(call));
        server.on("PostReportReq", call -> postReport(call));
    }

    // ---- feed ----

    private static final Comparator<Item> BY_VOTES = (a, b) -> Integer.compare(b.voters.size(), a.voters.size());

    /** An entry's place in a list sorted by votes, and how many votes it lacks to the one before it. */
    private static void rank(Feed feed, Item item, List<Item> byVotes) {
        int rank = byVotes.indexOf(item) + 1;
        feed.setRanking(rank).setDisparity(rank == 1 ? 0 : byVotes.get(rank - 2).voters.size() - item.voters.size());
    }

    private GetFeedListRsp feedList(Call call) throws ServerError {
        GetFeedListReq req = call.body(GetFeedListReq.class);
        // an activity's entries are open to visitors; the class and school feeds are not
        Store.User me = req.getActId() != 0 ? domains.viewer(call) : domains.actor(call);
        List<Item> list = new ArrayList<>();
        if (req.getActId() != 0) {
            for (Item item : newest()) {
                if (item.actId == req.getActId() && (req.getClassId() == 0 || item.classIds.contains(req.getClassId()))) {
                    list.add(item);
                }
            }
            // the activity's tabs: 0 newest, 1 hottest (AmusementTabView.TAB_HOT), 2 and up by votes
            if (req.getFeedListType() == 1) {
                list.sort((a, b) -> Integer.compare(b.likers.size() + b.comments.size(), a.likers.size() + a.comments.size()));
            } else if (req.getFeedListType() >= 2) {
                list.sort(BY_VOTES);
            }
        } else {
            List<Long> mine = domains.classIds(me);
            for (Item item : newest()) {
                if (item.actId != 0) {
                    continue;
                }
                Store.User author = store.user(item.userId);
                boolean inScope = req.getClassId() != 0 ? item.classIds.contains(req.getClassId())
                        : req.isIsSchool() ? author != null && author.schoolId == me.schoolId
                        : item.userId == me.userId || !Collections.disjoint(item.classIds, mine);
                if (inScope) {
                    list.add(item);
                }
            }
        }
        String key = "feeds/" + req.getActId() + "/" + req.getClassId() + "/" + req.getFeedListType() + "/" + req.isIsSchool();
        Domains.Page<Item> page = domains.page(call, key, req.isSetContext(), list, 0);
        List<Feed> out = new ArrayList<>();
        for (Item item : page.items) {
            Feed feed = toFeed(item, me);
            if (req.getFeedListType() >= 2) {
                rank(feed, item, list);
            }
            out.add(feed);
        }
        return new GetFeedListRsp().setFeedList(out).setContext(page.context()).setHasMore(page.hasMore);
    }

    private GetFeedRsp feed(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetFeedReq req = call.body(GetFeedReq.class);
        Item item = item(req.getFeedId());
        Domains.Page<Note> page = domains.page(call, "comments/" + item.feedId, false, item.comments, 0);
        Feed feed = toFeed(item, me).setCommentList(comments(page.items));
        if (item.actId != 0) {
            // an activity entry's place by votes among the activity's entries, as its ranking list counts it
            List<Item> ranked = new ArrayList<>();
            for (Item other : newest()) {
                if (other.actId == item.actId) {
                    ranked.add(other);
                }
            }
            ranked.sort(BY_VOTES);
            rank(feed, item, ranked);
        }
        return new GetFeedRsp().setFeed(feed).setContext(page.context()).setHasMore(page.hasMore);
    }

    private PostFeedRsp postFeed(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        PostFeedReq req = call.body(PostFeedReq.class);
        Item item = new Item();
        item.feedId = store.nextId();
        item.userId = me.userId;
        item.createTime = store.now();
        item.feedType = req.getFeedType();
        item.content = req.getContent() != null ? req.getContent() : Domains.text("");
        if (req.getPhotoList() != null) {
            item.photos.addAll(req.getPhotoList());
        }
        item.audio = req.getAudio();
        item.share = req.getShare();
        item.actId = req.getActId();
        if (item.actId != 0 && !activities.containsKey(item.actId)) {
            throw new ServerError(ResultCode.RetCode_Amusement_NotExist, "活动不存在");
        }
        item.classIds.addAll(req.getClassIds() != null && !req.getClassIds().isEmpty() ? req.getClassIds()
                : domains.classIds(me));
        feeds.put(item.feedId, item);
        if (item.actId == 0) {
            domains.count("newFeed", me.userId, u -> !Collections.disjoint(item.classIds, domains.classIds(u)));
        }
        domains.earn(call, me, 2, item.actId != 0 ? "参加活动" : "发布动态");
        return new PostFeedRsp().setFakeId(req.getFakeId()).setFeed(toFeed(item, me));
    }

    private PostFeedActionRsp feedAction(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        PostFeedActionReq req = call.body(PostFeedActionReq.class);
        if (req.getActionType() == null) {
            throw new ServerError(ResultCode.RetCode_Error, "no action");
        }
        long id = req.getActionId();
        switch (req.getActionType()) {
            case Like:
                if (item(id).likers.add(me.userId)) {
                    notify(item(id), me.userId, 0, "赞了你的动态");
                }
                break;
            case Unlike:
                item(id).likers.remove(me.userId);
                break;
            case DeleteFeed:
                Item gone = item(id);
                if (gone.userId != me.userId && !Domains.isStaff(me)) {
                    throw new ServerError(ResultCode.RetCode_Error, "只能删除自己的动态");
                }
                feeds.remove(id);
                messages.removeIf(m -> m.feedId == id);
                break;
            case Collect:
                item(id).collectors.add(me.userId);
                break;
            case UnCollect:
                item(id).collectors.remove(me.userId);
                break;
            case DeleteComment:
                deleteComment(me, id);
                break;
            case CleanMessages:
                messages.removeIf(m -> m.toUserId == me.userId);
                break;
            case Vote:
                Item entry = item(id);
                Activity act = activities.get(entry.actId);
                if (act != null && act.base.getEndTime() != 0 && store.now() > act.base.getEndTime()) {
                    throw new ServerError(ResultCode.RetCode_Error, "活动已结束");
                }
                if (entry.voters.add(me.userId)) {
                    notify(entry, me.userId, 0, "给你投了一票");
                }
                break;
            default:
                throw new ServerError(ResultCode.RetCode_Error, "unknown action");
        }
        return new PostFeedActionRsp();
    }

    private void deleteComment(Store.User me, long commentId) throws ServerError {
        for (Item item : feeds.values()) {
            for (Note note : item.comments) {
                if (note.commentId == commentId) {
                    if (note.userId != me.userId && item.userId != me.userId && !Domains.isStaff(me)) {
                        throw new ServerError(ResultCode.RetCode_Error, "不能删除别人的评论");
                    }
                    item.comments.remove(note);
                    return;
                }
            }
        }
        throw new ServerError(ResultCode.RetCode_Error, "评论不存在");
    }

    private PostCommentRsp postComment(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        PostCommentReq req = call.body(PostCommentReq.class);
        Item item = item(req.getFeedId());
        Note note = new Note();
        note.commentId = store.nextId();
        note.userId = me.userId;
        note.replyUserId = req.getReply() != null ? req.getReply().getUserId() : 0;
        note.text = Domains.plain(req.getContent());
        note.time = store.now();
        item.comments.add(note);
        notify(item, me.userId, note.replyUserId, "评论了你：" + note.text);
        domains.earn(call, me, 1, "发表评论");
        return new PostCommentRsp().setCommentId(note.commentId);
    }

    private GetCommentListRsp commentList(Call call) throws ServerError {
        domains.actor(call);
        GetCommentListReq req = call.body(GetCommentListReq.class);
        Item item = item(req.getFeedId());
        Domains.Page<Note> page = domains.page(call, "comments/" + item.feedId, req.isSetContext(), item.comments, 0);
        return new GetCommentListRsp().setCommentList(comments(page.items)).setContext(page.context())
                .setHasMore(page.hasMore);
    }

    private GetMyFeedListRsp myFeedList(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetMyFeedListReq req = call.body(GetMyFeedListReq.class);
        List<Message> mine = new ArrayList<>();
        for (Message m : messages) {
            if (m.toUserId == me.userId && feeds.containsKey(m.feedId)) {
                mine.add(0, m);
            }
        }
        Domains.Page<Message> page = domains.page(call, "myfeed", req.isSetContext(), mine, 0);
        List<MiniFeed> out = new ArrayList<>();
        for (Message m : page.items) {
            MiniFeed mini = new MiniFeed().setFeedId(m.id).setCreateTime(m.time).setUser(domains.userInfo(m.fromUserId))
                    .setActionString(m.action);
            if (m.replyUserId != 0) {
                mini.setReply(domains.userInfo(m.replyUserId));
            }
            Item origin = feeds.get(m.feedId);
            if (origin != null) {
                mini.setOrigin(toFeed(origin, me)).setJumpURL((origin.actId != 0 ? "yxy://votingFeed?feedId="
                        : "yxy://feedDetail?feedId=") + origin.feedId);
            }
            out.add(mini);
        }
        return new GetMyFeedListRsp().setFeedList(out).setContext(page.context()).setHasMore(page.hasMore);
    }

    private GetFavoriteListRsp favoriteList(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetFavoriteListReq req = call.body(GetFavoriteListReq.class);
        long userId = req.getUserId() != 0 ? req.getUserId() : me.userId;
        List<Item> list = new ArrayList<>();
        long joinTime = 0;
        for (Item item : newest()) {
            if (item.userId == userId || item.collectors.contains(userId)) {
                list.add(item);
                joinTime = item.createTime;
            }
        }
        Domains.Page<Item> page = domains.page(call, "favorites/" + userId, req.isSetContext(), list, 0);
        List<Feed> out = new ArrayList<>();
        for (Item item : page.items) {
            out.add(toFeed(item, me));
        }
        return new GetFavoriteListRsp().setFeedList(out).setContext(page.context()).setHasMore(page.hasMore)
                .setJoinTime(joinTime != 0 ? joinTime : store.now());
    }

    private GetUserLatestAlbumRsp latestAlbum(Call call) throws ServerError {
        domains.actor(call);
        GetUserLatestAlbumReq req = call.body(GetUserLatestAlbumReq.class);
        List<String> photos = new ArrayList<>();
        for (Item item : newest()) {
            if (item.userId == req.getUserId()) {
                for (String p : item.photos) {
                    if (photos.size() < 4) {
                        photos.add(p);
                    }
                }
            }
        }
        return new GetUserLatestAlbumRsp().setPhotoUrls(photos);
    }

    private PostReportRsp postReport(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        PostReportReq req = call.body(PostReportReq.class);
        Report r = new Report();
        r.reporterId = me.userId;
        r.targetId = req.getTargetId();
        r.targetType = req.getTargetType();
        r.reason = req.getReason();
        r.time = store.now();
        reports.add(r);
        return new PostReportRsp();
    }

    /** The reports received, for a look from a test. */
    List<Report> reports() {
        return new ArrayList<>(reports);
    }

    // ---- activities ----

    private GetAmusementRsp amusement(Call call) throws ServerError {
        GetAmusementReq req = call.body(GetAmusementReq.class);
        Activity act = activity(req.getActId());
        synchronized (act) {
            act.viewCount++;
        }
        Store.User me = domains.viewer(call);
        Amusement a = toAmusement(act, me);
        if (req.getClassId() != 0) {
            a.setClassId(req.getClassId());
        }
        return new GetAmusementRsp().setAmusement(a).setIsOnlyRead(a.isIsOnlyRead());
    }

    private GetMyAmusementListRsp amusementList(Call call) throws ServerError {
        GetMyAmusementListReq req = call.body(GetMyAmusementListReq.class);
        Store.User me = domains.viewer(call);
        List<Long> mine = domains.classIds(me);
        List<Activity> list = new ArrayList<>();
        for (Activity act : newestActivities()) {
            List<Long> scope = act.base.getClassIdList();
            boolean visible = scope == null || scope.isEmpty() || !Collections.disjoint(scope, mine)
                    || act.creatorId == Domains.id(me);
            if (visible && (!req.isIsAnswer() || myEntry(act, me) != null)) {
                list.add(act);
            }
        }
        Domains.Page<Activity> page = domains.page(call, "amusements/" + req.isIsAnswer(), req.isSetContext(), list,
                req.getNumber() > 0 ? (int) req.getNumber() : 0);
        List<Amusement> out = new ArrayList<>();
        for (Activity act : page.items) {
            out.add(toAmusement(act, me));
        }
        return new GetMyAmusementListRsp().setAmusementList(out).setContext(page.context()).setHasMore(page.hasMore);
    }

    private PostAmusementRsp postAmusement(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        PostAmusementReq req = call.body(PostAmusementReq.class);
        if (req.getBase() == null || req.getBase().getActName() == null) {
            throw new ServerError(ResultCode.RetCode_Error, "活动名称不能为空");
        }
        Activity act = new Activity();
        act.actId = store.nextId();
        act.creatorId = me.userId;
        act.createTime = store.now();
        act.base = req.getBase();
        if (!act.base.isSetClassIdList() || act.base.getClassIdList().isEmpty()) {
            act.base.setClassIdList(domains.classIds(me));
        }
        if (!act.base.isSetStartTime()) {
            act.base.setStartTime(act.createTime);
        }
        activities.put(act.actId, act);
        domains.earn(call, me, 5, "发起活动");
        return new PostAmusementRsp().setShare(share(act));
    }

    private ModifyAmusementRsp modifyAmusement(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        ModifyAmusementReq req = call.body(ModifyAmusementReq.class);
        Activity act = activity(req.getActId());
        if (act.creatorId != me.userId) {
            throw new ServerError(ResultCode.RetCode_Error, "只能修改自己发起的活动");
        }
        AmusementInfo b = req.getBase();
        if (b != null) {
            synchronized (act) {
                for (AmusementInfo._Fields f : AmusementInfo._Fields.values()) {
                    if (b.isSet(f)) {
                        act.base.setFieldValue(f, b.getFieldValue(f));
                    }
                }
            }
        }
        return new ModifyAmusementRsp();
    }

    private DelAmusementRsp delAmusement(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        DelAmusementReq req = call.body(DelAmusementReq.class);
        Activity act = activity(req.getActId());
        if (act.creatorId != me.userId && !Domains.isStaff(me)) {
            throw new ServerError(ResultCode.RetCode_Error, "只能删除自己发起的活动");
        }
        activities.remove(act.actId);
        feeds.values().removeIf(item -> item.actId == act.actId);
        return new DelAmusementRsp();
    }

    private GetAmusementStatisticsRsp amusementStatistics(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetAmusementStatisticsReq req = call.body(GetAmusementStatisticsReq.class);
        List<Long> mine = domains.classIds(me);
        List<Activity> list = new ArrayList<>();
        for (Activity act : newestActivities()) {
            List<Long> scope = act.base.getClassIdList();
            if (act.creatorId == me.userId || (Domains.isStaff(me) && scope != null && !Collections.disjoint(scope, mine))) {
                list.add(act);
            }
        }
        Domains.Page<Activity> page = domains.page(call, "amusementStatistics", req.isSetContext(), list, 0);
        List<Amusement> out = new ArrayList<>();
        for (Activity act : page.items) {
            out.add(toAmusement(act, me));
        }
        return new GetAmusementStatisticsRsp().setAmusementList(out).setContext(page.context()).setHasMore(page.hasMore);
    }

    // ---- helpers ----

    private Item item(long feedId) throws ServerError {
        Item item = feeds.get(feedId);
        if (item == null) {
            throw new ServerError(ResultCode.RetCode_Error, "动态不存在");
        }
        return item;
    }

    private Activity activity(long actId) throws ServerError {
        Activity act = activities.get(actId);
        if (act == null) {
            throw new ServerError(ResultCode.RetCode_Amusement_NotExist, "活动不存在");
        }
        return act;
    }

    private List<Item> newest() {
        List<Item> list = new ArrayList<>(feeds.values());
        list.sort((a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime)
                : Long.compare(b.feedId, a.feedId));
        return list;
    }

    private List<Activity> newestActivities() {
        List<Activity> list = new ArrayList<>(activities.values());
        list.sort((a, b) -> Long.compare(b.actId, a.actId));
        return list;
    }

    private void notify(Item item, long fromUserId, long replyUserId, String action) {
        long to = replyUserId != 0 ? replyUserId : item.userId;
        if (to == fromUserId) {
            return;
        }
        Message m = new Message();
        m.id = store.nextId();
        m.toUserId = to;
        m.fromUserId = fromUserId;
        m.replyUserId = replyUserId;
        m.action = action;
        m.feedId = item.feedId;
        m.time = store.now();
        messages.add(m);
        store.addCount(to, "newMyFeed", 1);
    }

    private List<Comment> comments(List<Note> notes) {
        List<Comment> out = new ArrayList<>();
        for (Note note : notes) {
            String who = domains.name(note.userId);
            if (note.replyUserId != 0) {
                who += "回复" + domains.name(note.replyUserId);
            }
            out.add(new Comment().setCommentId(note.commentId).setContent(Domains.text(who + "：" + note.text)));
        }
        return out;
    }

    private Feed toFeed(Item item, Store.User me) {
        long myId = Domains.id(me);
        List<Comment> comments = comments(item.comments);
        StringBuilder scope = new StringBuilder();
        for (Long classId : item.classIds) {
            Store.SchoolClass c = store.schoolClass(classId);
            if (c != null) {
                scope.append(scope.length() == 0 ? "" : "、").append(c.name);
            }
        }
        Activity act = activities.get(item.actId);
        Feed feed = new Feed().setFeedId(item.feedId).setCreateTime(item.createTime).setFeedType(item.feedType)
                .setPhotos(new ArrayList<>(item.photos)).setPhotoUrls(new ArrayList<>(item.photos))
                .setPhotoList(new ArrayList<>(item.photos))
                .setIsLiked(item.likers.contains(myId)).setLikes(item.likers.size()).setLikeCount(item.likers.size())
                .setIsCollected(item.collectors.contains(myId)).setIsVoted(item.voters.contains(myId))
                .setVotes(item.voters.size()).setUser(domains.userInfo(item.userId)).setContent(item.content)
                .setComments(comments).setCommentList(comments).setCommentCount(comments.size())
                .setScope(Domains.text(scope.toString()))
                .setIsCarriedOut(act == null || act.base.getEndTime() == 0 || store.now() <= act.base.getEndTime());
        if (item.audio != null) {
            feed.setAudio(item.audio);
        }
        if (item.share != null) {
            feed.setShare(item.share);
        } else if (act != null && (act.actType == 1 || act.actType == 2)) { // a vote's entry invites votes for itself
            String url = "yxy://votingFeed?feedId=" + item.feedId;
            feed.setShare(new Share().setTitle(act.base.getActName()).setSummary(Domains.plain(item.content))
                    .setCoverURL(item.photos.isEmpty() ? null : item.photos.get(0)).setJumpUrl(url).setShareURL(url));
        }
        return feed;
    }

    private Item myEntry(Activity act, Store.User me) {
        if (me == null) {
            return null;
        }
        for (Item item : newest()) {
            if (item.actId == act.actId && item.userId == me.userId) {
                return item;
            }
        }
        return null;
    }

    private Share share(Activity act) {
        String url = "yxy://activity?activityId=" + act.actId;
        return new Share().setTitle(act.base.getActName()).setSummary(Domains.plain(act.base.getContent()))
                .setCoverURL(act.base.getPhotoURL()).setJumpUrl(url).setShareURL(url);
    }

    private Amusement toAmusement(Activity act, Store.User me) {
        AmusementInfo b = act.base;
        List<AmusementClassInfo> classInfos = new ArrayList<>();
        List<ClassInfo> classList = new ArrayList<>();
        if (b.getClassIdList() != null) {
            for (Long classId : b.getClassIdList()) {
                Store.SchoolClass c = store.schoolClass(classId);
                String name = c != null ? c.name : "";
                classInfos.add(new AmusementClassInfo().setClassId(classId).setClassName(name));
                classList.add(new ClassInfo().setClassId(classId).setClassName(name));
            }
        }
        long likes = 0;
        long comments = 0;
        Set<Long> users = new LinkedHashSet<>();
        Set<Long> voters = new LinkedHashSet<>();
        int entries = 0;
        for (Item item : feeds.values()) {
            if (item.actId == act.actId) {
                entries++;
                likes += item.likers.size();
                comments += item.comments.size();
                users.add(item.userId);
                voters.addAll(item.voters);
            }
        }
        Item mine = myEntry(act, me);
        List<Long> myClasses = domains.classIds(me);
        boolean ended = b.getEndTime() != 0 && store.now() > b.getEndTime();
        boolean outside = me == null || (b.getClassIdList() != null && !b.getClassIdList().isEmpty()
                && Collections.disjoint(b.getClassIdList(), myClasses) && act.creatorId != me.userId);
        Amusement a = new Amusement().setActId((int) act.actId).setActName(b.getActName()).setActType(act.actType)
                .setViewCount(act.viewCount).setStartTime((int) b.getStartTime()).setEndTime((int) b.getEndTime())
                .setCurSeverTimeStamp((int) store.now()).setCreateTime(act.createTime)
                .setAmusementClassInfoList(classInfos).setClassList(classList)
                .setShareLink(share(act).getShareURL()).setInvitedShare(share(act))
                .setContent(b.getContent() != null ? b.getContent() : Domains.text(""))
                .setUseCount(users.size()).setLikeCount(likes).setCommentCount(comments)
                .setUser(domains.userInfo(act.creatorId)).setMyFeedId(mine != null ? (int) mine.feedId : 0)
                .setHasSchoolRanking(false).setIsOnlyRead(ended || outside).setHasPosted(mine != null)
                .setCandidateCount(entries).setVoteUserCount(voters.size()).setIsCandidate(mine != null);
        if (b.getPhotoURL() != null) {
            a.setPhotoURL(b.getPhotoURL());
        }
        if (!classInfos.isEmpty()) {
            a.setClassId(classInfos.get(0).getClassId());
        }
        return a;
    }
}
