/*
 * Lets the user pick the clock font. Thirteen TextViews each show a sample in one font asset, and
 * tapping one writes its index, 1 to 13, under date_typeface in the default SharedPreferences,
 * then shows a toast. onCreate inflates the layout and then calls setcontent once. setcontent
 * looks up the views, attaches this activity as their single click listener and applies the fonts.
 * The wallpaper engine reads the same key on every frame, so a new choice appears on its next
 * redraw.
 */
package com.jalsavel.ledclock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Qq6 extends Activity implements View.OnClickListener {

    /**
     * Field n, view id n and stored index n all line up, and onClick relies on that.
     */
    TextView text_for_date1,text_for_date2,text_for_date3,text_for_date4,text_for_date5,text_for_date6,text_for_date7,text_for_date8,text_for_date9,text_for_date10,text_for_date11,text_for_date12,text_for_date13;
    /**
     * Assigned in setcontent before any click listener is attached, so onClick always finds it
     * set.
     */
    SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setcontent, because findViewById finds nothing until the layout is
        // inflated.
        setContentView(R.layout.show_display_format_datestyle);

        /**** call method to set content *****/
        setcontent();
    }

    /**** method to set content & implements onClick listener on text box *****/
    private void setcontent() {

        prefs = PreferenceManager.getDefaultSharedPreferences(Qq6.this);

        // Each id must exist in the inflated layout; a null result would make the
        // setOnClickListener calls below throw.
        text_for_date1=findViewById(R.id.text_for_date1);
        text_for_date2=findViewById(R.id.text_for_date2);
        text_for_date3=findViewById(R.id.text_for_date3);
        text_for_date4=findViewById(R.id.text_for_date4);
        text_for_date5=findViewById(R.id.text_for_date5);
        text_for_date6=findViewById(R.id.text_for_date6);
        text_for_date7=findViewById(R.id.text_for_date7);
        text_for_date8=findViewById(R.id.text_for_date8);
        text_for_date9=findViewById(R.id.text_for_date9);
        text_for_date10=findViewById(R.id.text_for_date10);
        text_for_date11=findViewById(R.id.text_for_date11);
        text_for_date12=findViewById(R.id.text_for_date12);
        text_for_date13=findViewById(R.id.text_for_date13);

        // This activity is the one listener for all thirteen views, and onClick tells them apart
        // by view id.
        text_for_date1.setOnClickListener(this);
        text_for_date2.setOnClickListener(this);
        text_for_date3.setOnClickListener(this);
        text_for_date4.setOnClickListener(this);
        text_for_date5.setOnClickListener(this);
        text_for_date6.setOnClickListener(this);
        text_for_date7.setOnClickListener(this);
        text_for_date8.setOnClickListener(this);
        text_for_date9.setOnClickListener(this);
        text_for_date10.setOnClickListener(this);
        text_for_date11.setOnClickListener(this);
        text_for_date12.setOnClickListener(this);
        text_for_date13.setOnClickListener(this);

        // Every sample shows the same text, so the only visible difference between the views is
        // the font.
        text_for_date1.setText("30 Dec 2015");
        text_for_date2.setText("30 Dec 2015");
        text_for_date3.setText("30 Dec 2015");
        text_for_date4.setText("30 Dec 2015");
        text_for_date5.setText("30 Dec 2015");
        text_for_date6.setText("30 Dec 2015");
        text_for_date7.setText("30 Dec 2015");
        text_for_date8.setText("30 Dec 2015");
        text_for_date9.setText("30 Dec 2015");
        text_for_date10.setText("30 Dec 2015");
        text_for_date11.setText("30 Dec 2015");
        text_for_date12.setText("30 Dec 2015");
        text_for_date13.setText("30 Dec 2015");


        // The order here must match the cases in Qq5's getTypeface: view n shows font n and stores
        // n when tapped. Index 0 (DS-DIGI) has no sample here and is used only while nothing has
        // been stored.
        Typeface custom_font1 = Typeface.createFromAsset(getAssets(),"fonts/digital-7.ttf");
        Typeface custom_font2 = Typeface.createFromAsset(getAssets(),"fonts/DJB Get Digital.ttf");
        Typeface custom_font3 = Typeface.createFromAsset(getAssets(),"fonts/LiquidCrystal-Normal.otf");
        Typeface custom_font4 = Typeface.createFromAsset(getAssets(),"fonts/Open 24 Display St.ttf");
        Typeface custom_font5 = Typeface.createFromAsset(getAssets(),"fonts/Acute_regular.otf");
        Typeface custom_font6 = Typeface.createFromAsset(getAssets(),"fonts/bloodlustacad.ttf");
        Typeface custom_font7 = Typeface.createFromAsset(getAssets(),"fonts/Camberra.ttf");
        Typeface custom_font8 = Typeface.createFromAsset(getAssets(),"fonts/Chelsea IV.ttf");
        Typeface custom_font9 = Typeface.createFromAsset(getAssets(),"fonts/Delhi.ttf");
        Typeface custom_font10 = Typeface.createFromAsset(getAssets(),"fonts/LINES-Regular.ttf");
        Typeface custom_font11 = Typeface.createFromAsset(getAssets(),"fonts/London.ttf");
        Typeface custom_font12 = Typeface.createFromAsset(getAssets(),"fonts/London Fill.ttf");
        Typeface custom_font13 = Typeface.createFromAsset(getAssets(),"fonts/Modular.ttf");

        // Sample n gets font n, the font that getTypeface loads for stored index n.
        text_for_date1.setTypeface(custom_font1);
        text_for_date2.setTypeface(custom_font2);
        text_for_date3.setTypeface(custom_font3);
        text_for_date4.setTypeface(custom_font4);
        text_for_date5.setTypeface(custom_font5);
        text_for_date6.setTypeface(custom_font6);
        text_for_date7.setTypeface(custom_font7);
        text_for_date8.setTypeface(custom_font8);
        text_for_date9.setTypeface(custom_font9);
        text_for_date10.setTypeface(custom_font10);
        text_for_date11.setTypeface(custom_font11);
        text_for_date12.setTypeface(custom_font12);
        text_for_date13.setTypeface(custom_font13);

    }

    /**** Implement onClick listener method to store corresponding int which used to select typeface ****/
    @Override
    public void onClick(View v) {

        // Each click gets a fresh editor. commit writes the change synchronously before the toast
        // appears.
        SharedPreferences.Editor editor = prefs.edit();
        // A view whose id matches no case stores nothing and shows no toast.
        switch (v.getId()) {
            case R.id.text_for_date1:

                // The first sample stores 1, not 0, because 0 is kept for DS-DIGI, which has no
                // sample here.
                editor.putInt("date_typeface",1);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date2:

                // Each remaining case repeats this pattern with its own index, and the break stops
                // the next case from overwriting it.
                editor.putInt("date_typeface",2);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date3:

                editor.putInt("date_typeface",3);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date4:

                editor.putInt("date_typeface",4);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date5:

                editor.putInt("date_typeface",5);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date6:

                editor.putInt("date_typeface",6);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date7:

                editor.putInt("date_typeface",7);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date8:

                editor.putInt("date_typeface",8);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date9:

                editor.putInt("date_typeface",9);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date10:

                editor.putInt("date_typeface",10);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date11:

                editor.putInt("date_typeface",11);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date12:

                editor.putInt("date_typeface",12);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

            case R.id.text_for_date13:

                editor.putInt("date_typeface",13);
                editor.commit();
                Toast.makeText(Qq6.this, "Date Typeface Change Successfully", Toast.LENGTH_LONG).show();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates. Leaving the screen keeps whatever choice was already committed.
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        // Only delegates. The samples are not rebuilt on restart, because setcontent runs only
        // from onCreate.
        super.onRestart();
    }
}
