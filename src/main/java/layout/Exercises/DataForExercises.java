/*
 * Holds a static table of workouts, one int row per exercise built from Android resource ids, and
 * looks up a workout's description text by its displayed name. Each row is read by position:
 * column 0 is the name string, 1 a drawable, 2 the unit string (R.string.reps, R.string.sec or
 * R.string.meters), 3 a second drawable, 4 a plain integer and 5 the description string.
 * descriptionOfWorkout walks the rows in order and resolves each name through the Context it is
 * given. It returns the description of the first row whose name matches and also writes that text
 * into the static description field. Both the table and that field are public and static, so every
 * instance and every caller shares the same data and sees the result of the latest lookup.
 */
package layout.Exercises;

import android.content.Context;

import com.syvator.syvator.R;

import layout.Tools;

//An Object with all the data requierd by the workouts.

public class DataForExercises {

    /**
     * Rows are positional, not keyed, so any new row must keep the same column order and have at
     * least six entries, because the lookup reads index 5 of every row it visits before a match.
     * The values are generated resource ids rather than text, so names and descriptions only
     * become strings when a Context resolves them at run time. Row order matters: when two rows
     * resolve to the same name, the earlier row is the one the lookup returns. Column 4 is not
     * read anywhere in this file.
     */
    public static int[][] nameOfWorkoutGifsAndImages = {
            {R.string.assistedpistolsquats, R.drawable.assistedpistolsquats, R.string.reps, R.drawable.assistedpistolsquatsgif, 5,R.string.assistedpistolsquats_desc},
            {R.string.australianchinups, R.drawable.australianchinups, R.string.reps, R.drawable.australianchinupsgif, 14,R.string.australianchinups_desc},
            {R.string.australinapullups,R.drawable.australinapullups,R.string.reps,R.drawable.australinapullupsgif, 124,R.string.australinapullups_desc},
            {R.string.backleverhold,R.drawable.backleverhold,R.string.sec,R.drawable.backleverholdgif, 14,R.string.backleverhold_desc},
            {R.string.bardips,R.drawable.bardips,R.string.reps,R.drawable.bardipsgif, 13,R.string.bardips_desc},
            {R.string.boxjumps,R.drawable.boxjumps,R.string.reps,R.drawable.boxjumpsgif, 5,R.string.boxjumps_desc},
            {R.string.bridge,R.drawable.bridge,R.string.sec,R.drawable.bridgegif, 340,R.string.bridge_desc},
            {R.string.broadjumps,R.drawable.broadjumps,R.string.reps,R.drawable.broadjumpsgif, 5,R.string.broadjumps_desc},
            {R.string.bulgariansplitsq,R.drawable.bulgariansplitsq,R.string.reps,R.drawable.bulgariansplitsqgif, 5,R.string.bulgariansplitsq_desc},
            {R.string.burpee,R.drawable.burpee,R.string.reps,R.drawable.burpeegif, 40,R.string.burpee_desc},
            {R.string.chairdips,R.drawable.chairdips,R.string.reps,R.drawable.chairdipsgif, 1,R.string.chairdips_desc},
            {R.string.chinups,R.drawable.chinupsregular,R.string.reps,R.drawable.chinupsregulargif, 14,R.string.chinups_desc},
            {R.string.clappingpushups,R.drawable.clappingpushups,R.string.reps,R.drawable.pushupclapgif, 13,R.string.clappingpushups_desc},
            {R.string.closehandspushups,R.drawable.closehandspushups,R.string.reps,R.drawable.closehandspushupsgif, 13,R.string.closehandspushups_desc},
            {R.string.crabwalks,R.drawable.crabwalks,R.string.sec,R.drawable.crabwalksgif, 5,R.string.crabwalks_desc},
            {R.string.crunches,R.drawable.crunches,R.string.reps,R.drawable.crunchesgif, 0,R.string.crunches_desc},
            {R.string.deadhang,R.drawable.deadhang,R.string.sec,R.drawable.deadhanggif, 104,R.string.deadhang_desc},
            {R.string.declinepushups,R.drawable.declinepushups,R.string.reps,R.drawable.declinepushupsgif, 123,R.string.declinepushups_desc},
            {R.string.diamondpushups,R.drawable.diamondpushups,R.string.reps,R.drawable.diamondpushupsgif, 134,R.string.diamondpushups_desc},
            {R.string.dips,R.drawable.dips,R.string.reps,R.drawable.dipsgif, 123,R.string.dips_desc},
            {R.string.dipshold,R.drawable.dipshold,R.string.sec,R.drawable.dipsholdgif, 13,R.string.dipshold_desc},
            {R.string.dipsontherings,R.drawable.dipsontherings,R.string.reps,R.drawable.dipsontheringsgif, 13,R.string.dipsontherings_desc},
            {R.string.dragonflag,R.drawable.dragonflag,R.string.reps,R.drawable.dragonflaggif, 0,R.string.dragonflag_desc},
            {R.string.frontlevelraises,R.drawable.frontlevelraises,R.string.reps,R.drawable.frontlevelraisesgif, 0,R.string.frontlevelraises_desc},
            {R.string.frontleverhold,R.drawable.frontleverhold,R.string.sec,R.drawable.frontleverholdgif, 0,R.string.frontleverhold_desc},
            {R.string.frontleveroneleg, R.drawable.frontleveroneleg, R.string.sec, R.drawable.frontleveroneleggif, 0,R.string.frontleveroneleg_desc},
            {R.string.frontlevertuckhold,R.drawable.frontlevertuck,R.string.sec,R.drawable.frontlevertuckgif, 40,R.string.frontlevertuckhold_desc},
            {R.string.halfburpee,R.drawable.halfburpee,R.string.reps,R.drawable.halfburpeegif, 0,R.string.halfburpee_desc},
            {R.string.handstandhold,R.drawable.handstandhold,R.string.sec,R.drawable.handstandholdgif, 2,R.string.handstandhold_desc},
            {R.string.handstandpushup,R.drawable.handstandpushup,R.string.reps,R.drawable.handstandpushupgif, 12,R.string.handstandpushup_desc},
            {R.string.hollowBodyHold,R.drawable.hollowbodyhold,R.string.sec,R.drawable.hollowbodyholdgif, 0,R.string.hollowBodyHold_desc},
            {R.string.hindupushups, R.drawable.hindupushups, R.string.reps, R.drawable.hindupushupsgif, 12,R.string.hindupushups_desc},
            {R.string.inclinepushups,R.drawable.inclinepushups,R.string.reps,R.drawable.inclinepushupsgif, 13,R.string.inclinepushups_desc},
            {R.string.isometricholdchinups,R.drawable.isometricholdchinups,R.string.sec,R.drawable.isometricholdchinupsgif, 14,R.string.isometricholdchinups_desc},
            {R.string.isometricholdpullups,R.drawable.isometricholdpullups,R.string.sec,R.drawable.isometricholdpullupsgif, 1,R.string.isometricholdpullups_desc},
            {R.string.jumpingjacks,R.drawable.jumpingjacks,R.string.reps,R.drawable.jumpingjacksgif, 5,R.string.jumpingjacks_desc},
            {R.string.kickups,R.drawable.kickups,R.string.reps,R.drawable.kickupsgif, 0,R.string.kickups_desc},
            {R.string.kneeraises,R.drawable.kneeraises,R.string.reps,R.drawable.kneerisesgif, 0,R.string.kneeraises_desc},
            {R.string.koreandips,R.drawable.koreandips,R.string.reps,R.drawable.koreandipsgif, 12,R.string.koreandips_desc},
            {R.string.legraises,R.drawable.legraises,R.string.reps,R.drawable.legraisesgif, 0,R.string.legraises_desc},
            {R.string.legrises180, R.drawable.legraises180, R.string.reps, R.drawable.legraises180gif, 0,R.string.legrises180_desc},
            {R.string.legtuck, R.drawable.legtuck, R.string.reps, R.drawable.legtuckgif, 0,R.string.legtuck_desc},
            {R.string.lhang,R.drawable.lhang,R.string.sec,R.drawable.lhanggif, 40,R.string.lhang_desc},
            {R.string.lhangisometrichold,R.drawable.lhangisometrichold,R.string.sec,R.drawable.lhangisometricholdgif, 0,R.string.lhangisometrichold_desc},
            {R.string.lsithold,R.drawable.lsithold,R.string.sec,R.drawable.lsitholdgif, 0,R.string.lsithold_desc},
            {R.string.lsitisometricpullup, R.drawable.lsitisometricpullup, R.string.sec, R.drawable.lsitisometricpullupgif, 10,R.string.lsitisometricpullup_desc},
            {R.string.lsitraises, R.drawable.lsitraises, R.string.reps, R.drawable.lsitrisesgif, 0,R.string.lsitraises_desc},
            {R.string.lsittopisometric, R.drawable.lsittopisometric, R.string.sec, R.drawable.lsittopisometricgif, 0,R.string.lsittopisometric_desc},
            {R.string.lunges,R.drawable.lunges,R.string.reps,R.drawable.lungesgif, 5,R.string.lunges_desc},
            {R.string.mountainclimbers,R.drawable.mountainclimbers,R.string.reps,R.drawable.mountinclimbersgif, 0,R.string.mountainclimbers_desc},
            {R.string.muscleup,R.drawable.muscleups,R.string.reps,R.drawable.muscleupsgif, 14,R.string.musclceup_desc},
            {R.string.narrowchinups,R.drawable.narrowchinups,R.string.reps,R.drawable.narrowchinupsgif, 1,R.string.narrowchinups_desc},
            {R.string.narrowpullups,R.drawable.narrowpullups,R.string.reps,R.drawable.narrowpullupgif, 14,R.string.narrowpullups_desc},
            {R.string.negativechinups,R.drawable.negativechinups,R.string.reps,R.drawable.negativechinupspic, 14,R.string.negativechinups_desc},
            {R.string.negativepullups,R.drawable.negativepullups,R.string.reps,R.drawable.negativepullupspic, 14,R.string.negativepullups_desc},
            {R.string.neutralgrippullups,R.drawable.neutralgrippullups,R.string.reps,R.drawable.neutralgrippullupgif, 14,R.string.neutralgrippullups_desc},
            {R.string.pikepushups, R.drawable.pikepushups, R.string.reps, R.drawable.pikegif, 2, R.string.pikepushups_desc},
            {R.string.pikepushupsfeete, R.drawable.pikepushupsfeete, R.string.reps, R.drawable.pikepushupsfeetegif, 12,R.string.pikepushupsfeete_desc},
            {R.string.pistolsquats, R.drawable.pistolsquats, R.string.reps, R.drawable.pistolsquatgif, 5,R.string.pistolsquats_desc},
            {R.string.plank,R.drawable.plank,R.string.sec,R.drawable.plankgif, 0,R.string.plank_desc},
            {R.string.pseudoplanchepushups,R.drawable.pseudoplanchepush,R.string.reps,R.drawable.pseudoplanchepushgif, 23,R.string.pseudoplanchepushups_desc},
            {R.string.pullup_lsit,R.drawable.pullup_lsit,R.string.reps,R.drawable.pullup_lsitgif, 10,R.string.pullup_lsit_desc},
            {R.string.pullups,R.drawable.pullups,R.string.reps,R.drawable.pullupsregulargif, 4,R.string.pullups_desc},
            {R.string.pullupsbehindtheneck,R.drawable.pullupsbehindtheneck,R.string.reps,R.drawable.pullupsbehindtheneckgif, 1,R.string.pullupsbehindtheneck_desc},
            {R.string.pushupshold,R.drawable.pushupshold,R.string.sec,R.drawable.pushupsholdgif, 123,R.string.pushupshold_desc},
            {R.string.regularpushups,R.drawable.regularpushups,R.string.reps,R.drawable.regularpushupsgif, 134,R.string.regularpushups_desc},
            {R.string.russianTwist,R.drawable.russiantwist,R.string.reps,R.drawable.russiantwistgif, 0,R.string.russianTwist_desc},
            {R.string.scissors,R.drawable.scissors,R.string.reps,R.drawable.scissorsgif, 0,R.string.scissors_desc},
            {R.string.sideplank,R.drawable.sideplank,R.string.sec,R.drawable.sideplankgif, 0,R.string.sideplank_desc},
            {R.string.sideplankhipraises, R.drawable.sideplankhipraises, R.string.reps, R.drawable.sideplankhipraisesgif, 0,R.string.sideplankhipraises_desc},
            {R.string.sprint,R.drawable.sprint,R.string.meters,R.drawable.sprintgif, 5,R.string.sprint_desc},
            {R.string.squatjumps,R.drawable.squatjumps,R.string.reps,R.drawable.squatjumpsgif, 5,R.string.squatjumps_desc},
            {R.string.squats,R.drawable.squats,R.string.reps,R.drawable.squatsgif, 5,R.string.squats_desc},
            {R.string.superman,R.drawable.superman,R.string.reps,R.drawable.supermangif, 0,R.string.superman_desc},
            {R.string.tandemgrippullups,R.drawable.tandemgrippullups,R.string.reps,R.drawable.tandempullupsgif, 1,R.string.tandemgrippullups_desc},
            {R.string.tigerbandpushups,R.drawable.tigerbandpushups,R.string.reps,R.drawable.tigerbandpushupsgif, 13,R.string.tigerbandpushups_desc},
            {R.string.tricepsextensions, R.drawable.tricepsextensions, R.string.reps, R.drawable.tricepsextensionsgif, 1, R.string.tricepsextensions_desc},
            {R.string.tuckfrontleverpullups,R.drawable.tuckfrontleverpullups,R.string.reps,R.drawable.tuckfrontleverpullupsgif, 104,R.string.tuckfrontleverpullups_desc},
            {R.string.typewriterpullups, R.drawable.typerwriterpullups, R.string.reps, R.drawable.typerwriterpullupsgif, 14,R.string.typewriterpullups_desc},
            {R.string.walkinglunges,R.drawable.walkinglunges,R.string.reps,R.drawable.walkinglungesgif, 5,R.string.walkinglunges_desc},
            {R.string.wallassistedhh, R.drawable.wallassistedhh, R.string.sec, R.drawable.handstandwallassistgif, 2,R.string.wallassistedhh_desc},
            {R.string.wallassistedhp,R.drawable.wallassistedhp,R.string.reps,R.drawable.wallassistedhpgif, 14,R.string.wallassistedhp_desc},
            {R.string.wallsit,R.drawable.wallsit,R.string.sec,R.drawable.wallsitgif, 50,R.string.wallsit_desc},
            {R.string.widepullups,R.drawable.widepullups,R.string.reps,R.drawable.widepullupsgif, 14,R.string.widepullups_desc},
            {R.string.widepushups,R.drawable.widepushups,R.string.reps,R.drawable.widepushupsgif, 13,R.string.widepushups_desc},
            {R.string.windshieldwipers,R.drawable.windshieldwipers,R.string.reps,R.drawable.windshieldwipersgif, 0,R.string.windshieldwipers_desc}
    };

    //The description of the workout.
    public static String description;

    //A method which assigne the correct description of the workout according to the tabel.
    public String descriptionOfWorkout (String workoutName, Context context){
        // The field is reset before the search because it is static and keeps the previous call's
        // text. Without this step, a name that matches no row would return the description from an
        // earlier lookup instead of the value from Tools.getEmptyString(). The reset also means a
        // miss overwrites whatever an earlier caller left in the field.
        description = Tools.getEmptyString();
        //Loop and search for the correct workout.
        for (int i = 0; i < nameOfWorkoutGifsAndImages.length; i++) {
            // The match is made against the name as resolved in the Context's current locale,
            // using exact, case-sensitive equals. The caller must therefore pass the same
            // localized text that getString produces, for example a label that was itself filled
            // from one of these R.string ids. A null workoutName never equals any resolved name,
            // so no row matches and the empty value from the reset is returned. A null context
            // throws a NullPointerException on the first iteration. Each row costs one resource
            // lookup until a match is found. For example, if workoutName equals the text of
            // R.string.bridge, rows 0 through 5 fail and row 6 matches.
            if (context.getString(nameOfWorkoutGifsAndImages[i][0]).equals(workoutName)) {
                // Column 5 holds the description id. It is resolved through the same Context, so
                // the description comes back in the same locale as the name that matched. In the
                // bridge example, this line yields the text of R.string.bridge_desc.
                description = context.getString(nameOfWorkoutGifsAndImages[i][5]);
                // Stopping at the first match makes the earliest row win when names are
                // duplicated. It also skips the getString calls for the remaining rows.
                break;
            }
        }
        // The returned string is the same one left in the static field. Callers may read either
        // the return value or the field afterwards, but the field only holds the result of
        // whichever call ran last.
        return description;
    }
}
