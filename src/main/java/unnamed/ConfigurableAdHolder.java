/*
 * Ties one ad position's configuration to a loading cascade. The constructor stores the config and
 * view state, then builds an AdListLoader and puts it in the inherited cascadeController. Later
 * config changes are passed on to that loader. Whether the cache is empty depends only on the
 * config.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public abstract class ConfigurableAdHolder extends AbstractAdCascade {

    /**
     * Field initializers run after the superclass constructor, so this tag includes groupId as
     * that constructor left it.
     */
    public final String tag = StringDecoder.decode(new byte[]{},new byte[]{})+ groupId;
    /**
     * 广告位配置
     */
    public PositionConfigBean positionConfig;

    public ViewState host;

    public ConfigurableAdHolder(ViewState viewState, PositionConfigBean positionConfig) {
        super(viewState, positionConfig);

        adPositionId = StringDecoder.decode(new byte[]{},new byte[]{});
        this.positionConfig = positionConfig;
        host = viewState;


        LogHelper.debug(logKey, adPositionId);
        // The loader is built last so it receives the stored config and host. hasPendingAd() is
        // read once here and not refreshed later.
        cascadeController = new AdListLoader(
                this,
                positionConfig,
                host,
                hasPendingAd());

    }


    public void setPositionConfig(PositionConfigBean positionConfig) {
        this.positionConfig = positionConfig;
        // Passing the new config on keeps the loader's copy the same as positionConfig.
        cascadeController.setPositionConfig(positionConfig);
    }

    @Override
    public boolean isCacheEmpty() {
        // A null config counts as empty, so this check never dereferences null.
        return positionConfig == null || positionConfig.isEmpty();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setDelay(long delay) {
        setStartTime(delay);
    }

    @Override
    public String getLogTag() {
        return tag;
    }
}
