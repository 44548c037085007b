/*
 * Receives a request together with the result produced for it.
 */
package app.geometry;

import app.request.Request2;

public interface ResultCallback {
    void onResult(Request2 request, Object result);
}
