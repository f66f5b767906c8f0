/*
 * Two-outcome callback delivering a FacebookProfile or a RestError; it declares its own methods
 * rather than extending ResponseCall.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.model.FacebookProfile;
import com.melsavel.zedcomics.rest.RestError;

public interface FacebookProfileResponse {
    void success(FacebookProfile facebookProfile);
    void error(RestError restError);
}
