/*
 * Shows the computed answers of a saved or previewed equation set and, in preview mode, lets the
 * user save that set. onCreate reads the equation file named in the intent, splits it on backticks
 * and builds one expandable row per equation from parallel arrays passed as extras. It then sizes
 * the header, scroll area and control bar from stored device metrics. In preview mode a save
 * button writes the file text to internal storage and records a summary entry in the "fileinfo"
 * preferences before returning to the equation list.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

public class EquationAns extends Activity implements View.OnClickListener {

    /**
     * equations, names, values and ans are parallel arrays from the intent, read at the same index
     * i; fileCont holds the backtick-separated fields of the stored file.
     */
    String[] equations, fileCont , names ,values;
    double[] ans;
    String file,fileName,editName,pref_name;
    Button save;
    boolean tempMode;
    int noEq = 0;
    exandable_list_ans[] expan;
    Vibrator vibrator;
    int haptic = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info_ans);

        vibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);

        // Expects the starting intent to carry these extras; editName is null unless an existing
        // entry is being edited.
        fileName = getIntent().getExtras().getString("fileName");
        editName = getIntent().getExtras().getString("editName");
        pref_name = getIntent().getExtras().getString("pref_name");
        file = fileOperation.readFileInternalStorage(fileName,getApplicationContext());
        // fileCont[1] is used as the title and fileCont[4] onward as equation text for the save
        // summary, so the file needs at least two fields, and more when saving.
        fileCont = file.split("`");
        // Preview mode is chosen only by this exact file name; it controls the title prefix and
        // whether the save button is shown.
        if(fileName.equals("prev_by_dev"))
            tempMode = true;

        equations = getIntent().getExtras().getStringArray("eq_array");
        values = getIntent().getExtras().getStringArray("values_array");
        names = getIntent().getExtras().getStringArray("ans_names");
        ans = getIntent().getExtras().getDoubleArray("ans_array");

        LinearLayout panel = (LinearLayout)findViewById(R.id.panel);
        SharedPreferences sp = getSharedPreferences("deviceinfo", MODE_PRIVATE);

        // The row count comes from equations, so ans, names and values must each have at least
        // this many entries.
        noEq = equations.length;

        NumberOutput output = new NumberOutput();

        for (int i = 0; i < noEq; i++){
            // shows the labels dynamically
            panel.addView(new exandable_list_ans(getApplicationContext(),equations[i], output.getString(ans[i],sp.getInt("decimal", 3)), names[i], values[i]));
        }

        LinearLayout closeBtn = (LinearLayout)findViewById(R.id.bt_close);
        Button bk = (Button)findViewById(R.id.bt_solve);
        bk.setOnClickListener(this);
        bk.setText("Back");
        TextView title =  (TextView)findViewById(R.id.title);
        closeBtn.setOnClickListener(this);
        closeBtn.setBackgroundResource(R.drawable.button_trans);

        if (tempMode) {
            title.setText("Preview - ");
        }
        SpannableString s2 = new SpannableString(fileCont[1]);
        s2.setSpan(new StyleSpan(Typeface.BOLD), 0, fileCont[1].length(), 0);
        title.append(s2);
        title.setTextColor(Color.WHITE);

        int large = sp.getInt("large",15);
        haptic = sp.getInt("haptic", 3);

        /*********** scaling according to the screen *********/

        int ht = sp.getInt("devHight", 640);

        Log.d("ht",""+ht);
        LinearLayout lay_top = (LinearLayout)findViewById(R.id.lay_up);
        LinearLayout lay_extra = (LinearLayout)findViewById(R.id.lay_down);
        LinearLayout control = (LinearLayout)findViewById(R.id.cont_panel);
        ScrollView lay_s = (ScrollView)findViewById(R.id.lay_scrolup);

        // Worked example with large = 15 and devHight = 640: the header gets 30 px, ht becomes 640
        // - 3 - 30 = 607, the scroll view gets (int)(607 - 37.5) = 569 and the control bar gets
        // (int)37.5 = 37.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)lay_top.getLayoutParams();
        lp.height = large*2;
        lay_top.setLayoutParams(lp);
        ht = ht - 3;
        Log.d("ht1",""+ht);
        ht = ht - lp.height;
        Log.d("ht2",""+ht);
        lay_extra.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ht ));
        lay_s.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(ht - large * 2.5)));
        control.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(large * 2.5)));

        if (tempMode) {
            save = (Button) findViewById(R.id.bt_sa);
            save.setVisibility(View.VISIBLE);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Vibrates for haptic milliseconds, from the "haptic" preference with a
                    // default of 3.
                    vibrator.vibrate(haptic);

                    SharedPreferences sp = getSharedPreferences("fileinfo", MODE_PRIVATE);

                    // eq_f_n is a running counter used only to build new file names.
                    int fileNumTemp = sp.getInt("eq_f_n", 0);

                    // Editing overwrites the existing file; a new save takes the next number, so a
                    // counter of 4 gives "eq5.eqn".
                    if(editName!=null)
                        fileName = editName;
                    else {
                        ++fileNumTemp;
                        fileName = "eq" + fileNumTemp + ".eqn";
                    }

                    // The whole original file text is written, not the answers shown on screen.
                    boolean saved = fileOperation.writeFileInternalStorage(file, getApplicationContext(), fileName);

                    if(saved){
                        SharedPreferences.Editor eD = sp.edit();

                        String summary = "";
                        // The summary joins up to three equations with "  ,  ", for example "a  ,
                        // b" for two, and adds " ..." when there are more than three.
                        if (noEq == 1){
                            summary = fileCont[4];}
                        else if (noEq == 2){
                            summary = fileCont[4]+"  ,  "+fileCont[5];}
                        else if (noEq == 3){
                            summary = fileCont[4]+"  ,  "+fileCont[5]+"  ,  "+fileCont[6];}
                        else if (noEq > 3){
                            summary = fileCont[4]+"  ,  "+fileCont[5]+"  ,  "+fileCont[6]+" ...";}

                        // A new save adds an entry under "f" + the incremented count. An edit
                        // replaces the value under pref_name. Both store "summary`title`fileName".
                        if(editName == null) {
                            int num = sp.getInt("num", 0);

                            ++num;

                            eD.putInt("num", num);
                            // The file counter is stored only for new saves, so editing leaves it
                            // unchanged.
                            eD.putInt("eq_f_n", fileNumTemp);

                            eD.putString("f" + num, summary + "`" + fileCont[1] + "`" + fileName);
                        }else{
                            eD.putString(pref_name, summary + "`" + fileCont[1] + "`" + fileName);
                        }
                        eD.commit();

                        Toast.makeText(getApplicationContext(),"Equation has been saved successfuly",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(EquationAns.this, equationList.class);
                        // CLEAR_TOP brings back an existing list activity and removes the
                        // activities above it, this one included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else
                        Toast.makeText(getApplicationContext(),"Somthing is wrong!\nPlease try again.",Toast.LENGTH_SHORT).show();

                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        vibrator.vibrate(haptic);
        if(v.getId() == R.id.bt_close){
            finish();
        }else if(v.getId() == R.id.bt_solve){
            finish();
        }
    }
}
