package com.bramerel.kanjia.bean.bwae;

/**
 * A data package on sale for a SIM card.
 */
public class TerminalProductBean {
    private String name;
    private String product_price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }
}
