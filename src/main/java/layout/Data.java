package layout;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.syvator.syvator.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import layout.MenuPackage.ListAdaptersPackage.ListAdapterTypeOfPartOfBody;
import layout.MenuPackage.PlanPackage.PlanElements;
import layout.MenuPackage.Youtube_Combo.YouTubeContent_Combo;
import layout.MenuPackage.Youtube_Dynamics.YouTubeContent_Dynamic;
import layout.MenuPackage.Youtube_Elements.YouTubeContent_Elements;

/**
 * Names and state shared by the whole app, and the built-in catalogues (trainings, workout spots,
 * videos). The theme fields are filled by Tools.setTheme before any screen reads them.
 */
public class Data {

    // Theme state, set by Tools.setTheme
    public static int themeResId = R.style.MyDialogTheme;
    public static int color;
    public static int resourceDialogDetails = R.layout.item_on_list_standard_theme;
    public static int backgroundForFragmentAndActivity = R.drawable.background;
    public static String nameOfUsedTheme = "";

    // SharedPreferences: four files of their own (each writer clears its file), and their keys
    public static final String usedTheme = "usedTheme";
    public static final String nameOfTheme = "nameOfTheme";
    public static final String fullVersion = "fullVersion";
    public static final String stateOfSwitchFullVersion = "stateOfSwitchFullVersion";
    public static final String screenAlwaysOn = "screenAlwaysOn";
    public static final String stateOfSwitchScreenAlwaysOn = "stateOfSwitchScreenAlwaysOn";
    public static final String muteSoundsName = "muteSounds";
    public static final String muteSoundsKey = "stateOfSwitchMuteSounds";

    public static boolean isFullVersion = false;
    public static boolean muteSounds = false;

    // Ads (Google's published test ids), the in-app product of the full version, the contact address
    public static final String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    public static final String ADMOB_ID_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_ID_INTERSTITIAL_EXIT = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_ID_INTERSTITIAL_HISTORY = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_ID_INTERSTITIAL_ADD_TRAINING_VIA_QR_CODE = "ca-app-pub-3940256099942544/1033173712";
    public static final String syvatorProdustId = "full_version";
    public static final String email = "author@mail.example";

    // Bundle keys and values
    public static final String entry = "entry";
    public static final String history_tab = "history_tab";
    public static final String exercises_tab = "exercises_tab";
    public static final String tools_tab = "tools_tab";
    public static final String newExercise = "newExercise";
    public static final String existedExercise = "existedExercise";
    public static final String nameForNewExercise = "";
    public static final String level_custom = "custom";
    public static final String levelEasy = "easy";
    public static final String levelMedium = "medium";
    public static final String levelHard = "hard";

    // Stored formats
    public static final String defaultAdditionalLoad = "0";
    public static final String firstLineOfStringInQrCode = "SyvatorTraining";
    public static final String stringForDefaultImage = "android.resource://com.syvator.syvator/drawable/default_exercise";
    public static final String jsonListOfWorkoutsOrRepeats = "listOfWorkoutsOrRepeats";
    public static final String jsonListOfAdditionalLoad = "listOfAdditionalLoad";
    public static final String jsonListOfTimes = "listOfTimes";
    public static final String jsonListOfRepeats = "listOfRepeats";
    public static final String jsonListOfWorkouts = "listOfWorkouts";
    public static final String jsonArrayListOfTimePerCycleForAllSeries = "arrayListOfTimePerCycleForAllSeries";
    public static final String jsonArrayListOfAllTimesAndRepeatsForAllExercises = "arrayListOfAllTimesAndRepeatsForAllExercises";

    // YouTube video ids. Only the warm-up id is given by the code (Warmup); the others are plain
    // placeholders, as long as the YouTubeContent_* lists read them.
    public static final String[] warmUpVideoList = {"Nt7-LPUJt-c"};
    public static final String[] howToStartVideoList = {"howtostart-1"};
    public static final String[] elementsVideoList = videoIds("elements", 13);
    public static final String[] dynamicsVideoList = videoIds("dynamics", 15);
    public static final String[] comboVideoList = videoIds("combo", 4);

    private static String[] videoIds(String library, int count) {
        String[] ids = new String[count];
        for (int i = 0; i < count; i++) {
            ids[i] = library + "-" + (i + 1);
        }
        return ids;
    }

    /**
     * The built-in trainings, keyed level-bodyPart-title with the body part and title as shown.
     * A plain catalogue: for each level and body part one training of the app's own exercises,
     * with more exercises, series and amounts as the level rises.
     */
    public static Map<String, DefaultTraining> getMapOfTrainingsAndExercises(Context context) {
        int[][] exercisesOfParts = {
                {R.string.crunches, R.string.legraises, R.string.plank, R.string.russianTwist, R.string.mountainclimbers},
                {R.string.chinups, R.string.diamondpushups, R.string.chairdips, R.string.closehandspushups, R.string.dips},
                {R.string.pikepushups, R.string.handstandhold, R.string.pikepushupsfeete, R.string.wallassistedhp, R.string.handstandpushup},
                {R.string.regularpushups, R.string.widepushups, R.string.inclinepushups, R.string.declinepushups, R.string.clappingpushups},
                {R.string.australinapullups, R.string.pullups, R.string.superman, R.string.deadhang, R.string.widepullups},
                {R.string.squats, R.string.lunges, R.string.wallsit, R.string.squatjumps, R.string.bulgariansplitsq},
                {R.string.burpee, R.string.jumpingjacks, R.string.regularpushups, R.string.squats, R.string.sprint}};
        String[] levels = {levelEasy, levelMedium, levelHard};
        Map<String, DefaultTraining> map = new LinkedHashMap<>();
        for (int level = 0; level < levels.length; level++) {
            for (int p = 0; p < PlanElements.title.length; p++) {
                String bodyPart = context.getString(PlanElements.title[p]);
                String title = bodyPart + " " + (level + 1);
                ArrayList<Integer> exercises = new ArrayList<>();
                ArrayList<String> amounts = new ArrayList<>();
                // 3, 4 and 5 exercises; 10, 15 and 20 repeats or meters times ten; 20, 30 and 40 seconds
                for (int e = 0; e < 3 + level; e++) {
                    int exercise = exercisesOfParts[p][e];
                    exercises.add(exercise);
                    if (Tools.isSec(context.getString(exercise), context)) {
                        amounts.add(String.format("00:00:%02d", 20 + 10 * level));
                    } else {
                        amounts.add(String.valueOf((10 + 5 * level) * (exercise == R.string.sprint ? 10 : 1)));
                    }
                }
                map.put(levels[level] + "-" + bodyPart + "-" + title,
                        new DefaultTraining(levels[level], bodyPart, title, String.valueOf(3 + level), exercises, amounts));
            }
        }
        return map;
    }

    /**
     * The exercise names and amounts of the built-in training with this title and level; empty
     * lists when there is none.
     */
    public static ArrayList<ArrayList<String>> chooseDataForListAdapter(String titleOfWindow, Context context, String level,
                                                                        Map<String, DefaultTraining> map) {
        ArrayList<ArrayList<String>> data = new ArrayList<>(Arrays.asList(new ArrayList<String>(), new ArrayList<String>()));
        for (DefaultTraining training : map.values()) {
            if (training.getTitleOfTraining().equals(titleOfWindow) && training.getLevel().equals(level)) {
                data.get(0).addAll(convertNameOfExerciseFromIntToString(training.getExercises(), context));
                data.get(1).addAll(training.getAmountForExercises());
                break;
            }
        }
        return data;
    }

    public static ArrayList<String> convertNameOfExerciseFromIntToString(ArrayList<Integer> exercises, Context context) {
        return new ArrayList<>(Arrays.asList(GetNameFromStringXml.getNameFromString(exercises, context)));
    }

    /**
     * Fills the list of TypeOfPartOfBody with the titles of the trainings of this level and body
     * part, each with the picture of its level.
     */
    public void chooseDataForListAdapterTraining(Map<String, DefaultTraining> map, String level, String titleOfWindow) {
        ListAdapterTypeOfPartOfBody.title = new ArrayList<>();
        ListAdapterTypeOfPartOfBody.picturePath = new ArrayList<>();
        for (DefaultTraining training : map.values()) {
            if (training.getLevel().equals(level) && training.getTypeOfPartOfBody().equals(titleOfWindow)) {
                ListAdapterTypeOfPartOfBody.title.add(training.getTitleOfTraining());
                ListAdapterTypeOfPartOfBody.picturePath.add(level.equals(levelEasy) ? R.drawable.easy
                        : level.equals(levelMedium) ? R.drawable.medium : R.drawable.hard);
            }
        }
    }

    /**
     * The predefined, read-only workout spots, keyed by their marker tag (never "KeyMarker0",
     * the tag of the user's markers). Plain placeholders near the map's default position.
     */
    public static Map<String, MarkerDescription> getMapOfMarkersOnGoogleMap() {
        Map<String, MarkerDescription> mapOfMarkersOnGoogleMap = new LinkedHashMap<>();
        mapOfMarkersOnGoogleMap.put("KeyMarker1", new MarkerDescription("Workout park 1", new LatLng(50.0301, 22.0047)));
        mapOfMarkersOnGoogleMap.put("KeyMarker2", new MarkerDescription("Workout park 2", new LatLng(50.0212, 21.9870)));
        return mapOfMarkersOnGoogleMap;
    }

    /**
     * The text shown under a video: its library and title; empty for an unknown id.
     */
    public String setDescription(String videoId, Context context) {
        if (videoId.equals(warmUpVideoList[0])) {
            return context.getString(R.string.warmup);
        } else if (videoId.equals(howToStartVideoList[0])) {
            return context.getString(R.string.tp_howtostart);
        } else if (YouTubeContent_Elements.ITEM_MAP_ELEMENTS.containsKey(videoId)) {
            return context.getString(R.string.elements) + ": " + YouTubeContent_Elements.ITEM_MAP_ELEMENTS.get(videoId).title;
        } else if (YouTubeContent_Dynamic.ITEM_MAP.containsKey(videoId)) {
            return context.getString(R.string.dynamics) + ": " + YouTubeContent_Dynamic.ITEM_MAP.get(videoId).title;
        } else if (YouTubeContent_Combo.ITEM_MAP.containsKey(videoId)) {
            return context.getString(R.string.combo) + ": " + YouTubeContent_Combo.ITEM_MAP.get(videoId).title;
        }
        return "";
    }
}
