package unnamed;

/**
 * 空占位
 */
public class EmptyStub {
}
