/*
 * Gives the loaders of one request path the same token and request id, but only loaders whose
 * source type equals a fixed value. bindLoader takes the token from the first matching loader it
 * sees and stamps it on that loader and every later match. bindChain walks a whole chain and
 * stamps whatever token is held at that moment, so matching loaders get null unless bindLoader has
 * already captured one.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 为同一次请求链路上的广告加载器绑定相同的token和请求id
 */
public class AdLoaderBinder {

    private String token = null;
    private int requestId;

    public AdLoaderBinder(String tag) {
        // Drawn once per binder, so all loaders bound through this instance share it.
        requestId = IdGenerator.randomId();
        Logger2.debug(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId);
    }

    /**
     * 给广告链绑定Token
     *
     * @param chain 广告链
     */
    public void bindChain(AdChain chain, String value) {
        Logger2.debug(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{},
                new byte[]{}) + requestId + StringDecoder.decode(new byte[]{}, new byte[]{}) + token);
        AdLoader head = chain != null ? chain.head : null;
        while (head != null) {
            String oriType = head.getSourceInfo() != null ? head.getSourceInfo().getSourceType() : null;
            if (oriType != null && StringDecoder.decode(new byte[]{},
                    new byte[]{}).equals(oriType)) {
                head.requestToken = token;
                head.requestId = String.valueOf(requestId);
            }
            // Loaders form a singly linked list, and a null chain or head ends the walk at once.
            head = head.getNextLoader();
        }
    }


    public void bindLoader(AdLoader loader) {
        if (loader == null) {
            return;
        }
        String oriType = loader.getSourceInfo().getSourceType();
        if (oriType != null && StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(oriType)) {
            // The first match wins, and later loaders get that token even if their own differs.
            if (this.token == null) {
                this.token = loader.getToken();
                Logger2.debug(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getLoaderInfo() + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + requestId + StringDecoder.decode(new byte[]{}, new byte[]{}) + token);
            }
            loader.requestToken = this.token;
            loader.requestId = String.valueOf(this.requestId);
        }
    }

}
