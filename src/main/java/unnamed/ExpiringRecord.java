/*
 * Mutable named record whose validity is an expiry time in epoch milliseconds compared with the
 * current clock.
 */
package unnamed;

public class ExpiringRecord {
    public String name;
    public int status;
    public long expiresAt;
    public String tag;
    public ExpiringRecord(String name) {
        this.name = name;
    }

    public void setStatus(int state) {
        this.status = state;
    }

    public void setTag(String content) {
        this.tag = content;
    }

    public boolean isValid() {
        return expiresAt > System.currentTimeMillis();
    }

    public void setExpiresAt(long l) {
        this.expiresAt = l;
    }
    public void clearExpiry() {
        // Zero lies in the past, so isValid then returns false.
        this.expiresAt = 0;
    }
}
