package com.melsavel.zedcomics.model;

import java.io.Serializable;

/**
 * Answer of the number check. No field of it is read.
 */
public class CheckNumber implements Serializable {
}
