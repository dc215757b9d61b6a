package unnamed;

/** A WeChat pay's result that WeChatPayHelper posts on the event bus: its code (0 paid) and message. */
public class PayResult {
    public int code;
    public String message;
}
