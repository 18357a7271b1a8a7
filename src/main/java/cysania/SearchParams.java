/*
 * Collects every filter of a car search so it can be serialized as one object: list and range
 * filters as AutoWheelDialogData, body types and other options as boolean flags. Setters store the
 * given object itself and getters return the live one, so edits made through a getter change the
 * search directly. Each filter has its own reset, and resetAll calls them in turn; only the city
 * and order-by resets add defaults beyond a plain reset.
 */
package cysania;

import java.io.Serializable;

public class SearchParams implements Serializable
{
	/**
	 * The constructor gives this filter the default city value, so a new search starts with an
	 * empty city title.
	 */
	AutoWheelDialogData mCity = new AutoWheelDialogData();
	AutoWheelDialogData mBrand = new AutoWheelDialogData();
	AutoWheelDialogData mModel = new AutoWheelDialogData();
	AutoWheelDialogData mEngineType = new AutoWheelDialogData();
	AutoWheelDialogData mGearBoxType = new AutoWheelDialogData();
	AutoWheelDialogData mDriveType = new AutoWheelDialogData();
	AutoWheelDialogData mColor = new AutoWheelDialogData();
	AutoWheelDialogData mWheelType = new AutoWheelDialogData();
	AutoWheelDialogData mCondition = new AutoWheelDialogData();
	AutoWheelDialogData mDocuments = new AutoWheelDialogData();
	
	/**
	 * Until resetOrderBy runs, this holds the plain defaults, text "" and value "0", not the
	 * labelled order set there; the constructor does not call it.
	 */
	AutoWheelDialogData mOrderBy = new AutoWheelDialogData();
	AutoWheelDialogData mKeyWords = new AutoWheelDialogData();
	
	/**
	 * Range filters edited through the wheel dialog; the year filter also carries the isYear flag
	 * that picks its title wording.
	 */
	AutoWheelDialogData mPrice = new AutoWheelDialogData();
	AutoWheelDialogData mYear = new AutoWheelDialogData();
	AutoWheelDialogData mVolume = new AutoWheelDialogData();
	
	/**
	 * Body-type choices; each flag defaults to false and has its own setter, getter and reset.
	 */
	boolean mSedan = false;
	boolean mSUV = false;
	boolean mCoupe = false;
	boolean mVAN = false;
	boolean mHatch = false;
	boolean mWagon = false;
	boolean mPickUp = false;
	boolean mCabriolet = false;
	
	/**
	 * Further yes/no options, stored and reset the same way as the body types.
	 */
	boolean mNew = false;
	boolean mUnSold = false;
	boolean mGTcars = false;
	boolean mNoRus = false;
	boolean mHybrid = false;
	boolean mReadyToChange = false;
	boolean mPhoto = false;
	boolean mImport = false;
	
	/**
	 * resetAll never touches this filter, so it keeps its value across a full reset.
	 */
	AutoWheelDialogData mRegionId = new AutoWheelDialogData();

	/**
	 * Only the city needs a default beyond a new AutoWheelDialogData, and resetCity supplies it.
	 */
	public SearchParams() {
		resetCity();
	}
	
	/**
	 * Stores the reference itself, so later changes the caller makes to value show up in this
	 * search.
	 */
	public void setOrderBy(AutoWheelDialogData value) {
		mOrderBy = value;
	}
	
	public void setKeyWords(AutoWheelDialogData value) {
		mKeyWords = value;
	}
	

	public void setRegionId(AutoWheelDialogData value) {
		mRegionId = value;
	}

	public void setCity(AutoWheelDialogData value) {
		mCity = value;
	}

	public void setBrand(AutoWheelDialogData value) {
		mBrand = value;
	}

	public void setModel(AutoWheelDialogData value) {
		mModel = value;
	}

	public void setEngineType(AutoWheelDialogData value) {
		mEngineType = value;
	}

	public void setGearBoxType(AutoWheelDialogData value) {
		mGearBoxType =  value;
	}

	public void setDriveType(AutoWheelDialogData value) {
		mDriveType = value;
	}

	public void setColor(AutoWheelDialogData value) {
		mColor = value;
	}

	public void setWheelType(AutoWheelDialogData value) {
		mWheelType = value;
	}

	public void setCondition(AutoWheelDialogData value) {
		mCondition = value;
	}

	public void setDocuments(AutoWheelDialogData value) {
		mDocuments = value;
	}

	public void setPrice(AutoWheelDialogData value) {
		mPrice = value;
	}

	public void setYear(AutoWheelDialogData value) {
		mYear = value;
	}

	public void setVolume(AutoWheelDialogData value) {
		mVolume = value;
	}
	
	public void setReadyToChange(boolean value) {
		mReadyToChange = value;
	}
	
	public void setHybrid(boolean value) {
		mHybrid = value;
	}
	
	public void setCabriolet(boolean value) {
		mCabriolet = value;
	}

	public void setSedan(boolean value) {
		mSedan = value;
	}

	public void setSUV(boolean value) {
		mSUV = value;
	}

	public void setVAN(boolean value) {
		mVAN = value;
	}

	public void setWagon(boolean value) {
		mWagon = value;
	}

	public void setHatch(boolean value) {
		mHatch = value;
	}

	public void setPickUp(boolean value) {
		mPickUp = value;
	}

	public void setCoupe(boolean value) {
		mCoupe = value;
	}

	public void setNew(boolean value) {
		mNew = value;
	}
	
	public void setUnSold(boolean value) {
		mUnSold = value;
	}
	
	public void setNoRus(boolean value) {
		mNoRus = value;
	}
		
	public void setGTcars(boolean value) {
		mGTcars = value;
	}
	
	public void setPhoto(boolean value) {
		mPhoto = value;
	}
	
	public void setImport(boolean value) {
		mImport = value;
	}
	

	/**
	 * Returns the stored object, not a copy, so edits made through it change this search.
	 */
	public AutoWheelDialogData getOrderBy() {
		return mOrderBy;
	}
	
	public AutoWheelDialogData getKeyWords() {
		return mKeyWords;
	}
	public AutoWheelDialogData getRegionId() {
		return mRegionId;
	}

	public AutoWheelDialogData getCity() {
		return mCity;
	}

	public AutoWheelDialogData getBrand() {
		return mBrand;
	}

	public AutoWheelDialogData getModel() {
		return mModel;
	}

	public AutoWheelDialogData getEngineType() {
		return mEngineType;
	}

	public AutoWheelDialogData getGearBoxType() {
		return mGearBoxType;
	}
	
	public AutoWheelDialogData getDriveType() {
		return mDriveType;
	}

	public AutoWheelDialogData getColor() {
		return mColor;
	}
	
	public AutoWheelDialogData getWheelType() {
		return mWheelType;
	}
	
	public AutoWheelDialogData getCondition() {
		return mCondition;
	}

	public AutoWheelDialogData getDocuments() {
		return mDocuments;
	}
	
	public AutoWheelDialogData getPrice() {
		return mPrice;
	}

	public AutoWheelDialogData getYear() {
		return mYear;
	}

	public AutoWheelDialogData getVolume() {
		return mVolume;
	}
	
	public boolean isCabriolet() {
		return mCabriolet;
	}
	
	public boolean isReadyToChange() {
		return mReadyToChange;
	}

	public boolean isHybrid() {
		return mHybrid;
	}
	
	public boolean isSedan() {
		return mSedan;
	}

	public boolean isSUV() {
		return mSUV;
	}
	
	public boolean isCoupe() {
		return mCoupe;
	}

	public boolean isVAN() {
		return mVAN;
	}
	
	public boolean isHatch() {
		return mHatch;
	}
	
	public boolean isWagon() {
		return mWagon;
	}
	
	public boolean isPickUp() {
		return mPickUp;
	}
		
	public boolean isNew() {
		return mNew;
	}

	/**
	 * Reads the flag that setUnSold writes and resetUnSold clears.
	 */
	public boolean isUbSold() {
		return mUnSold;
	}
	
	public boolean isNoRus() {
		return mNoRus;
	}
	
	public boolean isGTcars() {
		return mGTcars;
	}
	
	public boolean isPhoto() {
		return mPhoto;
	}
	
	public boolean isImport() {
		return mImport;
	}
	
	/**
	 * Each call touches only its own field, so the order does not matter; mRegionId is the one
	 * filter left out.
	 */
	public void resetAll() {
		resetKeyWords();
		resetOrderBy();
		resetBrand();
		resetCity();
		resetColor();
		resetCondition();
		resetCoupe();
		resetDocuments();
		resetDriveType();
		resetEngineType();
		resetGearBoxType();
		resetGTcars();
		resetHatch();
		resetImport();
		resetModel();
		resetNew();
		resetNoRus();
		resetPhoto();
		resetPickUp();
		resetPrice();
		resetSedan();
		resetSUV();
		resetUnSold();
		resetVAN();
		resetVolume();
		resetWagon();
		resetWheelType();
		resetYear();
		resetCabriolet();
		resetHybrid();
		resetReagyToChange();
	}
	
	public void resetKeyWords() {
		mKeyWords.reset();
	}
	
	public void resetOrderBy() {
		mOrderBy.reset();
		// An empty value rather than "0" keeps getOtherTitle from blanking this text, so the
		// default order label stays visible.
		mOrderBy.setText("По дате объявления ↓");
		mOrderBy.setValue("");
	}
	
	public void resetCity() {
		mCity.reset();
		// This is the value getOtherTitle checks for, so the city's title is empty after a reset.
		mCity.setValue("http://cars.example/");
	}

	public void resetBrand() {
		mBrand.reset();
	}

	public void resetModel() 
	{
		mModel.reset();
	}

	public void resetEngineType() {
		mEngineType.reset();
	}

	public void resetGearBoxType() {
		mGearBoxType.reset();
	}
	
	public void resetDriveType() {
		mDriveType.reset();
	}

	public void resetColor() {
		mColor.reset();
	}
	
	public void resetWheelType() {
		mWheelType.reset();
	}
	
	public void resetCondition() {
		mCondition.reset();
	}

	public void resetDocuments() {
		mDocuments.reset();
	}
	
	public void resetPrice() {
		mPrice.reset();
	}

	public void resetYear() {
		// reset also clears isYear while isWheel stays set, so the emptied range gives an empty
		// title.
		mYear.reset();
	}

	public void resetVolume() {
		// Volume strings can be read through getMinValue(true) and getMaxValue(true), which divide
		// them by 1000.
		mVolume.reset();
	}
	
	public void resetPhoto() {
		mPhoto = false;
	}
	
	public void resetImport() {
		mImport = false;
	}
	
	public void resetSedan() {
		mSedan = false;
	}

	public void resetSUV() {
		mSUV = false;
	}
	
	public void resetCoupe() {
		mCoupe = false;
	}

	public void resetVAN() {
		mVAN = false;
	}
	
	public void resetHatch() {
		mHatch = false;
	}
	
	public void resetWagon() {
		mWagon = false;
	}
	
	public void resetPickUp() {
		mPickUp = false;
	}
		
	public void resetNew() {
		mNew = false;
	}

	public void resetUnSold() {
		mUnSold = false;
	}
	
	public void resetNoRus() {
		mNoRus = false;
	}

	public void resetGTcars() {
		mGTcars = false;
	}
	
	public void resetHybrid() {
		mHybrid = false;
	}
	
	/**
	 * Clears mReadyToChange; resetAll calls it by this name.
	 */
	public void resetReagyToChange() {
		mReadyToChange = false;
	}
	
	public void resetCabriolet() {
		mCabriolet = false;
	}
}
