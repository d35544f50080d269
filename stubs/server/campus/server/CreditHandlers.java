/*
 * Part of the school's server stand-in: points (credits). Each user's operations are kept; posting and
 * commenting earn points (the other domains call earn), an exchange spends them, and the teachers of a
 * school are ranked by what they earned.
 */
package campus.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.thrift.cloudcampus.CreditOperation;
import com.qualatec.thrift.cloudcampus.CreditRankTuple;
import com.qualatec.thrift.cloudcampus.ExchangeScaleRsp;
import com.qualatec.thrift.cloudcampus.ExchangeUserCreditReq;
import com.qualatec.thrift.cloudcampus.ExchangeUserCreditRsp;
import com.qualatec.thrift.cloudcampus.GetSchoolTeacherCreditRankRsp;
import com.qualatec.thrift.cloudcampus.GetUserCreditOperationListReq;
import com.qualatec.thrift.cloudcampus.GetUserCreditOperationListRsp;
import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.ResultCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CreditHandlers {
    private final Store store;
    private final Domains domains;
    private final Map<Long, List<Operation>> operations = new ConcurrentHashMap<>();
    /** Points one unit of money costs in an exchange. */
    private final long scale;
    private final String exchangeSiteUrl;

    static class Operation {
        int credits;
        String desc;
        long time;
    }

    public CreditHandlers(Store store) {
        this.store = store;
        this.domains = Domains.of(store);
        domains.credit = this;
        JsonObject seed = store.seed("credit");
        scale = seed != null && seed.has("scale") ? seed.get("scale").getAsLong() : 100;
        exchangeSiteUrl = seed != null && seed.has("exchangeSiteUrl") ? seed.get("exchangeSiteUrl").getAsString() : "";
        if (seed != null && seed.has("operations")) {
            long time = store.now() - 86400;
            for (JsonElement e : seed.getAsJsonArray("operations")) {
                JsonObject o = e.getAsJsonObject();
                add(o.get("userId").getAsLong(), o.get("credits").getAsInt(), o.get("desc").getAsString(), time);
            }
        }
    }

    public void register(CampusServer server) {
        server.on("GetUserCreditOperationListReq", call -> operationList(call));
        server.on("ExchangeScaleReq", call -> {
            domains.actor(call);
            return new ExchangeScaleRsp();
        });
        server.on("ExchangeUserCreditReq", call -> exchange(call));
        server.on("GetSchoolTeacherCreditRankReq", call -> teacherRank(call));
    }

    /**
     * Gives a user points for an action (called by the other domains); the answer's header tells the
     * app ("pointCard", and "pointCard_isFirst" with a title line for the first points ever).
     */
    void earn(Call call, long userId, int credits, String desc) {
        boolean first = !operations.containsKey(userId);
        add(userId, credits, desc, store.now());
        if (credits > 0) {
            Map<String, String> ext = call.answerHeader().getExt() != null ? call.answerHeader().getExt()
                    : new java.util.HashMap<String, String>();
            ext.put("pointCard", (first ? "首次获得积分\n" : "") + desc + "，积分+" + credits);
            ext.put("pointCard_isFirst", String.valueOf(first));
            call.answerHeader().setExt(ext);
        }
    }

    private void add(long userId, int credits, String desc, long time) {
        Operation op = new Operation();
        op.credits = credits;
        op.desc = desc;
        op.time = time;
        operations.computeIfAbsent(userId, id -> new CopyOnWriteArrayList<>()).add(op);
    }

    long total(long userId) {
        long sum = 0;
        for (Operation op : operations.getOrDefault(userId, Collections.<Operation>emptyList())) {
            sum += op.credits;
        }
        return sum;
    }

    private GetUserCreditOperationListRsp operationList(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        GetUserCreditOperationListReq req = call.body(GetUserCreditOperationListReq.class);
        List<Operation> list = new ArrayList<>(operations.getOrDefault(me.userId, Collections.<Operation>emptyList()));
        Collections.reverse(list);
        Domains.Page<Operation> page = domains.page(call, "credits", req.isSetContext(), list, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<CreditOperation> out = new ArrayList<>();
        for (Operation op : page.items) {
            out.add(new CreditOperation().setNCredits(op.credits).setCmdDesc(op.desc)
                    .setTime(format.format(new Date(op.time * 1000))));
        }
        return new GetUserCreditOperationListRsp().setOperations(out).setContext(page.context())
                .setHasMore(page.hasMore).setTotalCredit(total(me.userId)).setExchangeSiteUrl(exchangeSiteUrl)
                .setEnableExchange(total(me.userId) >= scale);
    }

    private ExchangeUserCreditRsp exchange(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        ExchangeUserCreditReq req = call.body(ExchangeUserCreditReq.class);
        long cost = req.getMoney() * scale;
        synchronized (this) {
            if (req.getMoney() <= 0 || cost > total(me.userId)) {
                throw new ServerError(ResultCode.RetCode_Error, "积分不足");
            }
            earn(call, me.userId, (int) -cost, "兑换" + req.getMoney() + "元");
        }
        return new ExchangeUserCreditRsp();
    }

    private GetSchoolTeacherCreditRankRsp teacherRank(Call call) throws ServerError {
        Store.User me = domains.actor(call);
        List<Store.User> teachers = new ArrayList<>();
        for (Store.User u : store.users()) {
            if (u.role == UserRole.Teacher && u.schoolId == me.schoolId) {
                teachers.add(u);
            }
        }
        teachers.sort((a, b) -> Long.compare(total(b.userId), total(a.userId)));
        List<CreditRankTuple> top = new ArrayList<>();
        for (Store.User u : teachers) {
            List<String> title = new ArrayList<>();
            if (u.subject != null) {
                title.add(u.subject);
            }
            CreditRankTuple t = new CreditRankTuple().setRank(top.size() + 1).setTitle(title).setName(u.name)
                    .setPoint(total(u.userId));
            if (u.avatarURL != null) {
                t.setAvatar(u.avatarURL);
            }
            top.add(t);
        }
        Calendar monday = Calendar.getInstance();
        monday.setTimeInMillis(store.now() * 1000);
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_MONTH, -1);
        }
        monday.add(Calendar.DAY_OF_MONTH, -7);
        return new GetSchoolTeacherCreditRankRsp().setPrevMonday(monday.getTimeInMillis() / 1000).setTopList(top);
    }
}
