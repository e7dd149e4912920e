/*
 * Holds the terminal list for one response on top of the shared BaseResponse fields; terminals is
 * null until setTerminals is called.
 */
package c.a.a.terminal;

import app.response2.BaseResponse;

import java.util.ArrayList;

public class TerminalListResponse extends BaseResponse
{
	private ArrayList<Terminal> terminals;
	
	public TerminalListResponse() {
		super();
		this.terminals = null;
	}
	
	public ArrayList<Terminal> getTerminals() {
		return terminals;
	}

	public void setTerminals(ArrayList<Terminal> terminals) {
		this.terminals = terminals;
	}

	/**
	 * The list prints through ArrayList.toString, which calls each Terminal's toString, after
	 * httpResponse, userLatLng, message and appMaintenance inherited from BaseResponse.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(TerminalListResponse.class.getName())
			.append("[").append("baseHttpResponse=").append(this.httpResponse)
			.append(", ").append("geoCoordinates=").append(this.userLatLng)
			.append(", ").append("Message=").append(this.message)
			.append(", ").append("bAppMaintenance=").append(this.appMaintenance)
			.append(", ").append("terminals=").append(this.terminals)
			.append("]");
		return sb.toString();
	}
}
