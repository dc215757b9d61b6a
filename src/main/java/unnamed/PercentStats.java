/*
 * Holds the beyondPercent and recentTimes values, mapped to JSON keys of the same names through
 * fastjson annotations; toString prints both values.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class PercentStats
{
    @JSONField(name = "beyondPercent")
    public String beyondPercent;
    
    @JSONField(name = "recentTimes")
    public int recentTimes;
    
    @Override
    public String toString()
    {
        return lIllllI.II1i(new byte[]{}, new byte[]{}) +
                recentTimes + lIllllI.II1i(new byte[]{}, new byte[]{}) +
                beyondPercent + "'}";
    }
}
