/*
 * Generic two-outcome callback: success receives a typed result, error receives a RestError.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.rest.RestError;

public interface ResponseCall<T> {

    void success(T t);
    void error(RestError restError);
}
