/*
 * Callback delivering a list of FaqItem results on success, or a RestError.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.model.FaqItem;
import com.melsavel.zedcomics.rest.RestError;

import java.util.List;

public interface FaqListener {
    void success(List<FaqItem> results);
    void error(RestError restError);
}
