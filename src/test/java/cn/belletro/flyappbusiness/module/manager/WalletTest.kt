/*
 * Tests the merchant wallet: the balance and the statement grouped by day, withdrawals to Alipay
 * and to a bank card behind an SMS check, and unbinding a card. Store reads hold the store's
 * monitor. tixian logs in, makes sure SmsCodeManager has its event handler, opens TixianActivity
 * and waits until the withdrawable amount matches the stored balance. withdrawWithSms then types
 * an amount and presses a button. It takes the VerificationCodeActivity that screen started for a
 * result, enters a wrong code and then the issued one, and delivers the result back. Each test
 * then checks both the screens and the rows the server wrote.
 */
package cn.belletro.flyappbusiness.module.manager

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.belletro.baseframe.base.VerificationCodeActivity
import cn.belletro.baseframe.util.request.SmsCodeManager
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.Screen
import cn.belletro.flyappbusiness.module.dialog.AppTipDialogFragment
import cn.smssdk.SMSSDK
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.DecimalFormat

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    init { Screen.server }

    /**
     * A getter, so every use fetches the store from Screen.server again.
     */
    private val store get() = Screen.server.store()
    private fun balance(shopId: Int) = synchronized(store) { store.find("shops", "id", shopId).get("balance").asDouble }
    /**
     * Matches by substring, so a card withdrawal is found by bank name plus the last four digits,
     * as in 工商银行(4567) for the number ending 4567.
     */
    private fun withdrawals(account: String) = synchronized(store) { store.rows("withdrawals") { it.get("account").asString.contains(account) } }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
        // Fails before the activity is built if the started intent targets a different class.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun tixian(shopId: Int): TixianActivity {
        ManagerUi.login(shopId)
        // the splash hands the stored privacy consent to the SMS SDK once per process
        val f = SmsCodeManager::class.java.getDeclaredField("eventHandler").apply { isAccessible = true }
        // eventHandler stays null until consent has been submitted, so checking it first submits
        // consent at most once per process.
        if (f.get(SmsCodeManager.getInstance()) == null) SmsCodeManager.getInstance().submitPrivacyGrant(true)
        val app = RuntimeEnvironment.getApplication()
        val tx = Robolectric.buildActivity(TixianActivity::class.java, Intent(app, TixianActivity::class.java).putExtra("shopId", shopId)).setup().get()
        // The amount shown must end with the stored balance in two decimals, which means the
        // screen has loaded the balance.
        Screen.waitUntil { tx.findViewById<TextView>(R.id.ketixian_num_text).text.endsWith(DecimalFormat("0.00").format(balance(shopId))) }
        return tx
    }

    /** Presses a withdraw button with [amount], answers the SMS check with a wrong then the right code. */
    private fun withdrawWithSms(tx: TixianActivity, button: Int, amount: String) {
        tx.findViewById<EditText>(R.id.tixian_edit).setText(amount)
        // Drains any for-result starts left from earlier presses, so the start taken below belongs
        // to this press.
        while (shadowOf(tx).nextStartedActivityForResult != null) Unit
        ManagerUi.click(tx.findViewById(button))
        // peek waits without consuming; the following read then pops that same start.
        Screen.waitUntil { shadowOf(tx).peekNextStartedActivityForResult() != null }
        val forResult = shadowOf(tx).nextStartedActivityForResult
        assertEquals(VerificationCodeActivity::class.java.name, forResult.intent.component!!.className)
        val screen = Robolectric.buildActivity(VerificationCodeActivity::class.java, forResult.intent).setup()
        val vc = screen.get()
        val code = SMSSDK.lastCode("13800000000")!!
        val edit = vc.findViewById<EditText>(R.id.edit_underline)
        // The wrong code is whichever of 111111 and 000000 differs from the issued one: 111111
        // when the issued code is 000000, otherwise 000000.
        edit.setText(if (code == "000000") "111111" else "000000")
        // Waits until the error is shown and the input is enabled again, so the right code can be
        // typed.
        Screen.waitUntil { vc.findViewById<TextView>(R.id.tv_wrong).visibility == View.VISIBLE && edit.isEnabled }
        assertEquals("验证码错误", vc.findViewById<TextView>(R.id.tv_wrong).text.toString())
        assertFalse(vc.isFinishing)
        edit.setText(code)
        Screen.waitUntil { vc.isFinishing }
        // Hands the verification screen's result code and intent back to the withdraw screen, as
        // the system would when that screen finishes.
        shadowOf(tx).receiveResult(forResult.intent, shadowOf(vc).resultCode, shadowOf(vc).resultIntent)
        // the host ends the finished screen, and with it its resend countdown, which would tick into later tests
        screen.pause().stop().destroy()
    }

    /** J37: balance; statement grouped by day; an order entry opens its order, a withdrawal its bill. */
    @Test
    fun balanceStatementAndDetails() {
        ManagerUi.login(2001)
        synchronized(store) {
            val first = store.find("wallet", "id", 8001)
            store.table("wallet").add(JsonObject().apply {
                addProperty("id", 98001); addProperty("shopId", 2001); addProperty("type", 0); addProperty("target", "SJ20010010")
                // createTime is one minute after entry 8001's; target is the order id the
                // statement row opens further down.
                addProperty("money", 5.5); addProperty("description", "订单收入测试"); addProperty("createTime", first.get("createTime").asLong + 60_000)
            })
        }
        val app = RuntimeEnvironment.getApplication()
        val zc = Robolectric.buildActivity(ZichanGuanliActivity::class.java, Intent(app, ZichanGuanliActivity::class.java).putExtra("shopId", 2001)).setup().get()
        // The balance is shown as the stored value in two decimals once the asset screen has
        // loaded.
        Screen.waitUntil { zc.findViewById<TextView>(R.id.yue_text).text.toString() == DecimalFormat("0.00").format(balance(2001)) }

        ManagerUi.click(zc.findViewById(R.id.qianbao_mingxi))
        val mx = start(QianbaoMingxiActivity::class.java, shadowOf(zc).nextStartedActivity)
        val rv = mx.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { ManagerUi.shows(rv, "订单收入测试") }
        // a day header above the first row of each day only
        val days = ArrayList<Pair<Boolean, String>>()
        for (i in 0 until rv.adapter!!.itemCount) {
            // Scrolling to each position makes the RecyclerView bind a holder for it; rows without
            // a time_tip_text view are skipped by continue.
            rv.scrollToPosition(i); Screen.waitUntil { rv.findViewHolderForAdapterPosition(i) != null }
            val tip = rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.time_tip_text) ?: continue
            days.add((tip.visibility == View.VISIBLE) to tip.text.toString())
        }
        assertTrue(days.size >= 6)
        // The header must show exactly when a row is the first or its day text differs from the
        // previous row's: days A, A, B must give shown, hidden, shown.
        days.forEachIndexed { i, (shown, day) -> assertEquals("row $i", i == 0 || days[i - 1].second != day, shown) }
        assertTrue(Screen.texts(ManagerUi.row(rv, "订单收入测试")).contains("+5.50"))
        // Income rows carry a plus sign and withdrawals a minus sign, each with two decimals.
        assertTrue(Screen.texts(ManagerUi.row(rv, "提现到支付宝")).contains("-200.00"))

        ManagerUi.click(ManagerUi.row(rv, "订单收入测试"))
        val order = shadowOf(mx).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        // An order entry opens OrderDetailActivity with its target passed as orderId.
        assertEquals("SJ20010010", order.getStringExtra("orderId"))

        ManagerUi.click(ManagerUi.row(rv, "提现到支付宝"))
        val ok = start(ZhangdanDetailActivity::class.java, shadowOf(mx).nextStartedActivity)
        Screen.waitUntil { Screen.texts(ok).contains("已到账") }
        assertTrue(Screen.texts(ok).containsAll(listOf("13800000000", "提现到支付宝")))
        ManagerUi.click(ManagerUi.row(rv, "提现到银行卡"))
        val failed = start(ZhangdanDetailActivity::class.java, shadowOf(mx).nextStartedActivity)
        // A withdrawal that failed opens the same bill screen, which shows why the money was
        // returned.
        Screen.waitUntil { Screen.texts(failed).contains("银行卡信息有误，款项已退回") }
    }

    /** J38: set the Alipay account, refuse amounts over the withdrawable money, pass the SMS check, server records it. */
    @Test
    fun withdrawToAlipay() {
        val tx = tixian(2002)
        val before = balance(2002)
        ManagerUi.click(tx.findViewById(R.id.change_tixian_zhanghu))
        val add = start(TixianZhanghuAddActivity::class.java, shadowOf(tx).nextStartedActivity)
        add.findViewById<EditText>(R.id.zhanghu_name_edit).setText("王五")
        add.findViewById<EditText>(R.id.zhanghu_edit).setText("wangwu@alipay.example")
        ManagerUi.click(add.findViewById(R.id.wancheng))
        // Completing the form finishes the add screen at once, and the new account then shows on
        // the withdraw screen.
        assertTrue(add.isFinishing)
        assertEquals("wangwu@alipay.example", tx.findViewById<TextView>(R.id.change_tixian_zhanghu).text.toString())

        // refused before any SMS: no amount, more than withdrawable
        while (shadowOf(tx).nextStartedActivityForResult != null) Unit
        // With no amount typed, the press is refused with a toast before any SMS screen starts.
        ManagerUi.click(tx.findViewById(R.id.ll_ali_tixian))
        assertEquals(listOf("请输入提现金额"), ManagerUi.toast())
        // One more than the balance exceeds the withdrawable money and is refused the same way.
        tx.findViewById<EditText>(R.id.tixian_edit).setText((before + 1).toString())
        ManagerUi.click(tx.findViewById(R.id.ll_ali_tixian))
        assertEquals(listOf("超出可提现金额，请输入提现金额"), ManagerUi.toast())
        Screen.waitUntil { true }
        // Neither refusal started a verification screen.
        assertNull(shadowOf(tx).peekNextStartedActivityForResult())

        withdrawWithSms(tx, R.id.ll_ali_tixian, "12.5")
        Screen.waitUntil { withdrawals("wangwu@alipay.example").isNotEmpty() }
        // The request must carry the account holder, withdrawalType=0 and the amount exactly as
        // typed.
        assertTrue(ManagerUi.requests("submitWithdrawal").any { it.contains("userName=王五") && it.contains("withdrawalType=0") && it.contains("money=12.5") })
        // The delta of 0.001 absorbs floating-point error in before - 12.5.
        assertEquals(before - 12.5, balance(2002), 0.001)
        Screen.waitUntil { tx.findViewById<TextView>(R.id.ketixian_num_text).text.endsWith(DecimalFormat("0.00").format(before - 12.5)) }
    }

    /** J38: the SMS check takes no code but the one issued; a resend the SMS service refuses leaves resend open. */
    @Test
    fun smsCheckTakesOnlyIssuedCodes() {
        tixian(2002)
        val app = RuntimeEnvironment.getApplication()
        fun check(phone: String) = Robolectric.buildActivity(VerificationCodeActivity::class.java,
            Intent(app, VerificationCodeActivity::class.java).putExtra("phone", phone).putExtra("sendtype", 2)).setup()
        // The verification screen is built directly with a phone and sendtype 2, with no withdraw
        // screen in front of it.
        val vcScreen = check("13000000000")
        val vc = vcScreen.get()
        // A code that was not issued for this number is rejected, and the screen stays open.
        vc.findViewById<EditText>(R.id.edit_underline).setText("563301")
        Screen.waitUntil { vc.findViewById<TextView>(R.id.tv_wrong).visibility == View.VISIBLE }
        assertEquals("验证码错误", vc.findViewById<TextView>(R.id.tv_wrong).text.toString())
        assertFalse(vc.isFinishing)

        // This number has ten digits; the SMS service refuses the resend and reports the format.
        val badScreen = check("1380000000")
        val bad = badScreen.get()
        // Setting the private countdown field to 1 shortens the wait, so the resend control
        // becomes enabled within the test.
        VerificationCodeActivity::class.java.getDeclaredField("time").apply { isAccessible = true }.setInt(bad, 1)
        val resend = bad.findViewById<TextView>(R.id.code_time_text)
        Screen.waitUntil { resend.isEnabled }
        ManagerUi.click(resend)
        Screen.waitUntil { bad.findViewById<TextView>(R.id.tv_wrong).text.toString() == "手机号码格式错误" }
        // The refused resend leaves the control enabled, so the merchant can try again.
        assertTrue(resend.isEnabled)
        // Destroying both screens stops their countdowns.
        for (screen in listOf(vcScreen, badScreen)) screen.pause().stop().destroy()
    }

    /** J39: bind a card, withdraw to it, unbind it after the confirm. */
    @Test
    fun bankCardBindWithdrawUnbind() {
        val tx = tixian(2002)
        val before = balance(2002)
        withdrawWithSms(tx, R.id.ll_yhk_tixian, "20")
        // Once the bank-card withdrawal passes the SMS check, the withdraw screen starts the card
        // list with the amount as the money extra.
        val listIntent = shadowOf(tx).nextStartedActivity
        assertEquals("20", listIntent.getStringExtra("money"))
        val listCtl = Robolectric.buildActivity(TixianYinhangkaListActivity::class.java, listIntent).setup()
        val list = listCtl.get()
        ManagerUi.click(list.findViewById(R.id.tianjiaguige))
        val add = start(TixianYinhangkaAddActivity::class.java, shadowOf(list).nextStartedActivity)
        add.findViewById<EditText>(R.id.tixian_name_edit).setText("赵六")
        add.findViewById<EditText>(R.id.tixian_zhanghao_edit).setText("6222020000001234567")
        add.findViewById<EditText>(R.id.tixian_khh_edit).setText("工商银行")
        ManagerUi.click(add.findViewById(R.id.fabiao_text))
        Screen.waitUntil { add.isFinishing }
        // Pausing and resuming the list makes it show the card just added, as it does when the add
        // screen closes.
        listCtl.pause().resume()
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { ManagerUi.shows(rv, "6222020000001234567") }
        assertTrue(Screen.texts(ManagerUi.row(rv, "6222020000001234567")).containsAll(listOf("赵六", "工商银行")))

        ManagerUi.pause()
        // A long press on the card's row withdraws to that card and closes the list.
        ManagerUi.row(rv, "6222020000001234567").performLongClick()
        Screen.waitUntil { list.isFinishing }
        // The server recorded the 20 under the bank name and last four digits, with withdrawalType
        // 1.
        assertTrue(withdrawals("工商银行(4567)").any { it.get("money").asDouble == 20.0 && it.get("withdrawalType").asString == "1" })
        assertEquals(before - 20, balance(2002), 0.001)
        // The withdraw screen clears its amount field after the withdrawal.
        Screen.waitUntil { tx.findViewById<EditText>(R.id.tixian_edit).text.isEmpty() }

        // A new list is built from the same intent, because the first one has finished.
        val again = Robolectric.buildActivity(TixianYinhangkaListActivity::class.java, listIntent).setup().get()
        val rv2 = again.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { ManagerUi.shows(rv2, "6222020000001234567") }
        ManagerUi.click(ManagerUi.row(rv2, "6222020000001234567").findViewById(R.id.btn_del))
        Screen.waitUntil { again.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) != null }
        val tip = again.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        tip.requireView().findViewById<View>(R.id.sure_text).performClick()
        Screen.waitUntil { !ManagerUi.shows(rv2, "6222020000001234567") }
        assertEquals(listOf("解绑成功"), ManagerUi.toast())
        // find gives null once the card's row is gone from the store.
        assertNull(synchronized(store) { store.find("bankCards", "bankNo", "6222020000001234567") })
    }

    /** J39: an unbind answered after a reload dropped the card from the list says so and leaves the list as it is. */
    @Test
    fun unbindAnsweredAfterReloadKeepsList() {
        ManagerUi.login(2002)
        val card = JsonObject().apply {
            addProperty("id", 99002); addProperty("shopId", 2002); addProperty("userName", "钱七"); addProperty("bankNo", "6222020000007654321"); addProperty("bankName", "建设银行")
        }
        // The card goes straight into the store, so the list loads it from the server.
        synchronized(store) { store.table("bankCards").add(card) }
        val app = RuntimeEnvironment.getApplication()
        val act = Robolectric.buildActivity(TixianYinhangkaListActivity::class.java,
            Intent(app, TixianYinhangkaListActivity::class.java).putExtra("username", "钱七").putExtra("money", "1")).setup().get()
        val rv = act.findViewById<RecyclerView>(R.id.recycler_view)
        Screen.waitUntil { ManagerUi.shows(rv, "6222020000007654321") }
        // the reload that dropped the card
        @Suppress("UNCHECKED_CAST")
        (TixianYinhangkaListActivity::class.java.getDeclaredField("list").apply { isAccessible = true }.get(act) as MutableList<Any>).clear()
        // The private deleteBankCard is called with the card's id while the list is empty, so the
        // answer finds no row to remove.
        TixianYinhangkaListActivity::class.java.getDeclaredMethod("deleteBankCard", Int::class.java).apply { isAccessible = true }.invoke(act, 99002)
        // Waits until the server has removed the card from the store.
        Screen.waitUntil { synchronized(store) { store.find("bankCards", "id", 99002) } == null }
        ManagerUi.pause()
        // The success toast is still shown, even though the list had no row to drop.
        assertEquals(listOf("解绑成功"), ManagerUi.toast())
    }

    /** J39: the account list placeholder opens with its rows, a pull to refresh reloads them and ends; "添加" opens the account form. */
    @Test
    fun accountListOpensAddForm() {
        ManagerUi.login(2002)
        val act = Robolectric.buildActivity(TixianZhanghuListActivity::class.java).setup().get()
        // The list holds 10 rows as soon as the screen opens.
        assertEquals(10, act.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        val srl = act.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl)
        srl.autoRefresh()
        // Waits until the refresh has closed; the count must still be 10 afterwards.
        Screen.waitUntil { !srl.state.isOpening }
        assertEquals(10, act.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        ManagerUi.click(act.findViewById(R.id.fabiao_text))
        // The tap must start TixianZhanghuAddActivity, checked by the class name on the started
        // intent.
        assertEquals(TixianZhanghuAddActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }
}
