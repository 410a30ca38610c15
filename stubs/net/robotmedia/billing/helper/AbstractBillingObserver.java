// Stand-in for the in-app billing library: no store is reached (see README).
package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

public abstract class AbstractBillingObserver {
	protected final Activity activity;
	/**
	 * Held only in this object, unlike the library, which saves it in the app's shared
	 * preferences.
	 */
	private boolean transactionsRestored;

	public AbstractBillingObserver(Activity activity) {
		this.activity = activity;
	}

	public boolean isTransactionsRestored() {
		return transactionsRestored;
	}

	public void onTransactionsRestored() {
		transactionsRestored = true;
	}

	public abstract void onBillingChecked(boolean supported);

	public abstract void onSubscriptionChecked(boolean supported);

	public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

	public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);
}
