package com.solsalia.precom.activity.ai;

import java.util.ArrayList;

/**
 * Base of the speech-recognition parameter sets: the names of the settings each set accepts,
 * grouped by the type their values are read as. Subclasses add their own names.
 */
public class CommonRecogParams {

    /**
     * Names read as strings; intParams and boolParams hold the int and boolean ones.
     */
    protected ArrayList<String> stringParams = new ArrayList<String>();
    protected ArrayList<String> intParams = new ArrayList<String>();
    protected ArrayList<String> boolParams = new ArrayList<String>();
}
