package unnamed;

/**
 * Empty abstract subtype of TransferArgs that adds no fields or methods.
 */
public abstract class TransferOptions extends TransferArgs {
}
