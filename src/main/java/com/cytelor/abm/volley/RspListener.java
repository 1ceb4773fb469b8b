/*
 * Volley response listener with an extra callback for error-coded replies.
 */
package com.cytelor.abm.volley;

import com.android.volley.Response;
import com.cytelor.abm.rsp.Rsp;

public interface RspListener<T> extends Response.Listener<T> {
    void onErr(Rsp rsp);
}
