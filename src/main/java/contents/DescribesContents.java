/*
 * Declares describeContents with the signature Parcelable uses, for the value types.
 */
package contents;

/**
 * A parcelable value that says what it holds through ContentsDescriber.
 */
public interface DescribesContents {

	int describeContents();
}
