/*
 * Base callback for ApiExecManager: only onSuccess must be written, and failures are logged under
 * "network" unless overridden.
 */
package com.fenvolin.weishop.network;

import com.fenvolin.lib.log.Logger;

public interface Callback {
    abstract class DefaultCommonCallback<T> {
        public abstract void onSuccess(T response);

        public void onFailure(Throwable error) {
            Logger.getLogger("network").e("request failed: " + error);
        }
    }
}
