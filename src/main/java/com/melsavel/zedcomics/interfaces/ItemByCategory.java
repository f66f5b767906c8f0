/*
 * Callback delivering a list of InternCategory results on success, or a RestError on failure.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.model.InternCategory;
import com.melsavel.zedcomics.rest.RestError;

import java.util.List;

public interface ItemByCategory {
    void success(List<InternCategory> results);
    void error(RestError restError);
}
