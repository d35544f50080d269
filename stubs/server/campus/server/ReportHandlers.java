/*
 * Part of the school's server stand-in: what the app reports. Usage events (one reported event is not
 * asked for again until its ignore time), the push client id of each user, and feedback to the school.
 */
package campus.server;

import com.google.gson.JsonObject;
import com.qualatec.thrift.analysis.ReportEvent;
import com.qualatec.thrift.analysis.ReportEventsReq;
import com.qualatec.thrift.analysis.ReportEventsRsp;
import com.qualatec.thrift.cloudcampus.PostSchoolFeedbackReq;
import com.qualatec.thrift.cloudcampus.PostSchoolFeedbackRsp;
import com.qualatec.thrift.cloudcampus.ReportEventReq;
import com.qualatec.thrift.cloudcampus.ReportEventRsp;
import com.qualatec.thrift.cloudcampus.ReportPushInfoReq;
import com.qualatec.thrift.cloudcampus.ReportPushInfoRsp;
import com.qualatec.thrift.common.ResultCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportHandlers {
    private final Store store;
    private final Domains domains;
    /** Seconds after a report before the same event is wanted again. */
    private final long eventInterval;
    private final List<ReportEvent> events = new CopyOnWriteArrayList<>();
    private final Map<String, Long> ignoreUntil = new ConcurrentHashMap<>();
    private final Map<Long, String> pushClients = new ConcurrentHashMap<>();
    private final List<PostSchoolFeedbackReq> feedbacks = new CopyOnWriteArrayList<>();

    public ReportHandlers(Store store) {
        this.store = store;
        this.domains = Domains.of(store);
        JsonObject seed = store.seed("report");
        eventInterval = seed != null && seed.has("eventInterval") ? seed.get("eventInterval").getAsLong() : 86400;
    }

    public void register(CampusServer server) {
        server.on("ReportEventReq", call -> {
            ReportEventReq req = call.body(ReportEventReq.class);
            Store.User me = domains.viewer(call);
            Map<String, String> info = req.getInfo() != null ? new HashMap<>(req.getInfo()) : new HashMap<String, String>();
            info.put("userId", String.valueOf(Domains.id(me)));
            events.add(new ReportEvent().setType(req.getName()).setTimestamp(store.now()).setCustomAttributes(info));
            String key = Domains.id(me) + "/" + req.getName();
            long until = Math.max(ignoreUntil.getOrDefault(key, 0L), store.now() + eventInterval);
            ignoreUntil.put(key, until);
            return new ReportEventRsp().setIgnoreTime(until);
        });
        server.on("ReportEventsReq", call -> {
            ReportEventsReq req = call.body(ReportEventsReq.class);
            if (req.getEvents() != null) {
                events.addAll(req.getEvents());
            }
            return new ReportEventsRsp();
        });
        server.on("ReportPushInfoReq", call -> {
            Store.User me = domains.actor(call);
            ReportPushInfoReq req = call.body(ReportPushInfoReq.class);
            if (req.getClientId() == null || req.getClientId().isEmpty()) {
                pushClients.remove(me.userId);
            } else {
                pushClients.put(me.userId, req.getClientId());
            }
            return new ReportPushInfoRsp();
        });
        server.on("PostSchoolFeedbackReq", call -> {
            domains.actor(call);
            PostSchoolFeedbackReq req = call.body(PostSchoolFeedbackReq.class);
            if (req.getContent() == null || req.getContent().trim().isEmpty()) {
                throw new ServerError(ResultCode.RetCode_Error, "反馈内容不能为空");
            }
            feedbacks.add(req);
            return new PostSchoolFeedbackRsp();
        });
    }

    /** What was reported, for a look from a test. */
    List<ReportEvent> events() {
        return new ArrayList<>(events);
    }

    String pushClient(long userId) {
        return pushClients.get(userId);
    }

    List<PostSchoolFeedbackReq> feedbacks() {
        return new ArrayList<>(feedbacks);
    }
}
