/*
 * Serializable name and value pair whose fresh and reset state is an empty name with the value
 * "0"; the two-argument constructor stores both exactly as given, nulls included.
 */
package cysania;

import java.io.Serializable;

public class InfoItem implements Serializable {
	private String mVarible = null;
	private String mValue = null;

	public InfoItem() {
		this.mValue = "0";
		this.mVarible = "";
	}

	public InfoItem(String varible, String value) {
		this.mVarible = varible;
		this.mValue = value;
	}

	public String getValue() {
		return this.mValue;
	}

	public String getVarible() {
		return this.mVarible;
	}

	public void reset() {
		this.mValue = "0";
		this.mVarible = "";
	}

	public void setValue(String value) {
		this.mValue = value;
	}

	public void setVarible(String value) {
		this.mVarible = value;
	}
}
