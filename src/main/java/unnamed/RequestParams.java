/*
 * Holds the source and destination strings, optional extras and an encrypted flag used by the
 * account tasks. The extra setters return this so they can be chained after the constructor.
 */
package unnamed;

public class RequestParams {
	
	/**
	 * The constructor always overwrites source and destination, so only the extras keep their
	 * empty default unless set.
	 */
	private String source = "";
	private String destination = "";
	
	private String sourceExtra = "";
	private String destinationExtra = "";
	
	/**
	 * The tasks use this flag to choose the Facebook call when true and the Google call when
	 * false.
	 */
	private boolean encrypted = true;
	
	public RequestParams(String src, String dst, boolean encrypt) {
		source = src;
		destination = dst;
		encrypted = encrypt;
	}
	
	public RequestParams setSourceExtra(String extra) {
		sourceExtra = extra;
		return this;
	}
	
	public String getSource() {
		return source;
	}
	
	public RequestParams setDestinationExtra(String extra) {
		destinationExtra = extra;
		return this;
	}
	
	public String getDestination() {
		return destination;
	}
	
	public boolean isEncrypted() {
		return encrypted;
	}
	
	public String getSourceExtra() {
		return sourceExtra;
	}
	
	public String getDestinationExtra() {
		return destinationExtra;
	}
}
