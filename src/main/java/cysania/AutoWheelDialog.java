/*
 * Shows a dialog with two wheel pickers for the lower and upper bound of a numeric range, edits
 * the AutoWheelDialogData taken from a SmartButton, and passes it back to that button when Ок is
 * pressed. Callers set the title, isYear and setWheelParams before show, because show builds the
 * view and the adapters from those fields. Each wheel's change listener holds the other wheel and
 * the shared data, keeps the two bounds in order and records its own index. Index 0 on either
 * wheel means no bound: the listeners never clamp against it, and the Ок handler turns it into an
 * empty value.
 */
package cysania;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.belraria.R;
import com.belraria.SmartButton;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class AutoWheelDialog {

	private String mTitle = "";
	private int mFrom = 0;
	private int mTo = 0;
	/**
	 * Range and step given to both adapters; they stay zero until setWheelParams runs.
	 */
	private int mStep = 0;
	private boolean isYear = false;
	private Context context = null;
	private View mView = null;
	private WheelView mWheelFrom = null;
	private WheelView mWheelTo = null;
	private SmartButton mButton = null;
	/**
	 * Same object the button returned, shared by the wheel listeners and the Ок handler, so
	 * scrolling writes indices into it before any button is pressed.
	 */
	AutoWheelDialogData mData = null;
	AlertDialog.Builder mBuilder = null;

	// Year wheels use the opposite ordering check of the plain wheels, but each still stores its
	// own side's index.
	static class OnFromYearWheelChangeListener extends OnToWheelChangeListener {

		OnFromYearWheelChangeListener(WheelView otherWheel, AutoWheelDialogData autoDialogData) 
		{ 
			super(otherWheel, autoDialogData); 
		}

		void applyValue(int index) {
			this.dialogData.setMinIndex(index);
		}
	}

	static class OnToYearWheelChangeListener extends OnFromWheelChangeListener {
		OnToYearWheelChangeListener(WheelView otherWheel, AutoWheelDialogData autoDialogData) { 
			super(otherWheel, autoDialogData);
		}

		void applyValue(int index) {
			this.dialogData.setMaxIndex(index);
		}
	}

	abstract static class BaseOnWheelChangeListener implements OnWheelChangedListener {
		
		WheelView otherWheel;
		AutoWheelDialogData dialogData;

		BaseOnWheelChangeListener(WheelView otherWheel, AutoWheelDialogData autoDialogData) {
			this.otherWheel = otherWheel;
			this.dialogData = autoDialogData;
		}

		/**
		 * Stores index as this side's bound in the shared data; each subclass picks min or max.
		 */
		abstract void applyValue(int index);
	}

	static class OnFromWheelChangeListener extends BaseOnWheelChangeListener {
		
		OnFromWheelChangeListener(WheelView otherWheel, AutoWheelDialogData autoDialogData) { 
			super(otherWheel, autoDialogData);
		}

		void applyValue(int index) {
			this.dialogData.setMinIndex(index);
		}

		public void onChanged(WheelView wheelView, int oldValue, int newValue) {
			// Clamps only when both wheels hold a real bound: with To at 5, scrolling From to 7
			// animates From back to 5 and stores min index 5, while To at 0 lets From move freely.
			if ((newValue > 0) && (this.otherWheel.getCurrentItem() > 0) && (newValue > this.otherWheel.getCurrentItem()))
			{
				newValue = this.otherWheel.getCurrentItem();
				wheelView.setCurrentItem(newValue, true);
			}
			applyValue(newValue);
		}
	}

	static class OnToWheelChangeListener extends BaseOnWheelChangeListener 
	{
		OnToWheelChangeListener(WheelView otherWheel, AutoWheelDialogData autoDialogData) {
			super(otherWheel, autoDialogData);
		}

		void applyValue(int index) {
			this.dialogData.setMaxIndex(index);
		}

		public void onChanged(WheelView wheelView, int oldValue, int newValue) {
			// With From at 5, scrolling To down from 6 to 4 drops To to 0 (no upper bound), while
			// moving up from 2 to 3 lifts it to 5.
			if ((newValue > 0) && (this.otherWheel.getCurrentItem() > 0) && (newValue < this.otherWheel.getCurrentItem()))
			{
				if (oldValue > newValue) {
					wheelView.setCurrentItem(0);
					applyValue(0);
					return;
				}
				
				newValue = this.otherWheel.getCurrentItem();
				wheelView.setCurrentItem(newValue);
				applyValue(newValue);
			}
			applyValue(newValue);
		}
	}

	static class OnPositiveClickListener implements DialogInterface.OnClickListener
	{
		AutoWheelDialogData mData;
		SmartButton mButton;
		AutoWheelAdapter mAdapterFrom;
		AutoWheelAdapter mAdapterTo;
		WheelView mWheelFrom;
		WheelView mWheelTo;

		OnPositiveClickListener(AutoWheelDialogData data, SmartButton button, 
				WheelView wheelFrom, WheelView wheelTo) 
		{
			this.mData = data;
			this.mWheelFrom = wheelFrom;
			this.mWheelTo = wheelTo;
			this.mButton = button;
			this.mAdapterFrom = ((AutoWheelAdapter)this.mWheelFrom.getViewAdapter());
			this.mAdapterTo = ((AutoWheelAdapter)this.mWheelTo.getViewAdapter());
		}

		public void onClick(DialogInterface dialogInterface, int which) {
			
			// Indices are read from the wheels, so the stored bounds match what the wheels show
			// when the dialog closes.
			this.mData.setMinIndex(this.mWheelFrom.getCurrentItem());
			this.mData.setMaxIndex(this.mWheelTo.getCurrentItem());
			
			this.mData.setMaxValue((String)this.mAdapterTo.getItemValue(this.mData.getMaxIndex()));
			this.mData.setMinValue((String)this.mAdapterFrom.getItemValue(this.mData.getMinIndex()));
			
			// The adapter value looked up for index 0 is replaced with an empty string, which
			// getWheelTitle treats as no bound.
			if (this.mWheelFrom.getCurrentItem() == 0) {
				this.mData.setMinValue("");
			}
			
			if (this.mWheelTo.getCurrentItem() == 0) {
				this.mData.setMaxValue("");
			}
			
			// Any exception from setData is printed and swallowed, so the click handler never
			// throws.
			try {
				this.mButton.setData(this.mData);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	public AutoWheelDialog(Context context, SmartButton button) {
		this.context = context;
		this.mButton = button;
		this.mData = button.getData();
	}

	private void initDailog() {
		// initView must run first because the Ок listener below captures the wheels and adapters
		// it creates.
		this.initView();
		this.mBuilder = new AlertDialog.Builder(this.context);
		this.mBuilder.setTitle(this.mTitle);
		// The committing listener sits on the button labelled Ок; the Отмена button gets no
		// listener and only closes the dialog.
		this.mBuilder.setNegativeButton("Ок", 
				new AutoWheelDialog.OnPositiveClickListener(this.mData, this.mButton, 
						this.mWheelFrom, this.mWheelTo));
		this.mBuilder.setPositiveButton("Отмена", null);
		this.mBuilder.setView(this.mView);
	}

	private void initView() {
		
		// Marks the data as wheel-based so its title comes from getWheelTitle, using year wording
		// when isYear is set.
		this.mData.isYear(this.isYear);
		this.mData.isWheel(true);
		
		this.mView = LayoutInflater.from(this.context).inflate(R.layout.activity_auto_wheel, null);
		this.mWheelFrom = ((WheelView)this.mView.findViewById(R.id.WheelFrom));
		this.mWheelTo = ((WheelView)this.mView.findViewById(R.id.WheelTo));
		
		this.mWheelFrom.setViewAdapter(new AutoWheelAdapter(this.context, 
				this.mFrom, this.mTo, this.mStep, true, this.isYear));
		this.mWheelTo.setViewAdapter(new AutoWheelAdapter(this.context, 
				this.mFrom, this.mTo, this.mStep, false, this.isYear));
		// Saved indices are applied before any listener is added, so restoring them cannot trigger
		// clamping.
		this.mWheelFrom.setCurrentItem(this.mData.getMinIndex());
		this.mWheelTo.setCurrentItem(this.mData.getMaxIndex());
		
		if (this.isYear) {
			this.mWheelFrom.addChangingListener(new AutoWheelDialog.OnFromYearWheelChangeListener(this.mWheelTo, this.mData));
			this.mWheelTo.addChangingListener(new AutoWheelDialog.OnToYearWheelChangeListener(this.mWheelFrom, this.mData));
		} else {
			this.mWheelFrom.addChangingListener(new AutoWheelDialog.OnFromWheelChangeListener(this.mWheelTo, this.mData));
			this.mWheelTo.addChangingListener(new AutoWheelDialog.OnToWheelChangeListener(this.mWheelFrom, this.mData));
		}
	}

	public void isYear(boolean value) {
		this.isYear = value;
	}

	public void setTitle(String value) {
		this.mTitle = value;
	}

	public void setWheelParams(int from, int to, int step) 
	{
		this.mFrom = from;
		this.mTo = to;
		this.mStep = step;
	}

	public void show() {
		// Builds a new view, new adapters and a new builder on every call, so title or param
		// changes apply on the next show.
		this.initDailog();
		this.mBuilder.create().show();
	}
}
