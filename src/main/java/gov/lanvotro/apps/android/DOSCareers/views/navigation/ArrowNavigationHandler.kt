/*
 * Drives the left and right page arrows of a ViewPager. On each selected page it asks the adapter
 * for that page's ControlProvider to get the arrows and a scroll view, shows the arrows, then
 * fades them out after a delay with a ViewPropertyAnimator. When the fade ends, the HideIcon
 * listener makes the arrow invisible. Dragging or settling the pager hides both arrows at once,
 * while scrolling the page's NestedScrollView hides them on downward scroll and brings them back
 * on upward scroll. The m_Hide flags remember which arrow is suppressed at either end, so
 * scrolling never shows it.
 */
package gov.lanvotro.apps.android.DOSCareers.views.navigation

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

/**
 * Handles scrolling logic for a pages turning logic on a horizontal view pager.  The handler is attached to a view pager and
 * will hide navigation arrows on page turn.  This logic will also hide and show navigation arrows based on scrolling
 * of a view.  If a view is not present for a particular fragment, the view pager will not trigger arrow navigation logic.
 */
class ArrowNavigationHandler(
    private val viewPager: ViewPager,
    private val adapter: INavigationAdapter
) : ViewPager.OnPageChangeListener {
    /**
     * Milliseconds an arrow stays fully shown before its 800 ms fade starts, so an arrow is
     * invisible about 3.8 s after being shown.
     */
    private val DEFAULT_DELAY = 3000
    /**
     * Arrows of the current page only; they are replaced on each page selection and are null when
     * the page's ControlProvider gives none.
     */
    private var m_LeftArrow: View? = null
    private var m_RightArrow: View? = null
    /**
     * Last fade started for each arrow, kept so it can be cancelled before a new show or hide.
     */
    private var m_LeftArrowAnimator: ViewPropertyAnimator? = null
    private var m_RightArrowAnimator: ViewPropertyAnimator? = null
    /**
     * Makes the page-0 setup in onPageScrolled run at most once.
     */
    private var m_FirstLoadComplete: Boolean = false
    /**
     * True when the arrow would point past the first or last page; the scroll listener then does
     * not show it.
     */
    private var m_HideLeftArrow : Boolean = false
    private var m_HideRightArrow : Boolean = false

    /**
     * Each click steps one page, with bounds checks: with 5 items, the right arrow does nothing on
     * index 4 because 4 < 4 fails.
     */
    private fun setArrowListeners() {
        m_LeftArrow?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (viewPager.currentItem > 0) {
                    viewPager.setCurrentItem(viewPager.currentItem - 1)
                }
            }
        })

        m_RightArrow?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (viewPager.currentItem < adapter.getItemCount() -1) {
                    viewPager.setCurrentItem(viewPager.currentItem + 1)
                }
            }
        })
    }

    private fun cancelLeftArrowAnimator() {
        // The listener is cleared before cancelling so HideIcon does not make the view invisible
        // when the cancelled animation reports its end.
        m_LeftArrowAnimator?.setListener(null)
        m_LeftArrowAnimator?.cancel()
    }

    private fun cancelRightArrowAnimator() {
        m_RightArrowAnimator?.setListener(null)
        m_RightArrowAnimator?.cancel()
    }

    /**
     * Cancels any fade first; otherwise a pending fade would take alpha back to 0 after it is
     * reset to 1.
     */
    private fun showLeftArrow() {
        cancelLeftArrowAnimator()
        m_LeftArrow?.alpha = 1f
        m_LeftArrow?.visibility = View.VISIBLE
    }

    private fun showRightArrow() {
        cancelRightArrowAnimator()
        m_RightArrow?.alpha = 1f
        m_RightArrow?.visibility = View.VISIBLE
    }

    private fun animateHideLeftArrow(delay: Int) {
        cancelLeftArrowAnimator()

        m_LeftArrow?.let {
            // Fades alpha to 0 after delay ms over 800 ms; HideIcon then sets the arrow INVISIBLE,
            // so it also stops receiving touches.
            m_LeftArrowAnimator = it.animate().alpha(0f).setStartDelay(delay.toLong()).setListener(HideIcon(it)).setDuration(800)
        }
    }

    private fun animateHideRightArrow(delay: Int) {
        cancelRightArrowAnimator()

        m_RightArrow?.let {
            m_RightArrowAnimator = it.animate().alpha(0f).setStartDelay(delay.toLong()).setListener(HideIcon(it)).setDuration(800)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // A single page needs no arrows, so each pager callback returns at once and the arrows are
        // never wired.
        if (adapter.getItemCount() == 1) {
            return
        }
        // Sets up page 0 from the first scroll callback; the flag means later returns to page 0 go
        // through onPageSelected instead.
        if (position == 0 && !m_FirstLoadComplete) {
            m_FirstLoadComplete = true
            m_HideLeftArrow = true

            val fragment = adapter.getRegisteredFragment(position)
            setScrollListener(fragment?.getScrollView())
            m_LeftArrow = fragment?.getLeftArrow()
            m_RightArrow = fragment?.getRightArrow()

            // Both arrows are required; if either is null, no click listeners are attached and
            // neither arrow's visibility is set.
            if (m_LeftArrow != null && m_RightArrow != null) {
                setArrowListeners()

                m_LeftArrow?.visibility = View.INVISIBLE

                m_RightArrow?.let {
                    it.visibility = View.VISIBLE
                    it.alpha = 1f
                    animateHideRightArrow(DEFAULT_DELAY)
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        if (adapter.getItemCount() == 1) {
            return
        }

        // Rebinds the scroll listener and arrows to the newly selected page's fragment, which is
        // null if that fragment is not registered.
        val fragment = adapter.getRegisteredFragment(position)
        setScrollListener(fragment?.getScrollView())
        m_LeftArrow = fragment?.getLeftArrow()
        m_RightArrow = fragment?.getRightArrow()

        if (m_LeftArrow != null && m_RightArrow != null) {
            setArrowListeners()

            // The first page hides the left arrow, the last page hides the right one, and a middle
            // page shows both; every shown arrow is scheduled to fade after DEFAULT_DELAY. With 2
            // items, position 1 takes the last-page branch.
            if (position == 0) {
                m_HideLeftArrow = true
                m_HideRightArrow = false
                m_LeftArrow?.visibility = View.INVISIBLE
                m_RightArrow?.visibility = View.VISIBLE
                m_RightArrow?.alpha = 1f
                animateHideRightArrow(DEFAULT_DELAY)
            } else if (position == adapter.getItemCount() -1) {
                m_HideRightArrow = true
                m_HideLeftArrow = false
                m_LeftArrow?.visibility = View.VISIBLE
                m_LeftArrow?.alpha = 1f
                animateHideLeftArrow(DEFAULT_DELAY)
                m_RightArrow?.visibility = View.INVISIBLE
            } else {
                m_HideLeftArrow = false
                m_HideRightArrow = false
                m_LeftArrow?.visibility = View.VISIBLE
                m_LeftArrow?.alpha = 1f
                m_RightArrow?.visibility = View.VISIBLE
                m_RightArrow?.alpha = 1f
                animateHideLeftArrow(DEFAULT_DELAY)
                animateHideRightArrow(DEFAULT_DELAY)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (adapter.getItemCount() == 1) {
            return
        }
        // Both arrows are hidden outright, without fading, while a page turn is in motion;
        // onPageSelected shows them again for the new page.
        if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
            cancelLeftArrowAnimator()
            cancelRightArrowAnimator()
            m_LeftArrow?.visibility = View.INVISIBLE
            m_RightArrow?.visibility = View.INVISIBLE
        }
    }

    /**
     * Only a NestedScrollView gets a listener, so any other view or null leaves scrolling without
     * arrow effects. Setting the listener again replaces any earlier one on that view.
     */
    private fun setScrollListener(scrollParent: View?) {
        if (scrollParent is NestedScrollView) {
            scrollParent.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    scrollView: NestedScrollView,
                    x: Int,
                    y: Int,
                    oldX: Int,
                    oldY: Int
                ) {
                    // A positive change in y, such as from 100 to 140, hides both arrows
                    // immediately. A zero or negative change shows the arrows not suppressed by
                    // the m_Hide flags and restarts their delayed fade.
                    if (y - oldY > 0) {
                        animateHideLeftArrow(0)
                        animateHideRightArrow(0)
                    } else {
                        if (!m_HideLeftArrow)
                            showLeftArrow()
                        if (!m_HideRightArrow)
                            showRightArrow()

                        animateHideLeftArrow(DEFAULT_DELAY)
                        animateHideRightArrow(DEFAULT_DELAY)
                    }
                }
            })
        }
    }

    /**
     * Only the end callback acts: it leaves the faded arrow INVISIBLE.
     */
    private inner class HideIcon(private val mAnimatedView: View) :
        Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            mAnimatedView.visibility = View.INVISIBLE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * Implemented by each page's fragment to hand over its arrows and scroll container; any of
     * them may be null.
     */
    interface ControlProvider {
        fun getLeftArrow() : View?
        fun getRightArrow() : View?
        fun getScrollView() : View?
    }

    /**
     * getRegisteredFragment may return null for a page the pager does not currently hold.
     */
    interface INavigationAdapter{
        fun getRegisteredFragment(position: Int) : ControlProvider?
        fun getItemCount(): Int
    }
}
