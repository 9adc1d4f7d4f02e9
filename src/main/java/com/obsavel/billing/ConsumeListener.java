/*
 * Handles the result of consuming a purchase by updating that item's shared SkuState and reporting
 * it to the manager's handler. A success message has what 0 and a failure message has what 1, and
 * both carry the SkuState. inventoryReady is set at the end either way.
 */
package com.obsavel.billing;

import android.os.Message;

import com.obsavel.billing2.ConsumeFinishedListener;
import com.obsavel.billing2.IabResult;
import com.obsavel.billing2.Purchase;
import com.obsavel.videoeditor.tool.EdLog;

/**
 * 功能 消耗型购买信息.<br/>
 * 步骤 1.判断消耗是否成功
 * 2.通知handler消耗结果
 */
class ConsumeListener implements ConsumeFinishedListener {
	final IabManager iabManager;

	ConsumeListener(IabManager manager) {
		iabManager = manager;
	}

	/**
	 * 动作ConsumeListener
	 */
	@Override
	public void onConsumeFinished(Purchase purchase,IabResult result) {
		EdLog.logDebug("AcmeIABManager", "Consumption finished. Purchase: " + purchase + ", result: " + result);
        SkuState skuState = IabManager.skuStates.get(purchase.getSku());
        // State 2 is set before the result is checked, so a failed consumption also leaves the
        // state at 2.
        skuState.state = 2;
    
		if (result.isSuccess()) {
			EdLog.logDebug("AcmeIABManager", "Consumption successful. Provisioning.");
            skuState.purchaseCount++;
            // This puts back the same object that is already in the map, so the increment was
            // already visible through it.
            iabManager.skuStates.put(purchase.getSku(), skuState);
            if (iabManager.handler != null) {
                Message message = new Message();
                message.obj = skuState;
                message.what = 0;
                iabManager.handler.sendMessage(message);
            }
		}else {
			iabManager.reportError("Error while consuming: " + result);
            if (iabManager.handler != null) {
                Message message = new Message();
                message.obj = skuState;
                message.what = 1;
                iabManager.handler.sendMessage(message);
            }
		}
        iabManager.inventoryReady = true;
		EdLog.logDebug("AcmeIABManager", "End consumption flow.");
	}
}
