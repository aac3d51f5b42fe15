/*
 * Adds a test merchant with its shops to the store held by Screen.server and drives the app's
 * screens from tests. login inserts a new user copied from user 1001 and copies of shop 2001 while
 * holding the store's monitor, then writes the matching token, user type, shop id and user id into
 * the app's preferences, so it must run before any screen is built. shop and edit read or change
 * store rows under the same lock. The other helpers press views and inspect toasts, started
 * intents and list rows after a test's actions.
 */
package cn.belletro.flyappbusiness.module.manager

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.belletro.baseframe.util.ClickThrottle
import cn.belletro.baseframe.util.setShopId
import cn.belletro.baseframe.util.setToken
import cn.belletro.baseframe.util.setUserType
import cn.belletro.baseframe.util.sharedPreferences
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.util.LoginUtil
import com.google.gson.JsonObject
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Test data of the shop tests: a merchant of their own on the shared stand-in, logged in on this device. */
object ShopFixture {
    /**
     * These are getters rather than stored values, so each use reads Screen.server and the running
     * test's application afresh.
     */
    val server get() = Screen.server
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Set after the Picasso provider is registered, so later logins that find it set skip
     * registering it again.
     */
    private var picasso = false

    /** Adds a merchant with [shops] copies of seed shop 2001 (names 测试店<id>, own logo URLs) and stores its login. */
    fun login(shops: Int = 1): List<Int> {
        val store = server.store()
        val ids = ArrayList<Int>()
        val token: String
        val userId: Int
        synchronized(store) {
            // The new userId is one above the highest existing one, so it is never already taken:
            // with users 1001 and 1005 present it is 1006. The whole insert holds the store's
            // monitor, so other code that locks the store sees the user, shops and token appear
            // together.
            userId = store.table("users").maxOf { it.asJsonObject["userId"].asInt } + 1
            token = "tshop-$userId"
            val user = store.find("users", "userId", 1001).deepCopy()
            user.addProperty("userId", userId)
            // The phone is 137 followed by the user id padded to eight digits, so userId 1006
            // gives 13700001006 and each merchant's phone differs.
            user.addProperty("phone", "137${userId.toString().padStart(8, '0')}")
            repeat(shops) {
                val shop = store.find("shops", "id", 2001).deepCopy()
                val id = store.nextId("shops")
                shop.addProperty("id", id)
                shop.addProperty("ownerId", userId)
                shop.addProperty("name", "测试店$id")
                shop.addProperty("logo", "http://www.shop.example/files/img/tshop${id}_logo.png")
                store.table("shops").add(shop)
                ids.add(id)
            }
            // With shops = 0 no shop is added and the default shop id falls back to 0; setShopId
            // below uses the same fallback.
            user.addProperty("defaultShopId", ids.firstOrNull() ?: 0)
            store.table("users").add(user)
            store.tokens[token] = userId
        }
        // The Picasso AAR's provider (merged into a device build's manifest) hands Picasso its context.
        if (!picasso) { Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso"); picasso = true }
        val prefs = app.sharedPreferences()
        // This is the token just mapped to userId in store.tokens, so requests the app sends with
        // it resolve to this merchant.
        prefs.setToken(token)
        prefs.setUserType(1)
        prefs.setShopId(ids.firstOrNull() ?: 0)
        LoginUtil.saveUserId(userId.toString())
        return ids
    }

    /**
     * Returns a deep copy, so changing the result leaves the store untouched and later server
     * edits do not show through it.
     */
    fun shop(id: Int): JsonObject = synchronized(server.store()) { server.store().find("shops", "id", id).deepCopy() }

    /**
     * Applies change to the live row rather than a copy, holding the store lock, so the server's
     * next answer already reflects it.
     */
    fun edit(id: Int, change: JsonObject.() -> Unit) = synchronized(server.store()) { server.store().find("shops", "id", id).change() }

    /** ClickThrottle drops a second tap within a second; a test's taps are meant. */
    fun tap(v: View) {
        // lastClickTime is static, which is why setLong is given a null receiver; resetting it to
        // 0 makes the throttle treat every tap as the first.
        ClickThrottle::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        v.performClick()
    }

    /**
     * Waits until any recorded request line contains part; tests pass a method and path, or a
     * method name with its parameters.
     */
    fun waitRequest(part: String) = Screen.waitUntil { server.requests().any { it.contains(part) } }

    /** The text of the latest toast, custom-view toasts included. */
    fun toast(): String {
        val t = ShadowToast.getLatestToast() ?: return ""
        // Returns an empty string when no toast has been shown; when the toast has no plain text,
        // every text in its view is joined with spaces.
        return ShadowToast.getTextOfLatestToast() ?: Screen.texts(t.view).joinToString(" ")
    }

    fun nextStarted(cls: Class<out Activity>): Intent {
        val shadow = shadowOf(app)
        var next = shadow.nextStartedActivity
        // Each read pops an intent from the application's queue, so intents for other classes are
        // thrown away and later calls cannot find them.
        while (next != null && next.component?.className != cls.name) next = shadow.nextStartedActivity
        // An AssertionError is thrown when the queue runs out before an intent for cls turns up.
        return next ?: throw AssertionError("${cls.simpleName} not started")
    }

    /** The row of a list whose texts include [text]. */
    fun row(list: ViewGroup, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { Screen.texts(it).contains(text) }

    /**
     * The view must exist and be a TextView; there is no null check.
     */
    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
}
