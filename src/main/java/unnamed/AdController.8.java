package unnamed;
import android.os.SystemClock;

public class AdController {
     private static final int FLAG_1 = 1;
    private static final int FLAG_4 = 4;
    private static final int FLAG_16 = 16;
    private static final int FLAG_32 = 32;
    private static final int FLAG_64 = 64;
    private static final int FLAG_128 = 128;
    private static final int FLAG_256 = 256;

    @Deprecated public static final String logTag2 = StringDecoder.decode(new byte[]{},new byte[]{});

    private String adUnitId;
    private int adPositionType;

    public static long timeoutMillis = 5000L;

    private long loadStartTime;
    private long lastLoadTime;



    private ContainerState callback;

    public static class FailureReporter implements AdCallback2 {
        private final String placement;
        private final AdController controller;

        public FailureReporter(AdController controller, String placement) {
            this.controller = controller;
            this.placement = placement;
        }

        @Override
        public void onError(int code, String message){
            if (controller == null) {
                return;
            }

            if (controller.isStarted2()) {
                return;
            }


            if( getCallback(controller) != null)
            getCallback(controller).onError(code, message);

            // 使用预先存储的开始时间戳
            long startTime = controller.getOrCreateItem(placement).getDuration();

            if (code == -2) {
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}));
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}) + getAdUnitId(controller) + StringDecoder.decode(new byte[]{},new byte[]{}) + code + " " + message + StringDecoder.decode(new byte[]{},new byte[]{}));
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}));
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}));
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}));
                LogHelper.error(null, StringDecoder.decode(new byte[]{},new byte[]{}));
            } else {
                LogHelper.error(null, getAdUnitId(controller) + StringDecoder.decode(new byte[]{},new byte[]{}) + code + " " + message);
            }

            // 计算广告拉取耗时并输出日志
            long endTime = SystemClock.uptimeMillis();
            long duration = endTime - startTime;
            LogHelper.info(null, StringDecoder.decode(new byte[]{},new byte[]{}) + getAdUnitId(controller) + StringDecoder.decode(new byte[]{},new byte[]{}) + duration);

            // 使用新的AdPositionInfo对象
            AdPositionInfo info2 = new AdPositionInfo();
            info2.setInstanceHash(controller.hashCode());

            info2.setPlacement(placement);
            info2.setAdUnitId(getAdUnitId(controller)); // 设置广告位ID
            info2.setStartTime(startTime); // 设置请求开始时间戳


            if (controller.isFlagSixtyFour())
            info2.setEndTime(getStartTime(controller));
            else
            info2.setEndTime(SystemClock.uptimeMillis());


            if (controller.isFlagFour()) {
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));
            }

            else if (controller.isFlagSixtyFour())
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));
            else if (controller.isFlagThousand())
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));
            else if (controller.isBiddingState())
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));
            else if (controller.isFlagFiveTwelve())
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));
            else
                info2.setRequestType(StringDecoder.decode(new byte[]{},new byte[]{}));

            info2.setErrorCode(code); // 请求失败的状态码
            info2.setErrorMessage(message);
            info2.setFlags(controller.getFlagsBinary());

            if ( getBidResult(controller) != null)
            info2.setPayload( getBidResult(controller).getPayload());


            // 上报
            EventReporter3.reportCompact(info2);


            // 上报内部统计
            StatsReporter.getInstance(getContext(controller)).trackAdRequest(3, getAdUnitId(controller), "", "", message);


            TaskRunner.run(() -> controller.handleError(message));
        }
    }

}
