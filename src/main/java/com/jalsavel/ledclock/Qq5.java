/*
 * Runs a live wallpaper that paints a digital clock. onCreateEngine gives the system a
 * ClockWallpaperEngine, whose Handler runs draw again about every 200 ms while the wallpaper is
 * visible. Each frame locks the surface canvas and fills it with the stored background color. It
 * then draws the hour and minute text, an optional glow, the seconds, an AM/PM marker, the weekday
 * name and a date built by take_display_format. Every setting (colors, size, font index, date
 * pattern and the empass switches) is read from default SharedPreferences on each frame, so a
 * changed value shows on the next redraw. All positions are worked out from the surface size that
 * onSurfaceChanged stores.
 */
package com.jalsavel.ledclock;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The service keeps no drawing state of its own beyond take_display_format's scratch fields; each
 * engine it hands out runs its own frame loop.
 */
public class Qq5 extends WallpaperService {

    /**
     * Scratch fields that take_display_format rewrites on every call. Only formatted_date is
     * returned; the rest keep the parts of the last date built.
     */
    String day_text;
    String month_number_text;
    String month_number;
    String formatted_date;
    int day_of_month;
    String month_short;
    String month_long;
    String year_text;


    @Override
    public Engine onCreateEngine() {
        // A new engine is built for each request, so every engine has its own handler loop and its
        // own preference listener registration.
        return new ClockWallpaperEngine();
    }

    /**
     * Converts dp to pixels with the display density and rounds to nearest by adding 0.5 before
     * the int cast: at density 2.75, 90 dp gives 90*2.75+0.5 = 248.0, so 248 px.
     */
    private int get_display_size(float dps) {
        float scale = getResources().getDisplayMetrics().density;

        return (int) (dps * scale + 0.5f);
    }


    /************* build the date text for the selected pattern ***********/

    @SuppressLint("SimpleDateFormat")
    public String take_display_format(int display_format) {
        // Builds the date for pattern code display_format. Codes 1-4 use month names and 5-13
        // use the numeric month with "/", "-" or "." separators. Any other code, including 0 or a
        // negative value, falls back to day/month/year, the same as code 6.
        Calendar c = Calendar.getInstance();
        // The four patterns give the month as 3, 03, a short name and a full name; the names
        // follow the default locale.
        SimpleDateFormat sdf_number = new SimpleDateFormat("M");
        SimpleDateFormat sdf_number_with_zero = new SimpleDateFormat("MM");
        SimpleDateFormat sdf_short = new SimpleDateFormat("MMM");
        SimpleDateFormat sdf_month = new SimpleDateFormat("MMMM");

        day_of_month = c.get(Calendar.DATE);
        day_text = String.valueOf(day_of_month);
        // Pads the day to two digits, so day 7 becomes "07" while day 14 stays "14".
        if(day_of_month<=9)
            day_text="0"+day_of_month;

        month_number = sdf_number.format(c.getTime());
        // Every numeric pattern (codes 5-13) uses this zero-padded form, so month 3 prints as
        // "03".
        month_number_text = sdf_number_with_zero.format(c.getTime());
        month_short = sdf_short.format(c.getTime());
        month_long = sdf_month.format(c.getTime());

        // The "yyyy" pattern gives the four-digit year as a CharSequence, cast to String here.
        year_text = (String) android.text.format.DateFormat
                .format("yyyy", new java.util.Date());

        // For day 5 of month 3, code 9 yields "05-03-" plus the year, code 11 yields "03.05." plus
        // the year, and code 2 puts no space after the comma, as in the month name, " 05," and the
        // year.
        if (display_format == 1) {
            formatted_date = day_text + " " + month_long + " " + year_text;
        } else if (display_format == 2) {
            formatted_date = month_long + " " + day_text + "," + year_text;
        } else if (display_format == 3) {
            formatted_date = day_text + " " + month_short + " " + year_text;
        } else if (display_format == 4) {
            formatted_date = month_short + " " + day_text + "," + year_text;
        } else if (display_format == 5) {
            formatted_date = month_number_text + "/" + day_text + "/"
                    + year_text;
        } else if (display_format == 6) {
            formatted_date = day_text + "/" + month_number_text + "/"
                    + year_text;
        } else if (display_format == 7) {
            formatted_date = year_text + "/" + month_number_text + "/"
                    + day_text;
        } else if (display_format == 8) {
            formatted_date = month_number_text + "-" + day_text + "-"
                    + year_text;
        } else if (display_format == 9) {
            formatted_date = day_text + "-" + month_number_text + "-"
                    + year_text;
        } else if (display_format == 10) {
            formatted_date = year_text + "-" + month_number_text + "-"
                    + day_text;
        } else if (display_format == 11) {
            formatted_date = month_number_text + "." + day_text + "."
                    + year_text;
        } else if (display_format == 12) {
            formatted_date = day_text + "." + month_number_text + "."
                    + year_text;
        } else if (display_format == 13) {
            formatted_date = year_text + "." + month_number_text + "."
                    + day_text;
        } else {
            formatted_date = day_text + "/" + month_number_text + "/"
                    + year_text;
        }
        // The same text also stays in formatted_date until the next call overwrites it.
        return formatted_date;
    }

    /***********************************************************/
    private class ClockWallpaperEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * One shared Runnable instance, so removeCallbacks can find and cancel the pending frame
         * by identity before another one is queued.
         */
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {

                draw();
            }
        };

        /**
         * Anchor of the main time text: x is the horizontal center of the string, because the
         * paints use Align.CENTER, and y is its baseline.
         */
        float time_x, time_y;
        /**
         * A Handler made with no Looper argument binds to the thread that builds the engine, so
         * every frame runs on that thread.
         */
        private final Handler handler = new Handler();

        String two_digit_month;
        String full_year;
        String name_of_the_day;
        /**
         * These fields are reset and refilled on every frame, so a frame never reads text left
         * over from the previous one.
         */
        String hour12_text = null, hour24_text = null, minute_text = null, second_text = null, am_pm_text = null;
        int digit_of_the_day, hour24, hour12, minute_value, second_value;
        Rect bounds;
        int half_text_width, half_text_height;
        Paint glowPaint, mainPaint, middle;
        String time_12_text, time_24_text;

        /**
         * Starts true so the first frame posted by the constructor keeps rescheduling until
         * onVisibilityChanged reports otherwise.
         */
        private boolean visible = true;

        /**
         * These stay 0 until onSurfaceChanged runs, and every text position in draw is derived
         * from them.
         */
        private int deviceWidth;
        private int deviceHeight;
        /**
         * The size of the main time text in dp, recomputed each frame as the stored size_of_hands
         * plus 60; the initial 120 is overwritten before it is used.
         */
        int text_size=120;
        private SharedPreferences prefs;

        public ClockWallpaperEngine() {

            prefs = PreferenceManager.getDefaultSharedPreferences(Qq5.this);
            // Registration here is paired with the unregister call in onSurfaceDestroyed.
            prefs.registerOnSharedPreferenceChangeListener(this);

            // The first frame is posted at once. If the surface does not exist yet, lockCanvas
            // returns null and draw only reschedules.
            handler.post(drawRunner);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Posting when visible restarts the loop. When hidden, the pending frame is removed,
            // and the false flag stops a frame already running from queueing another.
            this.visible = visible;
            if (visible) {

                handler.post(drawRunner);

            } else {
                handler.removeCallbacks(drawRunner);

            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible as well as removing callbacks keeps a frame already in progress
            // from posting a successor after the surface is gone.
            this.visible = false;
            handler.removeCallbacks(drawRunner);

            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            // Only the size is stored; the next scheduled frame uses it to recenter everything.
            this.deviceWidth = width;
            this.deviceHeight = height;
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {
            final SurfaceHolder holder = getSurfaceHolder();
            try {
                // lockCanvas returns null while no surface is available; the frame is then skipped
                // but still rescheduled below.
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    draw(canvas);
                }
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }

                // schedule the next frame only while the wallpaper is visible
                handler.removeCallbacks(drawRunner);
                if (visible) {
                    // 200 ms gives about five frames a second, so a new second shows within
                    // roughly 200 ms plus the draw time.
                    handler.postDelayed(drawRunner, 200);
                }
            } catch (Throwable e) {
                // a failed frame is dropped and no further frame is scheduled
            }
        }

        /************************************************************************/

        @SuppressLint("SimpleDateFormat")
        private void draw(Canvas canvas) {
            // The stored value is a packed ARGB int; black is used when none was saved.
            canvas.drawColor(prefs.getInt("bgcolor", Color.BLACK));
            // defining date ............

            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf_number = new SimpleDateFormat("MM");
            two_digit_month = sdf_number.format(c.getTime());
            full_year = (String) android.text.format.DateFormat.format("yyyy",
                    new java.util.Date());

            // The weekday name in the default locale, drawn above the time when empass4 is on.
            name_of_the_day = (String) android.text.format.DateFormat.format(
                    "EEEE", new java.util.Date());
            digit_of_the_day = c.get(Calendar.DATE);
            hour24 = c.get(Calendar.HOUR_OF_DAY);
            // HOUR runs 0-11, so it is 0 at both noon and midnight; the padding block below maps
            // that case to "12".
            hour12 = c.get(Calendar.HOUR);
            minute_value = c.get(Calendar.MINUTE);
            second_value = c.get(Calendar.SECOND);

            am_pm_text = null;
            // AM_PM is always AM or PM, so am_pm_text is never null once this block runs.
            if (c.get(Calendar.AM_PM) == Calendar.AM)
                am_pm_text = "AM";
            else if (c.get(Calendar.AM_PM) == Calendar.PM)
                am_pm_text = "PM";

            // initializing variables to null..........

            minute_text = null;
            hour12_text = null;
            hour24_text = null;
            second_text = null;
            if (hour12 < 10) {

                // 9 becomes "09", and 0 first becomes "00" and is then replaced by "12"; values 10
                // and 11 skip the padding.
                hour12_text = "0" + c.get(Calendar.HOUR);
                if (hour12_text.equalsIgnoreCase("00"))
                    hour12_text = "12";
            } else
                hour12_text = String.valueOf(c.get(Calendar.HOUR));

            // Padding keeps 4-hour times as "04" so the digit count stays fixed.
            if (hour24 < 10)
                hour24_text = "0" + c.get(Calendar.HOUR_OF_DAY);
            else
                hour24_text = String.valueOf(c.get(Calendar.HOUR_OF_DAY));

            if (minute_value < 10)
                minute_text = "0" + c.get(Calendar.MINUTE);
            else
                minute_text = String.valueOf(c.get(Calendar.MINUTE));
            if (second_value < 10)
                second_text = "0" + c.get(Calendar.SECOND);
            else
                second_text = String.valueOf(c.get(Calendar.SECOND));

            // With the default of 30 this gives 90 dp; the date and weekday later use 90/4 = 22 dp
            // after integer division.
            text_size=prefs.getInt("size_of_hands", 30);

            text_size=text_size+60;

            bounds = new Rect();

            // bounds is a fresh empty Rect, so half_text_width and half_text_height are 0 here. That
            // leaves time_x = width/2 - 20 as the x position and time_y = height/2 as the baseline
            // y. On a 1080x1920 surface that is 520 and 960.
            half_text_width = Math.abs(bounds.width()) / 2;
            half_text_height = Math.abs(bounds.height()) / 2;
            time_x = ((deviceWidth / 2) - (half_text_width) - 20);
            time_y = (half_text_height) + (deviceHeight / 2);

            // DEFINE A HANDY MIDDLE-SIZED TEXT

            middle = new Paint();
            // getTypeface loads the font asset again on every frame.
            middle.setTypeface(getTypeface());
            middle.setAntiAlias(true);
            // The dp size becomes pixels here, for example 90 dp at density 2.75 is 248 px.
            middle.setTextSize(get_display_size(text_size));
            middle.setTextAlign(Paint.Align.CENTER);
            // The text color for both the time and the smaller texts; green when nothing is
            // stored.
            middle.setColor(prefs.getInt("notbgcolor", Color.GREEN));
            // DEFINE THE MAIN PAINT OBJECT

            mainPaint = middle;

            // DEFINE THE DEFOCUSED GLOWING AURA

            glowPaint = new Paint();
            // set copies every attribute of mainPaint, including the typeface, size and color, so
            // the halo lines up with the solid text before it becomes a blurred outline.
            glowPaint.set(mainPaint);

            glowPaint.setTextAlign(Paint.Align.CENTER);

            glowPaint.setStyle(Paint.Style.STROKE);
            glowPaint.setStrokeJoin(Paint.Join.ROUND);
            glowPaint.setStrokeCap(Paint.Cap.ROUND);
            // A 6 px normal blur spreads the outline stroke into a soft halo around each glyph.
            glowPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));

            // TEXT GOES INTO THIS OBJECT
            time_24_text = hour24_text + ":" + minute_text;

            // At 14:05 the two strings are "14:05" and "02:05".
            time_12_text = hour12_text + ":" + minute_text;

            // ***************display 24 hours or AM/PM like glow Clock
            // *****************************************

            if ((prefs.getBoolean("empass5", true))) {

                // Here empass5 (glow) is on, and empass2 chooses 24-hour text, its default, over
                // 12-hour text. Each path draws the blurred outline four times so the passes stack
                // into a brighter halo, then draws the solid text on top.
                if (prefs.getBoolean("empass2", true)) {

                    if (!(am_pm_text == null)) {
                        // RENDER 4 OVERLAPPING TEXTS, TO SIMULATE THE BLUR AURA
                        canvas.drawText(time_24_text, time_x, time_y, glowPaint);
                        canvas.drawText(time_24_text, time_x, time_y, glowPaint);
                        canvas.drawText(time_24_text, time_x, time_y, glowPaint);
                        canvas.drawText(time_24_text, time_x, time_y, glowPaint);

                    } else {
                        canvas.drawText(time_24_text, time_x, time_y, glowPaint);

                        canvas.drawText(time_24_text, time_x, time_y, glowPaint);
                        canvas.drawText(time_24_text, time_x, time_y, glowPaint);
                        canvas.drawText(time_24_text, time_x, time_y, glowPaint);

                    }
                    // FINALLY RENDER THE MAIN TEXT

                    canvas.drawText(time_24_text, time_x, time_y, mainPaint);

                    // end of 24 hour main text

                } else {
                    if (!(am_pm_text == null)) {
                        // RENDER 4 OVERLAPPING TEXTS, TO SIMULATE THE BLUR AURA
                        canvas.drawText(time_12_text, time_x, time_y, glowPaint);
                        canvas.drawText(time_12_text, time_x, time_y, glowPaint);
                        canvas.drawText(time_12_text, time_x, time_y, glowPaint);
                        canvas.drawText(time_12_text, time_x, time_y, glowPaint);

                    } else {
                        canvas.drawText(time_12_text, time_x, time_y, glowPaint);

                        canvas.drawText(time_12_text, time_x, time_y, glowPaint);
                        canvas.drawText(time_12_text, time_x, time_y, glowPaint);
                        canvas.drawText(time_12_text, time_x, time_y, glowPaint);

                    }
                    // FINALLY RENDER THE MAIN TEXT

                    canvas.drawText(time_12_text, time_x, time_y, mainPaint);

                    // end of 12 hour main text

                }

            }
            // glow is off: render only the main text
            else {

                // if display 24 hours is ON
                if (prefs.getBoolean("empass2", true)) {
                    // With the glow off, only the solid text is drawn, again in 24-hour form
                    // unless empass2 is false.
                    canvas.drawText(time_24_text, time_x, time_y, mainPaint);
                } else {
                    canvas.drawText(time_12_text, time_x, time_y, mainPaint);
                }

            }

            // middle and mainPaint are the same object, so shrinking it is possible only because
            // every time string has already been drawn. Moving this above the time drawing would
            // shrink the clock too.
            middle.setTextSize(get_display_size(text_size/4 ));
            middle.setTextAlign(Paint.Align.CENTER);
            // With text_size 90, the date baseline sits 40 dp (90/2.2, truncated) below the time
            // baseline; the pattern code defaults to 6, day/month/year.
            if ((prefs.getBoolean("empass3", true)))
               canvas.drawText(take_display_format(prefs.getInt("show_display_format", 6)), deviceWidth / 2,
                    (half_text_height) + (deviceHeight / 2)
                            + get_display_size((int) (text_size / 2.2)), middle);

            // The weekday baseline is text_size dp above the screen center, 90 dp with the default
            // size.
            if ((prefs.getBoolean("empass4", true)))
                canvas.drawText(name_of_the_day, deviceWidth / 2,
                    (deviceHeight / 2) - (half_text_height)
                            - get_display_size(text_size / 1), middle);

            // With text_size 90, (int)(90/0.70) is 128, plus 5 gives 133 dp right of the point 20
            // px left of center; the baseline is 45 dp above the center.
            if ((prefs.getBoolean("empass1", true))) {
                canvas.drawText(second_text, ((deviceWidth / 2) - 20)
                        + (half_text_width) + get_display_size((int) (text_size / 0.70) + 5),
                    (float) ((deviceHeight / 2.0) - (get_display_size((float) (text_size / 2.0)))), middle);
            }

            // The AM/PM marker appears only in 12-hour mode, at the same x as the seconds and with
            // its baseline at the vertical center.
            if (!(prefs.getBoolean("empass2", true)))
                canvas.drawText(am_pm_text, ((deviceWidth / 2) - 20)
                        + (half_text_width) + get_display_size((int) (text_size / 0.70) + 5),
                (deviceHeight / 2), middle);
        }

        /**
         * No work is needed here, because draw reads every preference again on each frame.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {

        }

        /**
         * Starts from DS-DIGI, so that font stays in use while date_typeface has never been
         * stored; a stored index then picks an asset in the switch.
         */
        private Typeface getTypeface() {

            Typeface custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/DS-DIGI.TTF");

            if (prefs.contains("date_typeface")) {
                Log.e("in if ......", "In if condition");
                // Index 0 reloads DS-DIGI and 1-13 match the samples in the font picker activity;
                // other values go to the default branch.
                switch (prefs.getInt("date_typeface", 0)) {
                    case 0:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/DS-DIGI.TTF");
                        break;
                    case 1:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/digital-7.ttf");
                        break;
                    case 2:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/DJB Get Digital.ttf");
                        break;
                    case 3:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/LiquidCrystal-Normal.otf");
                        break;
                    case 4:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Open 24 Display St.ttf");
                        break;
                    case 5:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Acute_regular.otf");
                        break;
                    case 6:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/bloodlustacad.ttf");
                        break;
                    case 7:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Camberra.ttf");
                        break;
                    case 8:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Chelsea IV.ttf");
                        break;
                    case 9:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Delhi.ttf");
                        break;
                    case 10:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/LINES-Regular.ttf");
                        break;
                    case 11:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/London.ttf");
                        break;
                    case 12:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/London Fill.ttf");
                        break;
                    case 13:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Modular.ttf");
                        break;
                    default:
                        custom_font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/DS-DIGI .TTF");
                        break;
                }

            }
            return custom_font;
        }
    }

}
