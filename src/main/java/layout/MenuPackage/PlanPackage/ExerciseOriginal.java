/*
 * Serializable holder for one exercise, kept as three strings: its name, an amount and an
 * additional load. Because the amount and load are text, any parsing into numbers happens in
 * callers, and each field stays null until set.
 */
package layout.MenuPackage.PlanPackage;

import java.io.Serializable;

/**
 * Serializable lets instances be written with Java serialization; all three fields are Strings,
 * which are serializable themselves.
 */
public class ExerciseOriginal implements Serializable{

    private String nameOfExercise;
    private String amountForExercise;
    private String additionalLoadForExercise;

    public String getNameOfExercise() {
        return nameOfExercise;
    }

    public void setNameOfExercise(String nameOfExercise) {
        this.nameOfExercise = nameOfExercise;
    }

    public String getAmountForExercise() {
        return amountForExercise;
    }

    public void setAmountForExercise(String amountForExercise) {
        this.amountForExercise = amountForExercise;
    }

    public String getAdditionalLoadForExercise() {
        return additionalLoadForExercise;
    }

    public void setAdditionalLoadForExercise(String additionalLoadForExercise) {
        this.additionalLoadForExercise = additionalLoadForExercise;
    }

}
