/*
 * Holds a book's title, ISBN, author, price and timestamp with getters and setters. It defines
 * value equality, hashing and toString over exactly those five fields. Four counters have getters
 * and take part in none of equals, hashCode or toString.
 */
package unnamed;

public class Book {

    private double price;
    private long timestamp;
    private String title;
    private String isbn;
    private String author;
    /**
     * These four counters are excluded from equals, hashCode and toString, so two books differing
     * only in counts compare equal.
     */
    private int requestCount;
    private int successCount;
    private int failCount;
    private int timeoutCount;

    /** 上一个广告加载的时间 (SystemClock.elapsedRealtime) */
    public long getStartElapsedTime() {
        // Returns the same timestamp field as getTimestamp, so setTimestamp changes this value
        // too.
        return timestamp;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public int getTimeoutCount() {
        return timeoutCount;
    }

    @Override
    public String toString() {
        // Title, ISBN, price, author and timestamp appear between decoded labels; the counters are
        // not shown.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + getTitle() + StringDecoder.decode(new byte[]{}, new byte[]{}) + getIsbn() + StringDecoder.decode(new byte[]{}, new byte[]{}) + getPrice() + StringDecoder.decode(new byte[]{}, new byte[]{}) + getAuthor() + StringDecoder.decode(new byte[]{}, new byte[]{}) + getTimestamp() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it to reject plain Book
     * instances keeps equality symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof Book;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {

        // Combines price, timestamp, title, ISBN and author with multiplier 59, and a null string
        // adds 43. With all three strings null and price and timestamp zero, the steps give 59,
        // 3481, 205422, 12119941 and then 715076562. It uses the same fields as equals, so equal
        // books hash equally.
        final int PRIME = 59;
        int result = 1;
        long $price = Double.doubleToLongBits(getPrice());
        // Each long is folded to an int by XOR of its high and low halves. For example, bits
        // 0x0000000100000002 give a low word of 2 XOR 1 = 3.
        result = result * PRIME + (int) ($price >>> 32 ^ $price);
        long $timestamp = getTimestamp();
        result = result * PRIME + (int) ($timestamp >>> 32 ^ $timestamp);
        final Object $title = getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $isbn = getIsbn();
        result = result * PRIME + ($isbn == null ? 43 : $isbn.hashCode());
        final Object $author = getAuthor();
        result = result * PRIME + ($author == null ? 43 : $author.hashCode());
        return result;
    }

    public String getIsbn() {
        return isbn;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 图书书名
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public double getPrice() {
        return price;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Book)) return false;
        Book other = (Book) o;
        if (!other.canEqual((Object) this)) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // doubleToLongBits values used in hashCode.
        if (Double.compare(this.getPrice(), other.getPrice()) != 0) return false;
        if (this.getTimestamp() != other.getTimestamp()) return false;
        Object this$title = this.getTitle();
        Object other$title = other.getTitle();
        // Null-safe comparison: two nulls are equal, while a null and a non-null are not.
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        Object this$isbn = this.getIsbn();
        Object other$isbn = other.getIsbn();
        if (this$isbn == null ? other$isbn != null : !this$isbn.equals(other$isbn)) return false;
        Object this$author = this.getAuthor();
        Object other$author = other.getAuthor();
        return !(this$author == null ? other$author != null : !this$author.equals(other$author));
    }

    public Book() {
    }

}
