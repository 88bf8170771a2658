/*
 * Runs the ad-free activation screen. On first use it generates an eight-digit lock, stores it in
 * the private "deviceinfo" preferences and reuses it afterwards; the request button mails that
 * lock, and the user types back an eight-digit key. A key is accepted when the numbers hidden in
 * the lock and the key, once decoded, add up to a fixed total. Acceptance stores a flag that
 * onCreate reads to show the activated message instead of the entry panel. Lock and key both go
 * through the same digit-shift encoding, and every path relies on sp and editor, which exist only
 * after onCreate has run.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

	    public class Activate extends Activity
	    {
	    	/**
	    	 * Opened in onCreate; CreateLock and VerifiedKey read and write through these, so
	    	 * calling either before onCreate would hit null.
	    	 */
	    	SharedPreferences sp;
	    	SharedPreferences.Editor editor;
	    	
	    	LinearLayout activationLayout;
	    	TextView activatedText;
	    	/**
	    	 * Set from the stored flag on start or after a key is accepted in this session; it
	    	 * decides where both the back panel and the back key lead.
	    	 */
	    	boolean isActivated=false;
	    	
	    	@Override
	        protected void onCreate(Bundle savedInstanceState)
	        {
	            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            super.onCreate(savedInstanceState);
	            setContentView(R.layout.activation_layout);
	            sp =  getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
	            editor = sp.edit();
	            
	            activationLayout = (LinearLayout)findViewById(R.id.cont_panel);
	            activatedText = (TextView)findViewById(R.id.activated_message);
	            
	           
	            	//If is Activated
	            	if(sp.getInt("vibrate_time",0) == 332)
	            	{
	            		// The stored int equals 332 only after VerifiedKey has accepted a key, and
	            		// it defaults to 0, so a fresh install shows the entry panel.
	            		activatedText.setVisibility(TextView.VISIBLE);
	            		activationLayout.setVisibility(LinearLayout.GONE);
	            		isActivated=true;
	            	}
	            	else
	            	{
	            		activatedText.setVisibility(TextView.GONE);
	            		activationLayout.setVisibility(LinearLayout.VISIBLE);
	            	}
	            
	           //button 
	            LinearLayout backButton =(LinearLayout) findViewById(R.id.go_back);
	            backButton.setOnClickListener(new View.OnClickListener() 
	            {
	                @Override
	                public void onClick(View v)
	                {
	                	if(isActivated)
	                	{
	                		Intent intent = new Intent(Activate.this, MainActivity.class);
	                		// CLEAR_TOP finishes the activities above an existing MainActivity in
	                		// the task, so after activation the user lands on the main screen
	                		// rather than stepping back through earlier screens.
	                		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
	                	}
	                	else Activate.this.finish();
	                }
	            });
	            
	            backButton.setBackgroundResource(R.drawable.button_trans);
	            
	            Button textarea = (Button)findViewById(R.id.textactivationlink);
	            textarea.setOnClickListener(new View.OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				
	    				String deviceName = android.os.Build.MODEL;
	    				String deviceMan = android.os.Build.MANUFACTURER;
	    				
	    				final Intent emailin = new Intent(android.content.Intent.ACTION_SEND);
	    				emailin.setType("message/rfc822");
	    				emailin
	    						.putExtra(android.content.Intent.EXTRA_EMAIL,
	    								new String[] { "App developer<developer@mail.example>" });
	    				emailin
	    						.putExtra(android.content.Intent.EXTRA_SUBJECT,
	    								"Linear Equation Solver : Request for the Ad-Free version");
	    				// CreateLock returns the stored lock or makes and stores one, so the
	    				// number in the mail matches the one VerifiedKey later checks against.
	    				emailin
	    						.putExtra(android.content.Intent.EXTRA_TEXT,
	    								"Your message\n\n\n=====================================\n"+
	    								"please don't edit following details. type your message above the line\n\n"+
	    			    				"Device Name : "+deviceMan+" "+deviceName+"\n"+
	    			    				"User Number : "+CreateLock()+
	    			    				"\n\n=====================================");
	    				try {
	    					startActivity(Intent.createChooser(emailin,
	    							"Request for the Ad-Free version..."));
	    				} catch (ActivityNotFoundException Ex) {
	    					Toast.makeText(getApplicationContext(),
	    							"There are no email clients installed.",
	    							Toast.LENGTH_SHORT).show();
	    				}
	    			}
	    		});
	            
	            textarea.setVisibility(Button.VISIBLE);
	            
	            Typeface font = Typeface.createFromAsset(getAssets(),"fonts/eq_font.ttf");
	            textarea.setTypeface(font);
	            
	            Button activateButton = (Button)findViewById(R.id.submit);
	            activateButton.setOnClickListener(new View.OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				EditText keyText = (EditText) findViewById(R.id.recieved_key);
	    				String key=keyText.getText().toString();
	    				// All whitespace is stripped first, so a key typed as "1234 5678" is read
	    				// as eight characters.
	    				key=key.replaceAll("\\s+", "");
	    				// The length test runs first and guards CaesarCipherDecrypt, which reads
	    				// the first and last characters; eight characters decode to six digits,
	    				// the same size as a generated lock.
	    				if(key.length()==8 && VerifiedKey(CreateLock(),key))
	    				{
	    					isActivated=true;
	    					Toast.makeText(getApplicationContext(), "Successfully Activated", Toast.LENGTH_LONG).show();
	    					activatedText.setVisibility(TextView.VISIBLE);
	    					activationLayout.setVisibility(LinearLayout.GONE);
	    					
	    				}
	    				else
	    					Toast.makeText(getApplicationContext(), "Incorrect Key, Please try again", Toast.LENGTH_LONG).show();
	    			}
	    		});
	        }
	    	
	    	/**
	    	 * Returns the stored lock when it is eight characters long. Otherwise it draws a value
	    	 * from the nanosecond clock modulo 900000, retrying until the value lies between
	    	 * 100000 and 800000, and encodes 920132 minus that value. The difference lies between
	    	 * 120132 and 820132, always six digits, so the encoded lock is always eight
	    	 * characters. Example: a draw of 500000 gives 420132, which encodes with shifts 3 and
	    	 * 7 as "37938697".
	    	 */
	    	String CreateLock()
	    	{
	    		String lock;
	    		lock=sp.getString("activation_lock", "a");
	    		if(lock.length()==8) return lock;
	    		else
	    		{
	    			int random=(int)Math.abs((System.nanoTime()%900000));
	    			while(random<100000 || random>800000) random=(int)Math.abs((System.nanoTime()%900000));
	    			String k=CaesarCipherEncrypt((920132-random)+"");
	    			editor.putString("activation_lock", k);
	    	    	// commit writes synchronously, so the lock is on disk before it appears in any
	    	    	// request mail.
	    	    	editor.commit();
	    			return k;
	    		}
	    	}
	    	
	    	@Override
	    	public void onBackPressed() 
	    	{
	    		if(isActivated)
	    		{
	    			Intent intent = new Intent(Activate.this, MainActivity.class);
	        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
	    		}
	    		else
	    			super.onBackPressed();
	    	}
	    	
	    	/**
	    	 * Decodes the lock to its six digits, subtracts them from 920132 and encodes the
	    	 * result, giving a key whose decoded value sums with the lock's to 920132, which is
	    	 * the test VerifiedKey applies.
	    	 */
	    	String CreateKey(String lock)
	    	{
	    		int key=920132-Integer.parseInt(CaesarCipherDecrypt(lock));
	    		return CaesarCipherEncrypt(key+"");
	    	}
	    	
	    	boolean VerifiedKey(String lock, String key)
	    	{
	    		// Both strings are decoded back to plain digits; a lock holding 420132 and a key
	    		// holding 500000 pass because 420132 + 500000 = 920132.
	    		lock=CaesarCipherDecrypt(lock);
	    		key=CaesarCipherDecrypt(key);
	    		boolean vf;
	    		try
	    		{
	    			vf=(920132==Integer.parseInt(lock)+Integer.parseInt(key));
	    		}
	    		catch(NumberFormatException e)
	    		{
	    			// keys with non-digit characters are simply wrong
	    			vf=false;
	    		}
	    		// Acceptance is saved here, so the activated state survives restarts without
	    		// asking for the key again.
	    		if(vf)
	    		{
	    			editor.putInt("vibrate_time", 332);
		            editor.commit();
	    		}
	    		return vf;
	    	}
	    	
	    	/**
	    	 * Picks two different random shift digits, k1 and k2, from 0 to 9. It adds k1 to the
	    	 * digits at even positions and k2 to those at odd positions, modulo 10, and places k1
	    	 * in front and k2 at the end. Example: "420132" with k1 3 and k2 7 gives "37938697".
	    	 * The shifts are random, so the same input encodes differently on each call, and the
	    	 * input must be decimal digits.
	    	 */
	    	String CaesarCipherEncrypt(String s)
	    	{
	    		int k1=(int)Math.abs((new Random().nextLong()%10));
	    		int k2=(int)Math.abs((new Random().nextLong()%10));
	    		// When the two shifts are equal, both are redrawn as a pair until they differ.
	    		while(k1==k2)
	    		{
	    			k1=(int)Math.abs((new Random().nextLong()%10));
	    			k2=(int)Math.abs((new Random().nextLong()%10));
	    		}
	    		String send=k1+"";
	    		int k=0;
	    		for(int i=0;i<s.length();i++)
	    		{
	    			if(i%2==0) k=k1; else k=k2;
	    			char x=s.charAt(i);
	    			// The modulo wraps each shifted digit back to one digit; for example, 8 with
	    			// shift 7 gives 15 % 10 = 5.
	    			send+=((((x-'0')+10+k)%10));
	    		}
	    		return send+k2;
	    	}
	    	
	    	/**
	    	 * Reverses CaesarCipherEncrypt. It reads k1 from the first character and k2 from the
	    	 * last, strips both, and subtracts them from the digits at even and odd positions. The
	    	 * input needs at least two characters.
	    	 */
	    	String CaesarCipherDecrypt(String s)
	    	{
	    		String send = "";
	    		int k;
	    		int k1=(int)(s.charAt(0)-'0');
	    		int k2=(int)(s.charAt(s.length()-1)-'0');
	    		s=s.substring(1,s.length()-1);
	    		for(int i=0;i<s.length();i++)
	    		{
	    			if(i%2==0) k=k1; else k=k2;
	    			char x=s.charAt(i);
	    			// Adding 10 before subtracting the shift keeps the value non-negative for
	    			// digit input, so 3 with shift 7 becomes (3+10-7)%10 = 6 rather than -4.
	    			send+=((((x-'0')+10-k)%10));
	    		}
	    		return send;
	    	}
	    }
