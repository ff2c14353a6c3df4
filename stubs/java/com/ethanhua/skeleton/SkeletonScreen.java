/*
 * Stand-in for the outside Skeleton library (com.ethanhua.skeleton), which no registry serves: a
 * small replacement holding only what this app calls.
 */
package com.ethanhua.skeleton;

/** A placeholder shown in place of a view until the content is ready. */
public interface SkeletonScreen {

    /** Takes the placeholder away and puts the real view back. */
    void hide();
}
