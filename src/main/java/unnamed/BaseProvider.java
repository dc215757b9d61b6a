package unnamed;

/** The base of the SDK's service interfaces that ModuleRegistry hands out (DeviceInfoProvider). */
public interface BaseProvider extends AppContextProvider {
}
