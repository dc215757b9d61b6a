package unnamed;

/**
 * HashUtils2 under the name that IdGenerator calls ({@code md5}).
 */
public class IntEncoder extends HashUtils2 {
}
