/*
 * Builds the navigation requests for the app's global actions, each pairing a destination action
 * id with a Bundle of arguments. Callers use the companion factory functions, which return either
 * one of the private data classes or an ActionOnlyNavDirections for actions without arguments. The
 * navigation controller then reads getActionId and getArguments. Arguments are written under fixed
 * string keys that receiving destinations must read with the same key and type. Object arguments
 * go in as Parcelable when their class implements it, otherwise as Serializable, decided by a
 * runtime class check on every getArguments call.
 */
package com.ralrotia.smartfitness

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralrotia.smartfitness.model.nutrition.diary.DiaryRecord
import com.ralrotia.smartfitness.model.nutrition.plans.NutritionFacts
import com.ralrotia.smartfitness.model.nutrition.plans.Plan
import com.ralrotia.smartfitness.model.program.Program
import com.ralrotia.smartfitness.model.resistance.exercise.Exercise
import java.io.Serializable
import java.util.Date

/**
 * The private constructor prevents instances, so the companion functions are the only entry point.
 */
class AppNavigationDirections private constructor() {
   /**
    * Carries the tab to open. When no index is given, the default 0 is still written to the
    * Bundle.
    */
   private data class ToMain(
      val tabIndex: Int = 0
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toMain

      /**
       * A fresh Bundle is built on each call, so changing a returned Bundle never affects later
       * calls.
       */
      override fun getArguments(): Bundle {
         val result = Bundle()
         result.putInt("tabIndex", this.tabIndex)
         return result
      }
   }

   private data class ToResistance(
      val program: Program? = null
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toResistance

      override fun getArguments(): Bundle {
         val result = Bundle()
         // The check uses the declared class Program, not the runtime object, and prefers
         // Parcelable when both interfaces apply. If Program implements neither, no "program" key
         // is written and no exception is thrown, because the argument is optional. A null program
         // in a matching branch is stored as a null value under "program".
         if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
            result.putParcelable("program", this.program as Parcelable?)
         } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
            result.putSerializable("program", this.program as Serializable?)
         }
         return result
      }
   }

   private data class ToCardio(
      val program: Program? = null
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toCardio

      override fun getArguments(): Bundle {
         val result = Bundle()
         // Same storage rule as ToResistance: the type check picks the branch, and the key is
         // omitted if Program implements neither interface.
         if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
            result.putParcelable("program", this.program as Parcelable?)
         } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
            result.putSerializable("program", this.program as Serializable?)
         }
         return result
      }
   }

   private data class ToCircuit(
      val program: Program? = null
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toCircuit

      override fun getArguments(): Bundle {
         val result = Bundle()
         // Same storage rule as ToResistance, under the same "program" key.
         if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
            result.putParcelable("program", this.program as Parcelable?)
         } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
            result.putSerializable("program", this.program as Serializable?)
         }
         return result
      }
   }

   private data class ToProgramShare(
      val program: Program? = null
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toProgramShare

      override fun getArguments(): Bundle {
         val result = Bundle()
         // Same storage rule as ToResistance. The program stays optional here, so toProgramShare()
         // with no argument is accepted.
         if (Parcelable::class.java.isAssignableFrom(Program::class.java)) {
            result.putParcelable("program", this.program as Parcelable?)
         } else if (Serializable::class.java.isAssignableFrom(Program::class.java)) {
            result.putSerializable("program", this.program as Serializable?)
         }
         return result
      }
   }

   /**
    * fixedProgramId has no default, so callers must always supply it, and it is always written.
    */
   private data class ToFixedProgramDetails(
      val fixedProgramId: Int
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toFixedProgramDetails

      override fun getArguments(): Bundle {
         val result = Bundle()
         result.putInt("fixedProgramId", this.fixedProgramId)
         return result
      }
   }

   /**
    * As a data class property, the IntArray makes equals and hashCode compare array references,
    * not contents. Two instances built from separate arrays holding the same ids are therefore
    * unequal.
    */
   private data class ToGallery(
      val imageIds: IntArray
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toGallery

      override fun getArguments(): Bundle {
         val result = Bundle()
         result.putIntArray("imageIds", this.imageIds)
         return result
      }
   }

   /**
    * All three flags are written even when false, so the receiver always finds every key.
    */
   private data class ToNutrition(
      val isFromSideMenu: Boolean = false,
      val toPlans: Boolean = false,
      val toDiary: Boolean = false
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toNutrition

      override fun getArguments(): Bundle {
         val result = Bundle()
         result.putBoolean("isFromSideMenu", this.isFromSideMenu)
         result.putBoolean("toPlans", this.toPlans)
         result.putBoolean("toDiary", this.toDiary)
         return result
      }
   }

   private data class ToExerciseDetail(
      val exercise: Exercise
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toExerciseDetail

      override fun getArguments(): Bundle {
         val result = Bundle()
         // exercise is non-null and required. If Exercise implements neither interface,
         // getArguments throws UnsupportedOperationException. This happens when the Bundle is
         // requested, not when toExerciseDetail builds the object.
         if (Parcelable::class.java.isAssignableFrom(Exercise::class.java)) {
            result.putParcelable("exercise", this.exercise as Parcelable)
         } else if (Serializable::class.java.isAssignableFrom(Exercise::class.java)) {
            result.putSerializable("exercise", this.exercise as Serializable)
         } else {
            throw UnsupportedOperationException(Exercise::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
         }
         return result
      }
   }

   private data class ToNutritionDiaryAddRecord(
      val date: Date,
      val record: DiaryRecord? = null
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toNutritionDiaryAddRecord

      override fun getArguments(): Bundle {
         val result = Bundle()
         // java.util.Date implements Serializable but not Parcelable, so the date is stored
         // through putSerializable.
         if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
            result.putParcelable("date", this.date as Parcelable)
         } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
            result.putSerializable("date", this.date as Serializable)
         } else {
            throw UnsupportedOperationException(Date::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
         }
         // record follows the optional pattern. A null record is stored as a null value, and the
         // key is omitted if DiaryRecord implements neither interface. For example,
         // toNutritionDiaryAddRecord(date) yields "date" plus, when DiaryRecord is Parcelable,
         // "record" mapped to null.
         if (Parcelable::class.java.isAssignableFrom(DiaryRecord::class.java)) {
            result.putParcelable("record", this.record as Parcelable?)
         } else if (Serializable::class.java.isAssignableFrom(DiaryRecord::class.java)) {
            result.putSerializable("record", this.record as Serializable?)
         }
         return result
      }
   }

   private data class ToNutritionPlanAddGeneral(
      val plan: Plan? = null
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toNutritionPlanAddGeneral

      override fun getArguments(): Bundle {
         val result = Bundle()
         if (Parcelable::class.java.isAssignableFrom(Plan::class.java)) {
            // plan is optional here, unlike in the two plan destinations below. Missing support
            // for both interfaces therefore drops the "plan" key instead of throwing.
            result.putParcelable("plan", this.plan as Parcelable?)
         } else if (Serializable::class.java.isAssignableFrom(Plan::class.java)) {
            result.putSerializable("plan", this.plan as Serializable?)
         }
         return result
      }
   }

   private data class ToFactDetails(
      val facts: NutritionFacts,
      val isCreating: Boolean = false
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toFactDetails

      override fun getArguments(): Bundle {
         val result = Bundle()
         // facts is written before isCreating. If the type check throws, no Bundle is returned at
         // all.
         if (Parcelable::class.java.isAssignableFrom(NutritionFacts::class.java)) {
            result.putParcelable("facts", this.facts as Parcelable)
         } else if (Serializable::class.java.isAssignableFrom(NutritionFacts::class.java)) {
            result.putSerializable("facts", this.facts as Serializable)
         } else {
            throw UnsupportedOperationException(NutritionFacts::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
         }
         // isCreating defaults to false and is always written, even when false.
         result.putBoolean("isCreating", this.isCreating)
         return result
      }
   }

   private data class ToNutritionGeneralPlanDetails(
      val plan: Plan
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toNutritionGeneralPlanDetails

      override fun getArguments(): Bundle {
         val result = Bundle()
         // plan is required, so a Plan class implementing neither interface throws here, while
         // ToNutritionPlanAddGeneral would silently omit the key.
         if (Parcelable::class.java.isAssignableFrom(Plan::class.java)) {
            result.putParcelable("plan", this.plan as Parcelable)
         } else if (Serializable::class.java.isAssignableFrom(Plan::class.java)) {
            result.putSerializable("plan", this.plan as Serializable)
         } else {
            throw UnsupportedOperationException(Plan::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
         }
         return result
      }
   }

   private data class ToPlanShare(
      val plan: Plan
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toPlanShare

      override fun getArguments(): Bundle {
         val result = Bundle()
         // Uses the same "plan" key and the same required-argument rule as
         // ToNutritionGeneralPlanDetails.
         if (Parcelable::class.java.isAssignableFrom(Plan::class.java)) {
            result.putParcelable("plan", this.plan as Parcelable)
         } else if (Serializable::class.java.isAssignableFrom(Plan::class.java)) {
            result.putSerializable("plan", this.plan as Serializable)
         } else {
            throw UnsupportedOperationException(Plan::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
         }
         return result
      }
   }

   private data class ToFullscreenImage(
      val imageUrl: String
   ) : NavDirections {
      override fun getActionId(): Int = R.id.toFullscreenImage

      override fun getArguments(): Bundle {
         val result = Bundle()
         // The URL string is stored as given under "imageUrl".
         result.putString("imageUrl", this.imageUrl)
         return result
      }
   }

   /**
    * Every factory returns the NavDirections interface, so the private data classes never leak to
    * callers. Default parameter values match the data class defaults. For example,
    * toNutrition(toDiary = true) produces isFromSideMenu false, toPlans false and toDiary true.
    */
   companion object {
      public fun toMain(tabIndex: Int = 0): NavDirections = ToMain(tabIndex)

      public fun toResistance(program: Program? = null): NavDirections = ToResistance(program)

      public fun toCardio(program: Program? = null): NavDirections = ToCardio(program)

      public fun toCircuit(program: Program? = null): NavDirections = ToCircuit(program)

      public fun toProgramShare(program: Program? = null): NavDirections = ToProgramShare(program)

      /**
       * ActionOnlyNavDirections carries only the action id, with an empty argument Bundle.
       */
      public fun toPremium(): NavDirections = ActionOnlyNavDirections(R.id.toPremium)

      /**
       * Carries only the action id, like toPremium, with no arguments.
       */
      public fun toLoginMethod(): NavDirections = ActionOnlyNavDirections(R.id.toLoginMethod)

      public fun toFixedProgramDetails(fixedProgramId: Int): NavDirections =
              ToFixedProgramDetails(fixedProgramId)

      /**
       * The caller's IntArray is handed to ToGallery as is.
       */
      public fun toGallery(imageIds: IntArray): NavDirections = ToGallery(imageIds)

      public fun toNutrition(
         isFromSideMenu: Boolean = false,
         toPlans: Boolean = false,
         toDiary: Boolean = false
      ): NavDirections = ToNutrition(isFromSideMenu, toPlans, toDiary)

      /**
       * Building the object always succeeds. Any failure to store the exercise surfaces later,
       * when getArguments runs.
       */
      public fun toExerciseDetail(exercise: Exercise): NavDirections =
              ToExerciseDetail(exercise)

      /**
       * date is required and record is optional, matching the data class.
       */
      public fun toNutritionDiaryAddRecord(date: Date, record: DiaryRecord? = null): NavDirections =
              ToNutritionDiaryAddRecord(date, record)

      public fun toNutritionPlanAddGeneral(plan: Plan? = null): NavDirections =
              ToNutritionPlanAddGeneral(plan)

      public fun toFactDetails(facts: NutritionFacts, isCreating: Boolean = false):
              NavDirections = ToFactDetails(facts, isCreating)

      public fun toNutritionGeneralPlanDetails(plan: Plan): NavDirections =
              ToNutritionGeneralPlanDetails(plan)

      /**
       * Also action-only, so the filter destination receives no arguments from this call.
       */
      public fun toNutritionDiaryFilter(): NavDirections =
              ActionOnlyNavDirections(R.id.toNutritionDiaryFilter)

      public fun toPlanShare(plan: Plan): NavDirections = ToPlanShare(plan)

      /**
       * imageUrl is non-null by type, so a null URL cannot reach the Bundle through this function.
       */
      public fun toFullscreenImage(imageUrl: String): NavDirections = ToFullscreenImage(imageUrl)
   }
}
