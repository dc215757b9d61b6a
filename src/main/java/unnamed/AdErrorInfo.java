/*
 * Gives ErrorResult a second type name and adds no members of its own.
 */
package unnamed;

public class AdErrorInfo extends ErrorResult {
}
