/* Stand-in for the AdMob SDK's MediationAdRequest (ad service, not rebuilt): the targeting data AdMob hands a custom event. */
package com.google.ads.mediation;

import android.location.Location;

import com.google.ads.AdRequest;

import java.util.Date;
import java.util.Set;

/**
 * Unlike AdMob's MediationAdRequest, this stub has no getter for whether the request is a test
 * one.
 */
public class MediationAdRequest {

	private final Integer age;
	private final AdRequest.Gender gender;
	private final Date birthday;
	private final Set<String> keywords;
	private final Location location;

	public MediationAdRequest(Integer age, AdRequest.Gender gender, Date birthday, Set<String> keywords, Location location) {
		this.age = age;
		this.gender = gender;
		this.birthday = birthday;
		this.keywords = keywords;
		this.location = location;
	}

	/**
	 * Returns the age given to the constructor as is; AdMob works it out from the birthday,
	 * whereas here the two may disagree.
	 */
	public Integer getAgeInYears() {
		return age;
	}

	public AdRequest.Gender getGender() {
		return gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public Set<String> getKeywords() {
		return keywords;
	}

	public Location getLocation() {
		return location;
	}
}
