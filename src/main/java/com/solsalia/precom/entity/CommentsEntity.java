package com.solsalia.precom.entity;

/**
 * A comment the user posted: content is the comment, infoid the news item it was posted on (whose
 * title, newstype and allowcomm it carries), so it opens as that news item.
 */
public class CommentsEntity extends NewsTop {
}
