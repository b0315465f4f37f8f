package Common;

public class CDo {
	private String divName;

	public String getName() {
		return divName;
	}

	public void setName(String value) {
		this.divName = value;
	}

	private String divId;

	public String getDate() {
		return divId;
	}

	public void setDate(String value) {
		this.divId = value;
	}

	@Override
	public String toString() {
		return this.divName;
	}

}
