/* Part of the school's server stand-in: an answer with an error code. */
package campus.server;

import com.qualatec.thrift.common.ResultCode;

public class ServerError extends Exception {
    private final ResultCode code;

    public ServerError(ResultCode code, String message) {
        super(message);
        this.code = code;
    }

    public ResultCode getCode() {
        return code;
    }
}
