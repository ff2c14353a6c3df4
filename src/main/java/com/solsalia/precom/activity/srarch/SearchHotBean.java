/*
 * Wraps a list of HotBeanResult items under result, stored and returned by reference and null
 * until set.
 */
package com.solsalia.precom.activity.srarch;

import java.util.List;

public class SearchHotBean {


    private List<HotBeanResult> result;

    public void setResult(List<HotBeanResult> result) {
        this.result = result;
    }

    public List<HotBeanResult> getResult() {
        return result;
    }


}
