package kotlinx.android.synthetic.main.fragment_endpoint

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.zalverel.android.Phoblographer.R

/*
 * Views of layout fragment_endpoint, reached from a fragment showing it (EndpointFragmentAbstract).
 * Each one is looked up in the fragment's view; it is null while the fragment has no view.
 * Class.cast keeps the Java (platform) type, as with the plugin-made accessors.
 */

val Fragment.progressBar
    get() = ProgressBar::class.java.cast(view?.findViewById<ProgressBar>(R.id.progressBar))

val Fragment.errorLayout
    get() = RelativeLayout::class.java.cast(view?.findViewById<RelativeLayout>(R.id.errorLayout))

val Fragment.progressLayout
    get() = View::class.java.cast(view?.findViewById<View>(R.id.progressLayout))
