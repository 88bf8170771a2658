/*
 * Loads a backtick-separated equation file, shows each equation with its variable descriptions,
 * and gives one swipeable input page per variable that the file's last field flags with '1'.
 * onCreate parses the file, sizes the panels from stored screen and text sizes, and builds the
 * label strip, tabs, pager and numpad. selectBox keeps the highlighted label, the pager page and
 * the numpad arrows in step, while setLayo hands each page its variable's description once. On
 * solve, getUpdated evaluates every input page into the shared Variable objects; then each
 * right-hand side gets constant and variable values substituted as text, is evaluated in file
 * order, and its rounded result is stored in the left-hand variable before the answers go to
 * EquationAns. In preview mode a save button writes the file and records a summary in the
 * "fileinfo" preferences.
 */
package com.obrovio.easyequations;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Equation extends FragmentActivity implements OnClickListener{
	/**
	 * The file's backtick-separated fields: [1] title, [2] variable list, [3] equation count, then
	 * noEq equations, a constant count line, noCn constants, and last a string of 0/1 input flags.
	 */
	String[] fileCont;
	int noEq=0, noVar=0, noCn=0, haptic=0, deci=3, curentPage=0;
	boolean tempMode=false, deg=false;
	String file, fileName, editName, pref_name;
	NumPad numpad;
	ViewPager pager;
	private PagerAdapter1 mPagerAdapter;
    List<Fragment> fragments;
    /**
     * ch marks the selected label, setLay makes setLayo start each page's polling thread once, and
     * check holds one input flag per variable in file order.
     */
    boolean[] ch, setLay, check;
    // One flag per page, set only by that page's polling runnable once its title is in place.
    boolean[] titleSet;
    TextView[] labels;
    SwipingTabs sw;
    Vibrator vibrator;
    HorizontalScrollView scrol;
    Button save;
    /**
     * varList holds every variable in file order; validList holds the same Variable objects for
     * flagged inputs only, so updating one updates the other.
     */
    Variable[] varList, validList;
    String[] eq;
    String[] varLabels;
    Constant[] constantsList;
	HashMap<String, Variable> varMap;
	TextView title;
	/**
	 * Count of flagged input variables; it sizes labels, ch, the pager pages and the tab strip.
	 */
	int valid=0;
		
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        super.onCreate(savedInstanceState);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        setContentView(R.layout.activity_info);
        fileName= getIntent().getExtras().getString("fileName");
        editName= getIntent().getExtras().getString("editName");
        pref_name= getIntent().getExtras().getString("pref_name");
        // The name "prev_by_dev" turns on preview mode, which adds the save button below.
        if(fileName.equals("prev_by_dev"))tempMode=true;
        try{
                file= fileOperation.readFileInternalStorage(fileName,getApplicationContext());
                fileCont=file.split("`");
                // A count line such as "x 2" gives noEq 2 from its second space-separated token;
                // noCn is read the same way from the field right after the equations.
                noEq=Integer.parseInt(fileCont[3].split(" ")[1]);
                noCn=Integer.parseInt(fileCont[noEq+4].split(" ")[1]);
         }catch(Exception e){
                 file="error";
                 return;
         }
		String variables=fileCont[2];
		String[] varDef= variables.split(",");
		noVar=varDef.length;
		varList= new Variable[noVar];
		setLay=new boolean[noVar];
		titleSet=new boolean[noVar];
		check=new boolean[noVar];
		int count=0;
		Log.d("", fileCont[fileCont.length-1]);
		// Character i of the last field flags variable i as an input, so that field must hold at
		// least noVar characters.
		for (int i=0; i<noVar; i++)if(fileCont[fileCont.length-1].charAt(i)=='1'){
				check[i]=true;
				valid++;
				}
		for(int i=0; i<noVar; i++){
			Log.d("", varDef[i]);
			// Each definition is name-desc, e.g. "v-Speed (m/s)" gives name "v" and description
			// "Speed (m/s)"; text after a second '-' is dropped.
			varList[i]=new Variable(varDef[i].split("-")[0], varDef[i].split("-")[1]);	
		}
		validList= new Variable[valid];
		count=0;
		for(int i=0; i<noVar; i++)if(check[i]){
			validList[count]=varList[i];
			count++;
		}
		
		LinearLayout buttonPanel = (LinearLayout)findViewById(R.id.button_panel);
		LinearLayout panel= (LinearLayout)findViewById(R.id.panel);
		LinearLayout numPanel;
		scrol= (HorizontalScrollView) findViewById(R.id.lay_scrolmid);
		labels= new TextView[valid];
		ch= new boolean[valid];
		LinearLayout closeBtn= (LinearLayout)findViewById(R.id.bt_close);
		Button solve= (Button)findViewById(R.id.bt_solve);
		solve.setOnClickListener(this);
		title=(TextView)findViewById(R.id.title);
		closeBtn.setOnClickListener(this);
		closeBtn.setBackgroundResource(R.drawable.button_trans);

		
		SharedPreferences sh = getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
    	deg= sh.getBoolean("rad", false);
		haptic= sh.getInt("haptic", 3);
		deci=sh.getInt("decimal", 3);
		int l_t= sh.getInt("large", 15);
		int m_t=sh.getInt("medium", 15);
		int s_t=sh.getInt("small", 15);
		
		Typeface tp= Typeface.createFromAsset(getAssets(), "fonts/kb.ttf");
		for(int i=0; i<valid; i++){
			
			if(i!=0){
				View separator= new View(this);
				separator.setBackgroundColor(0XFF378AA8);
				buttonPanel.addView(separator, new LinearLayout.LayoutParams(1, (int)(l_t*1.5)));
				}
			
			
			labels[i]= new TextView(this);
			labels[i].setGravity(Gravity.CENTER);
			labels[i].setText(validList[i].getName());
			labels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(l_t*1.2));
			labels[i].setBackgroundResource(0);
			// The id offset lets onClick recover the label index as id minus 111000.
			labels[i].setId(111000+i);
			labels[i].setTypeface(tp, Typeface.BOLD);
			labels[i].setTextColor(0XFF50C0E9);
			labels[i].setOnClickListener(this);
			buttonPanel.addView(labels[i], new LinearLayout.LayoutParams(l_t*3,l_t*2));
			
		}
		buttonPanel.setGravity(Gravity.CENTER_VERTICAL);
		
		eq= new String[noEq];
		for(int i=0; i<noEq; i++){
			String s="";
			for(int j=0; j<noVar; j++){
				// contains is a substring test, so a name that appears inside a longer name is
				// listed too.
				if(fileCont[i+4].contains(varList[j].getName())){
					s+=varList[j].getName()+ " = "+ varList[j].getDesc()+"\n";
				}
			}
			s=s.substring(0, s.length()-1);
			eq[i]=fileCont[i+4];
			panel.addView(new exandable_list(this, fileCont[i+4], s));
		}
		if(tempMode)title.setText("Preview - ");
		SpannableString title_s= new SpannableString(fileCont[1]);
		title_s.setSpan(new StyleSpan(Typeface.BOLD), 0,fileCont[1].length(), 0);
		title.append(title_s);
		title.setTextColor(Color.WHITE);
		
		int wt=sh.getInt("devWidth", 320);
		int ht=sh.getInt("devHight", 640);
		// full device height, used to pick the upper panel ratio
		int devHt=ht;
		Log.d("ht", ""+ht);
		LinearLayout layUp= (LinearLayout) findViewById(R.id.lay_up);
		LinearLayout layDown= (LinearLayout) findViewById(R.id.lay_down);
		LinearLayout contPanel= (LinearLayout) findViewById(R.id.cont_panel);
		ScrollView scrollUp=(ScrollView)findViewById(R.id.lay_scrolup);
		
		LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) layUp.getLayoutParams();
		lp.height=2*l_t;
		layUp.setLayoutParams(lp);
		
		// With devHight 640 and large 15, the lower area gets 640 - 3 - 30 = 607.
		ht-=3;
		Log.d("ht1", ""+ht);
		ht-=2*l_t;
		Log.d("ht2", ""+ht);
		layDown.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,ht));
		
		if(valid!=0){
		// The upper scroll area takes 13, 19 or 24 percent of the remaining height by device
		// height; in the example 607*0.19 gives 115, and the compound subtraction below leaves
		// 491.
		if(devHt<480)scrollUp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(ht*0.13)));
		else if(devHt<800)scrollUp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(ht*0.19)));
		else scrollUp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(ht*0.24)));
		if(devHt<480)ht-=ht*0.13;
		else if(devHt<800)ht-=ht*0.19;
		else ht-=ht*0.24;
		Log.d("ht3", ""+ht);
		LinearLayout up= (LinearLayout) findViewById(R.id.tab_panel);
		
		sw= new SwipingTabs(this, valid, s_t/4);
		up.addView(sw, new LinearLayout.LayoutParams(valid*3*l_t, s_t/4));
		buttonPanel.setLayoutParams(new LinearLayout.LayoutParams(valid*3*l_t,2*l_t));
		initialisePaging();
		pager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3*l_t+m_t));
		// Tab strip (2*15 + 15/4 = 33) and pager (3*15 + 15 = 60) come off next, leaving 398 in
		// the example; the numpad gets 398 - 45 = 353 and its panel 360.
		ht-=2*l_t+s_t/4;
		ht-=3*l_t+m_t;
		Log.d("ht4", ""+ht);
			numPanel= (LinearLayout) findViewById(R.id.num_panel);
			numpad= new NumPad(this, wt, ht-3*l_t, s_t/4);
			numPanel.addView(numpad);
			numPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(ht-2.5*l_t)));
		}
		else scrollUp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(ht-2.5*l_t)));
		
		contPanel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(2.5*l_t)));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if(tempMode){
			save=(Button) findViewById(R.id.bt_sa);
			save.setVisibility(View.VISIBLE);
			save.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SharedPreferences sp=getSharedPreferences("fileinfo", Context.MODE_PRIVATE);
					int eq_f_n=sp.getInt("eq_f_n", 0);
					// Editing overwrites the existing file; otherwise a new name eqN.eqn comes
					// from an incremented counter that is stored only if the write succeeds.
					if(editName!=null)fileName=editName;
					else{eq_f_n++;
					fileName="eq"+eq_f_n+".eqn";}
					if(fileOperation.writeFileInternalStorage(file, getApplicationContext(),fileName)){
						Editor editor=sp.edit();
						String summary="";
						// The summary holds up to three equations joined by "  ,  ", with " ..."
						// added when there are more.
						if(noEq==1)summary=fileCont[4];
						else if(noEq==2)summary=fileCont[4]+"  ,  "+fileCont[5];
						else if(noEq==3)summary=fileCont[4]+"  ,  "+fileCont[5]+"  ,  "+fileCont[6];
						else if(noEq>3)summary=fileCont[4]+"  ,  "+fileCont[5]+"  ,  "+fileCont[6]+" ...";
						
						if(editName==null){
						int num=sp.getInt("num", 0);
						num++;
						editor.putInt("num", num);
						editor.putInt("eq_f_n", eq_f_n);
						// New entries go under key f<num> with value summary`title`fileName; edits
						// replace the entry under pref_name instead.
						editor.putString("f"+num, summary+"`"+fileCont[1]+"`"+fileName);}
						else editor.putString(pref_name, summary+"`"+fileCont[1]+"`"+fileName);
						editor.commit();
						Toast.makeText(getApplicationContext(), "Equation has been saved successfuly", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(Equation.this, equationList.class);
						// If the list screen is already in the task, the activities above it, this
						// one included, are closed.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    startActivity(intent);
					}
					else Toast.makeText(getApplicationContext(), "Somthing is wrong!\nPlease try again.", Toast.LENGTH_SHORT).show();
				}
			});
			
		}
		// selectBox also drives the pager and numpad; any exception it throws ends the activity
		// with a message.
		try{
			selectBox(0);}
		catch(Exception e){
			Toast.makeText(getApplicationContext(), "Can not be continued with the provided equations. Please re-check your equations or contact the developer.", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// file is "error" only when onCreate failed to read or parse, in which case the views were
		// never set up.
		if(file.equals("error")){Toast.makeText(getApplicationContext(), "The original file has been deleted. please remove the shortcut.", Toast.LENGTH_SHORT).show();
		finish();}
	}
	
	 public void initialisePaging() {

	        this.fragments = new Vector<Fragment>();
	        // One Frag per input variable, in validList order, so page i edits validList[i].
	        for(int i=0; i<valid; i++)fragments.add(Fragment.instantiate(this, Frag.class.getName()));
	       this.mPagerAdapter  = new PagerAdapter1(super.getSupportFragmentManager(), fragments);
	        this.pager = (ViewPager)super.findViewById(R.id.viewpager);
	        this.pager.setAdapter(this.mPagerAdapter);
	        // An offscreen limit equal to the page count keeps every page's fragment attached, so
	        // getUpdated can read all values.
	        this.pager.setOffscreenPageLimit(valid);
	        pager.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Moving forward scrolls the strip to the right edge of the label being left;
					// moving back scrolls to the left edge of the new label.
					if(curentPage<position)
					scrol.smoothScrollTo(labels[curentPage].getRight(), 0);
					else scrol.smoothScrollTo(labels[position].getLeft(), 0);
					curentPage=position;
					selectBox(position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// The fractional position, e.g. 1.5 halfway between pages 1 and 2, drives the
					// tab indicator.
					sw.update(position+positionOffset);
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					Log.d("stack", ""+state);
				}
			});
	    }
	 
	 /**
	  * Only index id gets ch true; the numpad's left arrow hides on the first page and its right
	  * arrow on the last.
	  */
	 void selectBox(int id){
		 for(int i=0; i<labels.length; i++){
			 if(id==i){
				 ch[i]=true;
				 pager.setCurrentItem(id);
				 setLayo(id);
			 }
			 else ch[i]=false;
		 }
		 if(id==0)numpad.hideLeft(this);
		 else numpad.showLeft(this);
		 if(id==labels.length-1)numpad.hideRight(this);
		 else numpad.showRight(this);
	 }
	 
	 // retries on the UI thread until the fragment's layout is ready
	 void setLayo(final int id){
		 // setLay is set before the thread starts and never cleared, so each page gets one polling
		 // thread for the activity's life.
		 if(setLay[id])return;
		 setLay[id]=true;
		 Thread th= new Thread(){
			 public void run(){
				 try {
					// wait needs the thread's own monitor; it pauses 130 ms between UI-thread
					// attempts until Frag.setLay reports true.
					synchronized (this) {
						titleSet[id]=false;
						while(titleSet[id]==false){
						runOnUiThread(new Runnable() {

							public void run() {
								titleSet[id]=	((Frag) mPagerAdapter.getItem(id)).setLay(validList[id].getDesc());
							}
						});
						this.wait(130);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			 }
		 };
		 th.start();
	 }
    @Override
    public void onClick(View v) {
    	if(v.getId()==R.id.bt_close){
    		vibrator.vibrate(haptic);
    		finish();
    	}
    	else if(v.getId()==R.id.bt_solve){
    		vibrator.vibrate(haptic);
    		NumberOutput output = new NumberOutput();
    		double [] d= new double[noEq];
    		String [] des= new String[noEq];
    		String[] vals= new String[noEq];

    		// Constants, the name map and the sorted labels are built on the first solve only and
    		// reused afterwards.
    		if(constantsList==null){
    		constantsList= new Constant[noCn];
    		for(int i=0; i<noCn; i++){
    			// Constant lines follow the count line at noEq+4.
    			constantsList[i]= new Constant(fileCont[noEq+4+1+i]);
    		}
    		varMap=new HashMap<String, Variable>(noVar);
    		varLabels= new String[noVar];
    		for(int i=0; i<noVar; i++){
    			varLabels[i]=varList[i].getName();
    			varMap.put(varLabels[i], varList[i]);
    		}
    		// Only varLabels is reordered, not varList, so values are looked up by name through
    		// varMap.
    		ConstSort(constantsList);
    		if(needToSort(varLabels))VarSort(varLabels);
    		}
    		Calculate c= new Calculate(deg);
    				
    				try{
    				// Equations are solved only if every input page evaluated.
    				if(getUpdated(varList, c)){
    					for(byte i=0 ; i<noEq; i++){
    						// sides[1] is the right-hand side, and anything after a second '=' is
    						// ignored.
    						String sides[]= fileCont[i+4].split("=");
    						vals[i]="";
    						// rhs is a scratch copy: each matched name becomes "(1)" so a shorter
    						// name inside it is not matched again; with labels sorted longest
    						// first, "xy" is consumed before "x".
    						String rhs= sides[1]+"";
    						for(int j=0; j<noVar; j++)if(rhs.contains(varLabels[j])){
    							// Exponent "E" is swapped for "ô" in the shown values, and swapped
    							// back before the rounded answer is parsed below.
    							vals[i]+=varLabels[j]+"="+varMap.get(varLabels[j]).getValue().replaceAll("E","ô");
    							// A description like "Speed (m/s)" becomes ["Speed ", "m/s"], so
    							// descParts[1] is the unit text. A description without parentheses
    							// adds no unit.
    							String [] descParts=varMap.get(varLabels[j]).getDesc().replaceAll("\\(", "`").replaceAll("\\)", "").split("`");
    							if(descParts.length>1)vals[i]+=descParts[1]+" ,  ";
    							else vals[i]+=" ,  ";
								rhs=rhs.replaceAll(varLabels[j], "(1)");
						}
    					vals[i]=vals[i].trim();
    					// Trimming drops the trailing space, leaving a final comma to cut.
    					if(vals[i].endsWith(","))vals[i]=vals[i].substring(0, vals[i].length()-1);
    					// Constants are substituted first, in ConstSort order, then variables;
    					// both are regex replacements on the text.
    					for(int j=0;j<constantsList.length; j++){
    						Log.d("before con loop from eqations", sides[1]);
    						sides[1]=sides[1].replaceAll(constantsList[j].getsymbol(), constantsList[j].getValueString());
    					}
    					for(byte j=0; j<varList.length; j++)sides[1]= sides[1].replaceAll(varLabels[j], varMap.get(varLabels[j]).getValueString());
    					Log.d("cal input from eqations", sides[1]);
    					d[i]=c.getAns(sides[1]);
    					 // The result is rounded to deci places and written back into the
    					 // left-hand variable, so later equations see earlier answers. sides[0] must
    					 // equal a variable name exactly, or nothing is updated and des[i] is "".
    					 des[i]=updateValue(varList, sides[0], Double.parseDouble(output.getString(d[i], deci).replaceAll("ô", "E")));
    					}
    					Intent intent = new Intent(this, EquationAns.class);
    					intent.putExtra("fileName", fileName);
    					intent.putExtra("eq_array", eq);
    					intent.putExtra("ans_array", d);
    					intent.putExtra("ans_names", des);
    					intent.putExtra("values_array", vals);
    					if(editName!=null){
    					intent.putExtra("editName", editName);
    					intent.putExtra("pref_name", pref_name);}
                        startActivity(intent);
    				}
    				}catch(Exception e){
    				    System.out.println(e);
    					Toast.makeText(this, "Cannot be continued! Please check your values again.", Toast.LENGTH_LONG).show();
    				}
    	}
    	else {
    		// The remaining clicks come from the labels, whose ids start at 111000.
    		int i=v.getId()-111000;
    		ch[i]=true;
    		selectBox(i);
    		v.requestFocus();
    		}
    }
    
    /**
     * Stops at the first bad page, turning its text red, showing a toast, switching to it and
     * returning false. An empty entry counts as 0; a stored value containing "ini" or equal to
     * "NaN" is rejected too.
     */
    boolean getUpdated(Variable[] varList, Calculate c){
    	byte i=0;
    	String input="";
    	while(i<valid){
    		input=((Frag)mPagerAdapter.getItem(i)).getValue();
    		try{
    			String var=validList[i].getName();
    			if(input.equals(""))input="0";
    			double d=c.getAns(input);
    			updateValue(varList, var, d);
    			((Frag)mPagerAdapter.getItem(i)).text.setTextColor(0XFF50C0E9);
    			if(validList[i].getValue().contains("ini")||validList[i].getValue().equals("NaN")){((Frag)mPagerAdapter.getItem(i)).text.setTextColor(0XFFDB1313);
    			Toast.makeText(this, "Cannot be continued! Please check your values again.", Toast.LENGTH_LONG).show();
    			selectBox(i);
    			return false;}
    			i++;
    		}catch(Exception e){
    			((Frag)mPagerAdapter.getItem(i)).text.setTextColor(0XFFDB1313);
    			Toast.makeText(this, "wrong format!", Toast.LENGTH_SHORT).show();
    			selectBox(i);
    			return false;
    		}
    	}
    	return true;
    }
     
    /**
     * Updates the first variable whose name equals var exactly and returns its description, or ""
     * when none matches.
     */
    String updateValue(Variable[] varList, String var, double d){
    	String s="";
		for(byte i=0; i<varList.length; i++)if(varList[i].getName().equals(var)){
			s=varList[i].getDesc();
			varList[i].updateValue(d);
			break;
		}
  	return s;
  }
    
    /**
     * Text goes to the page currently shown, tracked by curentPage.
     */
    public void numpadClicked(String s){
		vibrator.vibrate(haptic);
		((Frag)mPagerAdapter.getItem(curentPage)).updateText(s);
	}
	
	public void leftNav(){
			// The resulting onPageSelected updates curentPage, the label strip and the selection.
			pager.setCurrentItem(curentPage-1);
	}
	
    public void rightNav(){
    	pager.setCurrentItem(curentPage+1);
	}
    
    @Override
    protected void onDestroy() {
    	if(vibrator!=null)vibrator.cancel();
    	super.onDestroy();
    }
    
    // bubble sort, descending by symbol
    public void ConstSort(Constant[] A) {
		  Constant s;
		                                                     
		  // Descending string order puts a symbol before any shorter symbol that is its prefix,
		  // e.g. "ab" before "a", so the longer one is replaced first.
		  for (int i = 0; i < A.length; i++) {
		    for (int j = 0; j < A.length - 1 - i; j++) {
		      if (A[j].getsymbol().compareTo(A[j+1].getsymbol()) < 0) {
		        s = A[j];
		        A[j] = A[j+1];
		        A[j+1] = s;
		      }
		    }
		  }
			}
    
    
    /**
     * Bubble sort by length, longest first, in place; it returns the same array, and names of
     * equal length keep their order.
     */
    public String[] VarSort(String[] X) {
  		
  		for (int i = 0; i < X.length; i++) {   
  			String t;
  		    for (int j = 0; j < X.length - 1 - i; j++) {
  		      if (X[j].length() < X[j+1].length()) { 
  		        t = X[j];
  		        X[j] = X[j+1];
  		        X[j+1] = t;
  		      }
  		    }
  		  }
  		return X;
  	}
    
    /**
     * Joins all names with "+", e.g. "x+xy", replaces each in turn with "(1)" and tries to
     * evaluate; replacing "x" first leaves "(1)+(1)y", and a failed evaluation means the labels
     * need sorting.
     */
    boolean needToSort(String[] var){
		String expr = "";
		boolean b;
		for(int i=0; i<var.length; i++){
			if(i!=0) expr+="+";
			expr+= var[i];
		}
		for(int i=0; i<var.length; i++) expr = expr.replaceAll(var[i], "(1)");
		try{
			Calculate c = new Calculate(false);
			c.getAns(expr);		
			b=false;
	    }catch(Exception e){
			Log.d("needtosort", "true");
			b=true;
			}
		return b;
	}
}
