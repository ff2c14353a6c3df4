package com.solsalia.precom.entity;

import java.io.Serializable;

/**
 * An entry of a video's urlinfo list; the app reads none of its fields.
 */
public class VideoUserInfo implements Serializable {
}
