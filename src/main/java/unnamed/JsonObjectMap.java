package unnamed;

/**
 * The ordered-JSON library's object, as JsonArrayWrapper (that library's array) holds it: another name of JsonData,
 * Android's JSONObject (its names keep their order; wrap and NULL are its own).
 */
public class JsonObjectMap extends JsonData {
}
