/*
 * Holds one search filter, either as a range with wheel indices and min/max strings or as a single
 * text/value choice, and builds its display title from whichever form isWheel selects. Range
 * titles use Russian wording and thousands grouping, except for years.
 */
package cysania;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AutoWheelDialogData implements Serializable {
	/**
	 * Groups digits in threes using the Russian locale's separator symbols.
	 */
	private static final DecimalFormat myFormatter = new DecimalFormat("###,###,###", 
			new DecimalFormatSymbols(new Locale("Ru")));
	private boolean isYear = false;
	private boolean isWheel = false;
	private int mMaxIndex;
	private int mMinIndex;
	private String mMaxValue;
	private String mMinValue;
	private String mText;
	private String mTitle;
	private String mValue;

	public AutoWheelDialogData() {
		this.mMaxIndex = 0;
		this.mMinIndex = 0;
		this.mMinValue = "";
		this.mMaxValue = "";
		this.mTitle = "";
		this.isYear = false;
		this.mText = "";
		this.mValue = "0";
	}

	public AutoWheelDialogData(String text, String value) {
		this.mText = text;
		// Min and max values stay null here, so getTitle works for this object only while isWheel
		// is false.
		this.mValue = value;
	}
	
	public AutoWheelDialogData(String minValue, String maxValue, boolean isYear) {
		this.mMinValue = minValue;
		this.mMaxValue = maxValue;
		// Text and value stay null here, so getTitle needs isWheel set for this object.
		this.isYear = isYear;
	}

	private String convertEngineVolume(final String volume) {
		try {
			// Divides by 1000, so "2500" becomes "2.5"; text that does not parse, including "", is
			// returned unchanged.
			return Float.toString(Float.parseFloat(volume) / 1000.0F);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return volume;
	}

	private String getFormattedString(String value) {
		
		// Years skip grouping so 2010 is not split into groups; any other value must parse as an
		// int or this throws NumberFormatException.
		if (!this.isYear()) {
			value = myFormatter.format(Integer.parseInt(value));
		}
		
		return value;
	}

	private String getOtherTitle() {
		// The reset default "0" and the default city value both give an empty title; this also
		// clears mText itself.
		if ((this.mValue.equals("0")) || (this.mValue.equals("http://cars.example/"))) {
			this.mText = "";
		}
		
		return this.mText;
	}

	private String getWheelTitle() {
		
		String from;
		String to;
		
		if (!this.isYear()) {
			from = "От";
			to = "До";
		} else {
			from = "С";
			to = "По";
		}
		
		// With min "" and max "500000" this gives До plus the grouped max; equal bounds give
		// Только; a year range uses С and По.
		if ((this.mMinValue.equals("")) && (this.mMaxValue.equals(""))) {
			this.mTitle = "";
		} else if (this.mMinValue.equals("")) {
			this.mTitle = (to + " " + this.getFormattedString(this.mMaxValue));
		} else if (this.mMaxValue.equals("")) {
			this.mTitle = (from + " " + this.getFormattedString(this.mMinValue));
		} else if (this.mMaxValue.equals(this.mMinValue)) {
			this.mTitle = ("Только " + this.getFormattedString(this.mMinValue));
		} else {
			this.mTitle = (this.getFormattedString(this.mMinValue) + " - " + this.getFormattedString(this.mMaxValue));
		}
		
		return this.mTitle;
	}

	public int getMaxIndex() {
		return this.mMaxIndex;
	}

	public String getMaxValue() {
		return this.mMaxValue;
	}

	public String getMaxValue(boolean isVolume) {
		if (isVolume) {
			return convertEngineVolume(this.mMaxValue);
		}
		
		return this.mMaxValue;
	}

	public int getMinIndex() {
		return this.mMinIndex;
	}

	public String getMinValue() {
		return this.mMinValue;
	}

	public String getMinValue(boolean isVolume) {
		if (isVolume) {
			return convertEngineVolume(this.mMinValue);
		}
		
		return this.mMinValue;
	}

	public String getText() {
		return this.mText;
	}

	public String getTitle() {
		if (this.isWheel()) {
			return this.getWheelTitle();
		}
		return this.getOtherTitle();
	}

	public String getValue() {
		return this.mValue;
	}

	public boolean isWheel() {
		return this.isWheel;
	}

	public boolean isYear() {
		return this.isYear;
	}

	public void isYear(boolean value) {
		this.isYear = value;
	}

	public void isWheel(boolean value) {
		this.isWheel = value;
	}

	/**
	 * Leaves isWheel unchanged; every other field returns to the no-argument constructor's
	 * defaults.
	 */
	public void reset() {
		this.mMaxIndex = 0;
		this.mMinIndex = 0;
		this.mMinValue = "";
		this.mMaxValue = "";
		this.mTitle = "";
		this.isYear = false;
		this.mText = "";
		this.mValue = "0";
	}

	public void setMaxIndex(int value) {
		this.mMaxIndex = value;
	}

	public void setMaxValue(String value) {
		this.mMaxValue = value;
	}

	public void setMinIndex(int value) {
		this.mMinIndex = value;
	}

	public void setMinValue(String value) {
		this.mMinValue = value;
	}

	public void setText(String value) {
		this.mText = value;
	}

	public void setValue(String value) {
		this.mValue = value;
	}
}
