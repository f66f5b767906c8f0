/*
 * ResponseCall specialization whose success receives a Login model, with failures arriving as a
 * RestError.
 */
package com.melsavel.zedcomics.interfaces;

import com.melsavel.zedcomics.model.Login;

public interface LoginResponse extends ResponseCall<Login>{
}
