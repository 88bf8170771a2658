package com.obrovio.easyequations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity implements View.OnClickListener {
	Button btn[];
	SharedPreferences sp;
	int currentButton = 0;
	private int resumeCount = 0 , launchedTimes = 1;
	boolean isActivated =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.i("kasun", "*********");

		sp = getSharedPreferences("deviceinfo", 0);
		launchedTimes = sp.getInt("launchedTimes",0);
		sp.edit().putInt("launchedTimes",++launchedTimes).apply();

		if(sp.getInt("vibrate_time", 0)==332) {
			isActivated = true;
		}

        if(!isActivated){
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        }

		setContentView(R.layout.activity_main);
		boolean stat = sp.getBoolean("stat", false);
		btn = new Button[] { (Button) findViewById(R.id.bt_lin),
				(Button) findViewById(R.id.bt_cust),
				(Button) findViewById(R.id.bt_constants),
				(Button) findViewById(R.id.bt_settings),
				(Button) findViewById(R.id.bt_help),
				(Button) findViewById(R.id.bt_abt) };
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/eq_font.ttf");
		int large = sp.getInt("large", (int) btn[0].getTextSize());
		for (int i = 0; i < btn.length; i++) {

			btn[i].setOnClickListener(this);
			btn[i].setTypeface(tf);
			btn[i].setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, large * 4));
		}
		if (!stat) {
			// First launch: measure the screen once, store layout metrics and seed the default files
			ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				public void onGlobalLayout() {
					for (int i = 0; i < btn.length; i++)
						btn[i].setVisibility(View.INVISIBLE);
					Toast.makeText(getApplicationContext(), "Initializing..",
							Toast.LENGTH_LONG).show();
					int wt = ((getWindow().getDecorView().findViewById(android.R.id.content))
							.getHeight());
					int ht = ((getWindow().getDecorView().findViewById(android.R.id.content))
							.getWidth());

					// wt ends up as the shorter side, ht as the longer one
					if (wt >= ht) {
						int tmp = wt;
						wt = ht;
						ht = tmp;
					}
					int allocated_height = wt * 4 / 5;

					double allocated_textView_height = 3;

					float w = (float) (ht * 0.6);
					float imageWeight = (allocated_height - 3 * w / 4) / 2
							* 100 / allocated_height;
					float keyWeight = 100 - 2 * imageWeight;
					float keyHeight_percentage;
					float keyPadding = 0;
					if (imageWeight >= 12)
						keyHeight_percentage = w / 4;
					else {
						imageWeight = 12;
						keyWeight = 75;
						keyHeight_percentage = (float) (allocated_height * 0.75 / allocated_textView_height);
						keyPadding = (w - 4 * keyHeight_percentage) / 6;
					}

					TextView tv = new TextView(getApplicationContext());
					tv.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Small);
					TextView tv2 = new TextView(getApplicationContext());
					tv2.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
					TextView tv3 = new TextView(getApplicationContext());
					tv3.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Large);
					float small_t = tv.getTextSize();
					float medium_t = tv2.getTextSize();
					float large_t = tv3.getTextSize();

					Log.d("wh", "wt " + wt + " - ht" + ht);

					SharedPreferences.Editor sper = sp.edit();
					sper.putInt("small", (int) small_t);
					sper.putInt("medium", (int) medium_t);
					sper.putInt("large", (int) large_t);
					sper.putBoolean("stat", true);
					sper.putInt("devWidth", wt);
					sper.putInt("devHight", ht);
					sper.putInt("imageWeightINT", (int) imageWeight);
					sper.putInt("keyWeightINT", (int) keyWeight);
					sper.putInt("keyHeghtINT", (int) (keyHeight_percentage + 1));
					sper.putInt("keyPaddingINT", (int) keyPadding);

					sper.putInt("haptic", 10);// vibration
					sper.putInt("decimal", 4);// decimal places

					sper.commit();
					eqFile = new String[8];
					eqSp = new String[8];
					cnSp = new String[9];
					// Constants*************************************************
					cnSp[0] = "\u00d0`Gravity of Earth`9.80665";
					cnSp[1] = "¶`Gravitational constant`6.67428ô-11";
					cnSp[2] = "Ñ`Planck's constant`6.62606957ô-34";
					cnSp[3] = "½`Avogadro's constant`6.02214129ô23";
					cnSp[4] = "Á`Gas constant`8.3144621";
					cnSp[5] = "Ìä`Speed of light in vacuum`299792458.0";
					cnSp[6] = "¢ä`Permeability of free space`1.256637061ô-6";
					cnSp[7] = "\u009b\u00e4`Permittivity of free space`8.8541878176\u00f4-12";
					cnSp[8] = "\u00a0`Coulomb's constant`8.9875517873681764\u00f49";

					// Equations*************************************************
					eqSp[0] = "p=mÐh  ,  k=(1/2)mvî  ,  E=p+k`Energy`eq";
					eqFile[0] = "fVersion 1`Energy`E-Total energy  ( J ),k-Kinetic energy  ( J ),p-Potential energy  ( J ),m-Mass  ( kg ),v-Velocity  ( m/s ),h-Height  ( m )`NoOFEq 3`p=mÐh`k=(1/2)mvî`E=p+k`NoOFCn 1`Ð#Gravity of Earth#9.80665`000111";

					eqSp[1] = "s=ut+(1/2)atî`Displacement under a uniform acceleration`eq";
					eqFile[1] = "fVersion 1`Displacement under a uniform acceleration`s-Displacement  ( m ),u-Initial velocity  ( m/s ),t-Time  ( s ),a-Acceleration  ( m/s/s )`NoOFEq 1`s=ut+(1/2)atî`NoOFCn 0`0111";

					eqSp[2] = "\ufeffIä=bhï/(12)  ,  Iå=bïh/(12)  ,  Iæ=Iä+Iå`2nd moment of area of a rectangle`eq";
					eqFile[2] = "fVersion 1`2nd moment of area of a rectangle`Iä-x axis,Iå-y axis ,Iæ-z axis ,b-base  ( m ),h-height  ( m )`NoOFEq 3`Iä=bhï/(12)`Iå=bïh/(12)`Iæ=Iä+Iå`NoOFCn 0`00011";

					eqSp[3] = "s=F/Aä  ,  e=l/Lä  ,  E=s/e`Young's modules`eq";
					eqFile[3] = "fVersion 1`Young's modules`E-Young's modulus,F-Force ( N ),Aä-Cross sectional area,l-Change of length ( m ),Lä-Original length( m ),s-Stress,e-Strain`NoOFEq 3`s=F/Aä`e=l/Lä`E=s/e`NoOFCn 0`0111100";

					eqSp[4] = "F=¶måmæ/rî`Gravitational force`eq";
					eqFile[4] = "fVersion 1`Gravitational force`F-Gravitational force ( N ),må-Mass 1 ( kg ),mæ-Mass 2 ( kg ),r-Radius ( m )`NoOFEq 1`F=¶måmæ/rî`NoOFCn 1`¶#Gravitational constant#6.67428ô-11`0111";

					eqSp[5] = "W=Fx\u000f(t)`Work done`eq";
					eqFile[5] = "fVersion 1`Work done`W-Work ( J ),F-Force ( N ),x-Displacement ( m ),t-Angle`NoOFEq 1`W=Fx\u000f(t)`NoOFCn 0`0111";

					eqSp[6] = "F=\u000b(f\u00e5\u00ee+f\u00e6\u00ee)  ,  t=\u0013(f\u00e6/f\u00e5)`Resultant force of two perpendicular forces`eq";
					eqFile[6] = "fVersion 1`Resultant force of two perpendicular forces`F-Resultant force  ( N ),f\u00e5-Horizontal force  ( N ),f\u00e6-Vertical force  ( N ),t-Angle of resultant force`NoOFEq 2`F=\u000b(f\u00e5\u00ee+f\u00e6\u00ee)`t=\u0013(f\u00e6/f\u00e5)`NoOFCn 0`0110";

					eqSp[7] = "P=nÁT/V`Pressure of a ideal gas`eq";
					eqFile[7] = "fVersion 1`Pressure of a ideal gas`P-Pressure,V-Volume,T-Temperature  ( Kelvin ),n-Amount  ( moles )`NoOFEq 1`P=nÁT/V`NoOFCn 1`Á#Gas constant#8.3144621`0111";

					// store in sp*************************************************
					boolean rs = false;
					SharedPreferences.Editor fileEditor = getSharedPreferences("fileinfo", MODE_PRIVATE).edit();
					int j = 0;
					for (int i = 0; i < eqFile.length; i++, j = i) {
						j++;
						rs = fileOperation.writeFileInternalStorage(eqFile[i],
								getApplicationContext(), "eq" + j + ".eqn");
						if (rs)
							fileEditor.putString("f" + j, eqSp[i] + j + ".eqn");

					}
					if (rs) {
						fileEditor.putInt("num", eqFile.length);
						fileEditor.putInt("eq_f_n", eqFile.length);
						fileEditor.commit();
					}
					SharedPreferences.Editor constantsEditor = getSharedPreferences("constants", MODE_PRIVATE).edit();
					j = 0;
					for (int i = 0; i < cnSp.length; i++, j = i) {
						j++;
						constantsEditor.putString("cn" + j, cnSp[i]);
					}

					constantsEditor.putInt("num", cnSp.length);
					constantsEditor.commit();
					for (int i = 0; i < btn.length; i++)
						btn[i].setVisibility(View.VISIBLE);
					animateButtons();
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						getWindow().getDecorView()
								.findViewById(android.R.id.content)
								.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					else
						getWindow()
								.getDecorView()
								.findViewById(android.R.id.content)
								.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
				}
			};
			getWindow()
					.getDecorView()
					.findViewById(android.R.id.content)
					.getViewTreeObserver()
					.addOnGlobalLayoutListener(layoutListener);
		} else {
			animateButtons();
			RateThisApp.onStart(this);
		}

        if(!isActivated){
            AdManager.EnableAds(!isActivated);
            AdManager.InitInterstitialAds();
        }

        if(AdManager.IsAdsEnabled()){

            final AdView mAdView = (AdView) findViewById(R.id.adView);

            AdRequest adReq = new AdRequest.Builder().build();

            mAdView.loadAd(adReq);
            mAdView.setAdListener(new AdListener(){
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }

	}

    @Override
    public void onBackPressed() {

        if(!isActivated) {
            resumeCount = -1;
            boolean showRateDialog = RateThisApp.showRateDialogIfNeeded(this);

            if(!showRateDialog){

                AdManager.ShowInterstitialAd();

                finish();
            }
        }else{
            // exit ads are disabled
            finish();
        }
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_lin)
			startActivity(new Intent(MainActivity.this, LinearMenu.class));
		else if (v.getId() == R.id.bt_cust)
			startActivity(new Intent(MainActivity.this, equationList.class));
		else if (v.getId() == R.id.bt_constants)
			startActivity(new Intent(MainActivity.this, ConstansList.class));
		else if (v.getId() == R.id.bt_help)
			startActivity(new Intent(MainActivity.this, help.class));
		else if (v.getId() == R.id.bt_settings)
			startActivity(new Intent(MainActivity.this, settings.class));
		else if (v.getId() == R.id.bt_abt)
			startActivity(new Intent(MainActivity.this, About.class));

	}

	@Override
	public void onResume() {
		super.onResume();

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isActivated  && ((launchedTimes % 2  ) == 0)) {
            String[] PERMISSIONS = {};
            if (!MyApp.hasPermissions( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?  new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_COARSE_LOCATION} : PERMISSIONS)) {

                AlertDialog.Builder permissionsDialog = new AlertDialog.Builder( this, R.style.AppCompatAlertDialogStyle);
                permissionsDialog.setTitle("Required permissions");
                permissionsDialog.setMessage("Please grant following permissions\n\n1. Storage access permission is to save equations\n\n2. Internet and approximate location is for showing Ads.");
                permissionsDialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String[] PERMISSIONS = {};
                        ActivityCompat.requestPermissions(MainActivity.this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_COARSE_LOCATION} : PERMISSIONS, 1);
                    }
                });

                permissionsDialog.show();
            }

            launchedTimes++;
        }else{
            if( resumeCount > 0 && AdManager.ShowInterstitialAd() ) {
                resumeCount = -2;
            }
        }

        resumeCount++;
	}

    @Override
    public void onPause() {
        super.onPause();
    }

	void animateButtons() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					synchronized (this) {
						for (int i = 0; i < btn.length; i++) {
							currentButton = i;
							final int button = i;
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									animate(btn[button]);
								}
							});
							wait(150);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	void animate(View v) {
		v.setVisibility(View.VISIBLE);
		v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom));
	}

	String[] eqFile, eqSp;
	String[] cnSp;
}
