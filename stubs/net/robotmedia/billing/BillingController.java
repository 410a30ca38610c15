// Stand-in for the in-app billing library: no store is reached (see README).
// It answers like a store, on the main looper after each call: billing and subscriptions are
// supported; a purchase is unpaid (a cancelled response, no purchase state) unless a test has set
// the state to answer; a restore restores nothing and is then done.
package net.robotmedia.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class BillingController {
	private static final List<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();
	private static Transaction.PurchaseState purchaseAnswer;

	/** For tests only: the state that later purchases answer with; null answers unpaid. */
	public static void setPurchaseAnswer(Transaction.PurchaseState state) {
		purchaseAnswer = state;
	}

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	public static void unregisterObserver(AbstractBillingObserver observer) {
		observers.remove(observer);
	}

	private static void answer(final Answer answer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (AbstractBillingObserver observer : new ArrayList<AbstractBillingObserver>(observers))
					answer.to(observer);
			}
		});
	}

	private interface Answer {
		void to(AbstractBillingObserver observer);
	}

	public static void checkBillingSupported(Context context) {
		answer(new Answer() {
			public void to(AbstractBillingObserver observer) {
				observer.onBillingChecked(true);
			}
		});
	}

	public static void checkSubscriptionSupported(Context context) {
		answer(new Answer() {
			public void to(AbstractBillingObserver observer) {
				observer.onSubscriptionChecked(true);
			}
		});
	}

	public static void restoreTransactions(Context context) {
		answer(new Answer() {
			public void to(AbstractBillingObserver observer) {
				observer.onTransactionsRestored();
			}
		});
	}

	public static void requestPurchase(Context context, final String itemId) {
		final Transaction.PurchaseState state = purchaseAnswer;
		answer(new Answer() {
			public void to(AbstractBillingObserver observer) {
				if (state == null) {
					observer.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_USER_CANCELED);
					return;
				}
				observer.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_OK);
				observer.onPurchaseStateChanged(itemId, state);
			}
		});
	}
}
