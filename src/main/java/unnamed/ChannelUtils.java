/*
 * Adds no members to ApkChannelReader; every method is inherited.
 */
package unnamed;

public class ChannelUtils extends ApkChannelReader {
}
