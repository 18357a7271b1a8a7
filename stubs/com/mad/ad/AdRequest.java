/* Stand-in for the MADNET ad SDK's AdRequest (ad service, not rebuilt): targeting data and the ad server's request URL. */
package com.mad.ad;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import java.util.Date;
import java.util.Set;

public class AdRequest {

	/** No MADNET server exists here: this host resolves nowhere, so every load fails. */
	public static String SERVER_URL = "http://ad.madnet.example/v1/banner";

	public enum Gender { UNKNOWN, MALE, FEMALE }

	private Integer age;
	private Set<String> keywords;
	private Gender gender;
	private Date birthday;
	private Location gps;
	private boolean locationEnabled;

	public static class Builder {
		private final AdRequest request = new AdRequest();

		public AdRequest getRequest() {
			return request;
		}
	}

	public String createHTTPrequest(Context context, String spaceId, String adType, String adSize,
			boolean testMode, String publisherId) {
		Uri.Builder uri = Uri.parse(SERVER_URL).buildUpon()
				.appendQueryParameter("spaceid", spaceId)
				.appendQueryParameter("type", adType)
				.appendQueryParameter("size", adSize)
				.appendQueryParameter("test", testMode ? "1" : "0");
		if (publisherId != null)
			uri.appendQueryParameter("publisher", publisherId);
		if (age != null)
			uri.appendQueryParameter("age", age.toString());
		if (gender != null)
			uri.appendQueryParameter("gender", gender.name());
		if (keywords != null)
			uri.appendQueryParameter("keywords", android.text.TextUtils.join(",", keywords));
		if (gps != null)
			uri.appendQueryParameter("gps", gps.getLatitude() + "," + gps.getLongitude());
		return uri.build().toString();
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Set<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(Set<String> keywords) {
		this.keywords = keywords;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Location getGps() {
		return gps;
	}

	public void setGps(Location gps) {
		this.gps = gps;
	}

	public boolean isLocationEnabled() {
		return locationEnabled;
	}
}
