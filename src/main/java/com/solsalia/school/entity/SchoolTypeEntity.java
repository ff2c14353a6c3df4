/*
 * Plain bean with a getter and setter for each of its four string fields. Nothing ties the sort
 * pair to the department pair, so a reader takes whichever pair the answer filled.
 */
package com.solsalia.school.entity;

/**
 * A department sort (dsortid, dsortname: app_getDeptSort) or a department of one sort
 * (deptid, deptname: app_getDept).
 */
public class SchoolTypeEntity {
    /**
     * Set together with dsortname for a sort entry; deptid and deptname serve the department
     * entries.
     */
    private String dsortid;
    private String dsortname;
    private String deptid;
    private String deptname;

    public String getDsortid() {
        return dsortid;
    }

    public void setDsortid(String dsortid) {
        this.dsortid = dsortid;
    }

    public String getDsortname() {
        return dsortname;
    }

    public void setDsortname(String dsortname) {
        this.dsortname = dsortname;
    }

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }
}
