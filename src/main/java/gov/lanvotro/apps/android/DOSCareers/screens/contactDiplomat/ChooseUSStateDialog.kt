/*
 * Dialog that lists the US states and hands the tapped one to a ChooseUSStateDialogListener before
 * closing. newInstance stores the listener, ChooseUSStateDialogAdapter fills the list and calls
 * onClick on a tap, and onClick forwards the state and dismisses the dialog.
 */
package gov.lanvotro.apps.android.DOSCareers.screens.contactDiplomat

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.models.USState

/** This dialogue lets the user select a US State **/
class ChooseUSStateDialog: DialogFragment(), ChooseUSStateItemClickListener {
    companion object {
        fun newInstance(listener: ChooseUSStateDialogListener): ChooseUSStateDialog {
            val dialog = ChooseUSStateDialog()
            dialog.setListener(listener)
            return dialog
        }
    }

    /**
     * Stays null until setListener is called. With no listener, a tap only closes the dialog.
     */
    private var m_Listener: ChooseUSStateDialogListener? = null

    fun setListener(listener: ChooseUSStateDialogListener) {
        m_Listener = listener
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.choose_us_state_dialog, container)

        view.findViewById<RecyclerView>(R.id.chooseUSStateDialog_recyclerView).let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = ChooseUSStateDialogAdapter(this)
        }

        return view
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before content is set, so it is done here, before
        // onCreateView's view is installed.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        return dialog
    }


    override fun onClick(state: USState) {
        // The listener is called first, then the dialog closes, so every tap ends the dialog.
        m_Listener?.stateSelected(state)
        this.dismiss()
    }
}
