/*
 * Checked exception without message or fields, so only its type carries meaning.
 */
package nl.ralvolix.enhancedenchants.exceptions;

public class MergeTypeDisabledException extends Exception {
}
