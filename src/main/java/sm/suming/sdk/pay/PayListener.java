/*
 * Callbacks reporting a pay outcome, each handing back the Good involved.
 */
package sm.suming.sdk.pay;

import sm.suming.sdk.json.Good;

public interface PayListener {
    void success(Good good);
    void fail(Good good);
    void cancel(Good good);

}
