/*
 * Shows a centered, fixed-width dialog that asks the user to accept the user agreement and privacy
 * policy, and finishes the host activity whenever the dialog is dismissed. onCreateView binds the
 * two buttons and the text view, onStart sizes and styles the window, and onViewCreated wires the
 * buttons and builds the styled text with one clickable span. The host's accept action comes in
 * through setOnClickListener and runs only after confirm. Tapping the text opens ShowTxtActivity
 * with 0 or 1, and the span and onResume both change mContentTv's enabled state.
 */
package com.software.museum.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.SizeUtils
import com.shengyou.assistivetouch.R
import com.software.museum.ShowTxtActivity

class PrivacypolicyDialogFragment : DialogFragment() {

    private lateinit var mCancelBtn: Button
    private lateinit var mConfirmBtn: Button
    /**
     * Called on confirm with the dialog's root view, not the button; if null, confirm only
     * dismisses.
     */
    private var onClickListener: View.OnClickListener? = null
    private lateinit var mContentTv: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(
                R.layout.dialog_privacy_policy,
                container,
                false
            )

        mCancelBtn = view.findViewById(R.id.llContent)
        mConfirmBtn = view.findViewById(R.id.llRoot)
        mContentTv = view.findViewById(R.id.browser_actions_menu_view)

        return view
    }

    override fun onStart() {
        super.onStart()
        //获取Dialog的装入窗口
        //根据需求，设置皮肤（背景）、内容部分的位置
        val window: Window? = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.gravity = Gravity.CENTER // 居中
        window?.attributes = params

        window?.setBackgroundDrawable(activity?.let { ContextCompat.getDrawable(it, R.drawable.icon_phone) })

        // 默认情况下，dialog 大小会根据内容自动调整
        //手动设置 Popup 窗口大小
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)

        val dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT // 对话框高度
        // Width is fixed at 320dp converted to pixels, and height follows the content.
        dialog?.window?.setLayout(SizeUtils.dp2px(320f), dialogHeight)
        // Every dismissal, including the one confirm triggers, finishes the host activity.
        dialog?.setOnDismissListener {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //取消事件
        mCancelBtn.setOnClickListener {
            dismiss()
            activity!!.finish()
        }
        //确认事件
        mConfirmBtn.setOnClickListener {
            dismiss()
            onClickListener?.onClick(view)
        }

        val str: Spanned =
            Html.fromHtml("<font color=#333333>在使用本产品之前，请您先阅读本产品相关的《</font><font color=#357FFF>用户协议</font><font color=#333333>》和《</font><font color=#357FFF>隐私协议</font><font color=#333333>》，点击\"同意\"表示您已经完全清楚并接受各条款。</font>")
        val stringBuilder = SpannableStringBuilder(str)
        val clickable: ClickableSpan = Clickable()

        val startText: String = "《"
        val endText: String = "》"

        // Html.fromHtml drops the font tags, so the indices refer to plain text. Only the first 《
        // and first 》 are used, so the span covers 《用户协议》 with both brackets (end + 1 because the
        // span end is exclusive), and 隐私协议 gets no span. Both markers must be present, or indexOf
        // returns -1.
        val startIndex = str.indexOf(startText, 0)
        val endIndex = str.indexOf(endText, 0)
        stringBuilder.setSpan(clickable, startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        mContentTv.text = stringBuilder

        // The ClickableSpan receives taps only through LinkMovementMethod.
        mContentTv.movementMethod = LinkMovementMethod.getInstance()
        //文字点击事件
        mContentTv.setOnClickListener {
            // Taps that the span doesn't take open ShowTxtActivity with 0.
            ShowTxtActivity.jumpShowTxtActivity(activity!!, 0)
        }
    }

    //定义一个点击方法让我们可以操作他可以点击的位置颜色间距等属性
    inner class Clickable : ClickableSpan() {
        override fun onClick(widget: View) {
            // Disabling the text view stops its own click listener from also handling this tap;
            // onResume enables it again.
            mContentTv.isEnabled = false
            ShowTxtActivity.jumpShowTxtActivity(activity!!, 1)
        }

        //重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等...
        override fun updateDrawState(ds: TextPaint) {
            ds.run {
                // Only the color is set and super isn't called, so no underline is drawn.
                color = Color.parseColor("#357FFF")
            }

        }
    }


    /**
     * 设置SetOnClickListener
     *
     * @param onClickListener OnClickListener
     */
    fun setOnClickListener(onClickListener: View.OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the text after returning from the screen the span opened.
        mContentTv.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
