// Replacement for the kotlinx.android.synthetic properties of layout faq_questions_view (the removed
// kotlin-android-extensions plugin): each is a findViewById of the same id on the view.
package kotlinx.android.synthetic.main.faq_questions_view.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gov.lanvotro.apps.android.DOSCareers.R
import gov.lanvotro.apps.android.DOSCareers.views.layouts.SingleButtonLayout

val View.recyclerView_faqCategoryList: RecyclerView
    get() = findViewById(R.id.recyclerView_faqCategoryList)

val View.singleButtonLayout: SingleButtonLayout
    get() = findViewById(R.id.singleButtonLayout)

val View.bottomLayout: View
    get() = findViewById(R.id.bottomLayout)

val View.toolbar_textView: TextView
    get() = findViewById(R.id.toolbar_textView)
