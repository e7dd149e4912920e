/*
 * Keeps only the most recent card scan. saveScan overwrites the card id and stamps the current
 * time, and only the card id can be read from outside.
 */
package com.dranetro.gsimobilewslib.employer.model;

import com.dranetro.common.debug.AppLogger;

/**
 * A card scanned on the employer scan screen: the card id and the time it was saved.
 */
public class ScanEntry {
	private String cardId = null;
	public String getCardId() { return cardId; }

	/** Epoch milliseconds of the last save; 0 until saved. */
	private long scanDate = 0;

	/**
	 * Records the scanned card id with the current time and logs the record.
	 * @param cardId the scanned card id
	 */
	public void saveScan(String cardId) {
		this.cardId = cardId;
		this.scanDate = System.currentTimeMillis();
		// The logged date is raw epoch milliseconds, not a formatted date.
		AppLogger.getInstance().info("ScanEntry", "saveScan --- card:" + cardId + ", date:" + scanDate);
	}
}
