/*
 * Shows the user's saved custom equations as a list of toggle buttons, and lets the user open,
 * edit, delete, add or make home-screen shortcuts for them. onCreate reads the count and
 * "f1".."fN" entries from the "fileinfo" preferences and builds one button per entry, with id
 * 123200 plus its index, so handlers can map a view back to its slot in the parallel lists
 * equations, fileNames and text. A long press starts selection mode (delMode), and the action flag
 * tells onCheckedChanged when a check change came from a plain tap rather than from selecting. The
 * select, share and delete buttons and the three dialogs act on whichever buttons are checked.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class equationList extends Activity implements View.OnClickListener, 
CompoundButton.OnCheckedChangeListener, View.OnLongClickListener {
	/**
	 * panel is the selection toolbar, add_eq is the "+" button and edit_eq is the edit bar that is
	 * shown only while exactly one equation is selected.
	 */
	LinearLayout panel, add_eq, edit_eq;
	TextView selected;
	ArrayList<ToggleButton> equations;
	ArrayList<String> fileNames;
	ArrayList<TextView> text;
	String []entry;
	/**
	 * num is the count of equations loaded from the "num" preference; med is the medium text size
	 * in pixels, used for button text and as the spacing between rows.
	 */
	int num = 0, med;
	/**
	 * delMode is true while the list is in multi-select mode; action marks a check change caused
	 * by opening an equation, so onCheckedChanged does not treat it as a selection.
	 */
	boolean delMode = false, action = false;
	LinearLayout back,lay;
	AlertDialog alertDel, alertShort,alertNew;
	EditText eqName;
	TextView tv1, tv;
	AlertDialog.Builder buiderDel, buiderShort,buiderNew;
	Typeface font,myTypeface;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equation_list);
		lay = (LinearLayout)findViewById(R.id.eq_panel);
		add_eq = (LinearLayout)findViewById(R.id.add_eq);
		
		// Highlights the "+" bar on press and restores it on release, then routes the release
		// through onClick, where the add_eq id opens the new-equation dialog. Returning true
		// consumes every touch event, so no ordinary click listener ever fires.
		add_eq.setOnTouchListener(new LinearLayout.OnTouchListener() {public boolean onTouch(View v, MotionEvent event) { 
			 switch ( event.getAction() & MotionEvent.ACTION_MASK)
			    {
			        case MotionEvent.ACTION_DOWN:
			        	add_eq.setBackgroundColor(0xff16a5d7);
			            break;
			        case MotionEvent.ACTION_UP:
			        	add_eq.setBackgroundColor(0xff0d1517);
			        	onClick(v);
			            break;
			    } return true;}});
		edit_eq = (LinearLayout)findViewById(R.id.edit_eq);
		
		edit_eq.setOnTouchListener(new LinearLayout.OnTouchListener() {public boolean onTouch(View v, MotionEvent event) { 
			 switch ( event.getAction() & MotionEvent.ACTION_MASK)
			    {
			        case MotionEvent.ACTION_DOWN:
			        	edit_eq.setBackgroundColor(0xff16a5d7);
			            break;
			        case MotionEvent.ACTION_UP:
			        	edit_eq.setBackgroundColor(0xff0379fe);
			           
			        	// Edits the first checked equation: prefName is its 1-based preference
			        	// key, so list index 0 maps to "f1".
			        	boolean check = false;
			        	String prefName="", filename="";
			        	int i;
			        	for(i=0;i<num;i++){
			        		if(equations.get(i).isChecked()){
			        			filename = fileNames.get(i);
			        			prefName = "f"+(i+1);
			        			check = true;
			        			break;
			        		}
			        	}
			        	// With nothing selected, the edit bar closes the whole screen.
			        	if(!check){finish();break;}
			        	String data = fileOperation.readFileInternalStorage(filename, getApplicationContext());
			        	// The saved file is split on backticks: field 1 is the title, field 2
			        	// lists the variables, field 3 holds the equation count as its second
			        	// space-separated token, and fields 4 onward are the equations themselves.
			        	String []speratedData = data.split("`");
			        	String []vars = speratedData[2].split(",");
			        	int varCount = vars.length;
			        	
			        	int equationC = Integer.parseInt(speratedData[3].split(" ")[1]);
			        		Variable vr[] = new Variable[varCount];
			        		String varNames[] = new String[varCount];
			        	for(i=0;i<vars.length;i++){
			        		// Each variable entry is split on "-" into the two arguments of
			        		// Variable; an entry without a "-" makes index 1 throw.
			        		vr[i] = new Variable(vars[i].split("-")[0] , vars[i].split("-")[1]);
			        		varNames[i] = vr[i].getName();
			        	}
			        	
			        	String equations_p[] = new String[equationC];
			        	for(i=0; i<equationC;i++){
			        		equations_p[i] = speratedData[4+i];
			        	}
			        	
			        	((MyApp)getApplicationContext()).getStateManager().setVariableString(varNames);
			        	((MyApp)getApplicationContext()).getStateManager().setVariables(vr);
			        	Intent calc = new Intent(equationList.this,CustomEqScreen.class);
			        	calc.putExtra("name", speratedData[1]);
			        	calc.putExtra("equations", equations_p);
			        	calc.putExtra("filename", filename);
			        	calc.putExtra("pref_name", prefName);
			        	startActivity(calc);
			            break;
			    } return true;}});
		
		equations = new ArrayList<ToggleButton>();
		text = new ArrayList<TextView>();
		fileNames = new ArrayList<String>();
		// "fileinfo" holds the list index, and "deviceinfo" holds pixel sizes that default to 15
		// when absent.
		sp = getSharedPreferences("fileinfo", Context.MODE_PRIVATE);
		med = getSharedPreferences("deviceinfo", Context.MODE_PRIVATE).getInt("medium", 15);
		int small = getSharedPreferences("deviceinfo", Context.MODE_PRIVATE).getInt("small", 15);
		editor = sp.edit();
		num = sp.getInt("num", 0);
		panel = (LinearLayout)findViewById(R.id.panel);
		selected = (TextView)findViewById(R.id.text_select);
		ImageView select = (ImageView)findViewById(R.id.image_select);
		LinearLayout share = (LinearLayout)findViewById(R.id.image_short_wrap);
		LinearLayout delete = (LinearLayout)findViewById(R.id.image_del_wrap);
		delete.setBackgroundResource(R.drawable.button_trans);
		select.setBackgroundResource(R.drawable.button_trans);
		share.setBackgroundResource(R.drawable.button_trans);
		share.setOnClickListener(this);
		delete.setOnClickListener(this);
		select.setOnClickListener(this);
		
		// tv and tv1 are the message views inside the shortcut dialog and the delete dialog; their
		// text is set just before each dialog is shown.
		tv = new TextView(this);
		tv.setTextColor(Color.argb(255, 60, 60, 60));
		tv.setPadding(small, small, small, small);
		tv.setGravity(Gravity.CENTER);
		tv1 = new TextView(this);
		tv1.setTextColor(Color.argb(255, 60, 60, 60));
		tv1.setPadding(small, small, small, small);
		tv1.setGravity(Gravity.CENTER);
		
		// Each builder is configured before create() is called, because the dialog takes its icon,
		// view and buttons from the builder at that point.
		buiderDel = new AlertDialog.Builder(this);
		setupAlertDel();
		alertDel = buiderDel.create();
		buiderShort = new AlertDialog.Builder(this);
		setupAlertShort();
		alertShort = buiderShort.create();
		
		eqName = new EditText(this);
		eqName.setPadding(10, 10, 10, 10);
		eqName.setTextColor(Color.argb(255, 60, 60, 60));
		eqName.setHint("Title");
		eqName.setGravity(Gravity.CENTER);
		buiderNew = new AlertDialog.Builder(this);
		setupAlertNew();
		alertNew = buiderNew.create();
		font = Typeface.createFromAsset(
		        getAssets(), "fonts/eq_font.ttf");
		myTypeface  = Typeface.createFromAsset(
		        getAssets(), "fonts/kb.ttf"); 
		// Preference keys run from "f1" to "fN". Each value splits on backticks into subtitle,
		// title and file name, and the label is laid out as title, a 0.2-height blank line used as
		// a spacer, then the coloured subtitle.
		for(int i=1;i<=num;i++){
			TextView  label = new TextView(this);
			entry = sp.getString("f"+i,"").split("`");
			Spannable title = new SpannableString(entry[1]);
			title.setSpan(new CustomTypefaceSpan("", font), 0, entry[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			title.setSpan(new RelativeSizeSpan((float)1.1), 0, entry[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			label.append(title);
			label.append("\n");
			Spannable nr = new SpannableString("\n");
			nr.setSpan(new RelativeSizeSpan((float)0.2), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			label.append(nr);
			Spannable subtitle = new SpannableString(entry[0]);
			subtitle.setSpan(new CustomTypefaceSpan("", myTypeface), 0, entry[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			subtitle.setSpan(new ForegroundColorSpan(0xff378aa8), 0, entry[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			label.append(subtitle);
			fileNames.add(entry[2]);
			text.add(label);
		}
		// One LayoutParams object is shared by every row, giving each a top margin of med/2.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, med / 2, 0, 0);
		for(int i=0;i<num;i++){
			ToggleButton button = new ToggleButton(this);
			button.setText(text.get(i).getText());
			button.setTextOn(text.get(i).getText());
			button.setTextOff(text.get(i).getText());
			button.setBackgroundResource(R.drawable.bt_it);
			// The id 123200+i encodes the list index; onClick and onLongClick subtract 123200 to
			// recover it, and deleteCon renumbers the ids after a removal.
			button.setId(123200+i);
			button.setGravity(Gravity.BOTTOM|Gravity.LEFT);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, med);
			button.setTextColor(Color.argb(255, 50, 50, 50));
			button.setOnCheckedChangeListener(this);
			button.setClickable(true);
			button.setOnLongClickListener(this);
			button.setOnClickListener(this);
			button.setTextColor(0xff50c0e9);
			lay.addView(button,params);
			equations.add(button);
		}
		back = (LinearLayout)findViewById(R.id.go_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		back.setBackgroundResource(R.drawable.button_trans);
		
		// The ad view is loaded only when ads are enabled, and it is made visible only once an ad
		// has loaded.
		if(AdManager.IsAdsEnabled()){final AdView mAdView =(AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
 	   .build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		        // Code to be executed when an ad finishes loading.
		      mAdView.setVisibility(View.VISIBLE);   
		    }        
		});
		}
		
		TextView des = new TextView(this);
		des.setText("Setup your own equations. Just like the equations above!\nPress \"+\" button to get started.");
		des.setTextSize(TypedValue.COMPLEX_UNIT_PX, med);
		des.setTextColor(0xff50c0e9);
		des.setTypeface(font, Typeface.BOLD_ITALIC);
		des.setGravity(Gravity.CENTER);
		lay.addView(des,params);
		
		
	}
	
	/**
	 * While any equation is selected, Back clears the selection and leaves selection mode instead
	 * of closing the screen.
	 */
	@Override
	public void onBackPressed(){

		boolean check = false;
		for (int i = 0; i < num; i++) {
			if (equations.get(i).isChecked()) {
				check = true;
				break;
			}
		}
		
		if (check) {
			for (int i = 0; i < num; i++) {
				equations.get(i).setChecked(false);
			}

			selected.setText("1 selected");
			delMode = false;
			action = false;
			showSelectPanel(false);
		}
		else super.onBackPressed();

	}
	@Override
	public void onClick(View v) {
		action = false;
		// Acts as a select-all toggle. check becomes true if any button was unchecked; if all were
		// already checked, everything is unchecked again and selection mode ends.
		if(v.getId()==R.id.image_select){
			boolean check = false;
			for(int i=0;i<num;i++){
				if(!equations.get(i).isChecked())check = true;
				equations.get(i).setChecked(true);
			}
			selected.setText(""+(num)+" selected");
			delMode = true;
			if(!check){
				for(int i=0;i<num;i++){
					equations.get(i).setChecked(false);
				}
				selected.setText("1 selected");
				delMode = false;
				showSelectPanel(false);
			}
		}
		else if(v.getId()==R.id.image_short_wrap){
			int c = 0;
			for(int i=0;i<num;i++){
				if(equations.get(i).isChecked()){
					c++;
				}
			}
			if(c==1)tv.setText("One shortcut will be created on the home screen.");
			else tv.setText(c+" shortcuts will be created on the home screen.");
			if(c!=0)alertShort.show();
			else Toast.makeText(getApplicationContext(), "Select(press and hold) one or more equation/s first!", Toast.LENGTH_LONG).show();
		}else if(v.getId()==R.id.image_del_wrap){
			int c = 0;
			for(int i=0;i<num;i++){
				if(equations.get(i).isChecked()){
					c++;
				}
			}
			if(c==1)tv1.setText("One equation will be deleted.");
			else tv1.setText(c+" equations will be deleted.");
			if(c!=0)alertDel.show();
			else Toast.makeText(getApplicationContext(), "Select(press and hold) one or more equation/s first!", Toast.LENGTH_LONG).show();
		}
		else if(v.getId()==R.id.add_eq){
			alertNew.show();
		}
		else{
			// The remaining views are equation buttons, and their index comes from the id offset.
			int index = v.getId() - 123200;
			// Outside selection mode a tap opens the equation. The tap has already toggled the
			// button on, so it is unchecked here, and action is set so the resulting
			// onCheckedChanged only hides the panel.
			if(!delMode){
				String filename = fileNames.get(index);
				action = true;
				equations.get(index).setChecked(false);
				Intent intent = new Intent(equationList.this,Equation.class);
				intent.putExtra("fileName", filename);
				startActivity(intent);}
			else{int cc=0;
			for(int i=0;i<num;i++){
				if(equations.get(i).isChecked())cc++;
			}
			if(cc==0)delMode=false;
			else selected.setText(" "+cc+" selected");
			if(cc==1){edit_eq.setVisibility(View.VISIBLE);
			edit_eq.startAnimation(AnimationUtils.loadAnimation(equationList.this, R.anim.slide_u));
			}else{
				if(edit_eq.isShown()){
				edit_eq.startAnimation(AnimationUtils.loadAnimation(equationList.this, R.anim.slide_d));
					edit_eq.setVisibility(View.GONE);
				}
			}}
		}
	}
	/**
	 * Deletes the stored file for list slot index. Only if the deletion succeeds are the count,
	 * the list entry, the button and the preference keys updated; it returns whether the file was
	 * deleted.
	 */
	boolean deleteCon(int index){
		Log.d("d",""+index);
		boolean deleted=false;
        File dir = getFilesDir();
        File file = new File(dir, fileNames.get(index));
        deleted = file.delete();
        if(deleted){
        	num--;
        	editor.putInt("num", num);
        	lay.removeView(equations.get(index));
        	fileNames.remove(index);
        	equations.remove(index);
        	text.remove(index);
        	// shift the stored entries after the removed one down by one and renumber the buttons
        	for(int i=index+1;i<=num;i++){
        		Log.d("i="+i,""+sp.getString("f"+i, "tt`tt`t4"));
        		Log.d("i=1+"+i,""+sp.getString("f"+(i+1), "tt`tt`t4"));
        		editor.putString("f"+i, sp.getString("f"+(i+1), "tt`tt`t4"));
        		equations.get(i-1).setId(123200+i-1);
        	}
        	Log.d("num",""+num);
        	// commit writes the new count and the shifted keys together.
        	editor.commit();
        }
		return deleted;
	}
	/**
	 * Sends the legacy launcher install-shortcut broadcast. The shortcut opens Equation with this
	 * file name, and its label is field 1 of the saved file.
	 */
	void createShortcut(int index){
		Intent shortcutIntent = new Intent(getApplicationContext(),Equation.class);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shortcutIntent.putExtra("fileName", fileNames.get(index));
		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		String data = fileOperation.readFileInternalStorage(fileNames.get(index), getApplicationContext());
    	String []speratedData = data.split("`");
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, speratedData[1]);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);
		
	}
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Only check changes made in selection mode are treated as selection. The toolbar and edit
		// bar appear on the first selected item and the toolbar hides once none remain; any other
		// change hides the toolbar and clears action.
		if(!action && delMode){
			boolean check = false;
			for(int i=0;i<num;i++){
				if(equations.get(i).isChecked()){
					check = true;
					break;
				}}
			if(check){
				if(!panel.isShown()){showSelectPanel(true);edit_eq.setVisibility(View.VISIBLE);
				edit_eq.startAnimation(AnimationUtils.loadAnimation(equationList.this, R.anim.slide_u));
				}
			}else{
				showSelectPanel(false);
			}
		}else{
			showSelectPanel(false);
			action = false;
		}
		
	}
	@Override
	public boolean onLongClick(View v) {
		delMode = true;
		equations.get(v.getId()-123200).setChecked(true);		
		return true;
	}
	void setupAlertDel(){
		buiderDel.setIcon(R.drawable.ic_warning);
		buiderDel.setTitle("Delete?");
		buiderDel.setView(tv1);
		buiderDel.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
				int i=0;
				// Walks the list while deleting. After a successful deleteCon, the i-- cancels the
				// i++ so the item that shifted into slot i is examined next. The first failure
				// stops the loop with an error toast, and the success toast shows once i reaches
				// the shrinking num.
				while(i<num){
					if(equations.get(i).isChecked()){
						if(!deleteCon(i)){
							Toast.makeText(getApplicationContext(), "Error deleting file", Toast.LENGTH_SHORT).show();
							break;
						}i--;
					}
					i++;
					 if(i==num)Toast.makeText(getApplicationContext(), "Equations were deleted successfully.", Toast.LENGTH_SHORT).show();
				}
				
				delMode = false;
				showSelectPanel(false);
				
			}
		});
		buiderDel.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
                // Cancelling clears every check and leaves selection mode, the same reset as
                // onBackPressed.
                boolean check = false;
				
				for(int i=0;i<num;i++){
					if(equations.get(i).isChecked()){
						check = true;
						break;
					}
				}
				if(check){
					for(int i=0;i<num;i++){
						equations.get(i).setChecked(false);
					}
					selected.setText("1 selected");
					delMode = false;
					showSelectPanel(false);
				}
				
			}
		});
	}
	void setupAlertShort(){
		buiderShort.setIcon(R.drawable.ic_info);
		buiderShort.setTitle("Create shortcut");
		buiderShort.setView(tv);
		buiderShort.setPositiveButton("Create", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Each checked equation gets one shortcut and is unchecked as it goes.
				for(int i=0;i<num;i++){
					if(equations.get(i).isChecked()){
						createShortcut(i);
						equations.get(i).setChecked(false);
					}
				}
				Toast.makeText(getApplicationContext(), "Shortcuts were created in the home screen.", Toast.LENGTH_SHORT).show();
				delMode = false;
				showSelectPanel(false);
				
			}
		});
		buiderShort.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
                boolean check = false;
				
				for(int i=0;i<num;i++){
					if(equations.get(i).isChecked()){
						check = true;
						break;
					}
				}
				if(check){
					for(int i=0;i<num;i++){
						equations.get(i).setChecked(false);
					}
					selected.setText("1 selected");
					delMode = false;
					showSelectPanel(false);
				}
				
			}
		});
	}
	void setupAlertNew(){
		buiderNew.setIcon(R.drawable.ic_launcher);
		buiderNew.setTitle("New Equation");
		eqName.setHintTextColor(0xaa378aa8);
		buiderNew.setView(eqName);
		
		buiderNew.setPositiveButton("Create", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An empty title falls back to "New Equation"; both branches start DialogKeys in
				// mode 3.
				if(!eqName.getText().toString().equals("")){
					Intent custom = new Intent(equationList.this,DialogKeys.class);
					custom.putExtra("mode", 3);
					custom.putExtra("name", eqName.getText().toString());
					startActivity(custom);
					
				}else{
					Intent custom = new Intent(equationList.this,DialogKeys.class);
					custom.putExtra("mode", 3);
					custom.putExtra("name", "New Equation");
					startActivity(custom);
				}	
			}
		});
		buiderNew.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
	}
	@Override
	protected void onPause() {
		// The new-equation dialog is dismissed whenever the activity pauses.
		if(alertNew!=null)alertNew.dismiss();
		super.onPause();
	}
	 /**
	  * The selection toolbar and the back and "+" buttons are mutually exclusive. Hiding the
	  * toolbar also slides the edit bar away if it is showing.
	  */
	 void showSelectPanel(boolean show){
		 if(show)panel.setVisibility(View.VISIBLE);else panel.setVisibility(View.GONE);
		 if(show)back.setVisibility(View.GONE);else back.setVisibility(View.VISIBLE);
		 if(show)add_eq.setVisibility(View.GONE);else add_eq.setVisibility(View.VISIBLE);
		 if(!show)if(edit_eq.isShown()){
			 edit_eq.startAnimation(AnimationUtils.loadAnimation(equationList.this, R.anim.slide_d));
				edit_eq.setVisibility(View.GONE);
			 }
	 }
}
