/*
 * Checked exception with no message or state; callers must declare or catch it.
 */
package nl.ralvolix.enhancedenchants.exceptions;

public class EventViewHumanEntityNotAPlayerException extends Exception {
}
