/*
 * A form for creating or editing one custom exercise: its name, description, image, muscle groups
 * and whether it is counted in reps or seconds. onCreateView reads the fragment arguments, fills
 * the form from the custom-exercises table when an existing exercise is opened, and loads the
 * default and custom exercise names used to catch duplicate names. Save gathers the form, turns
 * the checked muscle groups into a category code, validates, and then inserts or updates a row.
 * After a successful save the fragment treats the row as existing, so later saves update it. A
 * chosen image only becomes the exercise's image when it passes the size check and the form is
 * saved.
 */
package layout;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import layout.Exercises.DataForExercises;

import pl.droidsonroids.gif.GifImageView;

/**
 * A simple {@link Fragment} subclass.
 */
public class ExercisesMyDetails extends Fragment {

    String nameOfExercise;
    EditText editTextNameOfExercise;
    String description;
    EditText descriptionOfExercise;
    Button buttonSave;
    Button buttonChooseGraphics;
    DatabaseHelper dataBaseHelper;
    private CheckBox abs;
    private CheckBox arms;
    private CheckBox shoulders;
    private CheckBox chest;
    private CheckBox back;
    private CheckBox legs;
    String category;
    String errors;
    Button buttonAddExercise;
    RadioButton radioButtonReps;
    RadioButton radioButtonSec;
    private RadioGroup radioGroup;
    View myView;
    String typeOfExercise;
    /**
     * Compared against Data.newExercise and Data.existedExercise to choose between insert and
     * update; it comes from the "newOrExisted" argument or is changed by the buttons.
     */
    String newOrExisted;
    GifImageView gifExercise;
    Uri uriForDefaultImage;
    /**
     * Record id passed to addNewExercise; a new one is generated for each insert.
     */
    String recIdForCustomExercise;
    /**
     * Name the row had when it was loaded or last saved, so validation lets an exercise keep its
     * own name without reporting it as a duplicate.
     */
    String originalNameOfExerciseFromDb;
    /**
     * Row id from column 0 of the custom-exercises table; updateExercise uses it to target the
     * row.
     */
    int idOfExerciseOnDb=0;
private int REQUEST_CODE_FROM_GALLERY=2;
/**
 * Image path stored with the exercise; it holds the database value, the default image string, or
 * the picker result that setGraphicPath copies in.
 */
String imagePath;
    /**
     * Picker result waiting to be saved; it stays null until an image is picked and is cleared by
     * the new-exercise button.
     */
    String imagePathFromUri;
    ArrayList<String>listOfDefaultExercises;
    ArrayList<String>listOfCustomExercises;
    /**
     * The empty state set matches every state, so the second entry covers unchecked widgets; the
     * checked entry must come first because a ColorStateList uses the first set that matches.
     */
    int[][] states = new int[][] {
            new int[] { android.R.attr.state_checked}, // checked
            new int[] {},  // unchecked
    };

    /**
     * Both states use the same color, so check boxes and radio buttons keep one tint whether
     * checked or not.
     */
    int[] colors = new int[] {
            Data.color,
            Data.color
    };

    public ExercisesMyDetails() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        getActivity().setTitle(getString(R.string.exercises));
        myView = inflater.inflate(R.layout.fragment_exercises_my_details, container, false);
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        // Views and the helper must exist before the argument and database steps below fill them;
        // the default original name is replaced by the real name when an existing exercise is
        // loaded.
        initializeComponents();
        getDataFromPreviousFragment();
        originalNameOfExerciseFromDb=Data.nameForNewExercise;
        setDataForExistedExercise();
        listOfDefaultExercises=new ArrayList<String>();
        listOfCustomExercises=new ArrayList<String>();
        // Both name lists must be filled before Save can run its duplicate check.
        addAllDefaultExercisesToList();
        addAllCustomExercisesToList();
        pressButtonSave();
        pressButtonNewExercises();
        listenerForRadioGroup();
        // Runs after setDataForExistedExercise because it uses the imagePath read from the
        // database row.
        chooseProperGraphicsForExercise();
        pressButtonChooseGraphic();
        return myView;
    }

    /**
     * A new exercise shows the default image. An existing exercise shows its stored image, or
     * falls back to the default when the path is null, cannot be parsed, or no longer resolves
     * through Tools.checkIfFileFromUriExist.
     */
    public void chooseProperGraphicsForExercise(){
        if(newOrExisted.equals(Data.newExercise)){
            gifExercise.setImageURI(uriForDefaultImage);
        }else if(newOrExisted.equals(Data.existedExercise)){
            Uri uri=null;
            try{
                // Uri.parse throws on a null path; the exception is swallowed and the null uri
                // leads to the default image below.
                uri=Uri.parse(imagePath);
            }catch (Exception e){

            }
            if(uri!=null){
                if(!Tools.checkIfFileFromUriExist(uri,getActivity())){
                    // The not-found toast appears only when a real custom image has gone missing,
                    // not when the default image itself failed to resolve.
                    if(!imagePath.equals(Data.stringForDefaultImage)){
                        uri=Uri.parse(Data.stringForDefaultImage);
                        Toast.makeText(getActivity(),getActivity().getString(R.string.not_found_image),Toast.LENGTH_LONG).show();
                        // Resetting imagePath means the next save stores the default image in
                        // place of the missing one.
                        imagePath=Data.stringForDefaultImage;
                    }else{
                        uri=Uri.parse(Data.stringForDefaultImage);
                    }
                }

                gifExercise.setImageURI(uri);
            }else{
                gifExercise.setImageURI(uriForDefaultImage);
            }
        }
    }

    /**
     * Returns true when the view holds a drawable; for a BitmapDrawable it also requires a
     * non-null bitmap.
     */
    private boolean hasImage(@NonNull ImageView view) {
        Drawable drawable = view.getDrawable();
        boolean hasImage =(drawable != null);

        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable)drawable).getBitmap() != null;
        }

        return hasImage;
    }

    public void listenerForRadioGroup(){
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Type codes are stored in column 5: "0" means counted in reps and "1" means
                // timed. setDataForExistedExercise maps them back to the radio buttons, and
                // clearCheck reaches the default branch with -1.
                switch(checkedId) {
                    case R.id.radioButtonAmount:

                        typeOfExercise="0";

                        break;

                    case R.id.radioButtonTime:
                        typeOfExercise="1";
                        break;

                    default:

                }
            }

        });
    }

    public void pressButtonNewExercises(){
        buttonAddExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the form to an empty new exercise. Clearing imagePathFromUri makes
                // setGraphicPath fall back to the default image path.
                radioGroup.clearCheck();
                newOrExisted=Data.newExercise;
                editTextNameOfExercise.setText(Tools.getEmptyString());
                descriptionOfExercise.setText(Tools.getEmptyString());
                abs.setChecked(false);
                arms.setChecked(false);
                shoulders.setChecked(false);
                chest.setChecked(false);
                back.setChecked(false);
                legs.setChecked(false);
               // Refreshes the custom names so exercises saved earlier in this session also count
               // as duplicates.
               addAllCustomExercisesToList();
                // A new form has no name of its own to exempt from the duplicate check.
                originalNameOfExerciseFromDb=Data.nameForNewExercise;
                gifExercise.setImageURI(uriForDefaultImage);
                imagePathFromUri=null;
                imagePath=Data.stringForDefaultImage;
            }
        });
    }


    public void initializeComponents(){
        buttonSave=myView.findViewById(R.id.buttonSave);
        editTextNameOfExercise=myView.findViewById(R.id.editTextNameOfExercise);
        descriptionOfExercise=myView.findViewById(R.id.editTextDescriptionForExercise);
        // This single helper serves every query and write in the fragment.
        dataBaseHelper=new DatabaseHelper(getActivity());
        abs=myView.findViewById(R.id.checkBoxAbs);
        arms=myView.findViewById(R.id.checkBoxArms);
        shoulders=myView.findViewById(R.id.checkBoxShoulders);
        chest=myView.findViewById(R.id.checkBoxChest);
        back=myView.findViewById(R.id.checkBoxBack);
        legs=myView.findViewById(R.id.checkBoxLegs);
        category= Tools.getEmptyString();
        buttonAddExercise=myView.findViewById(R.id.buttonAddExercise);
        radioGroup = myView.findViewById(R.id.radioGroup);
         radioButtonReps=myView.findViewById(R.id.radioButtonAmount);
         radioButtonSec=myView.findViewById(R.id.radioButtonTime);
        typeOfExercise= Tools.getEmptyString();
        recIdForCustomExercise=Tools.getEmptyString();
        buttonChooseGraphics=myView.findViewById(R.id.buttonChooseGraphics);
        gifExercise=myView.findViewById(R.id.gifExercise);
        uriForDefaultImage=Uri.parse(Data.stringForDefaultImage);


        // These label TextViews are locals that shadow the fields of the same names, which is why
        // the EditText field below is reached through this.
        TextView nameOfExercise=myView.findViewById(R.id.textViewNameOfExercise);
        TextView descriptionOfExercise=myView.findViewById(R.id.textViewDescriptionOfExercise);
        TextView imagesOfExercise=myView.findViewById(R.id.textViewImageResource);
        TextView category=myView.findViewById(R.id.textViewCategory);
        TextView typeOfExercises=myView.findViewById(R.id.textViewTypeOfExercise);
        nameOfExercise.setTextColor(Data.color);
        descriptionOfExercise.setTextColor(Data.color);
        imagesOfExercise.setTextColor(Data.color);
        category.setTextColor(Data.color);
        typeOfExercises.setTextColor(Data.color);

        abs.setTextColor(Data.color);
        CompoundButtonCompat.setButtonTintList(abs,new ColorStateList(states,colors));
        arms.setTextColor(Data.color);
        CompoundButtonCompat.setButtonTintList(arms,new ColorStateList(states,colors));
        shoulders.setTextColor(Data.color);
        CompoundButtonCompat.setButtonTintList(shoulders,new ColorStateList(states,colors));
        chest.setTextColor(Data.color);
        CompoundButtonCompat.setButtonTintList(chest,new ColorStateList(states,colors));
        back.setTextColor(Data.color);
        CompoundButtonCompat.setButtonTintList(back,new ColorStateList(states,colors));
        legs.setTextColor(Data.color);
        CompoundButtonCompat.setButtonTintList(legs,new ColorStateList(states,colors));

        radioButtonReps.setTextColor(Data.color);
        radioButtonSec.setTextColor(Data.color);
        CompoundButtonCompat.setButtonTintList(radioButtonReps,new ColorStateList(states,colors));
        CompoundButtonCompat.setButtonTintList(radioButtonSec,new ColorStateList(states,colors));

        editTextNameOfExercise.setTextColor(Data.color);
        this.descriptionOfExercise.setTextColor(Data.color);
        // mutate() gives this EditText its own background copy, so the color filter does not tint
        // other widgets that share the same drawable state.
        editTextNameOfExercise.getBackground().mutate().setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);
        this.descriptionOfExercise.getBackground().mutate().setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);


    }

    /**
     * Builds the category code: "7" followed by one digit per checked group in a fixed order (abs
     * 0, arms 1, shoulders 2, chest 3, back 4, legs 5). For example, abs and chest give "703", and
     * nothing checked gives "7", which validation rejects.
     */
    public String setCategory(){

        category= Tools.getEmptyString();
        category="7";

        if(abs.isChecked()){
            category+="0";
        }
        if(arms.isChecked()){
            category+="1";
        }
        if(shoulders.isChecked()){
            category+="2";
        }
        if(chest.isChecked()){
            category+="3";
        }
        if(back.isChecked()){
            category+="4";
        }if(legs.isChecked()){
            category+="5";
        }




        return category;
    }
/**
 * Looks up the row by the current name and keeps the first match's id; when no row matches,
 * idOfExerciseOnDb keeps its earlier value. After an insert this gives the new row's id for later
 * updates.
 */
public void getIdFromDbForCurrentExercise(){
    SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
    Cursor rec;
    rec = db.rawQuery("SELECT * FROM "+DatabaseHelper.getTableNameCustomExercises()+" WHERE "+DatabaseHelper.getNAMEOFEXERCISE()+"=?", new String[]{nameOfExercise});

    if(rec != null && rec.moveToFirst()){
        idOfExerciseOnDb=rec.getInt(0);
    }
    rec.close();
}
    /**
     * Only for an existing exercise: loads the row that matches the name and fills the form.
     * Columns used: 0 id, 2 description, 3 image path, 4 category, 5 type. If no row matches,
     * category stays empty and no box or radio button gets checked.
     */
    public void setDataForExistedExercise(){
        if(newOrExisted.equals(Data.existedExercise)){
            originalNameOfExerciseFromDb=nameOfExercise;
            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
            Cursor rec;
            rec = db.rawQuery("SELECT * FROM "+DatabaseHelper.getTableNameCustomExercises()+" WHERE "+DatabaseHelper.getNAMEOFEXERCISE()+"=?", new String[]{nameOfExercise});

            if(rec != null && rec.moveToFirst()){
                description=rec.getString(2);
                idOfExerciseOnDb=rec.getInt(0);
                category=rec.getString(4);
                typeOfExercise=rec.getString(5);
                imagePath=rec.getString(3);
            }

            rec.close();

            editTextNameOfExercise.setText(nameOfExercise);
            descriptionOfExercise.setText(description);

            // Each character minus '0' gives its digit, which is compared with each group's digit.
            // The leading 7 matches no group, so "703" checks abs and chest.
            for(int i=0;i<category.length();i++){

                if(String.valueOf(0).equals(String.valueOf(category.charAt(i)-'0'))){
                    abs.setChecked(true);
                }
                if(String.valueOf(1).equals(String.valueOf(category.charAt(i)-'0'))){
                    arms.setChecked(true);
                }
                if(String.valueOf(2).equals(String.valueOf(category.charAt(i)-'0'))){
                    shoulders.setChecked(true);
                }
                if(String.valueOf(3).equals(String.valueOf(category.charAt(i)-'0'))){
                    chest.setChecked(true);
                }
                if(String.valueOf(4).equals(String.valueOf(category.charAt(i)-'0'))){
                    back.setChecked(true);
                }
                if(String.valueOf(5).equals(String.valueOf(category.charAt(i)-'0'))){
                    legs.setChecked(true);
                }
            }


            if(typeOfExercise.equals("0")){
                radioButtonReps.setChecked(true);
            }else  if(typeOfExercise.equals("1")){
                radioButtonSec.setChecked(true);
            }

        }
    }

    /**
     * Reads the "nameOfExercise" and "newOrExisted" arguments; without arguments both fields stay
     * null.
     */
    public void getDataFromPreviousFragment(){
        Bundle args = getArguments();

        if (args != null) {
            nameOfExercise= args.getString("nameOfExercise");
            newOrExisted=args.getString("newOrExisted");
        }

    }

    /**
     * A picked image takes precedence; otherwise the loaded, default or reset imagePath is kept.
     */
    public String setGraphicPath(){
        if (imagePathFromUri!=null){
           imagePath =imagePathFromUri;
        }
        return imagePath;
    }


    public void setGif(Uri uri){
        gifExercise.setImageURI(uri);
    }

    public void pressButtonChooseGraphic(){
        buttonChooseGraphics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android M on, storage permission is requested at runtime with request code
                // 1. onRequestPermissionsResult opens the gallery when the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getContext(),
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);

                    }else{
callGallery();
                    }
                }else{
callGallery();
                }

            }
        });

    }

    private void callGallery() {
        Intent intent = null;
        // ACTION_OPEN_DOCUMENT with a persistable grant lets the saved URI be reopened in later
        // sessions; older versions fall back to ACTION_GET_CONTENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // One picture per exercise: with several allowed, a picker may answer with clip data only.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        }else intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        // CATEGORY_OPENABLE limits results to URIs that can be opened as streams, which the size
        // count in onActivityResult relies on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked here; a cancelled picker is filtered out only through a null
        // intent.
        if (requestCode == REQUEST_CODE_FROM_GALLERY && intent!=null) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                // Only the read bit of the returned flags is kept, and that grant is made
                // persistable so the stored path still opens later.
                final int takeFlags = intent.getFlags()
                        & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                getActivity().getContentResolver().takePersistableUriPermission(intent.getData(), takeFlags);
            }
            Uri uri=intent.getData();
            long selectedImageSize=0;
            // Content URIs are measured by reading them and file URIs through File.length(). Any
            // other scheme leaves the size at 0, which the check below rejects.
            String scheme=uri.getScheme();
            if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                // available() is no size, so the bytes are counted; the stream closes after.
                try (InputStream fileInputStream=getActivity().getApplicationContext().getContentResolver().openInputStream(uri)){
                    byte[] buffer=new byte[8192];
                    for (int read; (read=fileInputStream.read(buffer))!=-1; ) selectedImageSize+=read;
                }catch (Exception e){e.printStackTrace();}
            }else  if (scheme.equals(ContentResolver.SCHEME_FILE)) {

                File file=null;
                String path=uri.getPath();
                try{file=new File(path);}catch (Exception e){e.printStackTrace();}
                selectedImageSize=file.length();
            }
            // Images that are empty, unreadable or at least 500000 bytes are refused. For example,
            // a 600000-byte picture sets the pending path to the default image, so the next save
            // replaces the previous image with the default.
            if(selectedImageSize==0 || selectedImageSize>=500000){
                imagePathFromUri=Data.stringForDefaultImage;
                setGif(Uri.parse(imagePathFromUri));
                Toast.makeText(getActivity(),getActivity().getString(R.string.error_selected_image_is_too_big),Toast.LENGTH_LONG).show();
                return;
            }

            // The full URI string is kept so it can be stored and parsed again later.
            imagePathFromUri=intent.getDataString();
            if(imagePathFromUri!=null){
                setGif(Uri.parse(imagePathFromUri));
            }
        }

    }


    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the storage permission request sent from pressButtonChooseGraphic.
            case    1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    callGallery();

                } else {
                    Toast.makeText(getActivity(),getActivity().getString(R.string.failed_set_graphics),Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    public void pressButtonSave(){
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is read again on each click; the image path and category must be set
                // before validation, because validation checks the category.
                nameOfExercise=editTextNameOfExercise.getText().toString();
                description=descriptionOfExercise.getText().toString();
                imagePath =setGraphicPath();
                setCategory();

                boolean insertWithoutProblem=true;



                if(checkDataBeforeInserToDataBase()){
                    if(newOrExisted.equals(Data.newExercise)){
                        generateRecIdForCustomExercise();
                        // Both addNewExercise and updateExercise report success as a boolean; a
                        // failure keeps the form as it is.
                        insertWithoutProblem=dataBaseHelper.addNewExercise(DatabaseHelper.getTableNameCustomExercises(),nameOfExercise,description, imagePath,category,typeOfExercise,recIdForCustomExercise);
                    }else{
                        if(newOrExisted.equals(Data.existedExercise)){
                            insertWithoutProblem=dataBaseHelper.updateExercise(DatabaseHelper.getTableNameCustomExercises(),idOfExerciseOnDb,nameOfExercise,description, imagePath,category,typeOfExercise);
                        }
                    }
                    if(insertWithoutProblem==true){
                        Toast.makeText(getContext(),getString(R.string.dataWasSavedCorrectly),Toast.LENGTH_LONG).show();
                    }else{
                        // Nothing was stored, so the form keeps its state.
                        CustomDialog.showError(getString(R.string.dataWasNotSaved),getContext());
                        return;
                    }
                    // After a save the form becomes an edit of the stored row, so pressing Save
                    // again updates that row instead of inserting a duplicate.
                    newOrExisted=Data.existedExercise;
                    // The id is looked up by the saved name so later updates reach the row that
                    // was just inserted.
                    getIdFromDbForCurrentExercise();
                    // Setting this and refreshing the list keeps the saved name from being
                    // reported as a duplicate of itself.
                    originalNameOfExerciseFromDb=nameOfExercise;
                    addAllCustomExercisesToList();
                }else{
                    CustomDialog.showError(errors,getContext());
                }
            }
        });
    }

/**
 * Record id = exercise name + the first 13 characters of a random UUID string. For example,
 * "Plank" with UUID "123e4567-e89b-…" gives "Plank123e4567-e89b".
 */
public void generateRecIdForCustomExercise(){
    String uuid=UUID.randomUUID().toString();

    recIdForCustomExercise=nameOfExercise+uuid.substring(0,Math.min(uuid.length(), 13)) ;
}
    /**
     * Shows the saved message as a toast with a black background and text in Data.color.
     */
    public void preapreMessageToast(){
        Toast toastMessage = Toast.makeText(getContext(), getString(R.string.dataWasSavedCorrectly), Toast.LENGTH_LONG);
        View viewForToastMessage = toastMessage.getView();
        viewForToastMessage.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        TextView textViewMessageInToast = viewForToastMessage.findViewById(android.R.id.message);
        textViewMessageInToast.setTextColor(Data.color);
        toastMessage.show();
    }

/**
 * Collects every error message, joined by line breaks, into errors and returns false if any check
 * fails. For example, an empty description with no group checked gives two lines.
 */
public boolean checkDataBeforeInserToDataBase(){

         errors= Tools.getEmptyString();
        boolean result=true;
        if(checkIfEnteredNameIsAlreadyUsed()){
            errors=getString(R.string.nameAlreadyUsed);
            result=false;
        }
    // A duplicate-name error is cleared when the name equals the row's own original name. This
    // check must come before the other checks, because it resets errors.
    if(originalNameOfExerciseFromDb.equals(nameOfExercise)){
        errors= Tools.getEmptyString();
        result=true;
    }


        if(nameOfExercise.isEmpty()){
            if(!errors.isEmpty())errors+="\n";
            errors+=getString(R.string.emptyName);
            result=false;
        }

       if(description.isEmpty()){
           if(!errors.isEmpty())errors+="\n";
           errors+=getString(R.string.emptyDescription);
           result=false;
       }

        if(category.equals("7")){
            if(!errors.isEmpty())errors+="\n";
            errors+=getString(R.string.categoryError);
            result=false;
        }
        if(!checkIfRadioButtonIsCheckedInRadioGroup()){
            if(!errors.isEmpty())errors+="\n";
            errors+=getString(R.string.custom_exercise_rario_butto_error);
            result=false;
        }

        return result;
    }

    public boolean checkIfRadioButtonIsCheckedInRadioGroup(){

        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if (radioGroup.getCheckedRadioButtonId() == -1)
        {
            return false;
        }
        else

        {
            return true;

        }
    }

    /**
     * The first entry of each row is a string resource id for a built-in exercise name, resolved
     * in the current locale.
     */
    public void addAllDefaultExercisesToList(){
for(int i=0;i<DataForExercises.nameOfWorkoutGifsAndImages.length;i++){
    listOfDefaultExercises.add(getString(DataForExercises.nameOfWorkoutGifsAndImages[i][0]));
}
    }

    public void addAllCustomExercisesToList(){
        // The list is cleared first so repeated refreshes after saves do not add duplicate
        // entries; column 1 holds the name.
        listOfCustomExercises.clear();
        Cursor data = dataBaseHelper.getData(DatabaseHelper.getTableNameCustomExercises());
        while (data.moveToNext()) {
            listOfCustomExercises.add(data.getString(1));
        }
data.close();
    }
    /**
     * Matches exact, case-sensitive names against both the built-in and the custom lists.
     */
    public boolean checkIfEnteredNameIsAlreadyUsed(){
        boolean nameWasFounded=false;
        for (String rec:listOfDefaultExercises){
            if(nameOfExercise.equals(rec)){
                nameWasFounded=true;
            }
        }
        for (String rec:listOfCustomExercises){
            if(nameOfExercise.equals(rec)){
                nameWasFounded=true;
            }
        }
            return nameWasFounded;
    }
}
