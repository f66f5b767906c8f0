/*
 * ResponseCall specialization whose success receives a List of Partner models, with failures as a
 * RestError.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.model.Partner;

import java.util.List;

public interface PartnersResponse extends ResponseCall<List<Partner>> {
}
