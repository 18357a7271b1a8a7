/* Stand-in for the MADNET ad SDK's AdViewConfig (ad service, not rebuilt): what a banner load asks for. */
package unnamed;

import com.mad.ad.AdRequest;
import com.mad.ad.Dimension;

public class AdViewConfig {

	public AdRequest request = new AdRequest.Builder().getRequest();
	public String spaceId;
	public String adType = "banner";
	public String adSize;
	public Dimension dimension;
	public boolean testMode;
	public String publisherId;
	public String url;
	public Long duration = 0L;
	public AdEvents.AdListener toastAnimation;

	public AdViewConfig(Dimension dimension) {
		this.dimension = dimension;
		this.adSize = dimension.getWidth() + "x" + dimension.getHeigth();
	}

	public AdRequest getRequest() {
		return request;
	}

	public void setRequest(AdRequest request) {
		this.request = request;
	}
}
