package com.obsavel.billing;

/**
 * 功能 SkuState.<br/>
 */
public class SkuState {
    // sku product id
    public String sku;

    // sku type: 0 消耗型, 1 非消耗型
    public int type;

    // processing state: 0 查询完成, 1 购买完成, 2 消耗完成
    public int state;

    // user has purchased this item?
    public boolean owned;

    // purchase counter (for inapp)
    public int purchaseCount;
}
