/*
 * Keeps one shared billing manager that sets up an IabHelper, starts purchases and stores owned
 * skus. initBilling starts an asynchronous setup with a SetupListener, which on success queries
 * inventory through InventoryListener. launchPurchase hands its result to PurchaseListener, and
 * consumable items then go through ConsumeListener. The listeners share the static skuStates map
 * and this manager's handler, flags and helper. UI code gets results as handler messages with what
 * 0 or 1 and a SkuState as obj. Owned skus are kept in the "sku_watermark" preferences, with the
 * sku id as both key and value.
 */
package com.obsavel.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.obsavel.billing2.ConsumeFinishedListener;
import com.obsavel.billing2.IabHelper;
import com.obsavel.billing2.QueryInventoryListener;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.ShareActivity;
import com.obsavel.videoeditor.tool.EdLog;

import java.util.HashMap;
import java.util.List;

/**
 * 功能 管理Google Iap.<br/>
 * 步骤 1.初始化Iap.
 * 2.查询Iap是否购买成功
 */
public class IabManager {
	public static IabManager instance = null;
	 /**
	  * Keyed by sku id; the listeners change the SkuState objects in this map in place.
	  */
	 static HashMap<String, SkuState> skuStates = new HashMap<String, SkuState>();
	 static final String[] skus = new String[] {"android.xvideostdio.billing.wipeoffwatermark"};
	 // 1: 非消耗型商品
	 static final int[] skuTypes = new int[] {1};
	
	 //目前是否有google play服务环境
	 public static Boolean googleServicesInstalled = null;
	 /**
	  * Cached answer of isWatermarkUnlocked; null means not yet computed, and once set this class
	  * never recomputes it.
	  */
	 private static Boolean watermarkUnlocked=null;
	// The helper object
	//操作工具类  
    //业务相关的操作都在这里面
    IabHelper iabHelper;
    /**
     * setupSuccessful and setupInProgress stop initBilling from restarting setup.
     * inventoryRequested is never reset, so inventory is queried at most once per manager.
     */
    boolean setupSuccessful = false;
    boolean setupInProgress = false;
    boolean inventoryRequested = false;
    //Activity 
    Activity activity;
    /*
     * google公钥
     */
    private final String publicKey="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmBHKLbgBuzrkVwJCUhNb9Xp6eAQjGHJdDUXWJpAA7/OQOnaXAvOwi64Aqp9QCrKz7sHOs82tSERdXK1OYPX1MKimoqaCnG3S6BvyLffn6UKERoXcav4WTllRf78f0vkpm6RYMNj0IsehZNHqbOuaNfANMThTiWvwTrgoUsvblocvFkABqrwE+tJMVASFlu6ZUpN8rnnkpnihF+6yxjSjwLv9duBQF0rGferq/Eng8CG9u28SZCZjsfuLb8HfbyhGrxl9VoEl6cBiatsoDlP2zy9LSLaUUNIjweOdITI3sf/COXbMc7MRmYmKiezsylDRim/ln7NrHY1iFoRaGXmsIQIDAQAB";
    //发送消息
    Handler handler=null;
    /**
     * Set by every listener when its flow ends; dispose releases the helper only after this is
     * true.
     */
    boolean inventoryReady = false;
    QueryInventoryListener inventoryListener;
    ConsumeFinishedListener consumeListener;
    
    /*
     * 创建实例
     */
    public static IabManager getInstance() {
		if (instance == null) {
			instance = new IabManager();
		}
		// This runs even when the instance already exists, so each call puts fresh SkuState
		// objects in the map and drops any owned, state or count values the listeners set.
		initSkuStates();
		return instance;
	}
    /*
     * 知否有google play服务
     */
    public static boolean hasGooglePlayServices(Context context) {
    	
		// The package scan runs only while the cached value is null, so it happens once per
		// process.
		if (googleServicesInstalled==null) {
			List<PackageInfo> pinfo=ShareActivity.listInstalledPackages(context);
			googleServicesInstalled=false;
			for (int i = 0; i < pinfo.size(); i++) {
				EdLog.logInfo("jdoe", "pinfo.applicationInfo.packageName="+pinfo.get(i).applicationInfo.packageName);
				// Either of the two package names counts as a Play services environment.
				if(pinfo.get(i).applicationInfo.packageName.equalsIgnoreCase("com.google.android.gms")
						||pinfo.get(i).applicationInfo.packageName.equalsIgnoreCase("com.google.android.gsf"))
				{
					googleServicesInstalled=true;
					break;
				}
			}
		}
		
		return googleServicesInstalled;
	}
    //是否完全为高级会员
    public static boolean isPremium() {
    	
    	return false;
    }
    /*
     * 是否解锁无水印功能
     */
    public static boolean isWatermarkUnlocked(Context context)
	{
		if(watermarkUnlocked!=null)
		{
			return watermarkUnlocked;
		}else {
			if(VideoEditorApplication.isFullVersion)
			{
				watermarkUnlocked=true;
				return true;
			}
			// The context must be an Activity for this cast. A stored value equal to the sku id
			// marks the item as bought, while the empty default does not.
			String lastSku = getInstance().loadSkuValue((Activity)context, "android.xvideostdio.billing.wipeoffwatermark");
	        if (lastSku.equals("android.xvideostdio.billing.wipeoffwatermark") ) {
	        	watermarkUnlocked=true;
	        }else{
	        	List<PackageInfo> pinfo=ShareActivity.listInstalledPackages(context);
	        	for (int j = 0; j < pinfo.size(); j++) {
	        		// When this package is installed, the sku is written to the same preferences,
	        		// so later loadSkuValue calls also report it as bought.
	        		if(pinfo.get(j).applicationInfo.packageName.equalsIgnoreCase("com.obsavel.iapunlocker"))
	        		{
	        			SharedPreferences extras=context.getSharedPreferences("sku_watermark",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor=extras.edit();
						editor.putString("android.xvideostdio.billing.wipeoffwatermark","android.xvideostdio.billing.wipeoffwatermark");
						editor.commit();
	        			watermarkUnlocked=true;
	        			return true;
	        		}
	        	}
	        	watermarkUnlocked=false;
	        } 
		}
		
		return watermarkUnlocked;
	}
    /**
     * skus and skuTypes are paired by index, so the two arrays must stay the same length.
     */
    private static void initSkuStates() {
        for (int i = 0; i < skus.length; i++) {
            SkuState skuState = new SkuState();
            skuState.sku = skus[i];
            skuState.type = skuTypes[i];
            skuStates.put(skuState.sku, skuState);
        }
    }
    /**
     * Both listeners keep a reference back to this manager so they can set its flags and reach its
     * helper and handler.
     */
    public IabManager() {
    	inventoryListener=new InventoryListener(this);
    	consumeListener=new ConsumeListener(this);
	}
    /*
     * 加载sku 
     */
	public String loadSkuValue(Activity activity,String sku) {
		// permanent storage
		String skuValue="";
		// Reads the same file and key scheme that saveSku and isWatermarkUnlocked write.
		SharedPreferences extras=activity.getSharedPreferences("sku_watermark", Context.MODE_PRIVATE);
		skuValue=extras.getString(sku, "");
		
		EdLog.logDebug("AcmeIABManager", "Loaded data: skuValue = " + skuValue);
		return skuValue;
    }
    /**
     * requestType is passed to SetupListener, where the value 5 makes a setup failure show an
     * alert.
     */
    public void initBilling(Activity activity,Handler handler,final int requestType){
    	
		// Create the helper, passing it our context and the public key
		EdLog.logDebug("AcmeIABManager", "Creating IAB helper.");
		// Returns early while a setup is running or after one has succeeded, so repeated calls
		// reuse the existing helper.
		if (setupInProgress || (iabHelper != null && setupSuccessful))
			return;
		setupInProgress=true;
		 // Any earlier helper that is still held is ended and released before a new one is made.
		 if (iabHelper!=null) {
			iabHelper.flagEndAsync();
			iabHelper.dispose();
			iabHelper=null;
		}
		iabHelper = new IabHelper(activity, publicKey);
		
		this.activity=activity;
		this.handler=handler;
        iabHelper.enableDebugLogging(false);

        // Start setup. The specified listener
        // will be called once setup completes.
        EdLog.logDebug("AcmeIABManager", "Starting setup.");
        // SetupListener later clears setupInProgress and, on success, sets setupSuccessful and
        // queries inventory.
        iabHelper.startSetup(new SetupListener(this,requestType));
	 
    	
    }
	void setBusy(boolean busy)
	{
	}
	//启动支付界面
	public void launchPurchase(Activity activity,Handler handler,String SKU){
        EdLog.logDebug("AcmeIABManager", "Launching purchase flow for " + SKU);
		// 5: 购买流程, 初始化失败时提示用户
		initBilling(activity, handler,5);
		// SetupListener clears the helper when setup fails; message 1 then tells the caller that
		// no purchase was started.
		if (iabHelper == null) {
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
			return;
		}
        iabHelper.flagEndAsync();
        this.handler=handler;
        // A purchase can only be launched once setup has succeeded.
		if (setupSuccessful) {
			try {
				// An sku that is not in skuStates is ignored, and no message is sent.
				if (skuStates.get(SKU) != null) {
					iabManagerLaunch(activity, SKU);
				}
				 
			}catch (Exception e) {
				e.printStackTrace();
			}

		}else {
			reportError("Google Play init failed,please try it again");
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		}
    }
    
    private void iabManagerLaunch(Activity activity, String SKU) {
		iabHelper.launchPurchaseFlow(activity,SKU, 10001, new PurchaseListener(this, skuStates.get(SKU)));
	}
    
    /*
     * 保存购买信息sku
     */
    void saveSku(String sku) {
		// permanent storage
		SharedPreferences extras=activity.getSharedPreferences("sku_watermark", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=extras.edit();
		edit.putString(sku, sku);
		edit.commit();
		EdLog.logDebug("AcmeIABManager", "Saved data: sku = " + sku);
	}
	void reportError(String message) {
		EdLog.logInfo("AcmeIABManager","**** Error: " + message);
		// showAlert builds its dialog on the stored activity, so it also needs initBilling to have
		// run.
		showAlert("Error: " + message);
	}
	public IabHelper getIabHelper()
	{
		return iabHelper;
	}
	
	/**
	 * 动作 销毁Iap
	 */
	public void dispose() {

		// Until a listener sets inventoryReady this call does nothing, and the setup flags stay as
		// they are.
		if (inventoryReady) {
			if (iabHelper != null) {
				iabHelper.dispose();
			}
			iabHelper = null;
			setupSuccessful = false;
		}
	}
	
	void showAlert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		EdLog.logDebug("AcmeIABManager", "Showing alert dialog: " + message);
		bld.create().show();
	}
}
