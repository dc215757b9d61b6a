package unnamed;

/**
 * DeviceUtils under the name that LogWriter calls ({@code getAndroidId}).
 */
public class DeviceIdUtils extends DeviceUtils {
}
