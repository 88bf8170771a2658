/*
 * Lets the user enter a square system of linear equations, one tappable row per variable, and
 * solves it. Tapping a row opens dataFetching with every row's text. The edited texts come back
 * through onActivityResult, and onResume then parses each row through decodeStrings and decode
 * into the coefficient matrix dataMatrix and the right-hand sides in solutions. The solve button
 * checks that all rows parsed and formats the system as entered. It then reorders rows with pivot,
 * reduces them in place with rawEchilon, back-substitutes with getSolution and passes the texts
 * and answers to LinearEqEnd. Pinch gestures on the rows change a text size that onClick stores in
 * preferences.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Random;
import java.util.Stack;

public class linearScreen extends Activity implements View.OnClickListener,View.OnTouchListener{
	LinearLayout lay1,lay2;
	TextView equationText[];
	Button bt_solve;
	/**
	 * Per-row parse failure flags, rebuilt by each decodeStrings call; allEqu refuses to solve
	 * while any flag is set.
	 */
	boolean error[];
	/**
	 * Number of variables, which is also the number of equation rows and the matrix size; it is a
	 * byte, so the row loops use byte counters.
	 */
	byte num;
	String var[];
	SharedPreferences sp,spc;
	/**
	 * Pinch distance baseline in pixels; 0 means the next distance above 10 becomes the baseline
	 * instead of producing a scale.
	 */
	private float oldDist=0f;
	/**
	 * Ids of the views under the first and second finger when a pinch spans two views; 0 means no
	 * view.
	 */
	int firstTouchId=0,secondTouchId=0;
	/**
	 * Counts shufflePivot calls within one solve; onClick resets it before pivot so the limit
	 * applies to each solve separately.
	 */
	int pivotCheck=0;
	/**
	 * Maps each variable name to its position in var, which is its dataMatrix column even when
	 * names are substituted in another order.
	 */
	HashMap<String,Integer> varMap;
	Constant constantsList[];
	int deci=3;
	float tSize=30;
	/**
	 * Scale seen at the previous setSize call, used to decide whether the text grows or shrinks.
	 */
	float factor=1;
	float x1=0f,x2=0f,y1=0f,y2=0f;
	boolean zooming=false;
	/**
	 * Set when onCreate stops early; onResume then finishes before touching the views that were
	 * never built.
	 */
	boolean fatalError=false;
	Random rnd=new Random();
	
	double dataMatrix[][];
	double tempData[][];
	/**
	 * Holds each equation's constant right-hand side until getSolution turns the reduced system
	 * into answers.
	 */
	double solutions[];
	double tempSol[];
	ScrollView panel2;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linear_screen);
		try{
			// A failing state manager or zero variables leaves nothing to solve, and the early
			// return skips all view setup.
			num=((MyApp) getApplicationContext()).getStateManager().getVariablesLength();
			var=((MyApp) getApplicationContext()).getStateManager().getVariableString();
			if(num==0){
				fatalError=true;
				return;
			}
		}catch(Exception e){
			Log.d("linear", "had to finish()");
			fatalError=true;
			return;
		}
		dataMatrix=new double[num][num];
		tempData=new double[num][num];
		solutions=new double[num];
		tempSol=new double[num];
		
		lay1=(LinearLayout)findViewById(R.id.lay1);
		lay2=new LinearLayout(this);
		lay2.setBackgroundColor(Color.WHITE);
		panel2=(ScrollView)findViewById(R.id.panel2);
		
		equationText=new TextView[num];

		
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 1);
		sp=getSharedPreferences("deviceinfo",MODE_PRIVATE);
		
		deci=sp.getInt("decimal", 3);
		Typeface fontStyle=Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/kb.ttf");
		int large=sp.getInt("large", 15);
		
		lay1.setOnTouchListener(this);
		lay2.setOnTouchListener(this);
		
		int small=sp.getInt("small", 15);
		// A saved pinch size wins; otherwise the large text size in pixels is used.
		tSize=sp.getFloat("eqSize", large);
		
		LayoutParams lpe=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lpe.setMargins(large/2, 0, large/2, 0);
		
		for (byte i=0; i<num; i++) {
			equationText[i]=new TextView(this);
			equationText[i].setClickable(true);
			equationText[i].setTypeface(fontStyle);
			equationText[i].setOnClickListener(this);
			equationText[i].setOnTouchListener(this);
			// Row ids start at 111000 so onClick can recover the row index by subtracting that
			// base.
			equationText[i].setId(111000+i);
			equationText[i].setBackgroundColor(Color.WHITE);
			equationText[i].setPadding(small, small, small, small);
			equationText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			equationText[i].setGravity(Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL);
			equationText[i].setTextColor(0xff378aa8);
			equationText[i].setLayoutParams(lp);
			lay1.addView(equationText[i]);
			View view=new View(this);
			view.setBackgroundColor(Color.argb(255, 10, 180, 255));
			lay1.addView(view, lpe);
		}
		LayoutParams lpe1=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpe1.setMargins(large, large, large, 0);
		
		lay2.setGravity(Gravity.CENTER_HORIZONTAL);
		lay1.addView(lay2);

		bt_solve=(Button)findViewById(R.id.bt_solve);
		bt_solve.setOnClickListener(this);
		
		TextView textDesc1=(TextView)findViewById(R.id.textDesc1);
		textDesc1.setVisibility(TextView.VISIBLE);
		textDesc1.setText("Insert your equations below.");
		
		Button bt_help_b=(Button)findViewById(R.id.bt_help_b);
		bt_help_b.setVisibility(Button.VISIBLE);
		bt_help_b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent myIntent = new Intent(linearScreen.this, help.class);
		        myIntent.putExtra("page", 0);
		        linearScreen.this.startActivity(myIntent);
			}
		});
		
		TextView textDesc2=(TextView)findViewById(R.id.textDesc2);
		textDesc2.setVisibility(TextView.VISIBLE);
		textDesc2.setPadding(large, large, large, large);
		textDesc2.setTextColor(0xaa378aa8);
		textDesc2.setText("E.g.");
		textDesc2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp.getInt("medium", large/2));
		
		
		// Demo examples
		String ex = "\n     a-3b=34" +
				    "\n     4c-a+(4/3)b=5.5" +
				    "\n     2b-c=4a";
		
		Spannable sb = new SpannableString(ex);   
		sb.setSpan(new CustomTypefaceSpan("", fontStyle), 0, ex.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		textDesc2.setGravity(Gravity.LEFT);
		textDesc2.append(sb);
		
		
		
		spc=getSharedPreferences("constants", MODE_PRIVATE);
		// Constants are stored as a count under num plus entries cn1 to cnN, each holding three
		// backtick-separated fields.
		constantsList=new Constant[spc.getInt("num", 0)];
		for(int i=1;i<=constantsList.length;i++){
			Log.d("contants loop", ""+i);
			String parts[]=spc.getString("cn"+i, "").split("`");
			constantsList[i-1]=new Constant(parts[0],parts[1],parts[2]);
		}
		// Descending symbol order puts a longer symbol before any prefix of it, since "ab"
		// compares greater than "a", so decodeStrings substitutes the longer symbol first.
		ConstSort(constantsList);
		varMap=new HashMap<String, Integer>(num);
		for (int i = 0; i <var.length; i++) {
			varMap.put(var[i], i);
		}
		
		
		LinearLayout lay_back=(LinearLayout)findViewById(R.id.go_back);
		lay_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		lay_back.setBackgroundResource(R.drawable.button_trans);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(fatalError){
			finish();
			return;
		}
		// The placeholder text is later tested by exact match in decodeStrings, allEqu and
		// onClick.
		for(byte i=0;i<num;i++){
			if(equationText[i].getText().toString().equals("")){
				equationText[i].setGravity(Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL);	
				equationText[i].setText("~  empty  ~");
				equationText[i].setTextColor(0xff378aa8);
			}else{
				equationText[i].setGravity(Gravity.CENTER_VERTICAL);
				equationText[i].setTextColor(Color.BLACK);
			}
		}
		// Rebuilds dataMatrix from the texts, which also replaces the in-place reduction left by
		// the last solve.
		decodeStrings();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one onClick uses for dataFetching; Android delivers this result
		// before onResume, so the new texts get their placeholder and are parsed there.
		if(requestCode==1 && resultCode==RESULT_OK){
			String eqStrings[]=data.getStringArrayExtra("eqStrings");
			for(byte i=0;i<equationText.length;i++){
				equationText[i].setText(eqStrings[i]);
			}
		}
	}
	
	void decodeStrings(){
		dataMatrix=new double[num][num];
		solutions=new double[num];
		error=new boolean[num];
		String sortedVar[]=var;
		// Variables are substituted longest first only when needToSort finds that plain order
		// would break a name.
		if(needToSort(var)){
			sortedVar=VarSort(var);
		}
		for(byte i=0;i<num;i++){
			if(!equationText[i].getText().toString().equals("~  empty  ~")){
				try{
					String eq;
					
					eq=equationText[i].getText().toString().replaceAll("ô", "E");
					for(int j=0;j<constantsList.length;j++){
						eq=eq.replaceAll(constantsList[j].getsymbol(), constantsList[j].getValueString().replaceAll("ô", "E"));
					}
					for(byte j=0;j<num;j++){
						// Substituting in sortedVar order but writing the varMap index keeps the
						// columns in var order.
						eq=eq.replaceAll(sortedVar[j], "@"+String.valueOf(varMap.get(sortedVar[j]))+"@");
					}
					System.out.println(eq);
					solutions[i]=decode(dataMatrix[i], solutions[i], eq);
					Log.d("decodString",""+i);
				}catch(Exception e){
					error[i]=true;
					equationText[i].setTextColor(0xffdb1313);
				}
			}
		}
	}

	public void onClick(View view) {
		zooming=false;
		
		// onTouch calls onClick at the end of a touch, so this is where a pinch-changed size gets
		// saved.
		if(tSize!=sp.getFloat("eqSize", 30)){
			SharedPreferences.Editor editor=sp.edit();
			editor.putFloat("eqSize", tSize);
			editor.commit();
		}
		if(view.getId()==R.id.bt_solve){
			if(allEqu()){
				String formattedfirst[]=new String[num];
				String formattedSecond[]=new String[num];
				String rawfirst[]=new String[num];
				String rawSecond[]=new String[num];
				
				NumberOutput no=new NumberOutput();
		        for(int i=0;i<num;i++){
		        	formattedfirst[i]="";
		        	formattedSecond[i]="";
		        	rawfirst[i]="";
		        	rawSecond[i]="";
		        }
		        
		        // Formats the system as entered, before pivot and rawEchilon change dataMatrix;
		        // zero coefficients are dropped and each kept term is number text followed by the
		        // variable name.
		        for(byte i=0;i<num;i++){	//formatted
		        	for(byte j=0;j<num;j++){
		        		String t=no.getString(dataMatrix[i][j], deci);
		        		if(!t.equals("0")){
		        			// An exponent form keeps its leading sign outside brackets, e.g.
		        			// "+1.5E7" becomes "+(1.5E7)", so the variable name does not run into
		        			// the exponent.
		        			if(t.contains("E")){
		        				t=t.charAt(0)+"("+t.substring(1)+")";
		        			}
		        			formattedfirst[i]=formattedfirst[i].concat(t+var[j]);
		        		}
		        	}
		        	String t =no.getString(solutions[i], deci);
		        	if(t.charAt(0)=='+'){t=t.substring(1);}
		        	formattedSecond[i]=formattedSecond[i].concat("="+t);
		        	
		        	if(formattedfirst[i].startsWith("+")){formattedfirst[i]=formattedfirst[i].substring(1);}
		        }
		        
		        pivotCheck=0;
		        pivot(dataMatrix); 
		        // Both calls change dataMatrix and solutions in place, so the raw strings built
		        // below show the reduced system.
		        rawEchilon(dataMatrix,solutions);
		        
		        String user="";
		        for(byte i=0;i<num;i++){  //raw
		        	for(byte j=0;j<num;j++){
		        		String t=no.getString(dataMatrix[i][j], deci);
		        		if(!t.equals("0")){
		        			if(t.contains("E")){
		        				t=t.charAt(0)+"("+t.substring(1)+")";
		        			}
		        			rawfirst[i]=rawfirst[i].concat(t+var[j]);
		        		}
            		}
		        	String t =no.getString(solutions[i], deci);
		        	if(t.charAt(0)=='+'){t=t.substring(1);}
		        	rawSecond[i]=rawSecond[i].concat("="+t);
		        	if(rawfirst[i].startsWith("+")){rawfirst[i]=rawfirst[i].substring(1);}
		        	
		        	user=user.concat(equationText[i].getText().toString()+"\n");
		        }
		        // Drops the final newline; num is at least 1 here because a zero count finishes
		        // the activity.
		        user=user.substring(0,user.length()-1);
				double[] ans=getSolution(dataMatrix, solutions);
				String ansInDec=getAns(ans,var);
				String ansInFrac=getAnsInFractions(ans,var);
				
				Intent intent=new Intent(this, LinearEqEnd.class);
				intent.putExtra("ans", ansInDec);
		        intent.putExtra("ansFractions", ansInFrac);
		        intent.putExtra("formatedfirst", formattedfirst);
		        intent.putExtra("formatedSecond", formattedSecond);
		        intent.putExtra("rawfirst", rawfirst);
		        intent.putExtra("rawSecond", rawSecond);
		        intent.putExtra("user", user);
		        startActivity(intent);
			}else{
				Toast toast=Toast.makeText(this,"enter all the equations!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
			}
		}else if(view.getId()>=111000 && view.getId()<=123123){
			Intent intent=new Intent(this, dataFetching.class);
			intent.putExtra("complex", false);
			intent.putExtra("selected_eq", view.getId()-111000);

			String eqArray[]=new String[equationText.length];
			
			for(int k=0;k<eqArray.length;k++){
				eqArray[k]=equationText[k].getText().toString();
				if(eqArray[k].equals("~  empty  ~")){
					eqArray[k]="";
				}
			}
			intent.putExtra("eqStrings", eqArray);
			
			startActivityForResult(intent,1);
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}
	}
	
	/**
	 * Reduces the system in place to unit upper triangular form with no row exchanges of its own.
	 * For each pivot row p it divides the right side and the entries right of the diagonal by
	 * matrix[p][p], sets the diagonal to 1, then subtracts matrix[i][p] times row p from each
	 * lower row i. Example: [[2,4],[1,3]] with right sides [6,5] becomes [[1,2],[0,1]] with [3,2].
	 */
	private void rawEchilon(double[][] matrix,double[] sol2){
		for(byte p=0;p<matrix.length;p++){
			// The right side and the row entries are divided before the diagonal is overwritten
			// with 1; a zero diagonal gives infinite or NaN values.
			sol2[p]/=matrix[p][p];
			for(byte i=(byte) (p+1);i<matrix.length;i++){
				matrix[p][i]/=matrix[p][p];
				
			}
			matrix[p][p]=1;
			// eliminating row values. except diagnol
			for(byte i=(byte) (p+1);i<matrix.length;i++){
				for(byte j=(byte) (p+1);j<matrix.length;j++){
					matrix[i][j]-=(matrix[p][j])*matrix[i][p];
				}
				// matrix[i][p] is the multiplier here, so it may only be zeroed after this line.
				sol2[i]-=sol2[p]*matrix[i][p];
				matrix[i][p]=0;
			}
		}
	}
	
	/**
	 * Back substitution from the last row up: each answer is the right side minus the already
	 * known terms to its right, divided by the diagonal, which is 1 after rawEchilon. Continuing
	 * the example, rows [1,2|3] and [0,1|2] give 2 and then 3-2*2=-1.
	 */
	private double[] getSolution(double[][] dataMatrix,double[] solutions){
		double[] answers=new double[dataMatrix[0].length];
		double sub_sum;
		for(byte i=(byte) (dataMatrix.length-1);i>=0;i--){
			sub_sum=0;
			for(byte j=(byte) (i+1);j<dataMatrix.length;j++){
				sub_sum+=(dataMatrix[i][j]*answers[j]);
			}
			answers[i]=(solutions[i]-sub_sum)/dataMatrix[i][i];
		}
		return answers;
	}
	
	/**
	 * First swaps each row that has a zero diagonal with the row below that has the largest
	 * magnitude in that column. Then it looks for adjacent rows r and r+1 that are proportional on
	 * columns r and r+1, e.g. [1,2] over [2,4] gives 0.5 both times. The first such r goes to
	 * shufflePivot.
	 */
	void pivot(double[][] matrix){
		boolean stop=false;
		
		for (byte i = 0; i < num; i++) {
			if (matrix[i][i] == 0) {
				byte max_line = getMaxLine(matrix, i);
				swap_raws(matrix, i, max_line);
			}
		}
		byte r;
		for(r=0;r<num-1;r++){
			if(matrix[r][r]/matrix[r+1][r] ==matrix[r][r+1]/matrix[r+1][r+1]){
				stop=true;break;
			}
		}
		if(stop){
			shufflePivot(matrix,r);
		}
	}
	
	/**
	 * Breaks up proportional adjacent pairs with random swaps. Each flagged pair from r on has its
	 * upper row swapped with a random row, possibly itself. A remaining pair found from the top
	 * triggers one recursive call, and pivot then runs again and may call back here. Once
	 * pivotCheck passes num^4 (81 for three variables), calls return at once and leave the current
	 * order.
	 */
	void shufflePivot(double[][] matrix,byte r){
		pivotCheck++;
		if(pivotCheck>num*num*num*num)return;
		
		Log.d("pv",""+pivotCheck);
		for(byte i=r;i<num-1;i++){
			if(matrix[i][i]/matrix[i+1][i] ==matrix[i][i+1]/matrix[i+1][i+1]){
				swap_raws(matrix, i, (byte) rnd.nextInt(matrix.length));
			}
		}
		for(byte i=0;i<num-1;i++){
			if(matrix[i][i]/matrix[i+1][i] ==matrix[i][i+1]/matrix[i+1][i+1]){
				shufflePivot(matrix,i);
				break;
			}
		}
		pivot(matrix);
	}
	
	byte getMaxLine(double[][] matrix, byte col) {
		// The search starts one row below col and compares magnitudes. For the last column,
		// max_row becomes num and is clamped back to col, which makes the swap a no-op.
		byte max_row = (byte) (col + 1);
		// Example for col 0 with column values 0, 3, -5: max_row starts at 1 and moves to 2
		// because 5 > 3.
		for (int i = col + 2; i < num; i++) {
			if (Math.abs(matrix[i][col]) > Math.abs(matrix[max_row][col])) {
				max_row = (byte) i;
			}
		}
		if (max_row + 1 > num) {
			return (byte) (num - 1);
		} else {
			return max_row;
		}
	}

	/**
	 * Swaps two whole rows together with their entries in the solutions field, keeping right sides
	 * attached to their rows; the field is used whatever matrix is passed, so callers pass
	 * dataMatrix.
	 */
	void swap_raws(double[][] matrix, byte row, byte otherRow) {
		double temp;
		for (int i = 0; i < num; i++) {
			temp = matrix[otherRow][i];
			matrix[otherRow][i] = matrix[row][i];
			matrix[row][i] = temp;
		}
		temp = solutions[otherRow];
		solutions[otherRow] = solutions[row];
		solutions[row] = temp;
	}
	
	/**
	 * Builds one "name=value" line per variable in var order with deci decimals, dropping a
	 * leading plus and adding no newline after the last line.
	 */
	private String getAns(double ans[],String str[]){
		String strs="";
		NumberOutput no=new NumberOutput();
		
        for(byte i=0;i<str.length;i++){
        	String s=no.getString(ans[i], deci);
        	if(s.charAt(0)=='+'){s=s.substring(1);}
        	strs=strs.concat(str[i]+"="+s);
            if(i!=str.length-1)strs+="\n";
        }
        return strs;
	}
	
	/**
	 * Same layout as getAns, with each value written by NumberOutput.getFraction.
	 */
	private String getAnsInFractions(double ans[],String str[]){
		String strs="";
		NumberOutput no=new NumberOutput();
        for(byte i=0;i<str.length;i++){
        	String s=no.getFraction(ans[i]);
        	if(s.charAt(0)=='+'){s=s.substring(1);}
        	strs=strs.concat(str[i]+"="+s);
            if(i!=str.length-1)strs+="\n";
        }
        return strs;
	}
	
	/**
	 * True only when no row shows the placeholder and no row failed to parse in the last
	 * decodeStrings.
	 */
	boolean allEqu(){
		for(short i=0;i<num;i++){
			if(equationText[i].getText().toString().equals("~  empty  ~") || error[i]){
				return false;
			}
		}
		return true;
	}
	

	/**
	 * Adds one equation's coefficients into the given row and returns its constant moved to the
	 * right side, starting from last. Even pieces are number text and odd pieces are column
	 * indices. A piece followed by an index gives that column its first popped value and sends the
	 * rest to the constant, while a trailing piece is all constant.
	 */
	double decode(double coefficients[],double last,String eq) throws Exception{
		Stack<Double> stack;
		String left[];

		double rhs=last;
		String sides[],right[];
			
		// Input without "=" makes sides[1] throw. decodeStrings catches this and marks the row as an
		// error.
		sides=eq.split("=");
		// "@0@-3@1@" splits into "", "0", "-3", "1"; split drops trailing empty strings, so a left
		// side ending in a variable has no trailing constant piece.
		left=sides[0].split("@");
		right=sides[1].split("@");
		Calculate c=new Calculate(sp.getBoolean("rad", false));
		Log.d("length",""+left.length);
		Log.d("decode",""+eq);
		for(int i=0;i<left.length;i+=2){
			Log.d("befor",""+i);
			// Fills in an implied coefficient: empty or "+" becomes 1, "-" becomes -1, a piece
			// ending in a sign gets 1 appended (e.g. "5+" becomes "5+1"), and a leading plus is
			// removed.
			if(left[i].equals("")){
				left[i]="1";
			}else if(left[i].equals("-")){
				left[i]="-1";
			}
			else if(left[i].equals("+")){
				left[i]="1";
			}
			else if(left[i].charAt(left[i].length()-1)=='+'){
				left[i]=left[i].concat("1");
			}else if(left[i].charAt(left[i].length()-1)=='-'){
				left[i]=left[i].concat("1");
			}else if(left[i].charAt(0)=='+'){
				left[i]=left[i].substring(1);
			}
			
			stack=c.getStack(left[i]);
			
			// A last piece with no index after it is a plain constant.
			if(i+1==left.length){
				while(!stack.isEmpty()){
					rhs-=stack.pop();
				}
			}else{
				
				coefficients[Integer.parseInt(left[i+1])]+=stack.pop();
				while(!stack.isEmpty()){
					rhs-=stack.pop();
				}
			}
		}
		
		// Mirrors the left side with the signs reversed: coefficients are subtracted and constants
		// added, which moves them across the equals sign.
		for(int i=0;i<right.length;i+=2){
			Log.d("after",i+" "+right[i]);
			if(right[i].equals("")){
				right[i]="1";
			}else if(right[i].equals("-")){
				right[i]="-1";
			}
			else if(right[i].equals("+")){
				right[i]="1";
			}
			else if(right[i].charAt(right[i].length()-1)=='+'){
				right[i]=right[i].concat("1");
			}else if(right[i].charAt(right[i].length()-1)=='-'){
				right[i]=right[i].concat("1");
			}else if(right[i].charAt(0)=='+'){
				right[i]=right[i].substring(1);
			}
			
			stack=c.getStack(right[i]);
			
			if(i+1==right.length){
				while(!stack.isEmpty()){
					rhs+=stack.pop();
				}
			}else{
				
				coefficients[Integer.parseInt(right[i+1])]-=stack.pop();
				while(!stack.isEmpty()){
					rhs+=stack.pop();
				}
			}
		}
		
		return rhs;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if(v.getId()==123123){
				onClick(v);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(event.getPointerCount()>1){
				firstTouchId=v.getId();
				float newDist = spacing(event);
		        if (newDist > 10f) {
		        	// The first distance over 10 pixels only sets the baseline; later distances
		        	// give a scale relative to it.
		        	if (oldDist ==0) {
		        		oldDist=newDist;
		            }else{
		            	float scale = newDist/oldDist;
		            	setSize(scale);
		            }
		        }
			}else if(event.getPointerCount()==1){
				if(firstTouchId!=0 && firstTouchId!=v.getId()){
					if(secondTouchId==0 || secondTouchId==v.getId()){
						x2=event.getX();
						y2=event.getY();
						secondTouchId=v.getId();
						// Marks the gesture as a zoom so lifting the first finger does not count
						// as a tap.
						zooming=true;
						float newDist = (float) Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
				        if (newDist > 10f) {
				        	if (oldDist ==0) {
				        		oldDist=newDist;
				            }else{
				            	float scale = newDist/oldDist;
				            	Log.d("scale",""+scale);
				            	setSize(scale);
				            }
				        }
					}
				}else{
					x1=event.getX();
					y1=event.getY();
					firstTouchId=v.getId();
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the pinch, and the next move sets a new baseline.
			oldDist=0;
			secondTouchId=0;
			break;
		case MotionEvent.ACTION_UP:
			// When the first view's finger lifts, the second view takes over as first.
			if(firstTouchId!=0 && secondTouchId!=0){
				if(firstTouchId==v.getId()){
					firstTouchId=secondTouchId;
				}
				secondTouchId=0;
			}else if(firstTouchId!=0){
				if(!zooming) onClick(v);
				firstTouchId=0;
			}else{onClick(v);}
			oldDist=0;
			break;
		}
		return true;
	}

	/**
	 * Distance in pixels between the first two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	void setSize(double count){
		// Truncates the scale to two decimals and compares it only with the previous one, so each
		// call changes the text by at most 0.5 pixel. Example: factor 1 and scale 1.237 give 1.23;
		// size 30 becomes 30.5 and factor becomes 1.23.
		count= ((int)(count*100))/(double)100;
		if (count>factor+0.001){
			tSize=(float) (tSize+0.5);
		}else if(count<factor-0.001){
			tSize=(float) (tSize-0.5);
		}
		factor=(float) count;
		for (int i = 0; i < equationText.length; i++) {
			equationText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
		}
	}
	
	/**
	 * This sorts a copy longest first, so "ab" comes before "a" and "b". var itself keeps its order
	 * because the output columns follow it.
	 */
	public String[] VarSort(String[] var){
		String sorted[]=new String[var.length];
		for(int i=0;i<var.length;i++){
			sorted[i]=var[i];
		}
		// Bubble sort by descending length; names of equal length keep their relative order
		// because only strictly shorter names move back.
		for (int x = 0; x < sorted.length; x++) {
            for (int y = 0; y < sorted.length -1-x; y++) {
                    if (sorted[y].length() < sorted[y + 1].length()) {
                            String temp = sorted[y];
                            sorted[y] = sorted[y + 1];
                            sorted[y + 1] = temp;
                    }
            }
        }
		return sorted;
	}
	
	public void ConstSort(Constant[] Constlist){
    	for(int x=0;x<Constlist.length;x++){
    		for(int y=0;y<Constlist.length-1-x;y++){
    			String tempstr=Constlist[y].getsymbol();
    			String tempstr1=Constlist[y+1].getsymbol();
    			// Swaps when the left symbol compares smaller, giving descending order.
    			if(tempstr.compareTo(tempstr1)<0){
    				Constant tempConst=Constlist[y];
                    Constlist[y]=Constlist[y + 1];
                    Constlist[y+1]=tempConst;
    			}
    		}
    	}
    }
	
	/**
	 * Tests whether substituting names in var order is enough. It joins the names as "v1+v2+...",
	 * replaces each name with "(1)" in order and tries to evaluate the result. With "a" before
	 * "ab", replacing "a" leaves "(1)+(1)b", and an exception from evaluating it makes this return
	 * true.
	 */
	boolean needToSort(String[] var){
		String teststr="";
		for(int i=0;i<var.length;i++){
			if(i!=0)teststr+="+";
			teststr+=var[i];
		}
		for(int i=0;i<var.length;i++){
			teststr=teststr.replaceAll(var[i], "(1)");
		}
		try{
			Calculate calc=new Calculate(false);
			calc.getAns(teststr);
		}catch(Exception e){
			Log.d("needtosort", "true");
			return true;
		}
		return false;
	}
}
