/*
 * Links one AdLoader to another in static helpers. launch uses setNext and launchAndLog uses
 * appendLoader. Both link only when the head reports isReady(), and otherwise just log. Neither
 * method returns a result, so callers see only the side effect on head.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class LoaderController {

    private static final String LOG_TAG = StringDecoder.decode(new byte[]{},new byte[]{});

    private static final String WARN_TAG = StringDecoder.decode(new byte[]{},new byte[]{});

    public static void launch(AdLoader head, AdLoader tail){
        LogHelper.info(LOG_TAG,StringDecoder.decode(new byte[]{},new byte[]{}));
        // A null head ends the call after the entry log, and nothing is linked.
        if(head == null){
            return;
        }
        if(tail == null){
            tail = head;
        }

        // The not-ready branch only logs, so a head that is not ready is left unlinked.
        if(head.isReady()){
            head.setNext(tail);
            LogHelper.info(LOG_TAG,StringDecoder.decode(new byte[]{},new byte[]{}));
        }else{
            LogHelper.info(LOG_TAG,StringDecoder.decode(new byte[]{},new byte[]{}));
        }
    }

    public static void launchAndLog(AdLoader head, AdLoader tail,AdLoader inserted){
        LogHelper.info(LOG_TAG,StringDecoder.decode(new byte[]{},new byte[]{}));
        if(head == null){
            LogHelper.info(LOG_TAG,StringDecoder.decode(new byte[]{},new byte[]{}));
            return;
        }
        // A non-null inserted replaces tail, so the given tail is ignored in that case.
        if(inserted != null){
            tail = inserted;
        }

        if(head.isReady()){
            head.appendLoader(tail);
            // Both branches log the head's name, request id and loaded count. They differ only in
            // the decoded text around those values.
            LogHelper.info(LOG_TAG,StringDecoder.decode(new byte[]{},new byte[]{})+head.getAdInfo().getName()+StringDecoder.decode(new byte[]{},new byte[]{})+head.getRequestId()+StringDecoder.decode(new byte[]{},new byte[]{})+head.getLoadedCount()+StringDecoder.decode(new byte[]{},new byte[]{}));
        }else{
            LogHelper.info(LOG_TAG,StringDecoder.decode(new byte[]{},new byte[]{})+head.getAdInfo().getName()+StringDecoder.decode(new byte[]{},new byte[]{})+head.getRequestId()+StringDecoder.decode(new byte[]{},new byte[]{})+head.getLoadedCount()+StringDecoder.decode(new byte[]{},new byte[]{}));
        }
    }
}
