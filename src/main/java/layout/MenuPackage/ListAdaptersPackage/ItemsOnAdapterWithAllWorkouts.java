/*
 * Serializable holder for one exercise row: its name, image Uri, type, category, amount, extra
 * load, and whether it is custom or selected. ListAdapterCustomExercises reads the name through
 * getNameOfItem. It also keeps isSelected in step with each row's checkbox, so the checked state
 * lives here and not in the view.
 */
package layout.MenuPackage.ListAdaptersPackage;

import android.net.Uri;

import java.io.Serializable;

public class ItemsOnAdapterWithAllWorkouts implements Serializable {

    private Uri uriForImage;
    private String text;
    /**
     * Written by the checkbox listener in ListAdapterCustomExercises and read back on every
     * rebind, so a recycled row shows the state of the item it is bound to.
     */
    private boolean isSelected;
    private String typeOfExercise;
    private boolean isCustomExercise;
    private String additionalLoad;
    private int amount;
    private int categoryForExercise;

    public String getAdditionalLoad() {
        return additionalLoad;
    }

    public void setAdditionalLoad(String additionalLoad) {
        this.additionalLoad = additionalLoad;
    }

    public boolean isCustomExercise() {
        return isCustomExercise;
    }

    public void setCustomExercise(boolean customExercise) {
        isCustomExercise = customExercise;
    }

    public Uri getUriForImage() {
        return uriForImage;
    }

    public void setUriForImage(Uri uriForImage) {
        this.uriForImage = uriForImage;
    }

    public String getTypeOfExercise() {
        return typeOfExercise;
    }

    public void setTypeOfExercise(String typeOfExercise) {
        this.typeOfExercise = typeOfExercise;
    }

    /**
     * The name is stored in the field text; getNameOfItem and setNameOfItem are its only
     * accessors.
     */
    public String getNameOfItem() {
        return text;
    }

    public void setNameOfItem(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCategoryForExercise() {
        return categoryForExercise;
    }

    public void setCategoryForExercise(int categoryForExercise) {
        this.categoryForExercise = categoryForExercise;
    }


}
