/*
 * Holds one name; Lombok supplies the remaining accessors and equality, while setName and toString
 * are written out here.
 */
package unnamed;

import lombok.Data;

/**
 * 带名称的数据对象
 */
@Data
public class NamedItem {

	private String name;

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return StringDecoder.decode(new byte[]{}, new byte[]{}) + getName() + StringDecoder.decode(new byte[]{}, new byte[]{});
	}
}
