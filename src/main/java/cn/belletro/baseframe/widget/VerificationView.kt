/*
 * Builds a row of single-digit EditText cells for entering a numeric code, with a transparent
 * overlay view on top that turns any tap into focusing the right cell. Every text change in a cell
 * runs updateState. updateState joins the cells into a code, reports it to listener with a
 * completed flag, and moves focus and the soft keyboard to the first empty cell; once every cell
 * is filled it locks all cells. Delete key-ups handled in onKey call backFocus, which clears the
 * last filled cell and so sends control back through updateState. onMeasure stores the view size
 * that onLayout and onDraw share to place cells and underlines.
 */
package cn.belletro.baseframe.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import cn.belletro.baseframe.R

/**
 * Children 0 until etTextCount are the cells and child etTextCount is the overlay; the other
 * methods cast by these indices, so the child order built in init must hold.
 */
class VerificationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), TextWatcher, View.OnKeyListener {

    /**
     * Raw sizes from the last onMeasure specs, read by onLayout and onDraw for cell size and gaps.
     */
    private var sizeW: Int = 0
    private var sizeH: Int = 0
    /**
     * Whether the last cell was empty just before the latest text change, as recorded by
     * beforeTextChanged; onKey uses it to tell a delete that emptied the last cell from a delete
     * on an already empty last cell.
     */
    private var lastEtisEmpty = true

    /** 屏幕密度 */
    private val density: Float = resources.displayMetrics.density

    /** 外部接口 - 输入完成后监听*/
    @Deprecated(message = "replace by listener")
    var finish: ((s: String) -> Unit)? = null
    /** 外部接口 - 输入完成后监听 - completed - 是否结束*/
    var listener: ((verifyCode: String, completed: Boolean) -> Unit)? = null



    /** 自定规则 - 字体大小*/
    private var etTextSize: Float = 18f * density
    /** 自定规则 - 文字数量*/
    private var etTextCount: Int = 4
    /** 自定规则 - 背景Resource*/
    private var etBackGround: Int = 0
    /** 自定规则 - 背景Resource Color*/
    private var etBackGroundColor: Int = Color.BLACK
    /** 自定规则 - 文字Color*/
    private var etTextColor: Int = Color.BLACK
    /** 自定规则 - 光标drawable*/
    private var etCursorDrawable: Int = 0
    /** 自定规则 - 是否自动弹出键盘*/
    private var etAutoShow: Boolean = true
    /** 自定规则 - 输入组件宽度*/
    private var etWidth: Float = 0.0f
    /** 自定规则 - 输入组件宽度(占比)*/
    private var etWidthPercent: Float = 0.0f
    /** 自定规则 - 输入组件下方装饰线Color*/
    private var etLineColor: Int = Color.BLACK
    /** 自定规则 - 输入组件下方装饰线高*/
    private var etLineHeight: Float = 1.0f
    /** 自定 - 画笔*/
    private val paint = Paint()




    init {
        // ViewGroup skips onDraw unless this is cleared, and onDraw paints the underlines.
        setWillNotDraw(false)

        val divTypeArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationView)
        etTextSize = divTypeArray.getDimension(R.styleable.VerificationView_vTextSize, etTextSize)
        etTextCount = divTypeArray.getInteger(R.styleable.VerificationView_vTextCount, etTextCount)
        etBackGround = divTypeArray.getResourceId(R.styleable.VerificationView_vBackgroundResource, etBackGround)
        etBackGroundColor = divTypeArray.getColor(R.styleable.VerificationView_vBackgroundColor, etBackGroundColor)
        etTextColor = divTypeArray.getColor(R.styleable.VerificationView_vTextColor, etTextColor)
        etCursorDrawable = divTypeArray.getResourceId(R.styleable.VerificationView_vCursorDrawable, etCursorDrawable)
        etAutoShow = divTypeArray.getBoolean(R.styleable.VerificationView_vAutoShowInputBoard, etAutoShow)
        etWidth = divTypeArray.getDimension(R.styleable.VerificationView_vWidth, etWidth)
        // Defaults to 1.0 rather than the field's value; onLayout treats exactly 1.0 as no percent
        // set and keeps etWidth.
        etWidthPercent = divTypeArray.getFloat(R.styleable.VerificationView_vWidthPercent, 1.0f)
        etLineColor = divTypeArray.getColor(R.styleable.VerificationView_vLineColor, etLineColor)
        etLineHeight = divTypeArray.getDimension(R.styleable.VerificationView_vLineHeight, etLineHeight)

        divTypeArray.recycle()

        for (i in 0 until etTextCount) {
            // 设置属性
            val editText = EditText(context)
            editText.gravity = Gravity.CENTER
            editText.includeFontPadding = false
            // An explicit black background colour is taken as unset, and a background resource set
            // below replaces the colour drawable.
            if (etBackGroundColor != Color.BLACK) {
                editText.background = ColorDrawable(etBackGroundColor)
            }
            editText.includeFontPadding = false
            if (etBackGround != 0) {
                editText.setBackgroundResource(etBackGround)
            }

            editText.setEms(1)
            // 设置光标drawable
            if (etCursorDrawable != 0) {
                // Sets the cursor drawable through reflection on a private TextView field; any
                // failure is swallowed and the cell keeps its default cursor.
                try {
                    val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                    f.isAccessible = true
                    f.set(editText, etCursorDrawable)
                } catch (t: Throwable) {
                }
            }
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.setTextColor(etTextColor)
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize)

            // 添加监听
            editText.addTextChangedListener(this)
            editText.setOnKeyListener(this)
            // The index tag lets onKey recognise the last cell.
            editText.tag = i

            // At most one character per cell, so the joined code reaches etTextCount characters
            // only when every cell is filled.
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
            addView(editText)
        }

        // 添加占位View
        val view = View(context)
        view.setOnClickListener {
            focusLastEditText()
        }
        // Added after the cells and laid out over the whole view, the overlay sits on top, so taps
        // land on it and go to focusLastEditText.
        addView(view)
    }


    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {

        // Only the key-up of delete acts, and false is returned so the cell still handles the key
        // itself.
        if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_UP) {
            if (v?.tag == etTextCount - 1) {
                // On the last cell, a delete that just removed its character (lastEtisEmpty false)
                // only resets the flag, and a further delete on the now empty cell steps back; on
                // other cells every delete steps back.
                if (lastEtisEmpty) {
                    backFocus()
                }
                lastEtisEmpty = true
            } else {
                backFocus()
            }
        }
        return false
    }



    override fun afterTextChanged(s: Editable?) {
        synchronized(this) {
            updateState()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Called for a change in any cell but always snapshots the last cell, before the change is
        // applied.
        val last = getChildAt(etTextCount - 1) as EditText
        val editable = last.text
        lastEtisEmpty = editable.isEmpty()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        if (etWidthPercent != 1.0f) {
            // The width share is split over the etTextCount cells, e.g. sizeW 1000, percent 0.8
            // and 4 cells give etWidth 200.
            etWidth = sizeW * etWidthPercent / etTextCount
        }
        
        // Without an explicit or derived width the cells are square, sizeH wide.
        val width = when(etWidth == 0.0f) {
            true -> sizeH
            false -> etWidth.toInt()
        }
        // Leftover width is split evenly between cells with integer division: sizeW 1000, sizeH
        // 120, 4 cells and no width give width 120 and gap (1000 - 480) / 3 = 173, so cells start
        // at 0, 293, 586 and 879.
        val gap = (sizeW - width * etTextCount) / (etTextCount - 1)

        for (i in 0 until etTextCount) {
            val et = getChildAt(i) as EditText
            // Every cell is given child 0's layout params object, set to width by sizeH.
            val lpet = getChildAt(0).layoutParams
            lpet.width = width
            lpet.height = sizeH
            getChildAt(i).layoutParams = lpet

            val et_left = (width + gap) * i
            et.layout(et_left, 0, et_left + width, sizeH)
        }
        getChildAt(etTextCount).layout(0, 0, sizeW, sizeH)
    }

    /**
     * 删除时移动焦点
     */
    private fun backFocus() {
        // 删除时光标回退
        for (i in etTextCount - 1 downTo 0) {
            val et = getChildAt(i) as EditText
            val editable = et.text

            // Scanning from the end, the first filled cell is cleared; setText fires
            // afterTextChanged, and updateState then moves focus to the first empty cell.
            if (editable.length == 1) {
                et.setText("")
                break
            }
        }
    }

    /**
     * 自动弹出键盘
     *
     * @param ets
     * EditText
     */
    private fun showInputPad(ets: EditText) {
        ets.isFocusable = true
        ets.isFocusableInTouchMode = true
        ets.requestFocus()
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(ets, 0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (etAutoShow) {
            // Runs updateState after 200 ms so that, once attached, the first empty cell takes
            // focus and opens the keyboard.
            postDelayed({updateState()}, 200)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Underlines are drawn only when etWidth is set, either directly or by onLayout from the
        // percent; square cells get none.
        if (etWidth == 0.0f) return

        paint.isAntiAlias = true
        paint.color = etLineColor
        paint.strokeWidth = etLineHeight

        val width = when(etWidth == 0.0f) {
            true -> sizeH
            false -> etWidth.toInt()
        }
        val gap = (sizeW - width * etTextCount) / (etTextCount - 1)

        (0 until etTextCount).forEach { i ->
            val startX = (width + gap) * i
            // Each line runs along the bottom of its cell, etLineHeight above the view's bottom
            // edge, using the same width and gap as onLayout.
            canvas?.drawLine(startX.toFloat(), sizeH - etLineHeight,
                (startX + width).toFloat(), sizeH - etLineHeight, paint)
        }
    }

    /**
     * 更新状态 - 自动检测是否完成焦点
     */
    private fun updateState() {
        val sb = StringBuffer()

        for (i in 0 until etTextCount) {
            val ets = getChildAt(i) as EditText
            sb.append(ets.text.toString())
        }
        // completed is true only when all cells hold a character.
        listener?.let { it(sb.toString(), sb.length == etTextCount) }

        // Cells up to and including the first empty one are enabled; that empty cell gets focus,
        // keyboard and cursor, and the method returns.
        for (i in 0 until etTextCount) {
            val et = getChildAt(i) as EditText
            et.isEnabled = true
            if (et.text.isEmpty()) {
                showInputPad(et)
                et.isCursorVisible = true
                return
            }
        }

        val lastEt = getChildAt(etTextCount - 1) as EditText

        // Reached only with every cell filled: all cells are disabled, the keyboard is hidden and
        // the last cell loses focus, locking the code until clear or an overlay tap.
        if (lastEt.text.isNotEmpty()) {
            for (i in 0 until etTextCount) {
                val ets = getChildAt(i) as EditText
                ets.isEnabled = false
            }
            // 关闭键盘
            val inputMethodManager = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(lastEt.windowToken, 0)
            lastEt.isCursorVisible = false
            lastEt.clearFocus()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Spec sizes are stored as given, whatever the measure mode.
        sizeW = MeasureSpec.getSize(widthMeasureSpec)
        sizeH = MeasureSpec.getSize(heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * clear textContent
     */
    fun clear() {
        for (i in 0 until etTextCount) {
            val et = getChildAt(i) as EditText
            // The watcher is detached while clearing so updateState runs once afterwards instead
            // of per cell; that call reports an empty code and focuses the first cell.
            et.removeTextChangedListener(this)
            et.setText("")
            et.addTextChangedListener(this)
        }
        updateState()
    }

    private fun focusLastEditText() {
        val lastEditText = getChildAt(etTextCount - 1) as EditText
        // With a complete code, only the last cell is re-enabled and focused so deleting can start
        // from the end; otherwise updateState picks the first empty cell.
        if (lastEditText.text.isNotEmpty()) {
            lastEditText.isEnabled = true
            showInputPad(lastEditText)
            lastEditText.isCursorVisible = true
        } else {
            updateState()
        }
    }
}
