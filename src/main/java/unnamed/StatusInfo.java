/*
 * Mutable holder pairing an int code with a name; toString joins decoded fragments with both
 * values.
 */
package unnamed;

public class StatusInfo {

    @Override
    public String toString() {
        // Each field is placed after its decoded label, and the text ends with a quote and a
        // closing brace.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + code + StringDecoder.decode(new byte[]{}, new byte[]{})
                + name + '\'' +
                '}';
    }

    private int code;
    private String name;

    public StatusInfo() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public StatusInfo(int code, String name) {
        this.code = code;
        this.name = name;
    }


}
