package com.solsalia.precom.entity;

/**
 * A news item of the user's collection.
 */
public class NewsEntity extends NewsTop {
}
