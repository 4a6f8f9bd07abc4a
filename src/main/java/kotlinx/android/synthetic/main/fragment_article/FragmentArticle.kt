package kotlinx.android.synthetic.main.fragment_article

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.zalverel.android.Phoblographer.R
import com.zalverel.ui.articledetails.ArticleWebView

/*
 * Views of layout fragment_article, reached from a fragment showing it (ArticleDetailsFragment).
 * Each one is looked up in the fragment's view; it is null while the fragment has no view.
 * Class.cast keeps the Java (platform) type, so callers may use both `x.` and `x?.` as with the
 * plugin-made accessors.
 */

val Fragment.webView
    get() = ArticleWebView::class.java.cast(view?.findViewById<ArticleWebView>(R.id.webView))

val Fragment.linkProgressBar
    get() = ProgressBar::class.java.cast(view?.findViewById<ProgressBar>(R.id.linkProgressBar))

val Fragment.errorLayout
    get() = RelativeLayout::class.java.cast(view?.findViewById<RelativeLayout>(R.id.errorLayout))

val Fragment.topAdBanner
    get() = View::class.java.cast(view?.findViewById<View>(R.id.topAdBanner))

val Fragment.bottomAdBanner
    get() = View::class.java.cast(view?.findViewById<View>(R.id.bottomAdBanner))

val Fragment.linearLayout
    get() = View::class.java.cast(view?.findViewById<View>(R.id.linearLayout))

val Fragment.contentView
    get() = View::class.java.cast(view?.findViewById<View>(R.id.contentView))
