/*
 * Static helpers for the ringtone catalogue and a few app chores. Tone lists are built from
 * index-aligned arrays of names, full names, categories and raw resource ids. The first time a
 * category or the popular list is needed, each resource is opened with MediaPlayer to read its
 * length, and the result is stored as Gson JSON in HomeScreen.settingsPrefs, so later calls only
 * deserialize. The static HomeScreen preference objects are shared state and must be set before
 * these methods run. Other helpers scale text size by screen density, open the store page, count
 * launches to decide when to show a rating dialog, and test connectivity.
 */
package com.alvolia.ringtoneold;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RingtoneUtils {

    /**
     * Set from the USER_INPUT preference each time showRateDialog runs; a value of 0 stops launch
     * counting and the rating prompt.
     */
    public static int userInput = 0;
    /**
     * Shared reporter that isNetworkAvailable sends every exception it catches to.
     */
    static ErrorReporter errorReporter = new ErrorReporter();


    /**
     * savePopularRingtones loops over popularNames by index and reads the same index from
     * popularCategories and popularResIds, so those arrays must be at least as long and in the
     * same order.
     */
    static String[] popularNames = {"American Phone","British Bell","Call Error", "Classic Ring",
            "Classic Sweet Ring", "Classic Ring Digital", "Attention Chirping", "Classic Ring",
            "Classic Ring Digital", "Fifty's Phone", "Help Desk", "Long Croak", "Office Double Tone",
            "Scream Phone", "Secretary's Desk", "Aristocratic Phone", "Buzzing Bell", "Classic Ring",
            "Detective's Phone", "Office Phone", "Sweet Ring", "Three Ring Echo"
    };
    static String[] popularCategories = {"Classic Rotary", "Classic Rotary", "Classic Rotary", "Classic Rotary",
            "Classic Rotary", "Classic Rotary", "Push Button", "Push Button", "Push Button",
            "Push Button", "Push Button", "Push Button",
            "Push Button", "Push Button",
            "Push Button", "Vintage", "Vintage", "Vintage", "Vintage", "Vintage",
            "Vintage", "Vintage", "Vintage", "Vintage"


    };

    static String[] popularFullNames = {"Rotary American Phone","Rotary British Bell","Rotary Call Error", "Rotary Classic Ring",
            "Rotary Classic Sweet Ring", "Rotary Classic Ring Digital", "Push Attention Chirping", "Push Classic Ring",
            "Push Classic Ring Digital", "Push Fifty's Phone", "Push Help Desk", "Long Croak", "Office Double Tone",
            "Push Scream Phone", "Push Secretary's Desk", "Vintage Aristocratic Phone", "Vintage Buzzing Bell", "Vintage Classic Ring",
            "Vintage Detective's Phone", "Vintage Office Phone", "Vintage Sweet Ring", "Vintage Three Ring Echo"
    };
    static int[] popularResIds = {R.raw.classic_rotary_american_phone, R.raw.classic_rotary_britishbell,R.raw.classic_rotary_call_error,
            R.raw.classic_rotary_classic_ring, R.raw.classic_rotary_classic_ring_sweet, R.raw.classic_rotary_classic_ring_digital,
            R.raw.push_button_attention_chirping, R.raw.push_button_classic_ring, R.raw.push_button_classic_ring_digital,
            R.raw.push_button_fiftys_phone, R.raw.push_button_help_desk, R.raw.push_button_long_croak,
            R.raw.push_button_office_double_tone, R.raw.push_button_scream_phone, R.raw.push_button_secretarys_desk,
            R.raw.vintage_aristocratic_phone, R.raw.vintage_buzzing_bell, R.raw.vintage_classic_ring,
            R.raw.vintage_detectives_phone, R.raw.vintage_office_phone, R.raw.vintage_phone_sweet_ring, R.raw.vintage_three_ring_echo

    };

    /**
     * maxTextSize copies the last entry, 21, once when the class loads, so later writes to this
     * public array do not change it.
     */
    public static float[] textSizes = {17,19,21};

    public static final float maxTextSize = textSizes[2];
    /**
     * Category 1 data: loadDefaultRingtones reads index i of rotaryNames, rotaryFullNames and
     * rotaryResIds together and takes the loop length from rotaryNames, so the three arrays must
     * stay aligned.
     */
    static String[] rotaryNames = {"American Phone", "British Bell", "Call Error", "Classic Ring", "Classic Sweet Ring",
            "Classic Ring Digital",  "Continuous Ring", "Dialer Sound", "Digital Bell Echo", "Digital Echo", "Digital Hallway Echo",
            "Digital Ring", "Long Ring", "Phone Busy","Short Ring Digital",
            "Short Ring", "Single Ring 1", "Single Ring 2"

    };
    static String[] rotaryFullNames = {"Rotary American Phone","Rotary British Bell","Rotary Call Error", "Rotary Classic Ring",
            "Rotary Classic Sweet Ring", "Rotary Classic Ring Digital", "Rotary Continuous Ring", "Rotary Dialer Sound", "Rotary Digital Bell Echo",
            "Rotary Digital Echo", "Rotary Digital Hallway Echo", "Rotary Digital Ring", "Rotary Long Ring",
            "Rotary Phone Busy", "Rotary Short Ring Digital", "Rotary Short Ring", "Rotary Single Ring 1", "Rotary Single Ring 2"

    };

    static int[] rotaryResIds = {R.raw.classic_rotary_american_phone, R.raw.classic_rotary_britishbell,R.raw.classic_rotary_call_error,
            R.raw.classic_rotary_classic_ring, R.raw.classic_rotary_classic_ring_sweet, R.raw.classic_rotary_classic_ring_digital,
            R.raw.classic_rotary_continuous_ring, R.raw.classic_rotary_dialer_sound, R.raw.classic_rotary_digital_bell_echo,
            R.raw.classic_rotary_digital_echo, R.raw.classic_rotary_digital_hallway_echo, R.raw.classic_rotary_digital_ring,
            R.raw.classic_rotary_long_ring, R.raw.classic_rotary_phone_busy,R.raw.classic_rotary_short_digital,
            R.raw.classic_rotary_short_ring,R.raw.classic_rotary_single_ring_1, R.raw.classic_rotary_single_ring_2

    };

    static String[] rotaryCategories = {"Classic Rotary", "Classic Rotary", "Classic Rotary", "Classic Rotary",
            "Classic Rotary", "Classic Rotary",  "Classic Rotary", "Classic Rotary", "Classic Rotary",
            "Classic Rotary", "Classic Rotary", "Classic Rotary",
            "Classic Rotary", "Classic Rotary","Classic Rotary",
            "Classic Rotary", "Classic Rotary", "Classic Rotary"
    };

    /**
     * Category 2 data, aligned by index with pushButtonFullNames and pushButtonResIds; the
     * trailing comma inside the braces adds no element.
     */
    static String[] pushButtonNames = {"Attention Chirping", "Classic Ring", "Classic Ring Digital", "Digital Beep",
            "Fax Tone", "Fifty's Phone", "Help Desk", "Hotel Reception",
            "International Call", "Japanese Digital", "Long Croak", "Morning Clock",
            "Office Double Tone", "Office Four Ring", "Office Six Ring", "Phone Busy",
            "Scream Phone", "Secretary's Desk","US Office", "US Office Digital",

    };

    static String[] pushButtonFullNames = {"Push Attention Chirping", "Push Classic Ring", "Push Classic Ring Digital", "Push Digital Beep",
            "Push Fax Tone", "Push Fifty's Phone", "Push Help Desk", "Push Hotel Reception",
            "Push International Call", "Push Japanese Digital", "Long Croak", "Morning Clock",
            "Office Double Tone", "Office Four Ring", "Office Six Ring", "Phone Busy",
            "Push Scream Phone", "Push Secretary's Desk","Push US Office", "Push US Office Digital",

    };

    static int[] pushButtonResIds = {R.raw.push_button_attention_chirping, R.raw.push_button_classic_ring,R.raw.push_button_classic_ring_digital,
            R.raw.push_button_digital_beep, R.raw.push_button_fax_tone, R.raw.push_button_fiftys_phone,
            R.raw.push_button_help_desk, R.raw.push_button_hotel_reception, R.raw.push_button_international_call,
            R.raw.push_button_japanese_digital_ring,R.raw.push_button_long_croak, R.raw.push_button_morning_clock,
            R.raw.push_button_office_double_tone, R.raw.push_button_office_four_ring,R.raw.push_button_office_six_ring,
            R.raw.push_button_phone_busy, R.raw.push_button_scream_phone, R.raw.push_button_secretarys_desk,
            R.raw.push_button_us_office, R.raw.push_button_us_office_digital


    };

    static String[] pushButtonCategories = {"Push Button", "Push Button", "Push Button", "Push Button",
            "Push Button", "Push Button",  "Push Button", "Push Button", "Push Button",
            "Push Button", "Push Button", "Push Button",
            "Push Button", "Push Button","Push Button",
            "Push Button", "Push Button", "Push Button", "Push Button",  "Push Button",
    };

    /**
     * Category 3 data, aligned by index with vintageFullNames and vintageResIds, which
     * loadDefaultRingtones reads together.
     */
    static String[] vintageNames = {"Aristocratic Phone", "Buzzing Bell", "Chinese Phone", "Classic Ring",
            "Detective's Phone", "Harsh Alarm", "Harsh Long Bell", "Harsh Ring",
            "Malaysian Phone", "Musical Ring", "Office Phone", "Sweet Ring",
            "Three Ring Echo", "Train Whistle"


    };

    static String[] vintageFullNames = {"Vintage Aristocratic Phone", "Vintage Buzzing Bell", "Vintage Chinese Phone", "Vintage Classic Ring",
            "Vintage Detective's Phone", "Vintage Harsh Alarm", "Vintage Harsh Long Bell", "Vintage Harsh Ring",
            "Vintage Malaysian Phone", "Vintage Musical Ring", "Vintage Office Phone", "Vintage Sweet Ring",
            "Vintage Three Ring Echo", "Vintage Train Whistle"

    };

    static int[] vintageResIds = {R.raw.vintage_aristocratic_phone, R.raw.vintage_buzzing_bell,R.raw.vintage_chinese_phone,
            R.raw.vintage_classic_ring, R.raw.vintage_detectives_phone, R.raw.vintage_harsh_alarm,
            R.raw.vintage_harsh_long_bell, R.raw.vintage_harsh_ring, R.raw.vintage_malaysian_phone,
            R.raw.vintage_musical_ring, R.raw.vintage_office_phone, R.raw.vintage_phone_sweet_ring,
            R.raw.vintage_three_ring_echo, R.raw.vintage_train_whistle

    };

    static String[] vintageCategories = {"Vintage", "Vintage", "Vintage", "Vintage",
            "Vintage", "Vintage", "Vintage", "Vintage",
            "Vintage", "Vintage", "Vintage", "Vintage",
            "Vintage", "Vintage"
    };

    /**
     * Returns textSize plus a step that grows with screen density, where density is densityDpi
     * divided by the 160 dpi baseline. Each range check below overwrites scaledSize, and the
     * ranges do not overlap, so exactly one of them applies to any density above 1.
     */
    public static float scaleForDensity(float textSize, Context ctx)
    {
        float scaledSize;

        // The float cast keeps the fraction; a 480 dpi screen gives 3.0, which falls in the range
        // above 2.75 up to 3, so a size of 17 becomes 21.
        float density = ctx.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;

        // Densities at or below 1 keep the size unchanged; the 0 set for higher densities is
        // always replaced by one of the ranges that follow.
        if (density <=1)
            scaledSize = textSize;
        else
            scaledSize = 0;

        if (density > 1 && density <= 1.5)
            scaledSize = textSize + 0.25f;

        if (density > 1.5 && density <= 1.75)
            scaledSize = textSize + 0.5f;

        if (density > 1.75 && density <= 2.0)
            scaledSize = textSize + 0.75f;

        // The step jumps here: exactly 2.0 adds 0.75, while anything just above 2 adds 1.75. Each
        // further quarter step of density then adds 0.75 more, up to 6.25 above 3.5.
        if (density > 2 && density <= 2.25)
            scaledSize = textSize + 1.75f;

        if (density > 2.25 && density <= 2.5)
            scaledSize = textSize + 2.5f;

        if (density > 2.5 && density <= 2.75)
            scaledSize = textSize + 3.25f;

        if (density > 2.75 && density <= 3)
            scaledSize = textSize + 4f;

        if (density > 3 && density <= 3.25)
            scaledSize = textSize + 4.75f;

        if (density > 3.25 && density <= 3.5)
            scaledSize = textSize + 5.5f;

        if (density >3.5)
            scaledSize = textSize + 6.25f;

        return scaledSize;
    }
    /**
     * Returns the tones for category 1, 2 or 3 from their JSON cache, building and caching the
     * defaults when nothing is stored yet. Any other id skips the switch and returns a new empty
     * list without building defaults.
     */
    public static ArrayList<Ringtone> getRingtones(Context context, int categoryId) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Ringtone>>(){}.getType();

        ArrayList<Ringtone> ringtones = new ArrayList<>();
        String jsonRotary  = HomeScreen.settingsPrefs.getString("ROTARY", null);
        String jsonPushButton  = HomeScreen.settingsPrefs.getString("PUSHBUTTON", null);
        String jsonVintage  = HomeScreen.settingsPrefs.getString("VINTAGE", null);

        switch (categoryId) {
            case 1:
                ringtones = gson.fromJson(jsonRotary, type);
                break;
            case 2:
                ringtones = gson.fromJson(jsonPushButton, type);
                break;
            case 3:
                ringtones = gson.fromJson(jsonVintage, type);
                break;
        }

        // Gson returns null for a null string, so a missing key lands here; the defaults are then
        // saved under the same key, which means this happens once per category. A stored empty
        // array parses to an empty list and does not cause a rebuild.
        if (ringtones == null) {
            ringtones = loadDefaultRingtones(context, categoryId);
        }

        return ringtones;
    }

    /**
     * Tries the market: scheme first, then the https store address; uri is appended unchanged to
     * both prefixes, so it must be a path that is valid for each. The toast appears only when
     * neither intent finds an activity.
     */
    public static void openMarket(Context context, String uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://" + uri));
        if (!startActivitySafely(context, intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/" + uri));
            if (!startActivitySafely(context, intent)) {
                Toast.makeText(context, "Could not open Android market. Please check network connetcion", Toast.LENGTH_LONG).show();
            }
        }
    }


    public static void showRateDialog(FragmentManager fragmentManager) {

        // USER_INPUT defaults to 1, so prompting stays on until something stores 0.
        RingtoneUtils.userInput = HomeScreen.settingsPrefs.getInt("USER_INPUT", 1);

        if (RingtoneUtils.userInput != 0) {

            // Every call with prompting on counts as one launch and is committed at once.
            Long launchCount = HomeScreen.settingsPrefs.getLong("LAUNCH_COUNT", 0) + 1;
            HomeScreen.prefsEditor.putLong("LAUNCH_COUNT", launchCount);
            HomeScreen.prefsEditor.commit();
            Long firstLaunch = HomeScreen.settingsPrefs.getLong("FIRST_LAUNCH_DATE", 0);

            // Zero means no first launch has been recorded; the current time is stored once and
            // kept from then on.
            if (firstLaunch == 0) {
                firstLaunch = System.currentTimeMillis();
                HomeScreen.prefsEditor.putLong("FIRST_LAUNCH_DATE", firstLaunch);
                HomeScreen.prefsEditor.commit();
            }

            // The dialog needs at least three counted calls and two days (172800000 ms) since the
            // first one. With a first launch at time T, every call from the third onward at or
            // after T plus 172800000 shows it again until USER_INPUT becomes 0. The int product
            // fits within Integer.MAX_VALUE and is widened when added to the Long.
            if (launchCount >= 3) {
                if (System.currentTimeMillis() >= firstLaunch + (60 * 60 * 24 * 2 * 1000))
                {  RingtoneOptionsDialog dialog = new RingtoneOptionsDialog();
                    Bundle args = new Bundle();
                    args.putInt("CASE_ID", R.id.rateUs);
                    dialog.setArguments(args);
                    dialog.show(fragmentManager, "Rate us from App settings.");}
            }
        }
    }


    /**
     * Returns true if startActivity returned normally. Only ActivityNotFoundException is caught,
     * so openMarket can fall through to its next address; any other exception propagates.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        boolean result = false;
        try {
            context.startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException e) {
            // no real way to do anything here
        }
        return result;
    }



    /**
     * Returns the list parsed from the POPULAR JSON. When nothing is stored, it fills a new list
     * from the popular arrays, saves it and returns that same list object.
     */
    public static ArrayList<Ringtone2> getPopularRingtones(Context context) {
        String jsonRingtones = HomeScreen.settingsPrefs.getString("POPULAR", null);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Ringtone2>>(){}.getType();
        ArrayList<Ringtone2> ringtones = gson.fromJson(jsonRingtones, type);
        if(ringtones == null) {
            ringtones = new ArrayList<>();
            savePopularRingtones(ringtones, context);
        }
        return ringtones;
    }

    /**
     * Appends one entry per popularNames index to the given list without clearing it, then writes
     * the whole list as JSON under POPULAR. Ringtone2 receives the short name as title, the
     * category as artist and the raw resource id as rank.
     */
    static void savePopularRingtones(ArrayList<Ringtone2> ringtones, Context context){

        for (int i = 0; i < popularNames.length; i++){
            Ringtone2 ringtone = new Ringtone2();
            ringtone.setTitle(popularNames[i]);
            ringtone.setArtist(popularCategories[i]);
            ringtone.setRank(popularResIds[i]);
            // Each resource is opened only to read its length in milliseconds, and the player is
            // released straight away, so no player stays open after the loop.
            MediaPlayer postPlayer = MediaPlayer.create(context, popularResIds[i]);
            float duration = postPlayer.getDuration();
            ringtone.setDuration(duration);
            postPlayer.release();
            ringtones.add(ringtone);
        }

        Gson gson = new Gson();
        String jsonRingtones = gson.toJson(ringtones, new TypeToken<ArrayList<Ringtone2>>(){}.getType());
        HomeScreen.prefsEditor.putString("POPULAR", jsonRingtones);
        HomeScreen.prefsEditor.commit();
    }

    /**
     * Builds the default tones of category 1, 2 or 3 from the matching arrays, storing the full
     * name as the category, and caches them as JSON under the key getRingtones reads. Any other id
     * returns an empty list and saves nothing.
     */
    static ArrayList<Ringtone> loadDefaultRingtones(Context context, int categoryId) {
        Gson gson = new Gson();
        ArrayList<Ringtone> ringtones = new ArrayList<>();
        Type type = new TypeToken<ArrayList<Ringtone>>(){}.getType();

        switch (categoryId) {
            case 1:
                for (int i = 0; i < rotaryNames.length; i++){
                    Ringtone ringtone = new Ringtone();
                    ringtone.setName(rotaryNames[i]);
                    ringtone.setCategory(rotaryFullNames[i]);
                    ringtone.setResId(rotaryResIds[i]);
                    // Duration here is the MediaPlayer length in milliseconds; the adapter scales
                    // it down later for display.
                    MediaPlayer postPlayer = MediaPlayer.create(context, rotaryResIds[i]);
                    float duration = postPlayer.getDuration();
                    ringtone.setDuration(duration);
                    postPlayer.release();
                    ringtones.add(ringtone);
                }
                String jsonRotary = gson.toJson(ringtones, type);
                HomeScreen.prefsEditor.putString("ROTARY", jsonRotary);
                // commit writes synchronously, so the cache is in place before the list is
                // returned.
                HomeScreen.prefsEditor.commit();
                break;

            case 2:
                for (int i = 0; i < pushButtonNames.length; i++){
                    Ringtone ringtone = new Ringtone();
                    ringtone.setName(pushButtonNames[i]);
                    ringtone.setCategory(pushButtonFullNames[i]);
                    ringtone.setResId(pushButtonResIds[i]);
                    MediaPlayer postPlayer = MediaPlayer.create(context, pushButtonResIds[i]);
                    float duration = postPlayer.getDuration();
                    ringtone.setDuration(duration);
                    postPlayer.release();
                    ringtones.add(ringtone);
                }
                String jsonPushButton = gson.toJson(ringtones, type);
                HomeScreen.prefsEditor.putString("PUSHBUTTON", jsonPushButton);
                HomeScreen.prefsEditor.commit();
                break;

            case 3:
                for (int i = 0; i < vintageNames.length; i++){
                    Ringtone ringtone = new Ringtone();
                    ringtone.setName(vintageNames[i]);
                    ringtone.setCategory(vintageFullNames[i]);
                    ringtone.setResId(vintageResIds[i]);
                    MediaPlayer postPlayer = MediaPlayer.create(context, vintageResIds[i]);
                    float duration = postPlayer.getDuration();
                    ringtone.setDuration(duration);
                    postPlayer.release();
                    ringtones.add(ringtone);
                }
                String jsonVintage = gson.toJson(ringtones, type);
                HomeScreen.prefsEditor.putString("VINTAGE", jsonVintage);
                HomeScreen.prefsEditor.commit();
                break;
        }

        return ringtones;
    }

    /**
     * True only when an active network reports both available and connected. A missing service, no
     * active network or any exception gives false, and exceptions are passed to errorReporter.
     */
    static boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {
            errorReporter.report("RingtoneUtils", "isNetworkAvailable", e);
        }
        return false;
    }

    /**
     * The action sheet shows its native ad only when the network test that the lists use passes.
     */
    static boolean shouldShowNativeAd(Context context) {
        return isNetworkAvailable(context);
    }
}
