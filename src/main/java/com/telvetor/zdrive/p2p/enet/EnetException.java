/*
 * Checked exception thrown when creating a host, connecting or sending in this package; each
 * constructor only forwards to Exception.
 */
package com.telvetor.zdrive.p2p.enet;

public class EnetException extends Exception{

	private static final long serialVersionUID = -5753326622210863553L;

	public EnetException() {
		super();
	}
	
	public EnetException(String detailMessage) {
		super(detailMessage);
	}

	public EnetException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public EnetException(Throwable cause) {
		super(cause);
	}
	
}
