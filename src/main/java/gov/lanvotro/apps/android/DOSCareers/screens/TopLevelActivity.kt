package gov.lanvotro.apps.android.DOSCareers.screens

import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.transition.Slide
import gov.lanvotro.apps.android.DOSCareers.R

open class TopLevelActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_view)
    }

    /** Modifies the content view to display a different fragment. */
    fun changeFragment(fragment: Fragment, clearBackStack: Boolean = false) {
        //Make sure the action bar is hidden!
        if (supportActionBar?.isShowing == true) {
            supportActionBar?.hide()
        }

        // Only fills in transitions the fragment has not set itself; new screens slide in from the
        // end edge and out toward the start.
        if (fragment.enterTransition == null) {
            fragment.enterTransition = Slide(Gravity.END)
        }

        if (fragment.exitTransition == null) {
            fragment.exitTransition = Slide(Gravity.START)
        }

        //Change fragments
        val fragmentTransaction = supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment)

        //Support a clean back stack
        if (clearBackStack) {
            // Popping with no name, inclusively, empties the whole back stack before the swap.
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // commitNow applies the replace synchronously, so the next pop runs after it has taken
            // effect.
            fragmentTransaction.commitNow()
            // Clears anything still on the stack, so Back from the new fragment leaves the
            // activity.
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            // Tagged with the fragment's class name; Back reverses this replace.
            fragmentTransaction.addToBackStack(fragment.javaClass.simpleName)
            fragmentTransaction.commit()
        }

    }

    /**
     * No back stack entry, so Back from this first screen closes the activity.
     */
    fun setInitialFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }
}
