package com.dravelix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class DraveLixActivity extends Activity implements Observer
{
	private DraveLix aua;

	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        
        //so that your app notifies you in Logcat about any new updates:
        aua = new DraveLix(getApplicationContext(),	"https://www.auto-update-apk.com/check");
        aua.addObserver(this);
    }

	@Override
	public void update(Observable observable, Object data) 
	{
		if(((String)data).equalsIgnoreCase("autoupdate_got_update"))
			Log.i("DraveLixActivity", "Have just received update!");
		
		if(((String)data).equalsIgnoreCase("autoupdate_have_update"))
			Log.i("DraveLixActivity", "There's an update available!");
	}
}
