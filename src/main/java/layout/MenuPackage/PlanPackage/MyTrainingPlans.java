/*
 * Shows the user's saved custom training plans, read from the exercises table through
 * DatabaseHelper, and lets the user open, create, import, rename, delete and reset them. The
 * static nameOfWorkoutArray holds the plan names in cursor order: populateListView refills it,
 * setRvAdapter builds the adapter items in names from it, and pressItemFromAdapter attaches a
 * click listener to the adapter it produces. The three must run in that order after any database
 * change. QR import goes through a name dialog, onActivityResult, selectProperSourceToScannQrCode,
 * a camera or gallery scan, showDialogAfterScanningQrCode and a save prompt. The name typed in the
 * dialog is carried between these steps in nameOfTraining.
 */
package layout.MenuPackage.PlanPackage;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Scanner;

import layout.ClickListener;
import layout.CustomDialog;
import layout.Data;
import layout.DialogAddNewTraining;
import layout.MenuPackage.ListAdaptersPackage.ItemsOnAdapterWithAllWorkouts;
import layout.MenuPackage.ListAdaptersPackage.ListAdapterCustomExercises;
import layout.Tools;

public class MyTrainingPlans extends Fragment implements  NavigationView.OnNavigationItemSelectedListener{
    NavigationView navigationView;
    LinearLayout linearLayout;
    TextView textViewTime, textViewName;
    RecyclerView recyclerView;
    public String nameOfWorkout;
    RecyclerView.LayoutManager layoutManager;
    ListAdapterCustomExercises listAdapterCustomExercises;
    /**
     * Static, so it outlives a single fragment instance. It is replaced, not cleared, on each
     * populateListView. Positions from the adapter index into it, which holds only while names was
     * built from this same list.
     */
    public static ArrayList<String> nameOfWorkoutArray;
    /**
     * Set by the add dialog, by the QR dialog result and by the rename dialog. The save prompt
     * after a QR scan reads it, so the saved plan takes the name typed before the scan, not any
     * name from the QR text.
     */
    private String nameOfTraining = "";
    /**
     * Set from the QR dialog result: true scans with the camera, false picks an image from the
     * gallery.
     */
    boolean isCheckedCameraRadioButton = true;
    Button buttonAddTraining, buttonDeleteAll, buttonDeleteSelected, buttonAddViaQrCode;
    /**
     * Built in code, not inflated, and reused by every add-training dialog, so it must be detached
     * from its old dialog before being set again.
     */
    EditText input;
    Context context;
    DrawerLayout drawer;
    DatabaseHelper dataBaseHelper;
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    private InterstitialAd mInterstitialAd, mInterstitialAd_AddTrainingViaQrCode;

    /**
     * Adapter items mirroring nameOfWorkoutArray, one per name. Their selection flags drive
     * delete-selected.
     */
    ArrayList<ItemsOnAdapterWithAllWorkouts> names;
    /**
     * Lines of the last decoded QR text. Index 0 is the marker and indexes 1 to 6 are passed to
     * AddData.
     */
    static ArrayList<String> dataFromQrCodeInList;
    BeepManager beepManager;
    View myView;

    /**
     * Must differ from REQUEST_CODE_FROM_GALLERY and from the code IntentIntegrator uses, because
     * onActivityResult tells the three results apart by request code alone.
     */
    private static int REQUEST_CODE_FROM_DIALOG_ADD_NEW_TRAINING_VIA_QR_CODE = 999;
    public static final int REQUEST_CODE_FROM_GALLERY = 1;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.tp_mytrainingplans));
        myView = inflater.inflate(R.layout.fragment_my_training_plans, container, false);
        myView.setBackground(getResources().getDrawable(Data.backgroundForFragmentAndActivity));
        InitializeComponents();
        navigationView.setNavigationItemSelectedListener(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setTextColor(Data.color);
        input.getBackground().mutate().setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);
        // Fresh list each time the view is created, so lines from an earlier scan do not leak into
        // a new one.
        dataFromQrCodeInList=new ArrayList<>();
        beepManager = new BeepManager(getActivity());
        // Each accepted QR code then gives a beep together with a vibration.
        beepManager.setVibrateEnabled(true);
        pressButtonAddTraining();
        pressButtonAddViaQrCode();
        populateListView();
        setVisibilityOfLabels();
        setRvAdapter();
        buttonDeleteAll(recyclerView);
        buttonDeleteSelectedTraining();
        pressItemFromAdapter();
        back();
        return myView;
    }

    /**
     * Only hides the header row; nothing here makes it visible again. With an empty list the time
     * and name labels and their layout are set to GONE.
     */
    public void setVisibilityOfLabels(){
        if (nameOfWorkoutArray.isEmpty()) {
            linearLayout.setVisibility(View.GONE);
            textViewTime.setVisibility(View.GONE);
            textViewName.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the fragment's views and the activity's drawer and navigation view, and creates the
     * database helper. It also starts loading two interstitial ads: the first is handed to the
     * adapter and shown on navigation, the second is shown by the two add buttons.
     */
    public void InitializeComponents(){
        drawer=getActivity().findViewById(R.id.drawer_layout);
        buttonAddTraining = myView.findViewById(R.id.buttonAddTraininig);
        buttonAddViaQrCode=myView.findViewById(R.id.buttonAddViaQrCode);
        recyclerView = myView.findViewById(R.id.listOfExercises);
        input= new EditText(getActivity());
        buttonDeleteAll =myView.findViewById(R.id.buttonDeleteAll);
        buttonDeleteSelected=myView.findViewById(R.id.buttonDeleteSelected);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        linearLayout=myView.findViewById(R.id.linearLayoutLabel);
        textViewTime=myView.findViewById(R.id.textViewTime);
        textViewName=myView.findViewById(R.id.textViewName);
        navigationView= getActivity().findViewById(R.id.nav_view);
        dataBaseHelper = new DatabaseHelper(getActivity());
        MobileAds.initialize(getContext(), Data.ADMOB_APP_ID);//APP_ID
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(Data.ADMOB_ID_INTERSTITIAL);//ID REKLAMY
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd_AddTrainingViaQrCode = new InterstitialAd(getContext());
        mInterstitialAd_AddTrainingViaQrCode.setAdUnitId(Data.ADMOB_ID_INTERSTITIAL_ADD_TRAINING_VIA_QR_CODE);
        mInterstitialAd_AddTrainingViaQrCode.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds a new item per name and a new adapter on every call. Any earlier click listener and
     * selection flags are dropped, which is why callers follow it with pressItemFromAdapter.
     */
    public void setRvAdapter(){
        names = new ArrayList<>();
        for (String nameOfItem : nameOfWorkoutArray) {
            ItemsOnAdapterWithAllWorkouts item = new ItemsOnAdapterWithAllWorkouts();
            item.setNameOfItem(nameOfItem);
            names.add(item);
        }
        listAdapterCustomExercises = new ListAdapterCustomExercises(names,getActivity(), mInterstitialAd);
        recyclerView.setAdapter(listAdapterCustomExercises);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Reloads the names from the database before reading the clicked position, so the name comes
     * from current rows. This assumes the adapter's order still matches the cursor order.
     */
    public void pressItemFromAdapter(){
        listAdapterCustomExercises.setItemClickListener(new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                populateListView();
                nameOfWorkout = nameOfWorkoutArray.get(position);

                Bundle data = new Bundle();
                data.putString(Data.level_custom, Data.level_custom);
                data.putString("nameOfCustomWorkout", nameOfWorkout);
                data.putInt("positionOfItem", position);
                // Clears NewWorkout's static state so the editor loads this plan instead of
                // whatever it last held.
                NewWorkout.wasUpdated=false;
                NewWorkout.itemsVisibleOnList= null;
                NewWorkout newWorkout = new NewWorkout();
                newWorkout.setArguments(data);
                // Replaces the content frame and adds to the back stack, so back returns here.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, newWorkout).addToBackStack("tag").commit();
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * ACTION_GET_CONTENT with an image type. The result arrives in onActivityResult under
     * REQUEST_CODE_FROM_GALLERY.
     */
    private void callGallery(){
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_FROM_GALLERY);
    }

    public void pressButtonAddViaQrCode(){
        buttonAddViaQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateListView();
                Tools.showInterstitialAd(mInterstitialAd_AddTrainingViaQrCode);
                DialogAddNewTraining newFragment = new DialogAddNewTraining();
                // The dialog returns its answer through this fragment's onActivityResult under the
                // target request code.
                newFragment.setTargetFragment(MyTrainingPlans.this, REQUEST_CODE_FROM_DIALOG_ADD_NEW_TRAINING_VIA_QR_CODE);
                newFragment.show(getFragmentManager(), "dialogAddNewTraining");
            }
        });
    }

    /**
     * Checks run in a fixed order: first the name is non-empty and unused, then it has no illegal
     * characters, and only then does a scan start. For the camera, a missing permission on Android
     * M or later triggers a request with code 111, and the scan then starts from
     * onRequestPermissionsResult. The gallery path needs no runtime permission here.
     * canCreateNewWorkout relies on the list the button click reloaded just before opening the
     * dialog.
     */
    public void selectProperSourceToScannQrCode(){
        if (canCreateNewWorkout(nameOfTraining) && !nameOfTraining.isEmpty()) {
            if (Tools.isStringContainsIllegalCharacters(nameOfTraining)==false) {
                if(isCheckedCameraRadioButton==true) {
                    if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 111);
                        }
                    } else {
                        IntentIntegrator.forSupportFragment(this).initiateScan();
                    }
                }else{
                    callGallery();
                }
            } else {
                CustomDialog.showError(getString(R.string.error_name_of_training),getContext());
            }
        } else if (!canCreateNewWorkout(nameOfTraining) && !nameOfTraining.isEmpty()) {
            CustomDialog.showError(getString(R.string.error_name_already_created), getContext());
            // Gives key focus back to the fragment view so the back-key listener set in back()
            // keeps working after the error dialog.
            myView.requestFocus();
        } else if(nameOfTraining.isEmpty()) {
            CustomDialog.showError(getString(R.string.error_name_of_training_is_empty), getContext());
            myView.requestFocus();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 111 is the code passed to requestPermissions in selectProperSourceToScannQrCode.
        switch (requestCode) {
            case 111: {
                // The scan starts only on a grant. A denial, or an interrupted request with empty
                // results, produces no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IntentIntegrator.forSupportFragment(this).initiateScan();
                }
            }
        }
    }

    @Nullable
    public static String readQRImage(Bitmap bMap) {
        if (bMap == null) {
            return null;
        }
        int[] intArray = new int[bMap.getWidth() * bMap.getHeight()];
        bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Reader reader = new MultiFormatReader();
        try {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.allOf(BarcodeFormat.class));
            Result result = reader.decode(bitmap, hints);
            return result.getText();
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REQUEST_CODE_FROM_DIALOG_ADD_NEW_TRAINING_VIA_QR_CODE){
            Bundle extras = data.getExtras();
            nameOfTraining=extras.getString("nameOfTraining");
            isCheckedCameraRadioButton=extras.getBoolean("isCheckedCameraRadioButton");
            selectProperSourceToScannQrCode();
        }else if(requestCode == REQUEST_CODE_FROM_GALLERY){
            if(data!=null){
                Uri imageUri = data.getData();
                Bitmap bitmap =null;
                try {
                    // On an IOException the bitmap stays null, readQRImage then returns null, and
                    // the user gets the QR error toast.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                String codeContent = readQRImage(bitmap);
                showDialogAfterScanningQrCode(codeContent);
            }else{
                Toast.makeText(getContext(), getString(R.string.scanning_cancelled), Toast.LENGTH_LONG).show();
            }
        }else{
            IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanningResult != null) {
                // ZXing's scanner reports a cancelled scan as null contents, told apart from an
                // empty decode just below.
                if ( scanningResult.getContents() == null) {
                    Toast.makeText(getContext(), getString(R.string.scanning_cancelled), Toast.LENGTH_LONG).show();
                } else {
                    if(!scanningResult.getContents().isEmpty()) {
                        String codeContent = scanningResult.getContents();
                        showDialogAfterScanningQrCode(codeContent);
                    }else{
                        Toast.makeText(getContext(), getString(R.string.error_adding_custom_training_via_qr_code), Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    /**
     * On yes, stores indexes 1 to 6 of the QR lines under nameOfTraining, then reloads the names,
     * rebuilds the adapter and reattaches the click listener so the new plan shows and opens. The
     * caller guarantees at least seven lines, so get(6) is in range.
     */
    public void askUserIfSavingTraining(final ArrayList<String>dataFromQrCodeInList){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
        builder.setTitle(getString(R.string.saving_title));
        builder.setMessage(getString(R.string.btn_savetraining));
        builder.setIcon(R.drawable.save_icon);
        builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Argument order follows AddData: break between exercises, rest between series,
                // cycles, list of workouts, list of repeats, additional load.
                AddData(nameOfTraining, dataFromQrCodeInList.get(1), dataFromQrCodeInList.get(2), dataFromQrCodeInList.get(3), dataFromQrCodeInList.get(4), dataFromQrCodeInList.get(5), dataFromQrCodeInList.get(6));
                populateListView();
                setRvAdapter();
                pressItemFromAdapter();
            }
        });
        builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    /**
     * Splits the decoded text into lines and accepts it only if the first line equals
     * Data.firstLineOfStringInQrCode and there are at least six lines. For example, a marker plus
     * five values gives six lines, so the default load is appended as index 6. With eight or more
     * lines, the lines after index 6 are ignored. Null text, too few lines or a wrong marker only
     * show the QR error toast.
     */
    public void showDialogAfterScanningQrCode(String codeContent){
        if(codeContent!=null) {
            Scanner scan = new Scanner(codeContent);
            dataFromQrCodeInList.clear();
            while (scan.hasNextLine()) {
                dataFromQrCodeInList.add(scan.nextLine());
            }
            scan.close();
            // A training needs the marker and at least five value lines.
            if (dataFromQrCodeInList.size() >= 6 && Data.firstLineOfStringInQrCode.equals(dataFromQrCodeInList.get(0))) {
                beepManager.playBeepSoundAndVibrate();
                if(dataFromQrCodeInList.size()==6)//dodaje wartosc domyslna additionalLoad do kodow QR, ktore jej nie zawieraja
                dataFromQrCodeInList.add(Data.defaultAdditionalLoad);
                askUserIfSavingTraining(dataFromQrCodeInList);
            } else {
                Toast.makeText(getContext(), getString(R.string.error_adding_custom_training_via_qr_code), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(getContext(), getString(R.string.error_adding_custom_training_via_qr_code), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes one plan row to the exercises table. Each value is passed on as the string it was
     * given.
     */
    public void AddData(String nameOfTraining, String breakBetweenExercises, String restBetweenSeries, String cycles, String listOfWorkouts, String listOfRepeats, String additionalLoad) {
        dataBaseHelper.addCustomExercise(DatabaseHelper.getTABLE_NAME_EXERCISES(), nameOfTraining, breakBetweenExercises, restBetweenSeries, cycles, listOfWorkouts, listOfRepeats, additionalLoad);
    }

    /**
     * The dialog only checks the name and opens NewWorkout in new-training mode; nothing is
     * written to the database here. The name is limited to 30 characters by a length filter, and
     * validation happens on OK, in the same order as for QR import.
     */
    public void pressButtonAddTraining(){
        buttonAddTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateListView();
                Tools.showInterstitialAd(mInterstitialAd_AddTrainingViaQrCode);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
                // The shared input view keeps its parent from the last dialog, and setting a view
                // that still has a parent throws IllegalStateException, so it is detached first.
                if(input.getParent()!=null)
                    ((ViewGroup)input.getParent()).removeView(input);
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(30);
                input.setFilters(filterArray);
                builder.setTitle(getString(R.string.myteningplans_new_workout_title));
                builder.setIcon(Tools.setTint(getResources().getDrawable(R.drawable.edit_name_icon_black), Data.color));
                builder.setView(input);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears NewWorkout's static state so the editor starts empty for the new
                        // plan.
                        NewWorkout.wasUpdated=false;
                        NewWorkout.itemsVisibleOnList= null;
                        nameOfTraining = input.getText().toString();
                        if (canCreateNewWorkout(nameOfTraining) && !nameOfTraining.isEmpty()) {
                            if (Tools.isStringContainsIllegalCharacters(nameOfTraining)==false) {
                                Bundle data = new Bundle();
                                data.putString("newTraining", "newTraining");
                                data.putString("nameOfTraining", input.getText().toString());
                                NewWorkout newWorkout = new NewWorkout();
                                newWorkout.setArguments(data);
                                getFragmentManager().beginTransaction().replace(R.id.content_frame, newWorkout).addToBackStack("tag").commit();
                            } else {
                                CustomDialog.showError(getString(R.string.error_name_of_training),getContext());
                                myView.requestFocus();
                            }
                        } else if (!canCreateNewWorkout(nameOfTraining) && !nameOfTraining.isEmpty()) {
                            CustomDialog.showError(getString(R.string.error_name_already_created),getContext());
                            myView.requestFocus();
                        } else if(nameOfTraining.isEmpty()){
                            CustomDialog.showError(getString(R.string.error_name_of_training_is_empty),getContext());
                            myView.requestFocus();
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (myView != null) {
            ViewGroup parentViewGroup = (ViewGroup) myView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeAllViews();
            }
        }
    }

    /**
     * Exact, case-sensitive match through ArrayList.contains: with "Legs" saved, "legs" is still
     * allowed. An empty string passes here, so callers check emptiness separately. The answer is
     * only as fresh as the last populateListView.
     */
    public boolean canCreateNewWorkout(String nameOfWorkout) {
        return !nameOfWorkoutArray.contains(nameOfWorkout);
    }

    /**
     * Reads the name from column index 1 of each exercises row, in cursor order, into a new list,
     * then closes the cursor.
     */
    private void populateListView() {
        Cursor data = dataBaseHelper.getData(DatabaseHelper.getTABLE_NAME_EXERCISES());
        nameOfWorkoutArray = new ArrayList<>();
        while (data.moveToNext()) {
            nameOfWorkoutArray.add(data.getString(1));
        }
        data.close();
    }

    public void buttonDeleteAll(final RecyclerView recyclerView){
        buttonDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no plans are listed, so no confirmation shows for an empty
                // list.
                if(names.isEmpty() == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
                    builder.setTitle(getString(R.string.deleting_title));
                    builder.setMessage(getString(R.string.btn_deleteAllTraining));
                    builder.setIcon(R.drawable.delete_icon);
                    builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                            // Deletes every row of the exercises table; rows in the history table
                            // are left as they are.
                            String query = "DELETE FROM " + DatabaseHelper.getTABLE_NAME_EXERCISES();
                            db.execSQL(query);
                            db.close();
                            names = new ArrayList<>();
                            // Installs an empty adapter directly instead of calling setRvAdapter.
                            // No click listener is needed since there are no items to click.
                            listAdapterCustomExercises = new ListAdapterCustomExercises(names, getActivity(), mInterstitialAd );
                            recyclerView.setAdapter(listAdapterCustomExercises);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            recyclerView.setLayoutManager(layoutManager);
                            dialog.cancel();
                            populateListView();
                            setVisibilityOfLabels();//schowaj etykiety jezeli nie ma treningow do wyswietlenia
                        }
                    });
                    builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * True as soon as any item in names has its selection flag set; false for an empty list.
     */
    public boolean validateIfSomeOfTrainingIsSelected(){
        for (ItemsOnAdapterWithAllWorkouts elem : names) {
            if(elem.isSelected()){
                return true;
            }
        }
        return false;
    }

    public void buttonDeleteSelectedTraining(){
        buttonDeleteSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateIfSomeOfTrainingIsSelected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);
                    builder.setTitle(getString(R.string.deleting_title));
                    builder.setMessage(getString(R.string.btn_delete_selected_trainings));
                    builder.setIcon(R.drawable.delete_icon);
                    builder.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes each selected plan by name with a bound parameter, so names
                            // containing quotes cannot break the statement. The database is opened
                            // and closed once per selected item.
                            for (ItemsOnAdapterWithAllWorkouts elem : names) {
                                if (elem.isSelected()) {
                                    String nameOfPlanToDelete = elem.getNameOfItem();
                                    SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
                                    String query = "DELETE FROM " + DatabaseHelper.getTABLE_NAME_EXERCISES() + " WHERE " + DatabaseHelper.getNameOfTraining() + " = ?";
                                    db.execSQL(query, new Object[]{nameOfPlanToDelete});
                                    db.close();
                                }
                            }
                            // Refreshes in the required order: names from the database, then a new
                            // adapter, then its click listener, and last the label visibility.
                            populateListView();
                            setRvAdapter();
                            dialog.cancel();
                            pressItemFromAdapter();
                            setVisibilityOfLabels();//schowaj etykiety jezeli nie ma treningow do wyswietlenia
                        }
                    });
                    builder.setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }else{
                    CustomDialog.showError(getString(R.string.select_elements_to_delate), getContext());
                }
            }
        });
    }

    /**
     * The view must be focusable in touch mode and hold focus to receive key events. Back on
     * ACTION_DOWN closes an open drawer, or otherwise replaces the content with Plan_level. Both
     * cases consume the event, and every other key or the ACTION_UP returns false.
     */
    public void back() {
        myView.setFocusableInTouchMode(true);
        myView.requestFocus();
        myView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (drawer.isDrawerVisible(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }else {
                        getFragmentManager().beginTransaction().replace(R.id.content_frame, new Plan_level()).addToBackStack("tag").commit();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        callProperFragmentWithoutSaving(item.getItemId());
        if(mInterstitialAd!=null)
            Tools.showInterstitialAd(mInterstitialAd);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void callProperFragmentWithoutSaving(int id){
        Tools.clickOnItemFromNavBar(id, getContext());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ListAdapterCustomExercises adapter = (ListAdapterCustomExercises) recyclerView.getAdapter();//potrzebne do znalezienia pozycji klikniętego elementu z listy wyświetlanej z użyciem RecyclerView
        int positionOfClickedItemOnRecyclerView = adapter.getPosition();  //positionOfClickedItemOnRecyclerView - pozycja klikniętego elementu na liście
        if (item.getTitle().equals(getString(R.string.context_menu_change_name_of_training))) {
            createDialogChangeNameOfTraining(positionOfClickedItemOnRecyclerView);
        }else if(item.getTitle().equals(getString(R.string.context_menu_reset_best_time))) {
            resetBestTimeForSelectedTraining(positionOfClickedItemOnRecyclerView);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Finds the plan's rows by name and updates the best time of only the first row to null, since
     * the break ends the loop after one pass. The list is then rebuilt and its listener
     * reattached. With no matching row nothing changes.
     */
    public void resetBestTimeForSelectedTraining(int positionOfClickedItemOnRecyclerView){
        String nameOfTraining=nameOfWorkoutArray.get(positionOfClickedItemOnRecyclerView);
        Cursor data = dataBaseHelper.getDataFromTable(DatabaseHelper.getTABLE_NAME_EXERCISES(), nameOfTraining);
        if (data.getCount() != 0) {
            while (data.moveToFirst()) {
                int id = data.getInt(0);
                dataBaseHelper.updateBestTimeForCustomTrainings(DatabaseHelper.getTABLE_NAME_EXERCISES(), nameOfTraining, null, id);
                populateListView();
                setRvAdapter();
                pressItemFromAdapter();
                break;
            }
        }
        data.close();
    }

    /**
     * A new EditText is made per dialog, limited to 30 characters. On OK the name is checked for
     * being empty, then a duplicate, then illegal characters. The history rows are renamed before
     * the exercises row, because the history step finds the plan's id by its old name; renaming
     * the exercises row first would leave that lookup empty.
     */
    public void createDialogChangeNameOfTraining(final int positionOfClickedItemOnRecyclerView) {
        context=getContext();
        final EditText input = new EditText(getContext());
        input.setTextColor(Data.color);
        input.getBackground().mutate().setColorFilter(Data.color, PorterDuff.Mode.SRC_ATOP);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Data.themeResId);
        if(input.getParent()!=null)
            ((ViewGroup)input.getParent()).removeView(input);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(30);//limit to 30 letters of name of plan
        input.setFilters(filterArray);
        builder.setTitle(context.getString(R.string.myteningplans_new_workout_title));
        builder.setIcon(Tools.setTint(getResources().getDrawable(R.drawable.edit_name_icon_black), Data.color));
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                nameOfTraining = input.getText().toString();
                if (nameOfTraining.isEmpty()) {
                    CustomDialog.showError(context.getString(R.string.error_name_of_training_is_empty), context);
                } else if (!canCreateNewWorkout(nameOfTraining)) {
                    CustomDialog.showError(context.getString(R.string.error_name_already_created), context);
                } else {
                    if(Tools.isStringContainsIllegalCharacters(nameOfTraining)==false) {
                        String nameOfPlanToChanged = nameOfWorkoutArray.get(positionOfClickedItemOnRecyclerView);
                        renameTrainingInHistoryTable(context, input.getText().toString(), nameOfPlanToChanged);
                        dataBaseHelper.updateNameOfCustomTraining(DatabaseHelper.getTABLE_NAME_EXERCISES(), input.getText().toString(), nameOfPlanToChanged);
                        // Closes the helper's database after the two updates; the next
                        // populateListView opens it again through getData.
                        dataBaseHelper.close();
                        populateListView();
                        setRvAdapter();
                        pressItemFromAdapter();
                    }else{
                        CustomDialog.showError(getString(R.string.error_name_of_training),getContext());
                    }
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Looks up the plan's id by its old name, then issues the history-table rename once for each
     * history row found under the old name. No rows means no update.
     */
    public void renameTrainingInHistoryTable(Context context, String newName, String oldName) {
        String oldIdOfTrainingFromExercisesTable = getIdFromExercisesTable(context, oldName);
        Cursor data = dataBaseHelper.getNameOfTrainingFromHistoryTable(DatabaseHelper.getTABLE_NAME_HISTORY(), oldName);
        if (data.getCount() == 0) {
        } else {
            while (data.moveToNext()) {
                dataBaseHelper.updateNameOfTrainingInHistoryTable(DatabaseHelper.getTABLE_NAME_HISTORY(), newName, oldName, oldIdOfTrainingFromExercisesTable);
            }
        }
        data.close();
    }

    /**
     * Returns column 0 of the last row whose column-1 name equals the given name exactly, or an
     * empty string when no row matches.
     */
    public String getIdFromExercisesTable(Context context, String name) {
        Cursor data = dataBaseHelper.getDataFromTable(DatabaseHelper.getTABLE_NAME_EXERCISES(), name);
        String id = "";
        if (data.getCount() == 0) {
        } else {
            while (data.moveToNext()) {
                if (name.equals(data.getString(1))) {
                    id = data.getString(0);
                }
            }
            data.close();
        }
        return id;
    }
}
