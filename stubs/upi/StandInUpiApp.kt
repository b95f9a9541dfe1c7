// Stand-in for a UPI payment app (another program on a real phone), for Robolectric tests only.
package stubs.upi

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import org.robolectric.Shadows.shadowOf

/**
 * Installs a package whose activity takes the upi://pay VIEW intent, so UPISmartIntent lists it,
 * and answers the payment the app starts in it. Unless [pays] is called the answer is not paid
 * (Status=FAILURE).
 */
class StandInUpiApp(context: Context) {
    companion object {
        const val PACKAGE = "com.example.standinupi"
        const val LABEL = "Stand-in UPI"
    }

    private var response = "txnId=&responseCode=ZD&Status=FAILURE&txnRef="

    init {
        val packages = shadowOf(context.packageManager)
        val activity = ComponentName(PACKAGE, "$PACKAGE.PayActivity")
        packages.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE; nonLocalizedLabel = LABEL }
        })
        packages.setApplicationIcon(PACKAGE, GradientDrawable().apply { setColor(Color.rgb(95, 37, 159)); setSize(48, 48) })
        packages.addActivityIfNotPresent(activity)
        packages.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("upi")
        })
    }

    /** The next answer says the payment was made, with this transaction id. */
    fun pays(txnId: String) {
        response = "txnId=$txnId&responseCode=00&Status=SUCCESS&txnRef=$txnId"
    }

    /** Answers the payment [activity] started in this app (call on the main thread); returns its upi:// URI. */
    fun answer(activity: Activity): Uri {
        val started = checkNotNull(shadowOf(activity).peekNextStartedActivityForResult()) { "No payment was started" }
        check(started.intent.`package` == PACKAGE && started.intent.data?.scheme == "upi") { "Not a payment for $LABEL: ${started.intent}" }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("response", response))
        return started.intent.data!!
    }
}
