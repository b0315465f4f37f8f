/*
 * Holds a name and a date string. toString returns only the name, so views that show items through
 * toString display the name.
 */
package Common;

public class CDo {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String value) {
		this.date = value;
	}

	@Override
	public String toString() {
		return this.name;
	}

}
