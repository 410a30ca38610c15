// Stand-in for the in-app billing library: no store is reached (see README).
package net.robotmedia.billing.model;

public class Transaction {
	public enum PurchaseState { PURCHASED, CANCELLED, REFUNDED }
}
