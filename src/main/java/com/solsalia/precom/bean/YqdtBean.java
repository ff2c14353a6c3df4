/*
 * Wraps a single YqdtBeanResult in a result property with a getter and setter.
 */
package com.solsalia.precom.bean;

public class YqdtBean {

    private YqdtBeanResult result;

    public void setResult(YqdtBeanResult result) {
        this.result = result;
    }

    public YqdtBeanResult getResult() {
        return result;
    }

}
