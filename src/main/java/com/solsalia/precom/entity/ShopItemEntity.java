/*
 * Holds a list of the nested ShopListEntity goods; it carries no page size or page number.
 */
package com.solsalia.precom.entity;

import java.util.List;

/**
 * One page of goods of the points mall.
 */
public class ShopItemEntity {

    /**
     * datas stays null until setDatas runs, so callers that iterate it must check for null first.
     */
    private List<ShopListEntity> datas;

    public List<ShopListEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<ShopListEntity> datas) {
        this.datas = datas;
    }

    /**
     * One item of goods.
     */
    public static class ShopListEntity {

        private int id;
        private String goodsname;
        private String headimg;
        /**
         * excbp and surnum are ints stored without checks; nothing here prevents a negative or
         * zero value, and both read 0 when unset.
         */
        private int excbp;
        private int surnum;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public int getExcbp() {
            return excbp;
        }

        public void setExcbp(int excbp) {
            this.excbp = excbp;
        }

        public int getSurnum() {
            return surnum;
        }

        public void setSurnum(int surnum) {
            this.surnum = surnum;
        }

    }
}
