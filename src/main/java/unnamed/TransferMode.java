package unnamed;

/**
 * Kinds of transfer, each with a display label. The executor removes jobs by mode.
 */
public enum TransferMode {
	UI("UI"), MANUAL_UPLOAD("MANUAL UPLOAD"), MANUAL_DOWNLOAD("MANUAL DOWNLOAD"), INSTANT_UPLOAD("INSTANT UPLOAD");

	public final String label;

	private TransferMode(String label) {
		this.label = label;
	}
}
