/*
 * Wraps the nested ExcListEntity, the bean for a single exchange record; the outer class has no
 * fields or methods of its own, so only the nested type carries data.
 */
package com.solsalia.precom.entity;

/**
 * The user's exchange records.
 */
public class ExcItemEntity {

    /**
     * One exchange record: the goods, the points paid, how it is handed over and its state.
     */
    public static class ExcListEntity {

        private String goodsname;
        /**
         * bpnum, exctype and excstatus are plain ints that read 0 when unset; nothing here maps
         * them to names or checks their range.
         */
        private int bpnum;
        private int exctype;
        private int excstatus;
        /**
         * username, telphone, excaddr and exczipc are Strings that stay null when the data leaves
         * them out, so code that shows them must handle null.
         */
        private String username;
        private String telphone;
        /**
         * excnum and bptime are Strings kept verbatim; bptime is not a date object and must be
         * parsed before times are compared.
         */
        private String excnum;
        private String bptime;
        private String excaddr;
        private String exczipc;

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public int getBpnum() {
            return bpnum;
        }

        public void setBpnum(int bpnum) {
            this.bpnum = bpnum;
        }

        public int getExctype() {
            return exctype;
        }

        public void setExctype(int exctype) {
            this.exctype = exctype;
        }

        public int getExcstatus() {
            return excstatus;
        }

        public void setExcstatus(int excstatus) {
            this.excstatus = excstatus;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getExcnum() {
            return excnum;
        }

        public void setExcnum(String excnum) {
            this.excnum = excnum;
        }

        public String getBptime() {
            return bptime;
        }

        public void setBptime(String bptime) {
            this.bptime = bptime;
        }

        public String getExcaddr() {
            return excaddr;
        }

        public void setExcaddr(String excaddr) {
            this.excaddr = excaddr;
        }

        public String getExczipc() {
            return exczipc;
        }

        public void setExczipc(String exczipc) {
            this.exczipc = exczipc;
        }

    }
}
