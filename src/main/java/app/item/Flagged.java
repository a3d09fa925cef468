/*
 * Marks a type that can report a boolean flag through isFlagged.
 */
package app.item;

public interface Flagged {

	boolean isFlagged();

}
