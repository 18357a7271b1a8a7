/* Stand-in for the MADNET ad SDK's Dimension (ad service, not rebuilt): a banner's size. */
package com.mad.ad;

public class Dimension {

	private final int width;
	private final int height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeigth() {
		return height;
	}
}
