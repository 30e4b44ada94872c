/*
 * Holds up to two goods shown side by side in one row of the order goods list; a null slot leaves
 * that half empty.
 */
package com.torravik.brands.adapter.customer;

import com.torravik.brands.model.api.dao.Goods;

public class GoodsSearchLineBean {

    private Goods one;

    private Goods two;

    public Goods getOne() {
        return one;
    }

    public void setOne(Goods one) {
        this.one = one;
    }

    public Goods getTwo() {
        return two;
    }

    public void setTwo(Goods two) {
        this.two = two;
    }
}
