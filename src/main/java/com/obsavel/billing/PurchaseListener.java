/*
 * Handles the end of a purchase flow started by IabManager.launchPurchase. On failure it shows an
 * alert; response 7, marked as already owned, also sets the item owned, saves its sku and sends
 * what 1. On success a consumable item is passed to consumeAsync with ConsumeListener, and a
 * non-consumable one is saved, marked owned and sent with what 0.
 */
package com.obsavel.billing;

import android.os.Message;

import com.obsavel.billing2.IabResult;
import com.obsavel.billing2.Purchase;
import com.obsavel.billing2.PurchaseFinishedListener;
import com.obsavel.videoeditor.tool.EdLog;

/**
 * 功能 购买结果信息.<br/>
 * 步骤 1.查询购买结果.
 * 2.如果购买成功判断是否是消耗型产品。分别处理
 */
class PurchaseListener implements PurchaseFinishedListener {
	final IabManager iabManager;
	/**
	 * This state is used only on the failure path; the success path looks the state up again from
	 * the purchase's sku.
	 */
	SkuState skuState = null;

	public PurchaseListener(IabManager manager,SkuState skuState) {
		iabManager=manager;
		this.skuState = skuState;
	}

	@Override
	public void onPurchaseFinished(IabResult result, Purchase purchase) {
		EdLog.logDebug("AcmeIABManager", "Purchase finished: " + result + ", purchase: " + purchase);
		// Set first, so dispose can release the helper even after a failed purchase.
		iabManager.inventoryReady = true;

		if (result.isFailure()) {
			iabManager.reportError("Error purchasing: " + result);
			int response = result.getResponse();
			// 7: 已拥有该商品
            if (response == 7) {
            	iabManager.setBusy(false);
            	skuState.owned = true;
            	skuState.state = 1;
				iabManager.saveSku(skuState.sku);
            	if (iabManager.handler!= null) {
					Message message = new Message();
					message.obj = skuState;
					// what is 1 even though the item is now saved and marked owned, so the message
					// code alone does not tell the handler whether the item is owned.
					message.what = 1;
					iabManager.handler.sendMessage(message);
            	}
			}
			return;
		} else  {
			EdLog.logDebug("AcmeIABManager", "Purchase successful.");
			SkuState skuState = IabManager.skuStates.get(purchase.getSku());
			skuState.state = 1;
            // A type other than 0 or 1 gets no handling and sends no message.
            switch(skuState.type) {
            case 0:
                if (iabManager.iabHelper != null) {
                    iabManager.iabHelper.consumeAsync(purchase, iabManager.consumeListener);
                }
                break;
            case 1:
            	iabManager.saveSku(skuState.sku);
                skuState.owned = true;
                IabManager.skuStates.put(purchase.getSku(), skuState);
                if (iabManager.handler != null) {
                    Message message = new Message();
                    message.obj = skuState;
                    message.what = 0;
                    iabManager.handler.sendMessage(message);
                }
                iabManager.setBusy(false);
                break;
            }
		}
	}
}
