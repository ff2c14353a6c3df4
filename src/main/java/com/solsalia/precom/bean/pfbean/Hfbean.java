/*
 * Wraps a single ResponseObject, the root of the pfbean object tree, behind a getter and setter.
 */
package com.solsalia.precom.bean.pfbean;

public class Hfbean {

    private ResponseObject responseObject;

    public void setResponseObject(ResponseObject responseObject) {
        this.responseObject = responseObject;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

}
