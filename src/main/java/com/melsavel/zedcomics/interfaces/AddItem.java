/*
 * Two-outcome callback: success delivers a Boolean flag, error delivers a RestError.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.rest.RestError;

public interface AddItem {
    void success(Boolean added);
    void error(RestError restError);
}
