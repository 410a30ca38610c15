/*
 * Bridges callbacks from the robotmedia billing library to a game Handler as messages. The
 * constructor builds an observer that turns each callback into a Message whose what is one of the
 * BM_MSG codes and whose obj is either a Boolean or a map holding item_id plus state or response.
 * Init must run first to register that observer and start the billing and subscription support
 * checks, and DeInit unregisters it. RestoreTransactions and Purchase forward requests through the
 * static BillingController using the held activity.
 */
package com.FenroMex.PirateTreasureLord;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class BillingManager {
	
	/**
	 * Message.what codes sent to the handler, one per observer callback, so the receiver can tell
	 * the callbacks apart.
	 */
	public static final int BM_MSG_BILLING_CHECKED = 0;
	public static final int BM_MSG_STATE_CHANGE = 1;
	public static final int BM_MSG_RESPONSE = 2;
	public static final int BM_MSG_SUB_CHECKED = 3;
		
	private AbstractBillingObserver mBillingObserver;
	private Activity mActivity;
	
	public BillingManager(Activity a, final Handler handler){
		mActivity = a;
		mBillingObserver = new AbstractBillingObserver(mActivity) {
	        @Override
            public void onBillingChecked(boolean supported) {
				// The boolean is autoboxed, so Message.obj carries a Boolean.
				handler.sendMessage(handler.obtainMessage(BM_MSG_BILLING_CHECKED, supported));
            }
	        
	        @Override
            public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
				// Keys are item_id and state; the response callback below uses item_id and
				// response instead.
				final Map<String, Object> msg = new HashMap<String, Object>();
				msg.put("item_id", itemId);
				msg.put("state", state);
				handler.sendMessage(handler.obtainMessage(BM_MSG_STATE_CHANGE, msg));
            }
            
            @Override
            public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
                final Map<String, Object> msg = new HashMap<String, Object>();
				msg.put("item_id", itemId);
				msg.put("response", response);
				handler.sendMessage(handler.obtainMessage(BM_MSG_RESPONSE, msg));
            }

            @Override
            public void onSubscriptionChecked(boolean supported) {
            	handler.sendMessage(handler.obtainMessage(BM_MSG_SUB_CHECKED, supported));
            }
        };
	}
	
	public void Init(){
		BillingController.registerObserver(mBillingObserver);
		BillingController.checkBillingSupported(mActivity);
        BillingController.checkSubscriptionSupported(mActivity); 
	}
	
	public void DeInit(){
		BillingController.unregisterObserver(mBillingObserver);
	}
	
	public void RestoreTransactions(){
		// Once the observer reports transactions restored, the request and the toast are both
		// skipped.
		if(!mBillingObserver.isTransactionsRestored()){
			BillingController.restoreTransactions(mActivity);
			Toast.makeText(mActivity, "Restoring transactions", Toast.LENGTH_LONG).show();
		}
	}
	
	public void Purchase(String id){
		BillingController.requestPurchase(mActivity, id);
	}
}
