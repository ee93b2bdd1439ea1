/*
 * Holds one predefined training: title, number of series, level and body-part type as strings,
 * plus a list of exercise ids and a list of amount strings. The lists are stored and returned as
 * given, with no copy, so changes made by a caller through either reference show up in the object.
 * Nothing here checks values or list lengths.
 */
package layout;

import java.util.ArrayList;

public class DefaultTraining {

    private String titleOfTraining;
    private String numberOfSeries;
    private String level;
    private String typeOfPartOfBody;


    //Here are ID of exercises
    private ArrayList<Integer> exercises;
    private ArrayList<String> amountForExercises;


    public ArrayList<Integer> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Integer> exercises) {
        this.exercises = exercises;
    }

    public ArrayList<String> getAmountForExercises() {
        return amountForExercises;
    }

    public void setAmountForExercises(ArrayList<String> amountForExercises) {
        this.amountForExercises = amountForExercises;
    }

    public String getTypeOfPartOfBody() {
        return typeOfPartOfBody;
    }

    public void setTypeOfPartOfBody(String typeOfPartOfBody) {
        this.typeOfPartOfBody = typeOfPartOfBody;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Parameter order is level, type, title, series, then the two lists, which differs from the
     * field order; swapping any of the four strings still compiles, since all are String.
     */
    public DefaultTraining(String level, String typeOfPartOfBody, String titleOfTraining, String numberOfSeries, ArrayList<Integer> exercises, ArrayList<String> amountForExercises) {

        this.typeOfPartOfBody = typeOfPartOfBody;
        this.titleOfTraining = titleOfTraining;
        this.numberOfSeries = numberOfSeries;
        this.level = level;
        this.exercises = exercises;
        this.amountForExercises = amountForExercises;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTitleOfTraining() {
        return titleOfTraining;
    }

    public void setTitleOfTraining(String titleOfTraining) {
        this.titleOfTraining = titleOfTraining;
    }

    public String getNumberOfSeries() {
        return numberOfSeries;
    }

    public void setNumberOfSeries(String numberOfSeries) {
        this.numberOfSeries = numberOfSeries;
    }
}
