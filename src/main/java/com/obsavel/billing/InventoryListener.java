/*
 * Receives the result of the inventory query that SetupListener starts, and records in each entry
 * of the shared skuStates map whether that item is owned. Owned consumable items are passed on to
 * consumeAsync with ConsumeListener. Owned non-consumable items are saved through saveSku and
 * reported to the handler with what 0. If the query fails, an alert is shown and inventoryReady is
 * set.
 */
package com.obsavel.billing;

import android.os.Message;

import com.obsavel.billing2.IabResult;
import com.obsavel.billing2.Inventory;
import com.obsavel.billing2.QueryInventoryListener;
import com.obsavel.videoeditor.tool.EdLog;

/**
 * 功能 查询获取Iap消息.<br/>
 * 步骤 1.日志输出获取Iap消息.
 *2.发送handl发送显示UI消息
 */
class InventoryListener implements QueryInventoryListener {
	final IabManager iabManager;

	InventoryListener(IabManager manager) {
		iabManager = manager;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		EdLog.logDebug("AcmeIABManager", "Query inventory finished.");

		/*
		 * 查询是否已经执行购买.
		 *1.获取查询信息是否成功
		 *2.获取已经购买的Iap
		 *3.判断已经购买的Iap类型分别处理相应的逻辑
		 */
		if (result.isFailure()) {
			iabManager.reportError("Failed to query inventory: " + result);
			// inventoryReady is set on failure too, so dispose can still release the helper.
			iabManager.inventoryReady = true;
			return;
		}else {
			EdLog.logDebug("AcmeIABManager", "Query inventory was successful.");

			//查询每个产品是否已购买
	        for (String key : IabManager.skuStates.keySet()) {
	            SkuState skuState = IabManager.skuStates.get(key);
	            // State 0 marks the query as done for this sku whether or not it is owned.
	            skuState.owned = inventory.hasPurchase(skuState.sku);
	            skuState.state = 0;
	            switch(skuState.type) {
	            //消耗型商品
	            case 0:
	                // For type 0 inventoryReady is not set here; ConsumeListener sets it once
	                // consumption ends. An owned item is left unconsumed if the helper is null.
	                if(skuState.owned)
	                if (iabManager.iabHelper != null) {
                        iabManager.iabHelper.consumeAsync(inventory.getPurchase(skuState.sku), iabManager.consumeListener);
	                }
	                break;
	            //非消耗型商品
	            case 1:
                    if(skuState.owned){
                        iabManager.saveSku(skuState.sku);
                        if ( iabManager.handler!= null ) {
							Message message = new Message();
							message.obj = skuState;
							message.what = 0;
							iabManager.handler.sendMessage(message);
						}
                    }
                  // Set for every type 1 sku, whether or not it is owned.
                  iabManager.inventoryReady = true;
                    break;
	            default:
	                iabManager.inventoryReady = true;
	                break;
	            }
	        }
	        EdLog.logDebug("AcmeIABManager", "Initial inventory query finished; enabling main UI.");
			
		}
		
	}
}
