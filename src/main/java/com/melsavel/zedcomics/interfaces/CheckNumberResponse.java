/*
 * ResponseCall specialization whose success receives a CheckNumber model, with failures arriving
 * as a RestError.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.model.CheckNumber;

public interface CheckNumberResponse extends ResponseCall<CheckNumber> {
}
