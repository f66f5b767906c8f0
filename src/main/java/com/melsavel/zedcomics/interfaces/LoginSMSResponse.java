/*
 * ResponseCall specialization whose success receives a SendSMSResponse model, with failures
 * arriving as a RestError.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.model.SendSMSResponse;

public interface LoginSMSResponse extends ResponseCall<SendSMSResponse> {
}
