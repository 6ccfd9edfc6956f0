/*
 * Seven outcomes a name check can report: one success and six failures.
 */
package unnamed;

public enum  NameCheckResult {
	NAME_TAKEN,
	SPACE_INVALID,
	FORMAT_INVALID,
	CREATE_FAILED,
	NAME_EMPTY,
	INVALID_NAME,
	SUCCESS,
}
