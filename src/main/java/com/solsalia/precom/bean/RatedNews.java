package com.solsalia.precom.bean;

/**
 * A rated news item of the key news block.
 */
public class RatedNews {
}
