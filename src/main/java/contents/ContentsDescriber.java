/*
 * Returns 0 for every value, so describeContents reports no special contents.
 */
package contents;


/**
 * describeContents for the value types: none of them holds a file descriptor.
 */
public final class ContentsDescriber {

	private ContentsDescriber() {
	}

	public static int describe(final Object value) {
		return 0;
	}
}
