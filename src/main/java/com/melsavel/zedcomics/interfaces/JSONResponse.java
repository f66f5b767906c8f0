/*
 * ResponseCall specialization whose success receives a Gson JsonObject rather than a model object.
 */
package com.melsavel.zedcomics.interfaces;

import com.google.gson.JsonObject;

public interface JSONResponse extends ResponseCall<JsonObject> {
}
