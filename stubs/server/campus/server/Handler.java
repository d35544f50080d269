/* Part of the school's server stand-in: answers one request name. */
package campus.server;

import org.apache.thrift.TBase;

public interface Handler {
    /** Returns the body of the answer (null for none), or throws ServerError for an error code. */
    TBase handle(Call call) throws ServerError;
}
