/*
 * Drives a car search form: on creation it binds buttons and checkboxes, attaches click handling,
 * then fills the controls from the search state stored by AutoSearchParams. A click either starts
 * a selector activity, whose answer comes back through onActivityResult, or opens a dialog that is
 * handed the target SmartButton. On stop, on reset and before a search, the state of every control
 * is gathered into a new SearchParams and saved. The search step then turns the saved params into
 * a query string and passes it to AutoListActivity. Loading and saving both go through mParams, so
 * it must be set before any save runs.
 */
package cysania;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.belraria.BaseActivity;
import com.belraria.GlobalStorage;
import com.belraria.R;
import com.belraria.SmartButton;

public class CysaNiaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last query string built by onButtonSearchClick; it is only assigned there.
     */
    String mRequest = null;
	
	/**
	 * Each SmartButton wraps one layout button and carries a data object with a value and a text;
	 * these data objects are what get saved, restored and compared below.
	 */
	SmartButton mButtonRegion		= null;
	SmartButton mButtonCity			= null;
	SmartButton mButtonBrand    	= null;
    SmartButton mButtonModel    	= null;

    SmartButton mButtonPrice        = null;
    SmartButton mButtonYear         = null;
    
    SmartButton mButtonEngineType   = null;
    SmartButton mButtonVolume       = null;
    
    SmartButton mButtonGearBoxType  = null;
    SmartButton mButtonDriveType    = null;
    SmartButton mButtonColor        = null;
    SmartButton mButtonWheelType    = null;
    SmartButton mButtonCondition    = null;
    SmartButton mButtonDocuments    = null;
    SmartButton mButtonKeyWords    	= null;
    SmartButton mButtonOrderBy		= null;

    /**
     * Flag checkboxes, each saved as one boolean of SearchParams and restored from it.
     */
    CheckBox    mCheckReadyToChange = null;
    CheckBox    mCheckPhoto         = null;
    CheckBox    mCheckImport        = null;
    CheckBox	mCheckGT		    = null;
    CheckBox	mCheckNew    		= null;
    CheckBox	mCheckUnSold  	    = null;
    CheckBox	mCheckNoRus   	    = null;
    CheckBox	mCheckHybrid   	    = null;
    
    CheckBox    mCheckSedan         = null;
    CheckBox    mCheckHatch         = null;
    CheckBox    mCheckSUV           = null;
    CheckBox    mCheckWagon         = null;
    CheckBox    mCheckCoupe         = null;
    CheckBox    mCheckVan           = null;
    CheckBox    mCheckPickUp        = null;
    CheckBox    mCheckCabriolet     = null;
	
	/**
	 * Container of the model picker, shown only while a brand value other than "0" is set.
	 */
	RelativeLayout mModelLayout = null;
	
	/**
	 * Created in initControllsData; every save path writes through it, so it is null until
	 * onCreate has reached that step.
	 */
	AutoSearchParams mParams = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_sales);
		
		getResult();

        // Views must be bound before listeners are attached and before saved data is written into
        // them, so these three calls keep this order.
        initControlls(); 
        
        initControllsParams();          
       	initControllsData();
	}

    private void getResult() {
    }
	

    @Override
	public void initControlls() {
		// The region button is bound to the buttonRegionId view, while the city button is bound to
		// the buttonRegion view, which is the id onClick matches to open the region selector.
		mButtonRegion      = new SmartButton((Button) findViewById(R.id.buttonRegionId));
		mButtonCity        = new SmartButton((Button) findViewById(R.id.buttonRegion));
		mButtonBrand       = new SmartButton((Button) findViewById(R.id.buttonBrand));		
        mButtonModel       = new SmartButton((Button) findViewById(R.id.buttonModel));

        mButtonPrice       = new SmartButton((Button) findViewById(R.id.buttonPrice));
        mButtonYear        = new SmartButton((Button) findViewById(R.id.buttonYear));
        
        mModelLayout       = (RelativeLayout) findViewById(R.id.R3);
        
        mButtonEngineType  = new SmartButton((Button) findViewById(R.id.buttonEngineType));
        mButtonVolume      = new SmartButton((Button) findViewById(R.id.buttonEngineVolume));
        
        mButtonGearBoxType = new SmartButton((Button) findViewById(R.id.buttonTransmission));
        mButtonDriveType   = new SmartButton((Button) findViewById(R.id.buttonGear));
        
        mButtonColor      = new SmartButton((Button) findViewById(R.id.buttonColor));
        mButtonWheelType  = new SmartButton((Button) findViewById(R.id.buttonWheel));
        mButtonCondition  = new SmartButton((Button) findViewById(R.id.buttonCondition));
        mButtonDocuments   = new SmartButton((Button) findViewById(R.id.buttonPTS));        
        mButtonKeyWords    = new SmartButton((Button) findViewById(R.id.buttonKeyWords));
        mButtonOrderBy   = new SmartButton((Button) findViewById(R.id.buttonOrderBy));
        
        mCheckReadyToChange = (CheckBox) findViewById(R.id.checkReadyToChange);
        mCheckPhoto = (CheckBox) findViewById(R.id.checkBoxPhoto);
        mCheckImport = (CheckBox) findViewById(R.id.checkBoxImport);
        
        mCheckSedan = (CheckBox) findViewById(R.id.checkBoxSedan);
        mCheckHatch = (CheckBox) findViewById(R.id.checkBoxHatch);
        mCheckSUV = (CheckBox) findViewById(R.id.checkBoxSUV);
        mCheckVan = (CheckBox) findViewById(R.id.checkBoxVAN);
        mCheckWagon = (CheckBox) findViewById(R.id.checkBoxWagon);
        mCheckPickUp = (CheckBox) findViewById(R.id.checkBoxPickup);
        mCheckCoupe = (CheckBox) findViewById(R.id.checkBoxCoupe);
        mCheckCabriolet = (CheckBox) findViewById(R.id.checkBoxCabriolet);
        
        mCheckNew		= (CheckBox) findViewById(R.id.checkBoxNew);
        mCheckNoRus		= (CheckBox) findViewById(R.id.checkBoxNoRus);
        mCheckUnSold	= (CheckBox) findViewById(R.id.checkBoxUnsold);
        mCheckGT 		= (CheckBox) findViewById(R.id.checkBoxGT);
        mCheckHybrid	= (CheckBox) findViewById(R.id.checkBoxHybrid);
	}
	
	
	
	@Override
	public void initControllsParams() {
		// The region button gets no listener; its data changes only through the region selector
		// result (case 0 in onActivityResult) and through reset.
		mButtonCity.setOnClickListener(this);
		mButtonBrand.setOnClickListener(this);
		mButtonModel.setOnClickListener(this);
		
		mButtonPrice.setOnClickListener(this);
		mButtonYear.setOnClickListener(this);
		
	    mButtonEngineType.setOnClickListener(this);
	    mButtonVolume.setOnClickListener(this);
	    
	    mButtonDriveType.setOnClickListener(this);
	    mButtonGearBoxType.setOnClickListener(this);
		
	    mButtonColor.setOnClickListener(this);
	    mButtonWheelType.setOnClickListener(this);
	    mButtonCondition.setOnClickListener(this);
	    mButtonDocuments.setOnClickListener(this);
        mButtonKeyWords.setOnClickListener(this);
        mButtonOrderBy.setOnClickListener(this);
	}
	
	/**
	 * Single persisting step, used by reset, search and onStop.
	 */
	private void saveParams(){
		writeParamObject();
	}
	
	private void initControllsData(){
		// When nothing is stored, getParams gives null, the controls keep their layout state and
		// no visibility is adjusted.
		mParams = new AutoSearchParams(this);
		SearchParams param = mParams.getParams();
		if(param!=null){
			mButtonRegion.setData(param.getRegionId()); // region
			mButtonCity.setData(param.getCity()); // city
			mButtonBrand.setData(param.getBrand()); // brand
			mButtonModel.setData(param.getModel()); // model
			
			mButtonEngineType.setData(param.getEngineType());
			mButtonGearBoxType.setData(param.getGearBoxType());
			mButtonDriveType.setData(param.getDriveType());
			
			mButtonColor.setData(param.getColor());
			mButtonWheelType.setData(param.getWheelType());
			mButtonCondition.setData(param.getCondition());
			mButtonDocuments.setData(param.getDocuments());
			mButtonOrderBy.setData(param.getOrderBy());
			mButtonKeyWords.setData(param.getKeyWords());
			
			// price
			mButtonPrice.setData(param.getPrice());
			// year
			mButtonYear.setData(param.getYear());
			// volume
			mButtonVolume.setData(param.getVolume());
			
			mCheckSedan.setChecked(param.isSedan());
			mCheckSUV.setChecked(param.isSUV());
			mCheckCoupe.setChecked(param.isCoupe());
			mCheckVan.setChecked(param.isVAN());
			mCheckHatch.setChecked(param.isHatch());
			mCheckWagon.setChecked(param.isWagon());
			mCheckPickUp.setChecked(param.isPickUp());
			mCheckCabriolet.setChecked(param.isCabriolet());
			
			mCheckNew.setChecked(param.isNew());
			mCheckUnSold.setChecked(param.isUbSold());
			mCheckNoRus.setChecked(param.isNoRus());
			mCheckGT.setChecked(param.isGTcars());
			mCheckHybrid.setChecked(param.isHybrid());
			
			mCheckReadyToChange.setChecked(param.isReadyToChange());
			mCheckPhoto.setChecked(param.isPhoto());
			mCheckImport.setChecked(param.isImport());
			
			// Both visibility checks read the brand button, so they must run after the restored
			// brand data is set.
			setModelVisibility();
			setImportVisibility();
		}
	}
	
	/**
	 * Returns every control to its default and then saves, so a reset also overwrites the stored
	 * search, not just the screen.
	 */
	public void setDefault() {
        setDefaultRegion();
		setDefaultCity();
		setDefaultBrand();
		setDefaultModel();

        setDefaultPrice();
        setDefaultYear();
        
        setDefaultEngineType();
        setDefaultEngineVolume();
        
        setDefaultTransmission();
        setDefaultGear();
        
        setDefaultColor();
        setDefaultWheel();
        setDefaultCondition();
        setDefailtPTS();
        setDefaultOrderBy();
        setDefaultKeyWords();
        
		setDefaultFlags();

		saveParams();
	}
	
	/**
	 * Unlike the other defaults, city is not emptied: its data object is reset, given a fixed
	 * default value, and refresh is called after that direct change to the data.
	 */
	private void setDefaultCity(){
		mButtonCity.getData().reset();
		mButtonCity.getData().setValue("http://cars.example/");
		mButtonCity.refresh();
	}
	
    private void setDefaultKeyWords(){
    	mButtonKeyWords.reset();
    }
    
    private void setDefaultOrderBy(){
    	mButtonOrderBy.reset();
    }
	
	private void setDefaultRegion(){
		mButtonRegion.reset();
	}
	
	/**
	 * A brand reset also clears the model, since a model is chosen for one brand, and re-checks
	 * the import flag against the reset brand.
	 */
	private void setDefaultBrand(){
		mButtonBrand.reset();
		setDefaultModel();
		setImportVisibility();
	}
	
	private void setDefaultModel(){
		// Hiding the layout here means the model can only be chosen again after a brand result
		// turns it back on through setModelVisibility.
		mButtonModel.reset();
		mModelLayout.setVisibility(View.GONE);
	}

    private void setDefaultPrice(){
        mButtonPrice.reset();
    }
    
    private void setDefaultYear(){
        mButtonYear.reset();
    }
    
    private void setDefaultEngineType(){
        mButtonEngineType.reset();
    }
    private void setDefaultEngineVolume(){
        mButtonVolume.reset();
    }    
    
    private void setDefaultTransmission(){
        mButtonGearBoxType.reset();
    } 
    private void setDefaultGear(){
        mButtonDriveType.reset();
    }
    
    
    private void setDefaultColor(){
        mButtonColor.reset();
    } 
    private void setDefaultWheel(){
        mButtonWheelType.reset();
    } 
    private void setDefaultCondition(){
        mButtonCondition.reset();
    } 
    private void setDefailtPTS(){
        mButtonDocuments.reset();
    } 
    
	/**
	 * Sets each flag checkbox back to unchecked, so the next save stores all of these flags as
	 * false.
	 */
	private void setDefaultFlags(){
		mCheckCoupe.setChecked(false);
		mCheckGT.setChecked(false);
		mCheckHatch.setChecked(false);
		mCheckImport.setChecked(false);
		mCheckNew.setChecked(false);
		mCheckNoRus.setChecked(false);
		mCheckPhoto.setChecked(false);
		mCheckPickUp.setChecked(false);
		mCheckSedan.setChecked(false);
		mCheckSUV.setChecked(false);
		mCheckUnSold.setChecked(false);
		mCheckVan.setChecked(false);
		mCheckCoupe.setChecked(false);
		mCheckWagon.setChecked(false);
		mCheckCabriolet.setChecked(false);
		mCheckHybrid.setChecked(false);
		
		mCheckReadyToChange.setChecked(false);
	}
	
	private void setModelVisibility(){
		// A brand value of "0" stands for no brand: value "0" hides the model layout, any other
		// value such as "7" shows it; getValue must not return null here.
		if(mButtonBrand.getData().getValue().equals("0")){
			mModelLayout.setVisibility(View.GONE);
		} else {
			mModelLayout.setVisibility(View.VISIBLE);
		}
	}
	
	// The import flag only applies when no brand is selected
	private void setImportVisibility(){
		if(mButtonBrand.getData().getText().equals("")){
			mCheckImport.setVisibility(View.VISIBLE);
		} else {
			// Hiding also unchecks the box, so an import flag the user can no longer see is not
			// saved with a brand.
			mCheckImport.setVisibility(View.GONE);
			mCheckImport.setChecked(false);
		}
	}
	
	private void writeParamObject(){
		
		// A new SearchParams is built on every save, so each field comes from the current controls
		// rather than from the object loaded at start.
		SearchParams param = new SearchParams();
		
		// region
		param.setRegionId(mButtonRegion.getData());
		// city
		param.setCity(mButtonCity.getData());
		// brand
		param.setBrand(mButtonBrand.getData());
		// model
		param.setModel(mButtonModel.getData());
	
		// price
		param.setPrice(mButtonPrice.getData());
		// year
		param.setYear(mButtonYear.getData());
		// volume
		param.setVolume(mButtonVolume.getData());
		
		
		param.setEngineType(mButtonEngineType.getData());
		param.setGearBoxType(mButtonGearBoxType.getData());
		param.setDriveType(mButtonDriveType.getData());

		param.setColor(mButtonColor.getData());
		param.setWheelType(mButtonWheelType.getData());
		param.setCondition(mButtonCondition.getData());
		param.setDocuments(mButtonDocuments.getData());	
		param.setOrderBy(mButtonOrderBy.getData());
		param.setKeyWords(mButtonKeyWords.getData());
		
		
		param.setSedan(mCheckSedan.isChecked());
		param.setSUV(mCheckSUV.isChecked());
		param.setHatch(mCheckHatch.isChecked());
		param.setWagon(mCheckWagon.isChecked());
		param.setPickUp(mCheckPickUp.isChecked());
		param.setCoupe(mCheckCoupe.isChecked());
		param.setVAN(mCheckVan.isChecked());
		param.setCabriolet(mCheckCabriolet.isChecked());
		param.setReadyToChange(mCheckReadyToChange.isChecked());
		param.setPhoto(mCheckPhoto.isChecked());
		param.setImport(mCheckImport.isChecked());
		
		param.setNew(mCheckNew.isChecked());
		param.setUnSold(mCheckUnSold.isChecked());
		param.setNoRus(mCheckNoRus.isChecked());
		param.setGTcars(mCheckGT.isChecked());
		param.setHybrid(mCheckHybrid.isChecked());
		
		// setParams must come before save, because save writes whatever mParams holds at that
		// moment.
		mParams.setParams(param);
		mParams.save();
	}
	
	public void onButtonSearchClick(View v){
		// Saving first makes getQueryString read exactly the state now on screen.
		saveParams();

        mRequest = mParams.getQueryString();
        Log.d("getQueryString()", mRequest);

        Intent newActivity = new Intent(this, AutoListActivity.class);
        // The query string travels under the "extra" key, which AutoListActivity has to read back.
        newActivity.putExtra("extra", mRequest);
        startActivity(newActivity);
	}
	
	public void onButtonResetClick(View v){
		setDefault();
	}
	
    @Override
    public void onClick(View v) {
    	Intent activity;
        // Selectors are all started with request code 1; onActivityResult tells them apart by the
        // "id" extra of the returned intent (0 region, 1 brand, 2 model), not by the request code.
        switch(v.getId()) {
        
        	case R.id.buttonRegion:
        		activity = new Intent(this, AutoSelectorActivity.class);
        		activity.putExtra("id", 0);
        		startActivityForResult(activity, 1);
        	break;
    	
        	case R.id.buttonBrand:
        		activity = new Intent(this, AutoSelectorBrandActivity.class);
        		activity.putExtra("id", 1);
        		startActivityForResult(activity, 1);
        	break;
        	
        	case R.id.buttonModel:
        		activity = new Intent(this, AutoSelectorModelActivity.class);
        		activity.putExtra("id", 2);
        		// The model selector gets the current brand value under "mid", so its choice
        		// depends on the brand picked before; the model button sits in the layout that is
        		// only visible once a brand is set.
        		activity.putExtra("mid", mButtonBrand.getData().getValue());
        		startActivityForResult(activity, 1);
        	break;

            case R.id.buttonPrice:
            	// Wheel, list, key-word and order dialogs are given the SmartButton they belong
            	// to; they do not report back through onActivityResult.
            	AutoWheelDialog priceDialog = new AutoWheelDialog(this, mButtonPrice);
				priceDialog.setTitle(" Цена, руб");
				priceDialog.setWheelParams(25000, 10000000, 25000);
				priceDialog.show();
			break;

            case R.id.buttonYear:
            	AutoWheelDialog yearDialog = new AutoWheelDialog(this, mButtonYear);
            	yearDialog.setTitle(" Год выпуска");
            	// The upper end of the year wheel is the current year in the device time zone, so
            	// the range is 1940 up to whatever time.year is now, with 1 as the third argument.
            	Time time = new Time(Time.getCurrentTimezone());
            	time.setToNow();
				yearDialog.setWheelParams(1940, time.year, 1);
            	yearDialog.isYear(true);
            	yearDialog.show();
			break;

            case R.id.buttonEngineType:
            	// Each list is initialized in GlobalStorage right before its getter is read, so
            	// the dialog is not handed a list that was never built.
            	GlobalStorage.initAutoEngineTipeList();
            	AutoListDialog motorDialog = new AutoListDialog(this, mButtonEngineType, GlobalStorage.getAutoEngineTipeList());
            	motorDialog.setTitle(" Тип двигателя");
            	motorDialog.show();

			break;

            case R.id.buttonEngineVolume:
            	AutoWheelDialog engineDialog = new AutoWheelDialog(this, mButtonVolume);
            	engineDialog.setTitle(" Объем двигателя, см3");
            	engineDialog.setWheelParams(100, 6000, 100);
            	engineDialog.show();
    		break;

            case R.id.buttonTransmission:
            	GlobalStorage.initTransmissionList();
            	AutoListDialog transmissionDialog = new AutoListDialog(this, mButtonGearBoxType, GlobalStorage.getTransmissionList());
            	transmissionDialog.setTitle(" КПП");
            	transmissionDialog.show();
   			break;

            case R.id.buttonGear:
            	GlobalStorage.initGearList();
            	AutoListDialog gearDialog = new AutoListDialog(this, mButtonDriveType, GlobalStorage.getGearList());
            	gearDialog.setTitle(" Привод");
            	gearDialog.show();
   			break;


            case R.id.buttonColor:
            	GlobalStorage.initColorList();
            	AutoListDialog colorDialog = new AutoListDialog(this, mButtonColor, GlobalStorage.getColorList());
            	colorDialog.setTitle(" Цвет");
            	colorDialog.show();
            break;

            case R.id.buttonWheel:
            	GlobalStorage.initWheelList();
            	AutoListDialog wheelDialog = new AutoListDialog(this, mButtonWheelType, GlobalStorage.getWheelList());
            	wheelDialog.setTitle(" Руль");
            	wheelDialog.show();
            break;

            case R.id.buttonCondition:
            	GlobalStorage.initConditionList();
            	AutoListDialog conditionDialog = new AutoListDialog(this, mButtonCondition, GlobalStorage.getConditionList());
            	conditionDialog.setTitle(" Состояние");
            	conditionDialog.show();
            break;

            case R.id.buttonPTS:
            	GlobalStorage.initPTSList();
            	AutoListDialog ptsDialog = new AutoListDialog(this, mButtonDocuments, GlobalStorage.getPTSList());
            	ptsDialog.setTitle(" Наличие ПТС");
            	ptsDialog.show();
            break;
            case R.id.buttonKeyWords:
            	AutoKeyWordsDialog dialogKeyWords = new AutoKeyWordsDialog(this, mButtonKeyWords, null);
            	dialogKeyWords.setTitle(" Ключевые слова");
            	dialogKeyWords.show();
            break;
            case R.id.buttonOrderBy:
            	AutoOrderDialog dialog = new AutoOrderDialog(this, mButtonOrderBy, null);
            	dialog.setTitle(" Сортировка");
            	dialog.show();
            break;
        }
    }

	@Override
	protected void onStop(){
		// Saving before super.onStop keeps the form whenever the screen stops, including when a
		// selector or the result list covers it.
		saveParams();
		super.onStop();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data changes nothing; resultCode and requestCode are never checked,
		// only the "id" extra, whose default of -1 matches no case.
		if(data != null){
			int id = data.getIntExtra("id", -1);
			String text = data.getStringExtra("text");
			String tag = data.getStringExtra("tag");
			String reg_id = data.getStringExtra("reg_id");
			switch(id){
				case 0:{
					mButtonCity.setData(new AutoWheelDialogData(text, tag)); // city
					// The region id is stored as both text and value of the region button, while
					// the city takes the separate text and tag.
					mButtonRegion.setData(new AutoWheelDialogData(reg_id, reg_id)); // region
					break;
				}
				case 1:{
					// The old brand value is compared before it is overwritten: with old value
					// "5", tag "7" clears the model, while picking "5" again keeps it.
					if(!mButtonBrand.getData().getValue().equals(tag))
						setDefaultModel();
						
					mButtonBrand.setData(new AutoWheelDialogData(text, tag)); // brand
					// Runs after the new brand is set, so a cleared and hidden model layout is
					// shown again unless the new value is "0".
					setModelVisibility();
					setImportVisibility();
					break;
				}
				case 2:{
					mButtonModel.setData(new AutoWheelDialogData(text, tag)); // model
					break;
				}
			}
		}
    }
	
	/**
	 * Empty implementations of the base class hooks; this screen shows no progress, result or
	 * retry view of its own.
	 */
	@Override
	public void showProgressBar() {}

	@Override
	public void showResult() {}

    @Override
    public void showRetryDialog() {}
}
