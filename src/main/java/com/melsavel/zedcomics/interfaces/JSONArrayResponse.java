/*
 * ResponseCall specialization whose success receives a Gson JsonArray rather than a model object.
 */
package com.melsavel.zedcomics.interfaces;

import com.google.gson.JsonArray;

public interface JSONArrayResponse extends ResponseCall<JsonArray> {
}
