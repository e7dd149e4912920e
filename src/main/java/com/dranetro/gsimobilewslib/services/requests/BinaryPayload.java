/*
 * Mutable holder for a byte array, an integer code and a ready flag. The code starts at -1 and the
 * flag at false until a caller sets them.
 */
package com.dranetro.gsimobilewslib.services.requests;

public class BinaryPayload {

	private byte[] data;

	private int code = -1;

	private boolean ready = false;

	public byte[] getData() {
		return data;
	}

	public int getCode() {
		return code;
	}

	public boolean isReady() {
		return ready;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
