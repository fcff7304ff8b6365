/*
 * A single-method callback contract: implementers receive an int id through changeNotifStatus.
 */
package com.soldero.sdk9bpkpenabur.helper;

public interface NotificationInterface {
	public void changeNotifStatus(int id);
}
