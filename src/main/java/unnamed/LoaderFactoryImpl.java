/*
 * Builds an AdLoader for a config item, but only when the module's id matches a single decoded
 * key. Ids are compared without regard to case. A mismatch gives null. Otherwise the work goes to
 * AdFactory.createAd, and the outcome is logged under a tag built from positionName.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class LoaderFactoryImpl implements AdLoaderFactory2 {
    @Override
    public AdLoader createLoader(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem item, AdListener listener, ContainerState containerState, String positionName) {
        String tag = StringDecoder.decode(new byte[]{},new byte[]{}) + positionName + StringDecoder.decode(new byte[]{},new byte[]{});
        // The empty default lets equalsIgnoreCase run on adKey even when baseModule is null.
        String adKey = "";
        if(baseModule != null){
            adKey = baseModule.getId();
        }
        // -1 marks a missing item in the log lines only. It never reaches AdFactory.
        int type = -1;
        if(item != null){
            type = item.getAdType();
        }
        LogHelper.info(tag,StringDecoder.decode(new byte[]{},new byte[]{}) + adKey + StringDecoder.decode(new byte[]{},new byte[]{}) + type);

        // Callers must handle null. Both a rejected module and a null result from AdFactory return
        // null.
        if(!adKey.equalsIgnoreCase(StringDecoder.decode(new byte[]{},new byte[]{}))){
            LogHelper.error(tag,StringDecoder.decode(new byte[]{},new byte[]{}) + adKey + StringDecoder.decode(new byte[]{},new byte[]{}));
            return null;
        }

        AdLoader loader = AdFactory.createAd(context,baseModule, item
        ,listener
        ,containerState,positionName);

        if(loader != null){
            LogHelper.info(tag,StringDecoder.decode(new byte[]{},new byte[]{}) + loader.getClass().getSimpleName() );
        }else{
            LogHelper.warn(tag,StringDecoder.decode(new byte[]{},new byte[]{}) + type + StringDecoder.decode(new byte[]{},new byte[]{}));
        }
        return loader;
    }

}
