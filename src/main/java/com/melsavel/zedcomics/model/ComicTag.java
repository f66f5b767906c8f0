package com.melsavel.zedcomics.model;

import java.io.Serializable;

/**
 * A tag of a title. No field of it is read.
 */
public class ComicTag implements Serializable {
}
