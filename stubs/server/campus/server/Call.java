/* Part of the school's server stand-in: one request as a handler sees it. */
package campus.server;

import com.qualatec.thrift.common.Header;
import com.qualatec.thrift.common.ResultCode;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.protocol.TCompactProtocol;

public class Call {
    private final Store store;
    private final Header header;
    private final byte[] body;
    private final Header answerHeader;

    Call(Store store, Header header, byte[] body, Header answerHeader) {
        this.store = store;
        this.header = header;
        this.body = body;
        this.answerHeader = answerHeader;
    }

    public Header header() {
        return header;
    }

    /** The header of the answer: a handler may put ext values (e.g. after login). */
    public Header answerHeader() {
        return answerHeader;
    }

    /** Decodes the request body as the given thrift type (an empty one when the body is empty). */
    public <T extends TBase> T body(Class<T> type) throws ServerError {
        try {
            T value = type.getDeclaredConstructor().newInstance();
            if (body != null && body.length > 0) {
                new TDeserializer(new TCompactProtocol.Factory()).deserialize(value, body);
            }
            return value;
        } catch (Exception e) {
            throw new ServerError(ResultCode.RetCode_PkgDecError, "bad body: " + e);
        }
    }

    /** The account that the header's token belongs to, or null. */
    public Store.Account user() {
        return store.accountByToken(header.getToken());
    }

    /**
     * The account of the token; a token that a later login replaced is RetCode_MultiLoginOperation,
     * a missing or unknown token RetCode_CheckToken_Error.
     */
    public Store.Account requireUser() throws ServerError {
        Store.Account account = user();
        if (account == null && store.isRetiredToken(header.getToken())) {
            throw new ServerError(ResultCode.RetCode_MultiLoginOperation, "您的账号已在其他设备登录");
        }
        if (account == null) {
            throw new ServerError(ResultCode.RetCode_CheckToken_Error, "token invalid");
        }
        return account;
    }

    /**
     * The identity acting: the header's userId when the token's account holds it, else the
     * account's first user. Token errors as in requireUser.
     */
    public Store.User currentUser() throws ServerError {
        Store.Account account = requireUser();
        long userId = header.getUserId();
        if (userId != 0 && account.userIds.contains(userId) && store.user(userId) != null) {
            return store.user(userId);
        }
        for (Store.User user : store.usersOf(account)) {
            return user;
        }
        throw new ServerError(ResultCode.RetCode_CheckToken_Error, "no user in account");
    }
}
