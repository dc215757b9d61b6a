/*
 * Adds nothing to JsonData and only inherits its chainable put helpers.
 */
package unnamed;

public class JsonObjectMap extends JsonData {
}
