package unnamed;

/**
 * Empty abstract base type for transfer arguments. UploadArgs and TransferOptions extend it.
 */
public abstract class TransferArgs {
}
