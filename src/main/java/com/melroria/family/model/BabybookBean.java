/*
 * Adds a BabyContactDates payload, held in data, to the fields inherited from BaseErrorBean.
 */
package com.melroria.family.model;

import com.melroria.family.model.base.BaseErrorBean;

public class BabybookBean extends BaseErrorBean {
    private BabyContactDates data;

    public BabyContactDates getData() {
        return data;
    }

    public void setData(BabyContactDates data) {
        this.data = data;
    }
}
