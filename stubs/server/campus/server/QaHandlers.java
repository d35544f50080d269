/*
 * Part of the school's server stand-in: questions and answers. Topics hold questions; a question gets
 * answers (type 0) and an answer gets replies (type 1); answers are liked, questions collected, and the
 * counts of topics and questions follow what is stored.
 */
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.thrift.cloudcampus.Banner;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.cloudcampus.PostQuestionReq;
import com.qualatec.thrift.cloudcampus.PostQuestionRsp;
import com.qualatec.thrift.cloudcampus.Share;
import com.qualatec.thrift.common.ResultCode;
import com.qualatec.thrift.qa.Answer;
import com.qualatec.thrift.qa.DelAnswerReq;
import com.qualatec.thrift.qa.DelAnswerRsp;
import com.qualatec.thrift.qa.DelQuestionReq;
import com.qualatec.thrift.qa.DelQuestionRsp;
import com.qualatec.thrift.qa.ExpertGroup;
import com.qualatec.thrift.qa.GetAnswerListReq;
import com.qualatec.thrift.qa.GetAnswerListRsp;
import com.qualatec.thrift.qa.GetQuestionListReq;
import com.qualatec.thrift.qa.GetQuestionListRsp;
import com.qualatec.thrift.qa.GetQuestionReq;
import com.qualatec.thrift.qa.GetQuestionRsp;
import com.qualatec.thrift.qa.GetTopicListReq;
import com.qualatec.thrift.qa.GetTopicListRsp;
import com.qualatec.thrift.qa.GetTopicReq;
import com.qualatec.thrift.qa.GetTopicRsp;
import com.qualatec.thrift.qa.PostAnswerReq;
import com.qualatec.thrift.qa.PostAnswerRsp;
import com.qualatec.thrift.qa.PostCollectQuestionReq;
import com.qualatec.thrift.qa.PostCollectQuestionRsp;
import com.qualatec.thrift.qa.PostLikeAnswerReq;
import com.qualatec.thrift.qa.PostLikeAnswerRsp;
import com.qualatec.thrift.qa.PostTopicQuestionReq;
import com.qualatec.thrift.qa.PostTopicQuestionRsp;
import com.qualatec.thrift.qa.Question;
import com.qualatec.thrift.qa.TopicDetail;
import com.qualatec.thrift.qa.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QaHandlers {
    /** Question list types: newest of a topic, the ones I follow in a topic, all I collected. */
    static final int QUESTIONS_NEW = 0;
    static final int QUESTIONS_CONCERN = 1;
    static final int QUESTIONS_COLLECTED = 2;
    /** Answer types: an answer to a question, a reply to an answer. */
    static final int ANSWER = 0;
    static final int REPLY = 1;

    private final Store store;
    private final Domains domains;
    private final Map<Long, Topic> topics = new ConcurrentHashMap<>();
    private final Map<Long, Ask> questions = new ConcurrentHashMap<>();
    private final Map<Long, Reply> answers = new ConcurrentHashMap<>();
    private final List<Long> experts = new ArrayList<>();
    private CampusServer server;

    static class Topic {
        long topicId;
        String title;
        String summary;
        List<String> photos = new ArrayList<>();
    }

    static class Ask {
        long questionId;
        long topicId;
        long userId;
        long time;
        LinkText content;
        List<String> photos = new ArrayList<>();
        final Set<Long> collectors = Collections.synchronizedSet(new LinkedHashSet<Long>());
    }

    /** An answer (type 0, parent a question) or a reply (type 1, parent an answer). */
    static class Reply {
        long answerId;
        int type;
        long parentId;
        long userId;
        long replyUserId;
        long time;
        LinkText content;
        final Set<Long> likers = Collections.synchronizedSet(new LinkedHashSet<Long>());
    }

    public QaHandlers(Store store) {
        this.store = store;
        this.domains = Domains.of(store);
        JsonObject seed = store.seed("qa");
        if (seed == null) {
            return;
        }
        if (seed.has("experts")) {
            for (JsonElement e : seed.getAsJsonArray("experts")) {
                experts.add(e.getAsLong());
            }
        }
        long time = store.now() - 7200;
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.topicId = o.get("topicId").getAsLong();
            t.title = o.get("title").getAsString();
            t.summary = o.get("summary").getAsString();
            if (o.has("photos")) {
                for (JsonElement p : o.getAsJsonArray("photos")) {
                    t.photos.add(p.getAsString());
                }
            }
            topics.put(t.topicId, t);
            if (o.has("questions")) {
                for (JsonElement q : o.getAsJsonArray("questions")) {
                    JsonObject qo = q.getAsJsonObject();
                    Ask ask = new Ask();
                    ask.questionId = store.nextId();
                    ask.topicId = t.topicId;
                    ask.userId = qo.get("userId").getAsLong();
                    ask.time = time;
                    time += 60;
                    ask.content = Domains.text(qo.get("text").getAsString());
                    questions.put(ask.questionId, ask);
                    if (qo.has("answers")) {
                        for (JsonElement a : qo.getAsJsonArray("answers")) {
                            JsonObject ao = a.getAsJsonObject();
                            Reply r = new Reply();
                            r.answerId = store.nextId();
                            r.type = ANSWER;
                            r.parentId = ask.questionId;
                            r.userId = ao.get("userId").getAsLong();
                            r.time = time;
                            time += 60;
                            r.content = Domains.text(ao.get("text").getAsString());
                            answers.put(r.answerId, r);
                        }
                    }
                }
            }
        }
    }

    public void register(CampusServer server) {
        // the page of each expert and the page of them all, kept in the file service at the stand-in's address
        StringBuilder all = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>专家团</title></head><body>");
        for (Long id : experts) {
            UserInfo u = user(id);
            store.putFile("qa/experts/" + id, ("<html><head><meta charset=\"utf-8\"><title>" + u.getName() + "</title></head><body><h3>"
                    + u.getName() + "</h3><p>" + u.getScope() + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            all.append("<p><a href=\"/files/qa/experts/").append(id).append("\">").append(u.getName()).append("</a></p>");
        }
        store.putFile("qa/experts", all.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        this.server = server;
        server.on("GetTopicListReq", call -> topicList(call));
        server.on("GetTopicReq", call -> {
            GetTopicReq req = call.body(GetTopicReq.class);
            topic(req.getTopicId());
            // The IDL's GetTopicRsp holds no fields yet; the topic is checked and the answer is empty.
            return new GetTopicRsp();
        });
        server.on("GetQuestionListReq", call -> questionList(call));
        server.on("GetQuestionReq", call -> {
            GetQuestionReq req = call.body(GetQuestionReq.class);
            question(req.getQuestionId());
            // The IDL's GetQuestionRsp holds no fields yet; the question is checked and the answer is empty.
            return new GetQuestionRsp();
        });
        server.on("PostQuestionReq", call -> {
            Store.User me = domains.actor(call);
            PostQuestionReq req = call.body(PostQuestionReq.class);
            ask(call, me, 0, Domains.text(req.getContent()), null);
            return new PostQuestionRsp();
        });
        server.on("PostTopicQuestionReq", call -> {
            Store.User me = domains.actor(call);
            PostTopicQuestionReq req = call.body(PostTopicQuestionReq.class);
            topic(req.getTopicId());
            ask(call, me, req.getTopicId(), req.getContent(), req.getPhotoList());
            return new PostTopicQuestionRsp();
        });
        server.on("DelQuestionReq", call -> {
            Store.User me = domains.actor(call);
            DelQuestionReq req = call.body(DelQuestionReq.class);
            Ask ask = question(req.getQuestionId());
            if (ask.userId != me.userId) {
                throw new ServerError(ResultCode.RetCode_Error, "只能删除自己的提问");
            }
            questions.remove(ask.questionId);
            for (Reply r : answers.values()) {
                if (r.type == ANSWER && r.parentId == ask.questionId) {
                    removeAnswer(r);
                }
            }
            return new DelQuestionRsp();
        });
        server.on("GetAnswerListReq", call -> answerList(call));
        server.on("PostAnswerReq", call -> postAnswer(call));
        server.on("PostLikeAnswerReq", call -> {
            Store.User me = domains.actor(call);
            PostLikeAnswerReq req = call.body(PostLikeAnswerReq.class);
            Reply r = answer(req.getAnswerId());
            if (req.isLikeOrNot()) {
                r.likers.add(me.userId);
            } else {
                r.likers.remove(me.userId);
            }
            return new PostLikeAnswerRsp();
        });
        server.on("PostCollectQuestionReq", call -> {
            Store.User me = domains.actor(call);
            PostCollectQuestionReq req = call.body(PostCollectQuestionReq.class);
            Ask ask = question(req.getQuestionId());
            if (req.isCollectOrNot()) {
                ask.collectors.add(me.userId);
            } else {
                ask.collectors.remove(me.userId);
            }
            return new PostCollectQuestionRsp();
        });
        server.on("DelAnswerReq", call -> {
            Store.User me = domains.actor(call);
            DelAnswerReq req = call.body(DelAnswerReq.class);
            Reply r = answer(req.getAnswerId());
            if (r.userId != me.userId) {
                throw new ServerError(ResultCode.RetCode_Error, "只能删除自己的回答");
            }
            removeAnswer(r);
            return new DelAnswerRsp();
        });
    }

    private GetTopicListRsp topicList(Call call) throws ServerError {
        GetTopicListReq req = call.body(GetTopicListReq.class);
        List<Topic> list = new ArrayList<>(topics.values());
        list.sort((a, b) -> Long.compare(a.topicId, b.topicId));
        Domains.Page<Topic> page = domains.page(call, "topics", req.isSetContext(), list, 0);
        List<TopicDetail> out = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        for (Topic t : page.items) {
            out.add(detail(t));
            if (!t.photos.isEmpty()) {
                banners.add(new Banner().setPicUrl(t.photos.get(0)).setTitle(t.title)
                        .setJumpUrl("yxy://QATopic?topicId=" + t.topicId));
            }
        }
        GetTopicListRsp rsp = new GetTopicListRsp().setTopicList(out).setBannerList(banners)
                .setContext(page.context()).setHasMore(page.hasMore);
        if (!experts.isEmpty()) {
            List<UserInfo> list2 = new ArrayList<>();
            String expertsUrl = server.own("files/qa/experts");
            for (Long id : experts) {
                list2.add(user(id).setJumpUrl(expertsUrl + "/" + id));
            }
            rsp.setExpertGroup(new ExpertGroup().setTitle("专家团").setExpertList(list2).setOptString("全部").setJumpUrl(expertsUrl));
        }
        return rsp;
    }

    private GetQuestionListRsp questionList(Call call) throws ServerError {
        GetQuestionListReq req = call.body(GetQuestionListReq.class);
        Store.User me = req.getType() == QUESTIONS_NEW ? domains.viewer(call) : domains.actor(call);
        long myId = Domains.id(me);
        List<Ask> list = new ArrayList<>();
        for (Ask ask : questions.values()) {
            boolean match;
            if (req.getType() == QUESTIONS_COLLECTED) {
                match = ask.collectors.contains(myId);
            } else {
                match = ask.topicId == req.getTopicId();
                if (match && req.getType() == QUESTIONS_CONCERN) {
                    match = ask.userId == myId || ask.collectors.contains(myId) || answered(ask, myId);
                }
            }
            if (match) {
                list.add(ask);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time) != 0 ? Long.compare(b.time, a.time)
                : Long.compare(b.questionId, a.questionId));
        Domains.Page<Ask> page = domains.page(call, "questions/" + req.getType() + "/" + req.getTopicId(),
                req.isSetContext(), list, 0);
        List<Question> out = new ArrayList<>();
        for (Ask ask : page.items) {
            out.add(question(ask, me, 2));
        }
        GetQuestionListRsp rsp = new GetQuestionListRsp().setQuestionList(out).setContext(page.context())
                .setHasMore(page.hasMore);
        Topic t = topics.get(req.getTopicId());
        if (t != null) {
            rsp.setTopic(detail(t));
        }
        return rsp;
    }

    private GetAnswerListRsp answerList(Call call) throws ServerError {
        GetAnswerListReq req = call.body(GetAnswerListReq.class);
        Store.User me = domains.viewer(call);
        if (req.getType() == ANSWER) {
            question(req.getParentId());
        } else {
            answer(req.getParentId());
        }
        List<Reply> list = children(req.getType(), req.getParentId());
        Domains.Page<Reply> page = domains.page(call, "answers/" + req.getType() + "/" + req.getParentId(),
                req.isSetContext(), list, 0);
        List<Answer> out = new ArrayList<>();
        for (Reply r : page.items) {
            out.add(answer(r, me));
        }
        GetAnswerListRsp rsp = new GetAnswerListRsp().setAnswerList(out).setContext(page.context()).setHasMore(page.hasMore);
        Ask ask = questions.get(req.getType() == ANSWER ? req.getParentId() : answer(req.getParentId()).parentId);
        if (ask != null) {
            rsp.setQuestion(question(ask, me, 0));
        }
        return rsp;
    }

    private PostAnswerRsp postAnswer(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        PostAnswerReq req = call.body(PostAnswerReq.class);
        if (req.getType() == ANSWER) {
            question(req.getParentId());
        } else {
            answer(req.getParentId());
        }
        Reply r = new Reply();
        r.answerId = store.nextId();
        r.type = req.getType() == ANSWER ? ANSWER : REPLY;
        r.parentId = req.getParentId();
        r.userId = me.userId;
        r.time = store.now();
        r.content = req.getContent() != null ? req.getContent() : Domains.text("");
        if (req.isSetReplyAnswerId()) {
            Reply to = answers.get(req.getReplyAnswerId());
            r.replyUserId = to != null ? to.userId : 0;
        }
        answers.put(r.answerId, r);
        domains.earn(call, me, 1, r.type == ANSWER ? "回答问题" : "回复回答");
        return new PostAnswerRsp().setAnswer(answer(r, me));
    }

    // ---- helpers ----

    private void ask(Call call, Store.User me, long topicId, LinkText content, List<String> photos) throws ServerError {
        if (content == null || Domains.plain(content).trim().isEmpty()) {
            throw new ServerError(ResultCode.RetCode_Error, "问题不能为空");
        }
        Ask ask = new Ask();
        ask.questionId = store.nextId();
        ask.topicId = topicId;
        ask.userId = me.userId;
        ask.time = store.now();
        ask.content = content;
        if (photos != null) {
            ask.photos.addAll(photos);
        }
        questions.put(ask.questionId, ask);
        domains.earn(call, me, 1, "提问");
    }

    private void removeAnswer(Reply r) {
        answers.remove(r.answerId);
        for (Reply child : children(REPLY, r.answerId)) {
            answers.remove(child.answerId);
        }
    }

    private boolean answered(Ask ask, long userId) {
        for (Reply r : children(ANSWER, ask.questionId)) {
            if (r.userId == userId) {
                return true;
            }
        }
        return false;
    }

    /** Answers of a question (oldest first) or replies of an answer. */
    private List<Reply> children(int type, long parentId) {
        List<Reply> list = new ArrayList<>();
        for (Reply r : answers.values()) {
            if (r.type == type && r.parentId == parentId) {
                list.add(r);
            }
        }
        list.sort((a, b) -> Long.compare(a.answerId, b.answerId));
        return list;
    }

    private Topic topic(long topicId) throws ServerError {
        Topic t = topics.get(topicId);
        if (t == null) {
            throw new ServerError(ResultCode.RetCode_Error, "话题不存在");
        }
        return t;
    }

    private Ask question(long questionId) throws ServerError {
        Ask ask = questions.get(questionId);
        if (ask == null) {
            throw new ServerError(ResultCode.RetCode_Error, "问题不存在");
        }
        return ask;
    }

    private Reply answer(long answerId) throws ServerError {
        Reply r = answers.get(answerId);
        if (r == null) {
            throw new ServerError(ResultCode.RetCode_Error, "回答不存在");
        }
        return r;
    }

    private UserInfo user(long userId) {
        Store.User u = store.user(userId);
        UserInfo info = new UserInfo().setUserId(userId).setName(domains.name(userId))
                .setAvatarURL(u != null && u.avatarURL != null ? u.avatarURL : "");
        if (u != null) {
            info.setScope(u.schoolName);
            if (u.subject != null) {
                info.setTag(u.subject);
            }
        }
        return info;
    }

    private TopicDetail detail(Topic t) {
        long questionCount = 0;
        long answerCount = 0;
        long likeCount = 0;
        Set<Long> people = new LinkedHashSet<>();
        for (Ask ask : questions.values()) {
            if (ask.topicId != t.topicId) {
                continue;
            }
            questionCount++;
            people.add(ask.userId);
            people.addAll(ask.collectors);
            for (Reply r : children(ANSWER, ask.questionId)) {
                answerCount++;
                likeCount += r.likers.size();
                people.add(r.userId);
            }
        }
        String url = "yxy://QATopic?topicId=" + t.topicId;
        return new TopicDetail().setTopicId((int) t.topicId).setTitle(t.title).setSummary(Domains.text(t.summary))
                .setPhotoList(new ArrayList<>(t.photos)).setQuestionCount(questionCount).setAnswerCount(answerCount)
                .setLikeCount(likeCount).setAttentionCount(people.size())
                .setShare(new Share().setTitle(t.title).setSummary(t.summary).setJumpUrl(url).setShareURL(url));
    }

    private Question question(Ask ask, Store.User me, int answersShown) {
        List<Reply> replies = children(ANSWER, ask.questionId);
        int likes = 0;
        for (Reply r : replies) {
            likes += r.likers.size();
        }
        List<Answer> shown = new ArrayList<>();
        for (Reply r : replies) {
            if (shown.size() < answersShown) {
                shown.add(answer(r, me));
            }
        }
        String url = "yxy://QAQuestion?questionId=" + ask.questionId;
        return new Question().setQuestionId(ask.questionId).setUserInfo(user(ask.userId)).setContent(ask.content)
                .setLikeCount(likes).setAnswerCount(replies.size()).setAnswerList(shown)
                .setCollectCount(ask.collectors.size()).setIsCollected(ask.collectors.contains(Domains.id(me)))
                .setShare(new Share().setTitle(Domains.plain(ask.content)).setJumpUrl(url).setShareURL(url));
    }

    private Answer answer(Reply r, Store.User me) {
        Answer a = new Answer().setAnswerId(r.answerId).setContent(r.content).setUserInfo(user(r.userId))
                .setLikeCount(r.likers.size()).setIsLiked(r.likers.contains(Domains.id(me)))
                .setReplyCount(children(REPLY, r.answerId).size());
        if (r.replyUserId != 0) {
            a.setReply(user(r.replyUserId));
        }
        return a;
    }
}
