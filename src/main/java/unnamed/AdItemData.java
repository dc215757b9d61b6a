package unnamed;

/**
 * The data of a list item that AdItemSpec tags with its item type; the first commit reads none of its members.
 */
public class AdItemData {
}
