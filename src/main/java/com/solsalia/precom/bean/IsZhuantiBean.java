package com.solsalia.precom.bean;

/**
 * Answer of the topic lookup of a news item: result holds the topic id.
 */
public class IsZhuantiBean {

    /**
     * The topic id is kept as a String, so any numeric use has to parse it.
     */
    private String result;
    private String newstype;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getNewstype() {
        return newstype;
    }

    public void setNewstype(String newstype) {
        this.newstype = newstype;
    }
}
