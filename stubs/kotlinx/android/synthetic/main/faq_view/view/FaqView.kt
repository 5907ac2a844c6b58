// Replacement for the kotlinx.android.synthetic properties of layout faq_view (the removed
// kotlin-android-extensions plugin): each is a findViewById of the same id on the view.
package kotlinx.android.synthetic.main.faq_view.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R

val View.recyclerView_faqView: RecyclerView
    get() = findViewById(R.id.recyclerView_faqView)

val View.button_forums: View
    get() = findViewById(R.id.button_forums)
