/*
 * Plain holder with two public int fields and one public String field, and no behavior.
 */
package com.solsalia.precom.util;

public class QosObject {

    public int vss;
    public int pss;
    public String cpuUsage;

}
