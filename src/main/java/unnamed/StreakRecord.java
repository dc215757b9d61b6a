package unnamed;

/** One entry of StreakChecker's rule list (JSON): the device id's last character and the rule's two modes. */
public class StreakRecord {
    public String suffix;
    public int first;
    public int second;
}
