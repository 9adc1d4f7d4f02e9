/*
 * Receives the result of the IabHelper setup that initBilling starts. On failure it shows an alert
 * only when requestType is 5, then clears the helper and setupInProgress so that a later
 * initBilling starts over. On success it sets setupSuccessful and starts one inventory query with
 * the manager's InventoryListener.
 */
package com.obsavel.billing;

import com.obsavel.billing2.IabResult;
import com.obsavel.billing2.SetupFinishedListener;
import com.obsavel.videoeditor.tool.EdLog;

/**
 * 功能 Iap初始化结果<br/>
 */
class SetupListener implements SetupFinishedListener {
	final IabManager iabManager;
	private final int requestType;

	SetupListener(IabManager manager, int requestType) {
		iabManager = manager;
		this.requestType = requestType;
	}

	@Override
	public void onSetupFinished(IabResult result) {
		EdLog.logDebug("AcmeIABManager", "Setup finished.");

		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			if (requestType == 5) {
				iabManager.reportError("Problem setting up in-app billing: " + result);
			}
			// With the helper cleared, launchPurchase can see the failure and initBilling creates
			// a new helper.
			iabManager.iabHelper = null;
			iabManager.inventoryReady = true;
			iabManager.setupInProgress = false;
			return;
		}else {
			EdLog.logDebug("AcmeIABManager", "Setup successful. Querying inventory.");
			iabManager.setupSuccessful = true;
			iabManager.setupInProgress = false;
			// Hooray, IAB is fully set up. Now, let's get an inventory of
			// stuff we own.
			if (iabManager.iabHelper != null) {
				try {
					iabManager.iabHelper.flagEndAsync();
					// inventoryRequested is never reset, so this query runs only once per manager,
					// even after setup is repeated.
					if (!iabManager.inventoryRequested) {
						iabManager.iabHelper.queryInventoryAsync(iabManager.inventoryListener);
						iabManager.inventoryRequested = true;
					}
				} catch (IllegalStateException e) {
					EdLog.logDebug("AcmeIABManager", "Creating IAB helper error,exception message:"+e.getMessage());
					if (iabManager.iabHelper != null) {
						iabManager.iabHelper.flagEndAsync();
					}
				}

			}
			
		}
		
	}
}
