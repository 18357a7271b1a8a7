/* Stand-in for the MADNET ad SDK's FlipWebLayout (ad service, not rebuilt): two child views, exchanged without animation. */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.mad.ad.Dimension;

public class FlipWebLayout<T extends View> extends FrameLayout {

	public T firstView;
	public T secondView;
	private Animation.AnimationListener nestedListener;

	public FlipWebLayout(Context context, AttributeSet attrs, Dimension dimension, T first, T second) {
		super(context, attrs);
		init(first, second);
	}

	public FlipWebLayout(Context context, AttributeSet attrs, int defStyle, Dimension dimension, T first, T second) {
		super(context, attrs, defStyle);
		init(first, second);
	}

	public FlipWebLayout(Context context, Dimension dimension, T first, T second) {
		super(context);
		init(first, second);
	}

	private void init(T first, T second) {
		firstView = first;
		secondView = second;
		addView(first);
		addView(second);
		second.setVisibility(GONE);
	}

	public T getNextView() {
		return secondView;
	}

	public void setNestedListener(Animation.AnimationListener listener) {
		nestedListener = listener;
	}

	public void startTransition() {
		if (nestedListener != null)
			nestedListener.onAnimationStart(null);
		T shown = secondView;
		secondView = firstView;
		firstView = shown;
		firstView.setVisibility(VISIBLE);
		secondView.setVisibility(GONE);
		if (nestedListener != null)
			nestedListener.onAnimationEnd(null);
	}

	protected void animateExchange(AdEvents event) {
		startTransition();
	}
}
