/*
 * Callback whose success parameter is a Void, so the only value it can ever receive is null.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.rest.RestError;

public interface PurchaseListener {
    void success(Void aVoid);
    void error(RestError restError);
}
