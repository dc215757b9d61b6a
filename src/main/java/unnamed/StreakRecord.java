package unnamed;

/** StreakChecker 规则表 (JSON) 的一项: 设备 id 的末位字符和规则的两种模式 */
public class StreakRecord {
    public String suffix;
    public int first;
    public int second;
}
