/*
 * Extends CommonRecogParams by adding two string keys, one int key and one boolean key to the
 * stringParams, intParams and boolParams lists it inherits.
 */
package com.solsalia.precom.activity.ai;

import java.util.Arrays;

public class OnlineRecogParams extends CommonRecogParams {
    private static final String TAG = "OnlineRecogParams";

    public OnlineRecogParams() {
        stringParams.addAll(Arrays.asList("_language", "_model"));
        intParams.addAll(Arrays.asList("prop"));
        boolParams.addAll(Arrays.asList("disable-punctuation"));
    }
}
