package layout;

import android.Manifest;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.syvator.syvator.DatabaseHelper;
import com.syvator.syvator.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DialogQr extends DialogFragment {

    StringBuilder contentForQrCode;
    DatabaseHelper dataBaseHelper;
    View myView;
    public String nameOfWorkout;
    String titleOfDialog;
    ImageView imageViewQrCode;
    Button buttonSaveInGallery, buttonSendViaEmail;
    LayoutInflater inflater;
    Uri imageUri = null;
    /**
     * Dialog, który wykorzystywany jest do wyświetlenia dialogowego okna z kodem qr oraz dodatkowo 2 przyciskami(zapisz w gallerii/wyślij mailem)
     * Wyświetlany jest kod qr, który po zeskanowaniu można zaimportować program
     *
     * @param savedInstanceState
     * @return new dialog
     */

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            nameOfWorkout = bundle.getString("nameOfTraining");
        }

        inflater = getActivity().getLayoutInflater();
        myView = inflater.inflate(R.layout.custom_dialog_qr, null);

        imageViewQrCode = myView.findViewById(R.id.imageViewQrCode);
        buttonSaveInGallery = myView.findViewById(R.id.btnSaveInGallery);
        buttonSendViaEmail = myView.findViewById(R.id.btnSedViaEmail);

        //Zainicjalizowanie bazy danych
        dataBaseHelper = new DatabaseHelper(getActivity());

        getDataFromDatabase();

        drawQrCode();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), Data.themeResId);

        builder.setTitle(getString(R.string.qr_code_title) + nameOfWorkout);
        builder.setMessage(getString(R.string.qr_code_message));
        builder.setIcon(R.drawable.qrcode_icon);
        builder.setView(myView)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        pressButtonSaveInGallery();
        pressButtonSendViaEmail();

        return builder.create();
    }

    /**
     * Metoda wykonująca się po naciścineciu przycisku "zapisz w galerii"
     */
    public void pressButtonSaveInGallery() {
        buttonSaveInGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        saveImageInGallery();
                    }
                } else {
                    saveImageInGallery();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImageInGallery();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.failed_to_save_qr_code), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Metoda wykonująca się po naciścineciu przycisku "zapisz w galerii".
     * Zapisuje wygenereowany bitmap w bitmape jpg
     */
    public void saveImageInGallery() {
        //Zapisanie wygenerowanego kodu qr
        imageViewQrCode.buildDrawingCache();
        Bitmap bitmap = imageViewQrCode.getDrawingCache();
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(root, nameOfWorkout + ".jpg");
        // The stream closes on an error too, and a picture that is not written is said so.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("The picture was not written: " + file);
            }
            //Obraz się pokaże w folderze Pictures jako jpg
            DialogQr.scanFile(getActivity(), Uri.fromFile(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getString(R.string.failed_to_save_qr_code), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getActivity().getString(R.string.failed_to_save_qr_code), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Metoda służąca do powiadomienia systemu android aby mógł wyświetlić przeskanowane zdjęcie w galeri
     *
     * @param context
     * @param imageUri
     */

    private static void scanFile(Context context, Uri imageUri) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(imageUri);
        context.sendBroadcast(scanFileIntent);
        Toast.makeText(context, context.getString(R.string.saved_correctly) + " " + imageUri.getPath(), Toast.LENGTH_LONG).show();
    }

    /**
     * Metoda wykonująca się po naciścineciu przycisku "wyślij przez email"
     * Wysyła kod qr jako załącznik
     */
    public void pressButtonSendViaEmail() {
        buttonSendViaEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareImageToSendViaEmail();
                // An attachment travels with ACTION_SEND, as a content URI that the mail app may read
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"email@mail.example"});
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.email_title));
                intent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.email_text));
                getActivity().startActivityForResult(Intent.createChooser(intent, getActivity().getString(R.string.email_choose_client)), 1112);
            }
        });
    }

    /**
     * Metoda zapisuje bitmapę kodu qr do pliku, aby móc wygenerowane zdjęcie przesłać mailem
     */
    public void prepareImageToSendViaEmail() {
        imageUri = FileProvider.getUriForFile(getActivity(), "com.syvator.syvator.fileprovider",
                saveBitmap(((BitmapDrawable) imageViewQrCode.getDrawable()).getBitmap()));
    }


    /**
     * Zapisuje bitmapę jako temp.png w zewnętrznym katalogu cache
     *
     * @param bitmap zapisywana bitmapa
     * @return zapisany plik lub null w razie błędu
     */
    private File saveBitmap(Bitmap bitmap) {
        String cacheDir = getActivity().getExternalCacheDir().toString();
        File file = new File(cacheDir, "temp.png");
        if (file.exists()) {
            file.delete();
            file = new File(cacheDir, "temp.png");
        }

        try {
            OutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Metoda, która generuje obraz kodu qr na podstawie zawartości w bazie danych
     */
    public void drawQrCode() {
        try {
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.encodeBitmap(contentForQrCode.toString(), BarcodeFormat.QR_CODE, 1000, 1000);
            imageViewQrCode.setImageBitmap(bitmap);
        } catch (Exception e) {

        }

    }

    /**
     * Metoda, która pobiera z bazy danych dane ćwiczeń treningu oraz dodatkowe obciążenie
     * Dane potem dodawane są do kontentu, który wykorzystywany jest do utworzenia kodu qr
     */
    public void getDataFromDatabase() {
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        contentForQrCode = new StringBuilder();

        contentForQrCode.append(Data.firstLineOfStringInQrCode + "\n");

        Cursor cursor = db.rawQuery("Select * from " + DatabaseHelper.getTABLE_NAME_EXERCISES() + " where " + "nameOfTraining" + " = ?", new String[]{String.valueOf(nameOfWorkout)});
        if (cursor.getCount() != 0) {

            if (cursor.moveToFirst()) {
                contentForQrCode.append(cursor.getString(2) + "\n");
                contentForQrCode.append(cursor.getString(3) + "\n");
                contentForQrCode.append(cursor.getString(4) + "\n");
                contentForQrCode.append(cursor.getString(5) + "\n");

                String loadForAdditionalWeight = Data.defaultAdditionalLoad;
                //Jeżeli pobierze wartość null tzn. że ćwiczenie może nie posiada obciążenia dodatkowego
                //Jeżeli pobierze liczbę większą tzn. ćwiczenie ma dodatkowe obciążenie co wymaga dodatkowego wpisu
                try {
                    loadForAdditionalWeight = cursor.getString(8);
                } catch (Exception e) {
                }

                if (loadForAdditionalWeight != null) {
                    contentForQrCode.append(cursor.getString(6) + "\n");
                    contentForQrCode.append(loadForAdditionalWeight);
                } else {
                    contentForQrCode.append(cursor.getString(6));
                }
            }
        }
        cursor.close();
        dataBaseHelper.close();

    }
}
