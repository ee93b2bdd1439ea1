/*
 * Fragment that shows the app version, contact and social links and library credits, and offers
 * database backup, restore and table clearing. onCreateView inflates myView; onActivityCreated
 * then calls initializeComponents, which looks up every view, before attaching listeners. Clicking
 * the logo unlocks hidden settings: the 12th click shows the table checkboxes, and the 25th shows
 * the full-version switch if the history and best-time boxes were ticked. The switch state goes to
 * Data.isFullVersion and shared preferences. Backup and restore check storage permissions first;
 * when a request is needed, buttonRestoreDbWasPressed tells onRequestPermissionsResult which one
 * to run after the user answers.
 */
package layout;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.LocalBackupOfDataBase;
import com.syvator.syvator.R;

import java.io.File;

/**
 * Shows details about the author and the app.
 * Allows to back up and restore the database from phone memory.
 */
public class About extends Fragment implements CompoundButton.OnCheckedChangeListener{

    /**
     * Request code sent with requestPermissions in verifyStoragePermissions and matched in
     * onRequestPermissionsResult, so both sides must use this same constant.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 2;

    /**
     * Root view inflated in onCreateView; every findViewById in initializeComponents goes through
     * it, so it must be set before onActivityCreated runs.
     */
    View myView;
    /**
     * Passed as the recipient to Tools.sendEmail and also shown as the email label text; the snap
     * value is only displayed.
     */
    public String emailAddress = "author@mail.example";
    public String snapAddress = "syvator";
    /**
     * The three web addresses are opened with an ACTION_VIEW intent on click; their labels show
     * fixed display names set in initializeComponents, not these addresses.
     */
    public String youtubeAddress = "https://www.youtube.com/user/examplechannel";
    public String instagramAddress = "https://www.instagram.com/example_workout/";
    public String facebookAddress = "https://www.facebook.com/example.author";

    ImageView imageViewLogo;
    DatabaseHelper dataBaseHelper;
    TextView emailTv,snapTv,youtubeTv,instagramTv,facebookTv,versionOfApplication;
    ImageButton imageButtonEmail, imageButtonSnap, imageButtonYoutube, imageButtonInstagram, imageButtonFacebook;
    Button deleteAllDataFromTable, buttonRestoreDb, buttonBackupDb;
    ExpandableTextView expandableTextView;

    //Restore/backup
    LocalBackupOfDataBase localBackupOfDataBase;
    //Whether the storage permission was requested for a restore (otherwise for a backup)
    boolean buttonRestoreDbWasPressed;

    int numberOfClick;//how much times we clicked on logo to open hidden settings
    int counterOfClicks = 0; //how much times we clicked on logo

    //Full version
    LinearLayout linearLayoutCheckboxes;
    /**
     * Hidden with GONE in initializeComponents and shown only by the logo unlock; its listener
     * calls changeSwitchPosition.
     */
    Switch switchFullVersion;
    /**
     * Set to true by onCheckedChanged when the matching box is ticked and never set back to false
     * in this class, so unticking later still counts; pressOnLogo needs both true to reveal the
     * switch.
     */
    boolean isCheckboxTableHistoryChecked = false;
    boolean isCheckboxBestTimeForWorkoutChecked = false;

    /**
     * Each box selects one table for deletion in pressButtonDeleteDataFromTable;
     * tableNameExercises is bound to the checkboxTableWithCustomTrainings view but clears the
     * exercises table.
     */
    private CheckBox tableNameExercises, tableHistory, tableBestTimeForWorkout, tableHealth, tableHealthWeight, tableCustomExercises;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Sets the title of the host activity, not of the fragment.
        getActivity().setTitle(getString(R.string.about));

        myView = inflater.inflate(R.layout.fragment_about, container, false);
        // Background drawable id comes from the shared Data class, so this screen uses the same
        // background as the others that read it.
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));

        return myView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before the listeners below, since every view field it assigns is still null
        // until then.
        initializeComponents();

        // Both the email icon and its label call Tools.sendEmail with the same address, subject
        // and body resources.
        imageButtonEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Send Email
                Tools.sendEmail(getContext(), emailAddress, getString(R.string.email_title), getString(R.string.email_text));
            }
        });

        emailTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //Send Email
                Tools.sendEmail(getContext(), emailAddress, getString(R.string.email_title), getString(R.string.email_text));
            }
        });

        imageButtonYoutube.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ACTION_VIEW on an https URI lets the system pick a browser or matching app;
                // startActivity throws ActivityNotFoundException if nothing can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeAddress));
                startActivity(intent);
            }
        });

        youtubeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeAddress));
                startActivity(intent);
            }
        });

        imageButtonInstagram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramAddress));
                startActivity(intent);
            }
        });

        instagramTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramAddress));
                startActivity(intent);
            }
        });

        imageButtonFacebook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookAddress));
                startActivity(intent);
            }
        });

        facebookTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookAddress));
                startActivity(intent);
            }
        });

        // These helpers only attach click listeners; their work happens later, when the user taps.
        pressOnLogo();

        pressButtonDeleteDataFromTable();

        pressButtonRestoreDb();

        pressButtonBackupDb();

        //Listener for the full version switch
        switchFullVersion.setOnCheckedChangeListener((buttonView, isChecked) -> changeSwitchPosition(buttonView, isChecked));
    }

    /**
     * Looks up every view, sets label texts, applies Data.color to labels, checkboxes and icons,
     * and creates the database helper and backup object; it needs myView to exist and must finish
     * before any listener touches these fields.
     */
    public void initializeComponents() {

        //zeruj liczbe klikniec
        numberOfClick = 0;

        //version of app
        versionOfApplication = myView.findViewById(R.id.textViewVersion);

        // Example: a versionName of 2.3 in the package info gives the label Ver: 2.3.
        versionOfApplication.setText(getVersionOfApplication());


        //Define the linear layout with title of table for backup
        linearLayoutCheckboxes = myView.findViewById(R.id.linearLayoutCheckboxes);

        //Hidden until the logo is clicked sufficient times
        linearLayoutCheckboxes.setVisibility(View.GONE);

        //Define the switch for full verson
        switchFullVersion = (Switch) myView.findViewById(R.id.switchFullVersion);

        //We don't show it for now. When user click sufficient times on logo the settings will show
        switchFullVersion.setVisibility(View.GONE);


        //Checkboxes to determine which tables we should make backup, define it.
        tableHistory = myView.findViewById(R.id.checkboxTableHistory);
        tableNameExercises = myView.findViewById(R.id.checkboxTableWithCustomTrainings);
        tableBestTimeForWorkout = myView.findViewById(R.id.checkboxBestTimeForWorkout);
        tableHealth = myView.findViewById(R.id.checkboxHealth);
        tableHealthWeight = myView.findViewById(R.id.checkboxHealthWeight);
        tableCustomExercises = myView.findViewById(R.id.checkboxCustomExercises);

//set listeners to remember which checkboxes were checked
        tableHistory.setOnCheckedChangeListener(this);
        // Every checkbox reports to onCheckedChanged, which acts only on the history and best-time
        // ids and ignores the rest.
        tableNameExercises.setOnCheckedChangeListener(this);
        tableBestTimeForWorkout.setOnCheckedChangeListener(this);
        tableHealth.setOnCheckedChangeListener(this);
        tableHealthWeight.setOnCheckedChangeListener(this);
        tableCustomExercises.setOnCheckedChangeListener(this);

        // connect with database
        dataBaseHelper = new DatabaseHelper(getActivity());
        // Shared by the restore and backup paths, including the deferred calls made from
        // onRequestPermissionsResult.
        localBackupOfDataBase = new LocalBackupOfDataBase(getActivity());

        //ImageButtons
        imageButtonEmail = myView.findViewById(R.id.imageButtonEmail);
        imageButtonSnap = myView.findViewById(R.id.imageButtonSnap);
        imageButtonYoutube = myView.findViewById(R.id.imageButtonYt);
        imageButtonInstagram = myView.findViewById(R.id.imageButtonInstagram);
        imageButtonFacebook = myView.findViewById(R.id.imageButtonFb);

        //TextView
        emailTv = myView.findViewById(R.id.textViewEmail);
        snapTv = myView.findViewById(R.id.textViewSnap);
        youtubeTv = myView.findViewById(R.id.textViewYt);
        instagramTv = myView.findViewById(R.id.textViewInstagram);
        facebookTv = myView.findViewById(R.id.textViewFb);

        //Button
        deleteAllDataFromTable = myView.findViewById(R.id.buttonDeleteDataFromTable);

        //ImageViewLogo
        imageViewLogo = myView.findViewById(R.id.imageViewLogo);

        //expandable textView
        expandableTextView = myView.findViewById(R.id.expand_text_view);
        String details = getString(R.string.about_used_libraries);//z resource
        // The string resource holds HTML markup, which fromHtml turns into styled text before it
        // goes into the expandable view.
        expandableTextView.setText(Html.fromHtml(details));


        // Only the email and snap labels show the field values; the other three get fixed display
        // names, so changing the web address fields does not change their labels.
        emailTv.setText(emailAddress);
        snapTv.setText(snapAddress);
        youtubeTv.setText("Example Street Workout");
        instagramTv.setText("Example_workout");
        facebookTv.setText("Example Author");

        //restore db
        buttonRestoreDb = myView.findViewById(R.id.buttonRestoreDb);

        //backup db
        buttonBackupDb = myView.findViewById(R.id.buttonBackupDb);

        ((TextView) myView.findViewById(R.id.contact_with_us)).setTextColor(Data.color);
        ((TextView) myView.findViewById(R.id.social_media)).setTextColor(Data.color);
        ((TextView) myView.findViewById(R.id.textViewAuthors)).setTextColor(Data.color);
        ((TextView) myView.findViewById(R.id.contact_with_us)).setTextColor(Data.color);
        emailTv.setTextColor(Data.color);
        snapTv.setTextColor(Data.color);
        youtubeTv.setTextColor(Data.color);
        instagramTv.setTextColor(Data.color);
        facebookTv.setTextColor(Data.color);

//Change the color for checkboxes stored in tables
        tableHistory.setTextColor(Data.color);
        tableNameExercises.setTextColor(Data.color);
        tableBestTimeForWorkout.setTextColor(Data.color);
        tableHealth.setTextColor(Data.color);
        tableHealthWeight.setTextColor(Data.color);
        tableCustomExercises.setTextColor(Data.color);

        // Defines the array of states for the widgets
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}  // unchecked
        };

// Defines the color for each each state.
        int[] colors = new int[]{
                Data.color,
                Data.color
        };

        //Set colors for checkboxes
        CompoundButtonCompat.setButtonTintList(tableHistory, new ColorStateList(states, colors));
        // Each checkbox gets its own ColorStateList built from the same states and colors.
        CompoundButtonCompat.setButtonTintList(tableNameExercises, new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(tableBestTimeForWorkout, new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(tableHealth, new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(tableHealthWeight, new ColorStateList(states, colors));
        CompoundButtonCompat.setButtonTintList(tableCustomExercises, new ColorStateList(states, colors));

        ((TextView) myView.findViewById(R.id.expandable_text)).setTextColor(Data.color);

        //Set color of image buttons
        imageButtonEmail.setColorFilter(Data.color);
        // setColorFilter tints the icon drawables with Data.color.
        imageButtonSnap.setColorFilter(Data.color);
        imageButtonYoutube.setColorFilter(Data.color);
        imageButtonInstagram.setColorFilter(Data.color);
        imageButtonFacebook.setColorFilter(Data.color);
    }


    /**
     * Called from the switch listener; isChecked and switchFullVersion.isChecked() hold the same
     * value here, and the latter is what gets persisted.
     */
    public void changeSwitchPosition(CompoundButton buttonView, boolean isChecked) {

        //Save actual state of switch for full version in Data
        Data.isFullVersion = isChecked;

        //Save the actual state of switch into sharedprefenreces
        Tools.saveDataInSharedPreferences(getActivity(), switchFullVersion.isChecked());
    }

    /*-------------------------------------------------------------------------------------------------
                                        LOAD DATA FROM SP
     */
    public void loadDataFromSharedPreferences() {

        //Load the saved state of the full version
        SharedPreferences sp = getActivity().getSharedPreferences(Data.fullVersion, Context.MODE_PRIVATE);

        //ustaw position of switch from saved into SP
        boolean isSwitchfullVersionChecked = sp.getBoolean(Data.stateOfSwitchFullVersion, false);

        // setChecked fires the switch listener when the value changes, which calls
        // changeSwitchPosition and writes the same value back to shared preferences.
        switchFullVersion.setChecked(isSwitchfullVersionChecked);

        //Save actual state of switch for full version in Data
        Data.isFullVersion = isSwitchfullVersionChecked;
    }

    /**
     * The flag is raised before the permission check so that, if the check starts an asynchronous
     * request, onRequestPermissionsResult knows to restore rather than back up.
     */
    public void pressButtonRestoreDb() {

        buttonRestoreDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Lowered again in onRequestPermissionsResult once the user answers the permission
                // request.
                buttonRestoreDbWasPressed = true;

                //check external storage permision; without it the restore waits for the answer
                if (verifyStoragePermissions())
                    //perform restore
                    localBackupOfDataBase.performRestore(dataBaseHelper);

            }
        });

    }

    /**
     * The backup runs at once when permissions are already held, otherwise later from
     * onRequestPermissionsResult.
     */
    public void pressButtonBackupDb() {

        buttonBackupDb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Target folder is the external storage root plus the app name resource, ending in
                // a separator; onRequestPermissionsResult builds the same path again, so the two
                // must stay in step.
                String outFileName = Environment.getExternalStorageDirectory() + File.separator +
                        getResources().getString(R.string.app_name) + File.separator;

                //check external storage permision; without it the backup waits for the answer
                if (verifyStoragePermissions())
                    localBackupOfDataBase.performBackup(dataBaseHelper, outFileName);

            }
        });

    }

    /**
     * Asks for confirmation and, on yes, empties every table whose checkbox is ticked at that
     * moment.
     */
    public void pressButtonDeleteDataFromTable() {

        deleteAllDataFromTable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opened when the button is tapped, before the dialog shows, and captured as final
                // by the yes handler.
                final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

                Activity activity = getActivity();

                // Data.themeResId gives the dialog the same theme id the rest of the app reads
                // from Data.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, Data.themeResId);

                builder.setTitle(activity.getString(R.string.btn_deletetraining));
                builder.setMessage(activity.getString(R.string.delete_selected_tables));

                builder.setPositiveButton(activity.getString(R.string.btn_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //delete datafrom selected tables
                        if (tableHistory.isChecked()) {

                            // A null where clause deletes every row but keeps the table; with only
                            // history and health ticked, just those two tables are emptied.
                            db.delete(DatabaseHelper.getTABLE_NAME_HISTORY(), null, null);

                        }
                        if (tableNameExercises.isChecked()) {
                            db.delete(DatabaseHelper.getTABLE_NAME_EXERCISES(), null, null);

                        }
                        if (tableBestTimeForWorkout.isChecked()) {
                            db.delete(DatabaseHelper.getTableNameBesttimesforworkouts(), null, null);

                        }
                        if (tableHealth.isChecked()) {
                            db.delete(DatabaseHelper.getTableNameHealth(), null, null);

                        }
                        if (tableHealthWeight.isChecked()) {
                            db.delete(DatabaseHelper.getTableNameHealthWeight(), null, null);

                        }
                        if (tableCustomExercises.isChecked()) {
                            db.delete(DatabaseHelper.getTableNameCustomExercises(), null, null);

                        }

                        //make sure that we clossed the database
                        db.close();
                    }
                });
                // Dismisses the dialog without touching any table.
                builder.setNegativeButton(activity.getString(R.string.btn_no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /*-------------------------------------------------------------------------------------------------
                                    IMAGE BUTTON, show hidden settings
    */
    public void pressOnLogo() {

        // counterOfClicks is never reset in this class, so each threshold can be hit only once per
        // fragment instance.
        imageViewLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //increase the number of click
                counterOfClicks++;

                // Equality, not a bound: the toast and reveal happen on exactly the 12th click,
                // and clicks 13 onward do nothing in this branch.
                if (counterOfClicks == 12) {
                    //show toast that settings are unlocked
                    Toast.makeText(getActivity(), getActivity().getString(R.string.unlock_settings_message), Toast.LENGTH_LONG).show();

                    //Show linear layout
                    linearLayoutCheckboxes.setVisibility(View.VISIBLE);
                }

                //show switch for realise full version
                if (counterOfClicks == 25 && isCheckboxTableHistoryChecked && isCheckboxBestTimeForWorkoutChecked) {

                    //show toast that settings are unlocked
                    Toast.makeText(getActivity(), getActivity().getString(R.string.unlock_settings_message), Toast.LENGTH_LONG).show();

                    // Shown only if both flags are true at the moment of the 25th click; ticking
                    // history and best-time after click 12 and then clicking on to 25 reveals it,
                    // but ticking them after click 25 does not.
                    switchFullVersion.setVisibility(View.VISIBLE);

                    //Load data from shared preferences to setting if this is full version.
                    loadDataFromSharedPreferences();

                }
            }
        });

    }

    /*-------------------------------------------------------------------------------------------------
                                    GET THE VERSION OF APPLICATION
    */
    public String getVersionOfApplication() {
        // Reads the versionName of this app's own package and prefixes it with Ver:.
        String versionName;

        try {

            // Flag 0 asks for no extra package details; only versionName is read.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

            versionName = "Ver: 1.0.0";
        }

        return "Ver: " + versionName;

    }

    /**
     * Remembers ticks on the two boxes that pressOnLogo requires before it reveals the
     * full-version switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.checkboxBestTimeForWorkout:

                //remember that the checkbox was checked
                if (isChecked) {
                    // Only ever set to true; unticking falls through to the break without changing
                    // anything.
                    isCheckboxBestTimeForWorkoutChecked = true;
                }

                break;

            case R.id.checkboxTableHistory:

                //remember that the checkbox was checked
                if (isChecked) {
                    isCheckboxTableHistoryChecked = true;
                }

                break;

            default:

                break;

        }
    }

    /*-------------------------------------------------------------------------------------------------
                        CLASSES TO MANAGE WITH FILES authorization
      */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Runs after the dialog opened by verifyStoragePermissions is answered, then finishes the
        // backup or restore that was held back.
        switch (requestCode) {
            // The restore flag is lowered after either outcome, granted or denied.
            case REQUEST_CODE_PERMISSIONS: {

                // Only the first result is read, which is WRITE_EXTERNAL_STORAGE given the order
                // used in verifyStoragePermissions; an empty array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    //Use here method with restore
                    if (buttonRestoreDbWasPressed) {

                        //perform restore
                        localBackupOfDataBase.performRestore(dataBaseHelper);

                    } else {
                        // Same folder as in pressButtonBackupDb.
                        String outFileName = Environment.getExternalStorageDirectory() + File.separator +
                                getResources().getString(R.string.app_name) + File.separator;

                        //create file
                        localBackupOfDataBase.performBackup(dataBaseHelper, outFileName);

                    }

                } else {

                    // Permission Denied
                    Toast.makeText(getActivity(), getActivity().getString(R.string.failed_to_get_permission), Toast.LENGTH_LONG).show();
                }

                //set the flag down
                buttonRestoreDbWasPressed = false;

            }
            break;
            // Any other request code is ignored.
            default: {
                //There is no reason to be here.
            }
            break;
        }
    }

    /**
     * Runtime permissions exist only from API 23; on older versions the manifest grants them at
     * install. Both are requested if either is missing, and the answer reaches
     * onRequestPermissionsResult asynchronously.
     * @return whether both are granted already
     */
    public boolean verifyStoragePermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int permissionReadExternalStorage = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED
                    || permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(
                        new String[]
                                {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_PERMISSIONS //to fnd what was the request
                );
                // False makes the click handlers skip the action; it resumes in
                // onRequestPermissionsResult only if the user grants.
                return false;
            }
        }
        return true;
    }
}
